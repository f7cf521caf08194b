/*
 * Shows short centred toasts through one shared static Toast; the text is updated when the toast
 * can be reused, and a new toast is created when that attempt throws.
 */
package com.pribedor.placeapp.controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MessageManager
{

	private static Toast	TOAST;

	public static void showToast(Context mContext, String text)
	{
		try
		{
			TOAST.getView().isShown();
			TOAST.setText(text);
		}
		catch (Exception e)
		{
			TOAST = Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_SHORT);
			TOAST.setGravity(Gravity.CENTER, 0, 0);
		}
		TOAST.show();
	}
}
