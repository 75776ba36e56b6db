/*
 * Singleton that builds and shows an alert dialog from a Data holder, keeps the dialog so Dismiss
 * can close it later, and exposes the positive button as agree. Both buttons get null handlers at
 * build time and then receive the caller's listener directly, so tapping either one does not close
 * the dialog by itself. The listener compares the clicked view with agree and calls Dismiss when
 * it wants the dialog closed.
 */
package com.beldano.umgrit.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

// 信息弹框：内容为 HTML，两个按钮都交给同一个 listener，用 agree 区分
public class InfoDialogUtils {

    private static final InfoDialogUtils INSTANCE = new InfoDialogUtils();
    /**
     * Reassigned on each showDialog call, so it always points to the positive button of the latest
     * dialog.
     */
    public View agree;
    private AlertDialog dialog;

    public static InfoDialogUtils shared() {
        return INSTANCE;
    }

    public void showDialog(Activity activity, boolean cancelable, Data data, View.OnClickListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(data.title)
                .setMessage(Html.fromHtml(data.content))
                .setCancelable(cancelable)
                .setPositiveButton(data.agreeText, null)
                .setNegativeButton(data.cancelText, null)
                .show();
        // The buttons exist only after show(), which is why they are looked up here rather than
        // set on the builder.
        agree = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        agree.setOnClickListener(listener);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(listener);
    }

    /**
     * showDialog must have run before this, because dialog starts out null.
     */
    public void Dismiss() {
        dialog.dismiss();
    }

    /**
     * A non-static inner class, so a Data is created through an instance, as in shared().new
     * Data(...). Its content is parsed as HTML when shown.
     */
    public class Data {
        String title, content, agreeText, cancelText;

        public Data(String title, String content, String agreeText, String cancelText) {
            this.title = title;
            this.content = content;
            this.agreeText = agreeText;
            this.cancelText = cancelText;
        }
    }
}
