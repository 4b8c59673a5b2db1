/*
 * Shows modal error dialogs with one OK button. showErrorFromResponse parses an HTTP error body as
 * JSON and shows its "Message" value, falling back to showConnectionError, which shows a fixed
 * connection message. Both dialogs cannot be cancelled, so OK is the only way to close them, and
 * its click passes the dialog to the caller's ConfirmListener.
 */
package com.lantadex.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lantadex.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class DialogUtils {

    public static void showErrorFromResponse(Context context, ResponseBody body, final ConfirmListener listener) {
        try {
            // ResponseBody.string() reads the whole body and can be consumed only once, so the
            // caller must not have read it already.
            JSONObject jsonObject = new JSONObject(body.string());
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.error))
                    .setMessage(jsonObject.getString("Message"))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // The listener is called only from this click, and a null listener
                            // throws NullPointerException at this point.
                            listener.onConfirm(dialog);
                        }
                    }).create().show();
        } catch (Exception e) {
            // A body that is not JSON or has no message gets the general error dialog instead.
            e.printStackTrace();
            showConnectionError(context, listener);
        }
    }

    public static void showConnectionError(Context context, final ConfirmListener listener) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.error))
                    .setMessage(context.getString(R.string.there_may_be_issue_with_your_internet_connection_please_check_and_try_again_later))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            listener.onConfirm(dialog);
                        }
                    }).create().show();
        } catch (Exception e) {
            // Failures while building or showing the dialog are only printed; no dialog appears
            // and the listener is never called.
            e.printStackTrace();
        }
    }

    /**
     * AlertDialog dismisses itself after the button click, so an implementation does not have to
     * call dismiss on the dialog it receives.
     */
    public interface ConfirmListener {
        void onConfirm(DialogInterface dialog);
    }
}
