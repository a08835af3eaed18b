/*
 * Every overload ends in the seven-argument getAlertDialog, passing null for the title, negative
 * label or listeners it lacks. Only that form decides which parts the dialog gets.
 */
package com.zenmelia.huimadoctor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/** Alert dialogs, returned unshown; a null title or listener is left out (a button without a listener just closes). */
public class DialogUtil {

    /**
     * Message and one button, with no title and no negative button. The button has no listener, so
     * it only closes the dialog.
     */
    public static AlertDialog getAlertDialog(Context context, String msg, String button) {
        return getAlertDialog(context, null, msg, button, null, null, null);
    }

    public static AlertDialog getAlertDialog(Context context, String title, String msg, String positive,
                                             OnClickListener positiveListener) {
        return getAlertDialog(context, title, msg, positive, null, positiveListener, null);
    }

    public static AlertDialog getAlertDialog(Context context, String title, String msg, String positive,
                                             String negative, OnClickListener positiveListener) {
        return getAlertDialog(context, title, msg, positive, negative, positiveListener, null);
    }

    public static AlertDialog getAlertDialog(Context context, String title, String msg, String positive,
                                             String negative, OnClickListener positiveListener,
                                             OnClickListener negativeListener) {
        // The message and positive button are set unconditionally, so every dialog has them; a
        // null positive label is still handed to the builder.
        AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(positive, positiveListener);
        if (title != null) {
            b.setTitle(title);
        }
        // The negative label alone decides whether a second button exists. A negativeListener
        // passed without a label is dropped.
        if (negative != null) {
            b.setNegativeButton(negative, negativeListener);
        }
        return b.create();
    }

    /**
     * Gives the same dialog as the six-argument overload called with a null title.
     */
    public static AlertDialog getAlertDialogNoTitle(Context context, String msg, String positive, String negative,
                                                    OnClickListener positiveListener) {
        return getAlertDialog(context, null, msg, positive, negative, positiveListener, null);
    }
}
