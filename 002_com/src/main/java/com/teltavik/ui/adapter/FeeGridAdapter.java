package com.teltavik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The top-up face values (yuan), one cell each; the selected one (the first at start) is highlighted. */
public class FeeGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> fee;
	private int selectedPosition = 0;

	public FeeGridAdapter(Context context, List<String> fee) {
		this.context = context;
		this.fee = fee;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public String getSelectedGoodsValue() {
		return fee.get(selectedPosition);
	}

	@Override
	public int getCount() {
		return fee.size();
	}

	@Override
	public Object getItem(int position) {
		return fee.get(position);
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
		cell.setText(fee.get(position) + "元");
		cell.setTextColor(position == selectedPosition ? Color.WHITE : Color.DKGRAY);
		cell.setBackgroundColor(position == selectedPosition ? Color.rgb(0, 150, 80) : Color.rgb(235, 235, 235));
		return cell;
	}
}
