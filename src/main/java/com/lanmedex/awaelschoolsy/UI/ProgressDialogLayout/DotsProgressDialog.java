/*
 * Sets the message and indeterminate mode at construction, so callers only need to show and
 * dismiss it.
 */
package com.lanmedex.awaelschoolsy.UI.ProgressDialogLayout;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that shows the given message while a request runs.
 */
public class DotsProgressDialog extends ProgressDialog {

    public DotsProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
    }
}
