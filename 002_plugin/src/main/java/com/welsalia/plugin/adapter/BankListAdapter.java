package com.welsalia.plugin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsalia.plugin.model.BankInfo;

import java.util.List;

/**
 * 已绑定银行卡列表，每行一张卡的银行名称
 */
public class BankListAdapter extends BaseAdapter {
	private List bankCards;
	private Context context;

	public BankListAdapter(List bankCards, Context context) {
		this.bankCards = bankCards;
		this.context = context;
	}

	@Override
	public int getCount() {
		return bankCards.size();
	}

	@Override
	public Object getItem(int position) {
		return bankCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(10, 20, 10, 20);
		row.setTextSize(18);
		row.setTextColor(Color.parseColor("#ff50494a"));
		row.setText(((BankInfo) bankCards.get(position)).getBankName());
		return row;
	}
}
