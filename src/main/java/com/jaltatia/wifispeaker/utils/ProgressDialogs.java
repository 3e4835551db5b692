package com.jaltatia.wifispeaker.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.wifispeaker.R;

/**
 * Display PromotDialog, tool to display a dialog to block the
 * UI and show a progresss spinner.
 *
 */
public class ProgressDialogs {

	private static int dialogCount = 0;

	public static boolean showDialogs = true;

	public static boolean showSpinners = true;

	
	
	/**
	 * Show a Progress dialog.
	 * @param context Context object.
	 * @param messageId The message to display, or 0 for a spinner only.
	 * @return The dialog shown.
	 */
	public static Dialog showProgressById(
		Context context,
		int messageId) {
        // Ids of 0 or less count as no message and give the spinner-only layout.
        if (messageId>0) 
			return showProgress(context, context.getString(messageId));
		else return showProgress(context, null);
	}
	
	/**
	 * Show a Progress dialog.
	 * @param context Context object.
	 * @param message The message to display, or null for a spinner only.
	 * @return The dialog shown.
	 */
	public static Dialog showProgress(
		Context context,
		String message) {
		// Not cancelable, so the back key cannot close it; the caller must keep the returned
		// dialog and dismiss it.
		final Dialog dialog = new Dialog(context, R.style.ProgressDialog);
		dialog.setCancelable(false);

		if (message!=null) {
			dialog.setContentView(R.layout.layout_progress_dialog);

			TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
			tvMessage.setText(message);
			tvMessage.setVisibility(View.VISIBLE);
		}
		else {
			dialog.setContentView(R.layout.layout_progress_dialog_only_spinner);
		}
		dialog.show();
		return dialog;
	}
}
