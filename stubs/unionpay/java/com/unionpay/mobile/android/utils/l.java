/*
 * Stand-in for the UnionPay payment plug-in SDK (a billing service that is not rebuilt here).
 * Only the members that com.unionpay.uppay.PayActivity and the channel activity call.
 */
package com.unionpay.mobile.android.utils;

import android.content.Context;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;

/** The engine a host creates for its payment page. */
public class l extends UPPayEngine {
	public l(Context context) {
	}
}
