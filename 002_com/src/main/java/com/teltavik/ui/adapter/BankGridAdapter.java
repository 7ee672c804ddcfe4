package com.teltavik.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The banks whose cards can pay, one cell each. */
public class BankGridAdapter extends BaseAdapter {
	private Context context;
	private List banks;

	public BankGridAdapter(Context context, List banks) {
		this.context = context;
		this.banks = banks;
	}

	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 20, 0, 20);
		cell.setText(String.valueOf(banks.get(position)));
		return cell;
	}
}
