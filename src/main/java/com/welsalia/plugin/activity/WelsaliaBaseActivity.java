/*
 * Base activity giving payment screens shared helpers: toasts, message and error dialogs,
 * empty-string checks, a connectivity test, and status reporting. A single Toast and the most
 * recent dialog are kept in fields and reused or replaced across calls.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.widget.MessageDialog;

/**
 * 支付基础Activity（toast、空判断、对话框、activity关闭、网络）
 */
public class WelsaliaBaseActivity extends Activity {
	private Toast toast = null;
	private MessageDialog dialog;

	/**
	 * 判断是否有网络连接
	 */
	protected final boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// Only an active network that reports itself connected counts as available.
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * 订单完成时，finish掉前面步骤的activity
	 */
	protected final void finishWithStatus(final String status, final String url) {
		// 将交易状态回传给指定的Activity
		if (WelsaliaChannelActivity.activityName != null) {
			// The status is wrapped in a small XML reply; for "UNPAY" the body contains
			// <trade_status>UNPAY</trade_status>.
			try {
				Intent intent = new Intent();
				String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><welsalia><response><trade_status>"
						+ status + "</trade_status>" + "</response></welsalia>";
				intent.putExtra("xml", xml);
				intent.setComponent(new ComponentName(getPackageName(), url));
				startActivity(intent);
				// After the receiving screen starts, every registered screen is closed, then this
				// one.
				ExitApplication.getInstance().finishAllActivities();
				finish();
				return;

			} catch (Exception e) {
			}
		}

		// Reached when no channel activity name is set or any step above threw.
		finish();
	}

	/**
	 * 关闭Activity
	 */
	protected final void finishActivity() {
		finish();
	}

	/**
	 * 显示错误提示
	 * 
	 * @param message
	 */
	protected final void showError(final String message) {
		// Each call replaces the dialog field, so dismiss acts on the latest dialog.
		this.dialog = new MessageDialog(this, CommUtils.dipToPx(this));
		this.dialog.show();
		this.dialog.showTitle(ResourceIds.StringIds.dialogTitle);
		this.dialog.showContent(message);
		this.dialog.showButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				WelsaliaBaseActivity.this.dialog.dismiss();
				finishActivity();
			}
		});

		// The OK button and cancelling both dismiss and finish the screen.
		this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(final DialogInterface dialog) {
				dialog.dismiss();
				finishActivity();
			}
		});

	}

	/**
	 * 消息提示
	 * 
	 * @param message
	 */
	protected final void showMessage(final String message) {
		// Unlike showError, closing this dialog leaves the screen open.
		this.dialog = new MessageDialog(this, CommUtils.dipToPx(this));
		this.dialog.show();
		this.dialog.showTitle(ResourceIds.StringIds.dialogTitle);
		this.dialog.showContent(message);
		this.dialog.showButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				WelsaliaBaseActivity.this.dialog.dismiss();
			}
		});

		this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(final DialogInterface dialog) {
				dialog.dismiss();
			}
		});

	}

	public static boolean isEmpty(final String param) {
		// The "null" comparison uses the untrimmed value, so " null" is not treated as empty.
		if (param == null || param.trim().length() <= 0 || "null".equalsIgnoreCase(param)) {
			return true;
		}
		return false;
	}

	/**
	 * 去除字符串空格
	 * 
	 * @param s
	 * @return
	 */
	protected static String removeSpaces(final String s) {
		// Only plain space characters are removed; tabs and other whitespace remain.
		return s.replaceAll(" ", "");
	}

	/**
	 * 显示toast
	 */
	protected final void showToast(final String text) {
		// One Toast is reused, so a new message replaces the shown text instead of queueing
		// another toast.
		if (this.toast == null) {
			this.toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		} else {
			this.toast.setText(text);
			this.toast.setDuration(Toast.LENGTH_LONG);
		}

		this.toast.show();
	}

}
