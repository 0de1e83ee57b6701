/*
 * Small Context helpers: reading an asset file as UTF-8 text, looking up a string resource by
 * name, and vibrating for a given number of milliseconds.
 */
package com.velsavex.common;

import android.content.Context;
import android.os.Vibrator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Tools {
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4 KB chunks until read returns -1; the try-with-resources closes the stream
            // on every path.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the asset is missing or cannot be read.
        return null;
    }

    public static String getAppString(Context context, String resName) {
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, which becomes null here.
        return id == 0 ? null : context.getString(id);
    }

    public static void vibrations(Context context, long ms) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
    }
}
