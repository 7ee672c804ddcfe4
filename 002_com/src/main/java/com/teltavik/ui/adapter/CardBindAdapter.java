package com.teltavik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.beans.CardBindBean;

import java.util.List;

/**
 * The bound bank cards in the server's order, each with a "管理" link to its limits, then a last
 * row to use another card; the selected row is highlighted.
 */
public class CardBindAdapter extends BaseAdapter {
	private Context context;
	private List boundCards;
	private int selectedIndex = 0;
	private CardSelectListener cardSelectListener;

	public interface CardSelectListener {
		void onCardSelected(CardBindBean card);
	}

	public CardBindAdapter(Context context, List boundCards) {
		this.context = context;
		this.boundCards = boundCards;
	}

	public void setCardSelectListener(CardSelectListener listener) {
		cardSelectListener = listener;
	}

	public void setSelectedIndex(int position) {
		selectedIndex = position;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		return boundCards.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < boundCards.size() ? boundCards.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		row.setPadding(20, 20, 20, 20);
		row.setBackgroundColor(position == selectedIndex ? Color.rgb(216, 236, 223) : Color.WHITE);
		TextView name = new TextView(context);
		name.setTextColor(Color.DKGRAY);
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (position == boundCards.size()) {
			name.setText("使用其他银行卡");
			return row;
		}
		final CardBindBean card = (CardBindBean) boundCards.get(position);
		name.setText(card.getCardname() + " 尾号" + card.getCardlast());
		TextView manage = new TextView(context);
		manage.setText("管理");
		manage.setTextColor(Color.rgb(26, 115, 232));
		manage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cardSelectListener != null)
					cardSelectListener.onCardSelected(card);
			}
		});
		row.addView(manage);
		return row;
	}
}
