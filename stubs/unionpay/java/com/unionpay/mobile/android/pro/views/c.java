/*
 * Stand-in for the UnionPay payment plug-in SDK (a billing service that is not rebuilt here).
 * Only the members that com.unionpay.uppay.PayActivity and the channel activity call.
 */
package com.unionpay.mobile.android.pro.views;

import android.content.Context;

/** Payment view of type 1. */
public class c extends com.unionpay.mobile.android.nocard.views.b {
	public c(Context context) {
		super(context);
	}
}
