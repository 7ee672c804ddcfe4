package com.teltavik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavik.unipay_sdk.HttpManager;

import org.json.JSONObject;

/** A bound card's limits, as the card server gave them (HttpManager's card quota); tapping one asks to edit it. */
public class BankListAdapter extends BaseAdapter {
	private Context context;
	private MoneyEditListener moneyEditListener;

	public interface MoneyEditListener {
		void onEditMoney(int position);
	}

	public BankListAdapter(Context context) {
		this.context = context;
	}

	public void setMoneyEditListener(MoneyEditListener listener) {
		moneyEditListener = listener;
	}

	@Override
	public int getCount() {
		return HttpManager.getInstance().getCardQuotaResult() == null ? 0 : HttpManager.getInstance().getCardQuotaResult().getQuotaCount();
	}

	@Override
	public Object getItem(int position) {
		return HttpManager.getInstance().getCardQuotaResult().getQuota(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JSONObject quota = (JSONObject) getItem(position);
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(20, 20, 20, 20);
		row.setTextColor(Color.DKGRAY);
		row.setText(quota.optString("name") + "：" + quota.optString("money") + "元  修改");
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moneyEditListener != null)
					moneyEditListener.onEditMoney(position);
			}
		});
		return row;
	}
}
