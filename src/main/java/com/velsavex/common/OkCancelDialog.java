/*
 * Builds its whole view in code: a white vertical LinearLayout with 16dp padding and a 280dp
 * minimum width holds the content area that subclasses fill, above a row with Cancel on the left
 * and OK on the right. The buttons start with no text or listener; setOk and setCancel supply
 * both.
 */
package com.velsavex.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velsavex.R;

// Base of the code-built dialogs: a content area above a Cancel / OK button row
public class OkCancelDialog extends Dialog {
    protected final LinearLayout content;
    protected final Button ok;
    protected final Button cancel;

    public OkCancelDialog(Context context) {
        super(context, R.style.Dialog);
        int pad = DensityUtil.dip2px(context, 16f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(DensityUtil.dip2px(context, 280f));
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Added before the button row, so subclass views always appear above the buttons.
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        ok = new Button(context);
        // Width 0 with weight 1 on each gives the two buttons equal halves of the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    public void setOk(String text, View.OnClickListener listener) {
        ok.setText(text);
        // A new listener replaces the old one; a plain Button does not dismiss the dialog, so the
        // listener must do that itself.
        ok.setOnClickListener(listener);
    }

    public void setCancel(String text, View.OnClickListener listener) {
        cancel.setText(text);
        cancel.setOnClickListener(listener);
    }
}
