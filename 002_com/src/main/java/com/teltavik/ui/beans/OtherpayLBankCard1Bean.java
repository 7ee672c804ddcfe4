package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayLBankCard1Bean {
	private TextView otherpay_landspace_yb_1_top_props_temp;
	private TextView otherpay_landspace_yb_1_top_props;
	private TextView otherpay_landspace_yb_1_top_money_temp;
	private TextView otherpay_landspace_yb_1_top_money;
	private TextView otherpay_landspace_yb_1_top_account_temp;
	private TextView otherpay_landspace_yb_1_top_account;
	private TextView otherpay_landspace_yb_1_cardno_info;
	private Button otherpay_landspace_yb_1_commitbutton;
	private TextView otherpay_landspace_yb_1_errormessage;
	private View otherpay_landspace_yb_1_top;
	private EditText otherpay_landspace_yb_1_cardno;
	private TextView otherpay_landspace_yb_1_pay_success_song;
	private TextView otherpay_landspace_yb_1_give_num;
	private TextView otherpay_landspace_yb_1_wuquan;
	private TextView otherpay_landspace_yb_1_activity_detail;
	private View otherpay_landspace_yb_1_activity_info;
	private View otherpay_landspace_yb_1_top_account_tb;
	private ListView otherpay_landspace_yb_1_cardlist;

	public TextView getOtherpay_landspace_yb_1_top_props_temp() {
		return otherpay_landspace_yb_1_top_props_temp;
	}

	public TextView getOtherpay_landspace_yb_1_top_props() {
		return otherpay_landspace_yb_1_top_props;
	}

	public TextView getOtherpay_landspace_yb_1_top_money_temp() {
		return otherpay_landspace_yb_1_top_money_temp;
	}

	public TextView getOtherpay_landspace_yb_1_top_money() {
		return otherpay_landspace_yb_1_top_money;
	}

	public TextView getOtherpay_landspace_yb_1_top_account_temp() {
		return otherpay_landspace_yb_1_top_account_temp;
	}

	public TextView getOtherpay_landspace_yb_1_top_account() {
		return otherpay_landspace_yb_1_top_account;
	}

	public TextView getOtherpay_landspace_yb_1_cardno_info() {
		return otherpay_landspace_yb_1_cardno_info;
	}

	public Button getOtherpay_landspace_yb_1_commitbutton() {
		return otherpay_landspace_yb_1_commitbutton;
	}

	public TextView getOtherpay_landspace_yb_1_errormessage() {
		return otherpay_landspace_yb_1_errormessage;
	}

	public View getOtherpay_landspace_yb_1_top() {
		return otherpay_landspace_yb_1_top;
	}

	public EditText getOtherpay_landspace_yb_1_cardno() {
		return otherpay_landspace_yb_1_cardno;
	}

	public TextView getOtherpay_landspace_yb_1_pay_success_song() {
		return otherpay_landspace_yb_1_pay_success_song;
	}

	public TextView getOtherpay_landspace_yb_1_give_num() {
		return otherpay_landspace_yb_1_give_num;
	}

	public TextView getOtherpay_landspace_yb_1_wuquan() {
		return otherpay_landspace_yb_1_wuquan;
	}

	public TextView getOtherpay_landspace_yb_1_activity_detail() {
		return otherpay_landspace_yb_1_activity_detail;
	}

	public View getOtherpay_landspace_yb_1_activity_info() {
		return otherpay_landspace_yb_1_activity_info;
	}

	public View getOtherpay_landspace_yb_1_top_account_tb() {
		return otherpay_landspace_yb_1_top_account_tb;
	}

	public ListView getOtherpay_landspace_yb_1_cardlist() {
		return otherpay_landspace_yb_1_cardlist;
	}
}
