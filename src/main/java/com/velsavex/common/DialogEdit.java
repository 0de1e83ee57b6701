/*
 * Adds two EditText fields to OkCancelDialog's content area and exposes their current text; the
 * across flag switches that area between a vertical stack and a horizontal row.
 */
package com.velsavex.common;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

// Real-name dialog (portrait): name and ID-number fields stacked
public class DialogEdit extends OkCancelDialog {
    private final EditText userName;
    private final EditText userId;

    public DialogEdit(Context context) {
        this(context, false);
    }

    // across: the two fields side by side (landscape)
    protected DialogEdit(Context context, boolean across) {
        super(context);
        content.setOrientation(across ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        userName = new EditText(context);
        userName.setHint("真实姓名");
        userId = new EditText(context);
        userId.setHint("身份证号");
        // Across: width 0 with weight 1 on each, so the two fields split the row evenly; stacked:
        // full width, weight 0.
        int width = across ? 0 : LinearLayout.LayoutParams.MATCH_PARENT;
        content.addView(userName, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, across ? 1f : 0f));
        content.addView(userId, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, across ? 1f : 0f));
    }

    public String getDialogUserName() {
        // Returns whatever is typed at call time, an empty string if nothing.
        return userName.getText().toString();
    }

    public String getDialogUserId() {
        return userId.getText().toString();
    }
}
