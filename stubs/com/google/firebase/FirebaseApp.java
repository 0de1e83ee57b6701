// Stand-in for Firebase's FirebaseApp: initialisation is only logged.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp instance;

    /**
     * Never null here; Firebase gives null without options in resources.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.d("FirebaseStandIn", "initializeApp " + context.getPackageName());
        }
        return instance;
    }
}
