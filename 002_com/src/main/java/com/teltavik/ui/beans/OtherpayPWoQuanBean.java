package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayPWoQuanBean {
	private TextView otherpay_p_woquan_nickname;
	private TextView otherpay_p_woquan_account_temp;
	private TextView otherpay_p_woquan_account;
	private TextView otherpay_p_woquan_number_temp;
	private TextView otherpay_p_woquan_number;
	private TextView otherpay_p_woquan_rule;
	private TextView otherpay_p_woquan_paymessage_props_temp;
	private TextView otherpay_p_woquan_paymessage_props;
	private TextView otherpay_p_woquan_paymessage_money_temp;
	private TextView otherpay_p_woquan_paymessage_money;
	private Button otherpay_p_woquan_commitbutton;
	private TextView otherpay_p_woquan_description;
	private ImageView otherpay_p_woquan_top_icon;

	public TextView getOtherpay_p_woquan_nickname() {
		return otherpay_p_woquan_nickname;
	}

	public TextView getOtherpay_p_woquan_account_temp() {
		return otherpay_p_woquan_account_temp;
	}

	public TextView getOtherpay_p_woquan_account() {
		return otherpay_p_woquan_account;
	}

	public TextView getOtherpay_p_woquan_number_temp() {
		return otherpay_p_woquan_number_temp;
	}

	public TextView getOtherpay_p_woquan_number() {
		return otherpay_p_woquan_number;
	}

	public TextView getOtherpay_p_woquan_rule() {
		return otherpay_p_woquan_rule;
	}

	public TextView getOtherpay_p_woquan_paymessage_props_temp() {
		return otherpay_p_woquan_paymessage_props_temp;
	}

	public TextView getOtherpay_p_woquan_paymessage_props() {
		return otherpay_p_woquan_paymessage_props;
	}

	public TextView getOtherpay_p_woquan_paymessage_money_temp() {
		return otherpay_p_woquan_paymessage_money_temp;
	}

	public TextView getOtherpay_p_woquan_paymessage_money() {
		return otherpay_p_woquan_paymessage_money;
	}

	public Button getOtherpay_p_woquan_commitbutton() {
		return otherpay_p_woquan_commitbutton;
	}

	public TextView getOtherpay_p_woquan_description() {
		return otherpay_p_woquan_description;
	}

	public ImageView getOtherpay_p_woquan_top_icon() {
		return otherpay_p_woquan_top_icon;
	}
}
