/*
 * Shows short toasts with the text_normal color as their background, either centered on screen or
 * at the bottom edge, with no offset.
 */
package com.telrotor.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.evvalia.activity.R;

/**
 * Toast工具类
 */
@SuppressLint("ResourceAsColor")
public class ToastUtils {

	/**
	 * 屏幕中间显示
	 * @param context
	 * @param msg
	 */
	public static void showCenterToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.getView().setBackgroundColor(context.getResources().getColor(R.color.text_normal));
		// Gravity CENTER with zero offsets places the toast in the middle of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 屏幕中下方显示
	 * @param context
	 * @param msg
	 */
	public static void showBottomToast(Context context, String msg) {

		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Gravity BOTTOM with a zero y offset puts the toast against the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.getView().setBackgroundColor(context.getResources().getColor(R.color.text_normal));

		toast.show();
	}
}
