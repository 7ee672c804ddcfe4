/*
 * Shows two paged lists: vouchers from UsefulVoucherList, led by a header row with the current
 * bonus balance, and records from UselessVoucherList. Each load asks for a page of 10 at the
 * current page index. The response goes as a message to a main-looper handler, which appends the
 * items, updates the footer, and advances the index only when the page was full. Tapping a
 * footer's load-more runs the matching load again, and queued list messages are dropped when the
 * window detaches.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.beans.ActivityManager2;
import com.teltavik.account.inner.beans.UselessVoucherList;
import com.teltavik.account.inner.beans.UsefulVoucherList;

import java.util.ArrayList;
import java.util.List;

public class VoucherBalancePage extends BaseDialog {
	public static final String TAG = VoucherBalancePage.class.getSimpleName();

	/**
	 * 1-based page numbers for the next fetch of each list. They advance only after a full page
	 * arrives, so a short or null page is fetched again at the same index.
	 */
	private int pageIndex = 1;
	private int recordPageIndex = 1;

	/**
	 * One adapter class serves both lists. With isVoucher set, row 0 is the balance header and
	 * item rows shift by one: with 3 items getCount is 4, and position 2 maps to items.get(1).
	 */
	class BalanceListAdapter extends BaseAdapter {
		private boolean isVoucher;
		private List<Object> items = new ArrayList<Object>();

		public BalanceListAdapter(boolean isVoucher) {
			this.isVoucher = isVoucher;
		}

		/**
		 * convertView is cast without a check, which holds because ListView hands back only views
		 * of the same getItemViewType.
		 */
		private View createVoucherItemView(int position, View convertView) {
			BalanceViewFactory.VoucherItemView view;
			if (convertView != null) {
				view = (BalanceViewFactory.VoucherItemView) convertView;
			} else {
				view = viewFactory.createVoucherItemView();
			}
			view.bind(getContext(), getItem(position));
			return view;
		}

		/**
		 * Balance text for the header row; it is "0元" when the session has no user info.
		 */
		private String formatBalance() {
		    UserInfo accountInfo = getAccountContext().getSession().getUserInfo();
		    if (accountInfo == null)
		        return "0元";
			return UiUtils.formatAmount(accountInfo.getBonus()) + "元";
		}

		private View createRuleHeaderView(int position, View convertView) {
			BalanceViewFactory.RuleHeaderView headerView;
			if (convertView != null) {
				headerView = (BalanceViewFactory.RuleHeaderView) convertView;
			} else {
				headerView = viewFactory.createRuleHeaderView();
			}
			headerView.bind(getContext(), getItem(position));
			headerView.setShowRuleListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    ActivityManager2.getInstance().showRules(getContext());
				}
			});
			return headerView;
		}

		/**
		 * Appends to the earlier pages, so callers must call notifyDataSetChanged afterwards.
		 */
		public void addItems(List<Object> items) {
			this.items.addAll(items);
		}

		@Override
		public int getCount() {
			if (isVoucher) {
				return items.size() + 1;
			}
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// the voucher list shows the balance header in the first row
			if (isVoucher) {
				if (position == 0) {
					return formatBalance();
				}
				position--;
			}
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			if (isVoucher && position == 0) {
				return 0;
			} else {
				return 1;
			}
		}

		/**
		 * Must stay at 2 to match types 0 (header) and 1 (item) from getItemViewType.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup root) {
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				return createRuleHeaderView(position, convertView);
			case 1:
				return createVoucherItemView(position, convertView);
			}
			throw new IllegalStateException("Unknown type for getView " + type);
		}

	}

	private ListView listView;
	private ListView recordListView;
	private BalanceViewFactory.FooterView footerView;
	private BalanceViewFactory.FooterView recordFooterView;
	private BalanceListAdapter voucherAdapter;
	private BalanceListAdapter recordAdapter;
	private BalanceViewFactory viewFactory = new BalanceViewFactory();

	public VoucherBalancePage(Context context) {
		super(context);
	}

	private static final int MSG_GETVOUCHERS = 0;
	private static final int MSG_GETRECORDS = 1;

	/**
	 * Runs on the main thread, so adapters and footers change only there. Returning false also
	 * lets the Handler's own handleMessage run.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(),
			new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_GETVOUCHERS:
						// Example: a first page of 10 moves pageIndex from 1 to 2 and shows
						// load-more, while a page of 7 shows no-more and keeps the index.
						UsefulVoucherList bl = (UsefulVoucherList) msg.obj;
						// a full page of 10 means more may follow
						if (bl.items.size() == 10) {
							pageIndex++;
							footerView.showLoadMore();
						} else {
							footerView.showNoMore();
						}
						voucherAdapter.addItems(bl.items);
						voucherAdapter.notifyDataSetChanged();
						break;
					case MSG_GETRECORDS:
						// Same paging rule for the records list, using recordPageIndex and
						// recordFooterView.
						UselessVoucherList rl = (UselessVoucherList) msg.obj;
						if (rl.items.size() == 10) {
							recordPageIndex++;
							recordFooterView.showLoadMore();
						} else {
							recordFooterView.showNoMore();
						}
						recordAdapter.addItems(rl.items);
						recordAdapter.notifyDataSetChanged();
						break;
					}
					return false;
				}
			});

	private void postMessage(int what, Object object) {
		handler.obtainMessage(what, object).sendToTarget();
	}

	/**
	 * Shows the dialog-wide loading and the footer spinner, then fetches page pageIndex with size
	 * 10. A null response shows no-more on the main thread and leaves the index unchanged.
	 */
	private void loadVouchers() {
		showLoading("加载中...");
		footerView.showLoading();
		UsefulVoucherList.fetchUsefulVouchers(activityContext, 10,
				pageIndex, new AccountHelper.ApiResponseListener() {

					@Override
					public void onResponse(Object o) {
						dismissLoading();
						if (o != null) {
							postMessage(MSG_GETVOUCHERS, o);
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									footerView.showNoMore();
								}
							});
						}
					}
				});
	}

	/**
	 * Works like loadVouchers, but only the footer shows loading.
	 */
	private void loadRecords() {
		recordFooterView.showLoading();
		UselessVoucherList.fetchUselessVouchers(activityContext, 10,
				recordPageIndex, new AccountHelper.ApiResponseListener() {
					@Override
					public void onResponse(Object o) {
						if (o != null) {
							postMessage(MSG_GETRECORDS, o);
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									recordFooterView.showNoMore();
								}
							});
						}
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		View view = viewFactory.createLayout(getActivityContext());
		setContentLayout(view);
		setTitle("沃券余额");

		// voucher list view
		listView = viewFactory.listView;
		footerView = viewFactory.createFooterView();
		footerView.setLoadMoreListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadVouchers();
			}
		});
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		voucherAdapter = new BalanceListAdapter(true);
		listView.setAdapter(voucherAdapter);

		// record list view
		recordListView = viewFactory.recordListView;
		recordFooterView = viewFactory.createFooterView();
		recordFooterView.setLoadMoreListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRecords();
			}
		});
		recordListView.addFooterView(recordFooterView);
		recordAdapter = new BalanceListAdapter(false);
		recordListView.setAdapter(recordAdapter);

		// Both first pages are requested at once, and each list fills on its own.
		loadVouchers();
		loadRecords();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops queued list updates so that none reach the adapters after the dialog leaves the
		// window.
		handler.removeMessages(MSG_GETVOUCHERS);
		handler.removeMessages(MSG_GETRECORDS);
	}
}
