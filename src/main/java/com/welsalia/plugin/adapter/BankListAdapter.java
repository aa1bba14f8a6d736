/*
 * Shows each item by its bank name; items must be BankInfo, or the cast in label throws
 * ClassCastException.
 */
package com.welsalia.plugin.adapter;

import android.content.Context;

import com.welsalia.plugin.model.BankInfo;

import java.util.List;

/**
 * 已绑定银行卡列表，每行一张卡的银行名称
 */
public class BankListAdapter extends BankCardAdapter {

	public BankListAdapter(List bankCards, Context context) {
		super(bankCards, context);
	}

	@Override
	protected String label(Object item) {
		return ((BankInfo) item).getBankName();
	}
}
