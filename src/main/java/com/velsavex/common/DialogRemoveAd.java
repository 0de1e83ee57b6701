/*
 * Shows one text message in OkCancelDialog's content area.
 */
package com.velsavex.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

// Confirmation dialog of the remove-ads purchase
public class DialogRemoveAd extends OkCancelDialog {
    private final TextView text;

    public DialogRemoveAd(Context context) {
        super(context);
        text = new TextView(context);
        content.addView(text);
    }

    public void setContentText(String str) {
        text.setText(str);
    }

    public void hideCancel() {
        // GONE removes Cancel from the layout, so the weighted OK button fills the whole row.
        cancel.setVisibility(View.GONE);
    }
}
