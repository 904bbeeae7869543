/*
 * Shows an alert built from title and message resource ids. It cannot be dismissed by back, and
 * its OK button finishes the context. The shown dialog is returned.
 */
package com.renvonia.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog helper class  
 *
 */
final public class DialogHelper {
	public static AlertDialog showAlert(Context context, Integer titleId, Integer messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId).setCancelable(false);
		// context must be an Activity, because the listener casts it to one.
		builder.setPositiveButton(android.R.string.ok, new FinishOnClickListener(context));
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
