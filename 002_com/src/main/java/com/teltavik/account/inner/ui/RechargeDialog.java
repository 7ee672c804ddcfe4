package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.teltavik.account.inner.RechargeOrderItem;

import java.util.Date;

/**
 * "交易明细": the user's recharge orders, twenty a page, newest first as the server sends them; a
 * row opens its detail.
 */
public class RechargeDialog extends BaseDialog {
	private int page = 1;
	private Button more;

	public RechargeDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("交易明细");
		more = addButton("更多", v -> load());
		load();
	}

	private void load() {
		showLoading("加载中...");
		getApiClient().queryRechargeOrders(getAccountContext().getUserAccount().getUserId(), new Date(0), new Date(),
				page, 20, (code, msg, items, paging) -> {
					dismissLoading();
					form().removeView(more);
					if (code != 0) {
						addText(msg);
					} else {
						for (RechargeOrderItem item : items)
							addText(item.getCreateTime() + "  " + item.getItemName() + "  " + item.getAmount())
									.setOnClickListener(row -> new RecordDetailActivity(getActivityContext(), RecordDetailActivity.buildRechargeIntent(
											getActivityContext(), getAccountContext().getSession().getPayItemSet(), item, false)).show());
						if (page == 1 && items.isEmpty())
							addText("没有记录");
						page++;
					}
					if (code != 0 || items.size() == 20)
						form().addView(more);
				});
	}
}
