/*
 * Static toast helper: init must run before toast, and only the application context is kept, so
 * the static field never holds an activity.
 */
package com.prirofen.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static Context context;

	public static void init(Context context) {
		ToastUtils.context = context.getApplicationContext();
	}

	public static void toast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
