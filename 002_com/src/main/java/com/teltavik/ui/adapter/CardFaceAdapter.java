package com.teltavik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The prepaid card face values, one cell each, the selected one highlighted. For a fixed amount,
 * the first face that covers the order's money is selected at start.
 */
public class CardFaceAdapter extends BaseAdapter {
	private Context context;
	private String[] faces;
	private int selectedIndex = 0;

	public CardFaceAdapter(Context context, boolean fixedAmount, String[] faces, String orderMoney) {
		this.context = context;
		this.faces = faces;
		for (int i = 0; fixedAmount && i < faces.length; i++)
			if (Double.parseDouble(faces[i].replaceAll("[^0-9.]", "")) >= Double.parseDouble(orderMoney)) {
				selectedIndex = i;
				break;
			}
	}

	public void setSelectedIndex(int position) {
		selectedIndex = position;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		return faces.length;
	}

	@Override
	public Object getItem(int position) {
		return faces[position];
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
		cell.setText(faces[position]);
		cell.setTextColor(position == selectedIndex ? Color.WHITE : Color.DKGRAY);
		cell.setBackgroundColor(position == selectedIndex ? Color.rgb(0, 150, 80) : Color.rgb(235, 235, 235));
		return cell;
	}
}
