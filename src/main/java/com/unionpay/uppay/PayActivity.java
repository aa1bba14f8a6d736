/*
 * Activity that loads a native library once per class load, maps view type codes to views, hands
 * out a fresh engine from d(), lazily builds one shared b on request, and releases both in
 * onDestroy.
 */
package com.unionpay.uppay;

import android.os.Bundle;

import com.unionpay.mobile.android.model.d;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.plugin.BaseActivity;
import com.unionpay.mobile.android.pro.pboc.engine.b;
import com.unionpay.mobile.android.pro.views.c;
import com.unionpay.mobile.android.utils.l;

public final class PayActivity extends BaseActivity {
	static {
		// The static block runs once when the class loads, before any instance; a missing library
		// throws UnsatisfiedLinkError.
		System.loadLibrary("entryexstd");
	}

	private b pbocEngine = null;

	private l engine;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}	

	public com.unionpay.mobile.android.nocard.views.b a(int type,
			d model) {
		com.unionpay.mobile.android.nocard.views.b view = null;

		switch (type) {
		case 1:
			view = new c(this);
			break;
		case 6:
			view = new com.unionpay.mobile.android.pro.views.d(this, model);
			break;
		// Only codes 1 and 6 yield a view; any other code returns null.
		default:
			break;
		}

		return view;
	}

	public UPPayEngine d() {
		// Each call replaces the previous l, so onDestroy calls f() only on the latest one.
		engine = new l(this);
		return engine;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pbocEngine != null) {
			pbocEngine.a();
			pbocEngine = null;
		}
		// engine is not null-checked, so d() must run before destruction.
		engine.f();
		engine = null;
	}

	// Lazily creates the PBOC engine when its class name is requested.
	@Override
	public Object a(String type) {
		// The match uses Class.toString(), which has the form "class
		// com.unionpay.mobile.android.pro.pboc.engine.b", ignoring case.
		if (b.class.toString().equalsIgnoreCase(type)) {
			if (pbocEngine == null) {
				pbocEngine = new b(this, c());
			}
			return pbocEngine;
		}
		return super.a(type);
	}

	

}
