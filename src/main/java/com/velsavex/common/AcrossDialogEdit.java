package com.velsavex.common;

import android.content.Context;

// Real-name dialog (landscape): name and ID-number fields side by side
public class AcrossDialogEdit extends DialogEdit {
    public AcrossDialogEdit(Context context) {
        super(context, true);
    }
}
