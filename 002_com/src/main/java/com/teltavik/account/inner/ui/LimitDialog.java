package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.teltavik.account.inner.coupon.PointsManager;
import com.teltavik.ui.DialogCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的积分": the point balance, the point records ten a page, the exchange rules, and "立即兑换",
 * which exchanges all points for Wo coins. The callback gets each exchange's code.
 */
public class LimitDialog extends BaseDialog {
	private final DialogCallBack callback;
	private final PointsListView view = new PointsListView();
	private final List<JSONObject> records = new ArrayList<JSONObject>();
	private PointsListView.FooterView footer;
	private int page = 1;
	private int balance;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PointsListView.RecordItemView item = convertView != null ? (PointsListView.RecordItemView) convertView
					: view.createRecordItem(getActivityContext());
			JSONObject r = records.get(position);
			item.setTimeText(r.optString("effect_date"));
			item.setNameText(r.optString("point_type_name"));
			item.setValueText(r.optString("point_value"));
			return item;
		}
	};

	public LimitDialog(Context context, DialogCallBack callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(view.createContentView(getActivityContext()));
		setTitle("我的积分");
		footer = view.createFooterView(getActivityContext());
		view.getListView().addFooterView(footer);
		view.getListView().setAdapter(adapter);
		footer.moreView.setOnClickListener(v -> load());
		view.getExchangeButton().setOnClickListener(v -> exchange());
		view.getRulesView().setOnClickListener(v -> PointsManager.getInstance().queryExchangeRule(getActivityContext(), rule -> {
			if (rule != null && rule.getCode() == 0)
				new RuleDialog(getActivityContext(), rule.getRule(), "积分使用规则", false, RuleDialog.RuleType.lvtype).show();
			else
				toast("数据刷新失败请重试");
		}));
		load();
	}

	private void load() {
		footer.showLoading();
		PointsManager.getInstance().queryPointDetail(getActivityContext(), 10, page, detail -> {
			if (detail == null || detail.getCode() != 0) {
				footer.showMore();
				toast("数据刷新失败请重试");
				return;
			}
			balance = detail.getPointBalance();
			view.getValueView().setText("" + balance);
			view.setExchangeEnabled(balance > 0);
			JSONArray list = detail.getRecords();
			for (int i = 0; i < list.length(); i++)
				records.add(list.optJSONObject(i));
			adapter.notifyDataSetChanged();
			page++;
			if (list.length() < 10)
				footer.showEmpty();
			else
				footer.showMore();
		});
	}

	private void exchange() {
		showLoading("请稍候");
		PointsManager.getInstance().exchangePoints(getActivityContext(), balance, result -> {
			dismissLoading();
			int code = result == null ? -1 : result.getCode();
			toast(code == 0 ? "兑换成功" : result == null ? "兑换失败" : result.getMessage());
			callback.onResult(code);
		});
	}

	private void toast(String msg) {
		Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
