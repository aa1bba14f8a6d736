/*
 * Stand-in for the UnionPay payment plug-in SDK (a billing service that is not rebuilt here).
 * Only the members that com.unionpay.uppay.PayActivity and the channel activity call.
 */
package com.unionpay.mobile.android.model;

/** Payment data handed to a payment view. */
public class d {
}
