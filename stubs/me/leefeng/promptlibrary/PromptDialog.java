/*
 * Stand-in for the prompt dialog library (me.leefeng.promptlibrary), which no reachable registry
 * serves: only the members that the app calls, written from its callers, over Android's own
 * AlertDialog.
 */
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Shows one dialog at a time: alerts and sheets list their buttons, and a click on a button
 * closes the dialog and calls that button's listener. Success and warning notes show their text.
 */
public class PromptDialog {
    private final Activity activity;
    private final Builder alertDefaultBuilder = new Builder();
    private AlertDialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The settings of the alerts that showWarnAlert shows.
     */
    public static class Builder {
        private boolean cancelable = true;

        public Builder cancleAble(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }

    public Builder getAlertDefaultBuilder() {
        return alertDefaultBuilder;
    }

    public void showWarnAlert(String text, PromptButton... buttons) {
        showButtons(text, alertDefaultBuilder.cancelable, buttons);
    }

    public void showAlertSheet(String title, boolean cancelable, PromptButton... buttons) {
        showButtons(title, cancelable, buttons);
    }

    public void showSuccess(String text) {
        show(new AlertDialog.Builder(activity).setMessage(text));
    }

    public void showWarn(String text) {
        show(new AlertDialog.Builder(activity).setMessage(text));
    }

    private void showButtons(String title, boolean cancelable, final PromptButton[] buttons) {
        CharSequence[] items = new CharSequence[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            SpannableString item = new SpannableString(buttons[i].getText());
            if (buttons[i].getTextColor() != null) {
                item.setSpan(new ForegroundColorSpan(buttons[i].getTextColor()), 0, item.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            items[i] = item;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        buttons[which].getListener().onClick(buttons[which]);
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        show(builder);
    }

    private void show(AlertDialog.Builder builder) {
        dismiss();
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissImmediately() {
        dismiss();
    }

    /**
     * Closes the dialog if one is showing.
     *
     * @return true when no dialog was showing, so that the activity goes on with its own back
     * handling; false when one was closed
     */
    public boolean onBackPressed() {
        boolean showing = dialog != null && dialog.isShowing();
        dismiss();
        return !showing;
    }
}
