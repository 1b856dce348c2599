// Stand-in for Material Dialogs (its release is an AAR on the support library), over Android's own dialog:
// a text, an optional progress bar and up to three buttons that call back.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;

public class MaterialDialog extends AlertDialog {
    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    MaterialDialog(Context context) {
        super(context);
    }

    /** Changes the text. */
    public void setContent(CharSequence text) {
        setMessage(text);
    }

    public static class Builder {
        private final Context context;
        private CharSequence content;
        private CharSequence positive;
        private CharSequence negative;
        private CharSequence neutral;
        private SingleButtonCallback callback;
        private boolean progress;
        private boolean horizontal;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** The text. */
        public Builder content(CharSequence text) {
            content = text;
            return this;
        }

        /** Indeterminate progress. */
        public Builder progress(boolean indeterminate, int max) {
            // Both arguments are ignored, so the bar is always indeterminate; Material Dialogs
            // shows a determinate bar up to max when indeterminate is false.
            progress = true;
            return this;
        }

        /** Progress style: horizontal or circular. */
        public Builder progressIndeterminateStyle(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Positive button. */
        public Builder positiveText(CharSequence text) {
            positive = text;
            return this;
        }

        /** Negative button. */
        public Builder negativeText(CharSequence text) {
            negative = text;
            return this;
        }

        /** Neutral button. */
        public Builder neutralText(CharSequence text) {
            neutral = text;
            return this;
        }

        /** Called for any button. */
        public Builder onAny(SingleButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Builds and shows. */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setMessage(content);
            dialog.setCancelable(cancelable);
            if (progress) {
                ProgressBar bar = new ProgressBar(context, null, horizontal
                        ? android.R.attr.progressBarStyleHorizontal : android.R.attr.progressBarStyle);
                bar.setIndeterminate(true);
                dialog.setView(bar);
            }
            button(dialog, BUTTON_POSITIVE, positive, DialogAction.POSITIVE);
            button(dialog, BUTTON_NEGATIVE, negative, DialogAction.NEGATIVE);
            button(dialog, BUTTON_NEUTRAL, neutral, DialogAction.NEUTRAL);
            dialog.show();
            return dialog;
        }

        private void button(MaterialDialog dialog, int which, CharSequence text, DialogAction action) {
            if (text == null) return;
            dialog.setButton(which, text, (DialogInterface d, int w) -> {
                if (callback != null) callback.onClick(dialog, action);
            });
        }
    }
}
