/*
 * Stand-in for the UnionPay payment plug-in SDK (a billing service that is not rebuilt here).
 * Only the members that com.unionpay.uppay.PayActivity and the channel activity call.
 */
package com.unionpay.mobile.android.pro.views;

import android.content.Context;

/** Payment view of type 6, showing the given payment data. */
public class d extends com.unionpay.mobile.android.nocard.views.b {
	public d(Context context, com.unionpay.mobile.android.model.d model) {
		super(context);
	}
}
