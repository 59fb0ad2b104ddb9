// Stand-in for the utility library's ToastUtils (the real library can't be had here): shows a Toast,
// none for a null text.
package com.iflytek.util.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String text, boolean longDuration) {
		if (text == null) {
			return;
		}
		Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
