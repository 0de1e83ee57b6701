/*
 * Dialog themed with R.style.Dialog whose only content is a default, indeterminate ProgressBar.
 */
package com.velsavex.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.velsavex.R;

// Blocking spinner
public class DialogWait extends Dialog {
    public DialogWait(Context context) {
        super(context, R.style.Dialog);
        setContentView(new ProgressBar(context));
    }
}
