package com.teltavik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The ways to pay, one row each: the selected one highlighted, and the promotion's return rate when there is one. */
public class PayTypeAdapter extends BaseAdapter {
	private Context context;
	private String[] payTypes;
	private int selected = -1;
	private int rate = 0;

	public PayTypeAdapter(Context context, String[] payTypes) {
		this.context = context;
		this.payTypes = payTypes;
	}

	public void setSelected(int position) {
		selected = position;
	}

	/** The promotion's return, in percent of the price; 0 shows none. */
	public void setRate(int rate) {
		this.rate = rate;
	}

	@Override
	public int getCount() {
		return payTypes.length;
	}

	@Override
	public Object getItem(int position) {
		return payTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(20, 20, 20, 20);
		row.setText(payTypes[position] + (rate > 0 ? "（返" + rate + "%）" : ""));
		row.setTextColor(Color.DKGRAY);
		row.setBackgroundColor(position == selected ? Color.rgb(216, 236, 223) : Color.WHITE);
		return row;
	}
}
