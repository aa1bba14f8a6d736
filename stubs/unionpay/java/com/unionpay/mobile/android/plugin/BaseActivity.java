/*
 * Stand-in for the UnionPay payment plug-in SDK (a billing service that is not rebuilt here).
 * Only the members that com.unionpay.uppay.PayActivity and the channel activity call.
 */
package com.unionpay.mobile.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.mobile.android.model.d;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.nocard.views.b;

/**
 * The SDK's payment page: creates the host's engine through d(), lets it pay the tn it was started
 * with and returns the answer as the "pay_result" extra.
 */
public abstract class BaseActivity extends Activity {
	private UPPayEngine engine;

	/** Creates the payment engine; the host releases it in onDestroy. */
	public abstract UPPayEngine d();

	/** Creates the view for a payment type, or null. */
	public abstract b a(int type, d model);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = d();
		Intent result = new Intent();
		// Pays and finishes at once, while the real SDK page first shows a payment screen.
		result.putExtra("pay_result", engine.pay(getIntent().getStringExtra("tn")));
		setResult(RESULT_OK, result);
		finish();
	}

	/** Component by class name; the SDK itself has none beyond the host's. */
	public Object a(String type) {
		return null;
	}

	/** The engine the host created. */
	public UPPayEngine c() {
		return engine;
	}
}
