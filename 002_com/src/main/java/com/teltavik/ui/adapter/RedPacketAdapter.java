package com.teltavik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavik.account.inner.coupon.RedPacketResult.RedPacket;

import java.math.BigDecimal;
import java.util.List;

/** The red packets that can lessen a Wo-coin payment, one row each; at most one is selected (-1: none). */
public class RedPacketAdapter extends BaseAdapter {
	private Context context;
	private List<RedPacket> packets;
	private int selectedIndex = -1;

	public RedPacketAdapter(Context context, List<RedPacket> packets) {
		this.context = context;
		this.packets = packets;
	}

	public void setSelectedIndex(int position) {
		selectedIndex = position;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public boolean isSelected(int position) {
		return position == selectedIndex;
	}

	@Override
	public int getCount() {
		return packets == null ? 0 : packets.size();
	}

	@Override
	public Object getItem(int position) {
		return packets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedPacket packet = packets.get(position);
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(20, 20, 20, 20);
		row.setTextColor(Color.DKGRAY);
		row.setText(packet.getName() + " " + BigDecimal.valueOf(packet.getAmount(), 2).toPlainString() + "元 " + packet.getExpireTime());
		row.setBackgroundColor(isSelected(position) ? Color.rgb(216, 236, 223) : Color.WHITE);
		return row;
	}
}
