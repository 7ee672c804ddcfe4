package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayLCardBean {
	private TextView otherpay_landspace_card_top_props_temp;
	private TextView otherpay_landspace_card_top_props;
	private TextView otherpay_landspace_card_top_money_temp;
	private TextView otherpay_landspace_card_top_money;
	private TextView otherpay_landspace_card_top_account_temp;
	private TextView otherpay_landspace_card_top_account;
	private TextView otherpay_landspace_card_cardpasswd_txt;
	private EditText otherpay_landspace_card_cardno_edit;
	private EditText otherpay_landspace_card_cardpasswd_edit;
	private TextView otherpay_landspace_card_cardno_txt;
	private TextView otherpay_landspace_card_description;
	private Button otherpay_landspace_card_commitbutton;
	private View otherpay_landspace_card_top;
	private TextView otherpay_landspace_card_pay_success_song;
	private TextView otherpay_landspace_card_give_num;
	private TextView otherpay_landspace_card_wuquan;
	private TextView otherpay_landspace_card_activity_detail;
	private View otherpay_landspace_card_activity_info;
	private View otherpay_landspace_card_cardno_rl;
	private View otherpay_landspace_card_cardpasswd_rl;
	private ListView otherpay_landspace_card_cardmoney;
	private View otherpay_landspace_card_top_account_tb;

	public TextView getOtherpay_landspace_card_top_props_temp() {
		return otherpay_landspace_card_top_props_temp;
	}

	public TextView getOtherpay_landspace_card_top_props() {
		return otherpay_landspace_card_top_props;
	}

	public TextView getOtherpay_landspace_card_top_money_temp() {
		return otherpay_landspace_card_top_money_temp;
	}

	public TextView getOtherpay_landspace_card_top_money() {
		return otherpay_landspace_card_top_money;
	}

	public TextView getOtherpay_landspace_card_top_account_temp() {
		return otherpay_landspace_card_top_account_temp;
	}

	public TextView getOtherpay_landspace_card_top_account() {
		return otherpay_landspace_card_top_account;
	}

	public TextView getOtherpay_landspace_card_cardpasswd_txt() {
		return otherpay_landspace_card_cardpasswd_txt;
	}

	public EditText getOtherpay_landspace_card_cardno_edit() {
		return otherpay_landspace_card_cardno_edit;
	}

	public EditText getOtherpay_landspace_card_cardpasswd_edit() {
		return otherpay_landspace_card_cardpasswd_edit;
	}

	public TextView getOtherpay_landspace_card_cardno_txt() {
		return otherpay_landspace_card_cardno_txt;
	}

	public TextView getOtherpay_landspace_card_description() {
		return otherpay_landspace_card_description;
	}

	public Button getOtherpay_landspace_card_commitbutton() {
		return otherpay_landspace_card_commitbutton;
	}

	public View getOtherpay_landspace_card_top() {
		return otherpay_landspace_card_top;
	}

	public TextView getOtherpay_landspace_card_pay_success_song() {
		return otherpay_landspace_card_pay_success_song;
	}

	public TextView getOtherpay_landspace_card_give_num() {
		return otherpay_landspace_card_give_num;
	}

	public TextView getOtherpay_landspace_card_wuquan() {
		return otherpay_landspace_card_wuquan;
	}

	public TextView getOtherpay_landspace_card_activity_detail() {
		return otherpay_landspace_card_activity_detail;
	}

	public View getOtherpay_landspace_card_activity_info() {
		return otherpay_landspace_card_activity_info;
	}

	public View getOtherpay_landspace_card_cardno_rl() {
		return otherpay_landspace_card_cardno_rl;
	}

	public View getOtherpay_landspace_card_cardpasswd_rl() {
		return otherpay_landspace_card_cardpasswd_rl;
	}

	public ListView getOtherpay_landspace_card_cardmoney() {
		return otherpay_landspace_card_cardmoney;
	}

	public View getOtherpay_landspace_card_top_account_tb() {
		return otherpay_landspace_card_top_account_tb;
	}
}
