package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayLAlipay {
	private TextView otherpay_landspace_alipay_top_props_temp;
	private TextView otherpay_landspace_alipay_top_props;
	private TextView otherpay_landspace_alipay_top_money_temp;
	private TextView otherpay_landspace_alipay_top_money;
	private TextView otherpay_landspace_alipay_top_account_temp;
	private TextView otherpay_landspace_alipay_top_account;
	private Button otherpay_landspace_alipay_commitbutton;
	private View otherpay_landspace_alipay_top;
	private TextView otherpay_landspace_alipay_pay_success_song;
	private TextView otherpay_landspace_alipay_give_num;
	private TextView otherpay_landspace_alipay_wuquan;
	private TextView otherpay_landspace_alipay_activity_detail;
	private View otherpay_landspace_alipay_activity_info;
	private View otherpay_landspace_alipay_top_account_tb;

	public TextView getOtherpay_landspace_alipay_top_props_temp() {
		return otherpay_landspace_alipay_top_props_temp;
	}

	public TextView getOtherpay_landspace_alipay_top_props() {
		return otherpay_landspace_alipay_top_props;
	}

	public TextView getOtherpay_landspace_alipay_top_money_temp() {
		return otherpay_landspace_alipay_top_money_temp;
	}

	public TextView getOtherpay_landspace_alipay_top_money() {
		return otherpay_landspace_alipay_top_money;
	}

	public TextView getOtherpay_landspace_alipay_top_account_temp() {
		return otherpay_landspace_alipay_top_account_temp;
	}

	public TextView getOtherpay_landspace_alipay_top_account() {
		return otherpay_landspace_alipay_top_account;
	}

	public Button getOtherpay_landspace_alipay_commitbutton() {
		return otherpay_landspace_alipay_commitbutton;
	}

	public View getOtherpay_landspace_alipay_top() {
		return otherpay_landspace_alipay_top;
	}

	public TextView getOtherpay_landspace_alipay_pay_success_song() {
		return otherpay_landspace_alipay_pay_success_song;
	}

	public TextView getOtherpay_landspace_alipay_give_num() {
		return otherpay_landspace_alipay_give_num;
	}

	public TextView getOtherpay_landspace_alipay_wuquan() {
		return otherpay_landspace_alipay_wuquan;
	}

	public TextView getOtherpay_landspace_alipay_activity_detail() {
		return otherpay_landspace_alipay_activity_detail;
	}

	public View getOtherpay_landspace_alipay_activity_info() {
		return otherpay_landspace_alipay_activity_info;
	}

	public View getOtherpay_landspace_alipay_top_account_tb() {
		return otherpay_landspace_alipay_top_account_tb;
	}
}
