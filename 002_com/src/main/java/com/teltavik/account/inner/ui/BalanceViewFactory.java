package com.teltavik.account.inner.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavik.account.inner.beans.ConsumedVoucher;
import com.teltavik.account.inner.beans.Voucher;

/**
 * The voucher balance page: the usable vouchers' list (headed by the balance and a rules link)
 * over the used and expired ones', with their rows and "load more" footers.
 */
public class BalanceViewFactory {
	public ListView listView;
	public ListView recordListView;
	private Context context;

	public View createLayout(Context context) {
		this.context = context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(context);
		recordListView = new ListView(context);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		TextView used = new TextView(context);
		used.setText("已使用/已过期");
		root.addView(used);
		root.addView(recordListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	public FooterView createFooterView() {
		return new FooterView(context);
	}

	public VoucherItemView createVoucherItemView() {
		return new VoucherItemView(context);
	}

	public RuleHeaderView createRuleHeaderView() {
		return new RuleHeaderView(context);
	}

	public static class VoucherItemView extends TextView {
		public VoucherItemView(Context context) {
			super(context);
		}

		public void bind(Context context, Object item) {
			if (item instanceof Voucher) {
				Voucher v = (Voucher) item;
				setText(UiUtils.formatAmount(v.faceValue) + "元  有效期至 " + v.formatExpiredDate());
			} else if (item instanceof ConsumedVoucher) {
				ConsumedVoucher v = (ConsumedVoucher) item;
				setText(UiUtils.formatAmount(v.faceValue) + "元  " + v.formatConsumeDate());
			}
		}
	}

	public static class RuleHeaderView extends LinearLayout {
		private final TextView balance;
		private final TextView rules;

		public RuleHeaderView(Context context) {
			super(context);
			balance = new TextView(context);
			rules = new TextView(context);
			rules.setText("使用规则");
			addView(balance);
			addView(rules);
		}

		public void bind(Context context, Object balanceText) {
			balance.setText("沃券余额: " + balanceText + "  ");
		}

		public void setShowRuleListener(View.OnClickListener listener) {
			rules.setOnClickListener(listener);
		}
	}

	public static class FooterView extends TextView {
		public FooterView(Context context) {
			super(context);
		}

		public void setLoadMoreListener(View.OnClickListener listener) {
			setOnClickListener(listener);
		}

		public void showLoadMore() {
			setText("更多");
			setEnabled(true);
		}

		public void showNoMore() {
			setText("没有更多记录了");
			setEnabled(false);
		}

		public void showLoading() {
			setText("加载中...");
			setEnabled(false);
		}
	}
}
