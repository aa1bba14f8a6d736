/*
 * Stand-in for the UnionPay payment plug-in SDK (a billing service that is not rebuilt here).
 * Only the members that com.unionpay.uppay.PayActivity and the channel activity call.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.widget.LinearLayout;

/** A payment view. */
public class b extends LinearLayout {
	public b(Context context) {
		super(context);
	}
}
