package com.gallalin.annie.com;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with the given style and layout as content. A forced dialog is not cancelable, so back
 * leaves it up; otherwise back dismisses it.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int style, int layout, boolean isForce) {
        super(context, style);
        setContentView(layout);
        setCancelable(!isForce);
    }
}
