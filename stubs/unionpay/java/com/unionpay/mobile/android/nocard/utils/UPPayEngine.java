/*
 * Stand-in for the UnionPay payment plug-in SDK (a billing service that is not rebuilt here).
 * Only the members that com.unionpay.uppay.PayActivity and the channel activity call.
 */
package com.unionpay.mobile.android.nocard.utils;

/**
 * Pays a transaction number. Unpaid by default: it answers "cancel" unless a test's own call sets
 * another answer with answerWith.
 */
public abstract class UPPayEngine {
	private static String answer = "cancel";
	private boolean released;

	/** Test-only: the answer the next payments give ("success", "fail" or "cancel"). */
	public static void answerWith(String payResult) {
		answer = payResult;
	}

	/** Pays the tn: a missing tn fails, a released engine cannot pay. */
	public String pay(String tn) {
		if (released || tn == null || tn.length() == 0) {
			return "fail";
		}
		return answer;
	}

	/** Releases the engine. */
	public void f() {
		released = true;
	}

	public boolean isReleased() {
		return released;
	}
}
