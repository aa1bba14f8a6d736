/*
 * Shows the intent's "xml" string extra as the whole screen, in one TextView built in code rather
 * than from a layout.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 模拟商家的支付结果页面，显示插件返回的结果报文
 */
public class TestMerchantPayResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView resultView = new TextView(this);
		resultView.setText(getIntent().getStringExtra("xml"));
		setContentView(resultView);
	}
}
