/*
 * Backs a list view with one plain TextView row per list item; getView styles every row the same
 * way and takes its text from label, which subclasses override to show a field of their own item
 * type.
 */
package com.welsalia.plugin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 支持银行列表，每行一个银行名称
 */
public class BankCardAdapter extends BaseAdapter {
	private List names;
	private Context context;

	public BankCardAdapter(List names, Context context) {
		this.names = names;
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is already a TextView, and padding, size and
		// colour are set again, so a reused row looks like a new one.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(10, 20, 10, 20);
		row.setTextSize(18);
		row.setTextColor(Color.parseColor("#ff50494a"));
		row.setText(label(names.get(position)));
		return row;
	}

	/** The text of an item's row. */
	protected String label(Object item) {
		return String.valueOf(item);
	}
}
