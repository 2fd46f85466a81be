package com.ixradex.util.dialog;

import android.content.Context;

public class RepickDialogtow extends RepickDialog {

    public RepickDialogtow(Context context) {
        super(context);
    }

    public interface RepickDialogListener extends RepickDialog.RepickDialogListener {
    }
}
