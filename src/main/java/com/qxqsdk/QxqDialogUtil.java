/*
 * Builds and shows a native AlertDialog from values gathered on a fluent builder. A lazily created
 * shared instance hands out a new DialogBuilder on each dialog() call, so no two prompts share
 * fields. The setters store a value and return the builder for chaining. showDialog then turns the
 * stored fields into an AlertDialog on the given activity.
 */
package com.qxqsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Two-button prompts: dialog() starts one, the setters fill it, showDialog shows it.
 * Button 1 is the left (negative) one, button 2 the right (positive) one.
 */
public class QxqDialogUtil {
    private static QxqDialogUtil instance;

    /**
     * Synchronized so two threads asking at once cannot create two instances; the instance itself
     * keeps no dialog state.
     */
    public static synchronized QxqDialogUtil getInstance() {
        if (instance == null) {
            instance = new QxqDialogUtil();
        }
        return instance;
    }

    public DialogBuilder dialog() {
        return new DialogBuilder();
    }

    public static class DialogBuilder {
        private String title;
        private String message;
        private String btn1Text;
        private String btn2Text;
        private DialogInterface.OnClickListener btn1Listener;
        private DialogInterface.OnClickListener btn2Listener;

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setBtn1Text(String btn1Text) {
            this.btn1Text = btn1Text;
            return this;
        }

        public DialogBuilder setBtn1Listener(DialogInterface.OnClickListener btn1Listener) {
            this.btn1Listener = btn1Listener;
            return this;
        }

        public DialogBuilder setBtn2Text(String btn2Text) {
            this.btn2Text = btn2Text;
            return this;
        }

        public DialogBuilder setBtn2Listener(DialogInterface.OnClickListener btn2Listener) {
            this.btn2Listener = btn2Listener;
            return this;
        }

        /**
         * Shows nothing once the activity is finishing, since its window is going away.
         */
        public AlertDialog showDialog(Activity activity) {
            if (activity.isFinishing()) {
                return null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message);
            // A button whose text is null is left out, and its listener is then ignored. A button
            // with text but no listener still closes the dialog when tapped, as AlertDialog
            // buttons do.
            if (btn1Text != null) {
                builder.setNegativeButton(btn1Text, btn1Listener);
            }
            if (btn2Text != null) {
                builder.setPositiveButton(btn2Text, btn2Listener);
            }
            // show() creates and displays the dialog in one step and returns it, so the caller can
            // dismiss it later.
            return builder.show();
        }
    }
}
