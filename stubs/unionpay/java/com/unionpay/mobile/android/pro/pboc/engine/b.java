/*
 * Stand-in for the UnionPay payment plug-in SDK (a billing service that is not rebuilt here).
 * Only the members that com.unionpay.uppay.PayActivity and the channel activity call.
 */
package com.unionpay.mobile.android.pro.pboc.engine;

import android.content.Context;

/** The PBOC (IC card) engine; it works through the host's payment engine until released. */
public class b {
	private Object engine;

	public b(Context context, Object engine) {
		this.engine = engine;
	}

	/** Releases the engine. */
	public void a() {
		engine = null;
	}
}
