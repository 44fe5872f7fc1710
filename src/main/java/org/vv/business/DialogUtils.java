/*
 * Shows a titled message in an alert dialog whose single button only closes it.
 */
package org.vv.business;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {

	// a message with one button that closes it
	public static void showMsgDialog(Context context, String title,
			String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// With a null listener, the positive button just dismisses the dialog.
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}
}
