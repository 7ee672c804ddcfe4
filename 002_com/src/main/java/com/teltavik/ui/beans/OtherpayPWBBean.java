package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayPWBBean {
	private TextView otherpay_p_wobi_nickname;
	private TextView otherpay_p_wobi_account_temp;
	private TextView otherpay_p_wobi_account;
	private TextView otherpay_p_wobi_number_temp;
	private TextView otherpay_p_wobi_number;
	private TextView otherpay_p_wobi_paymessage_props_temp;
	private TextView otherpay_p_wobi_paymessage_props;
	private TextView otherpay_p_wobi_paymessage_money_temp;
	private TextView otherpay_p_wobi_paymessage_money;
	private Button otherpay_p_wobi_commitbutton;
	private TextView otherpay_p_wobi_redpackets_txt;
	private TextView otherpay_p_wobi_description;
	private ImageView otherpay_p_wobi_top_icon;
	private View otherpay_p_wobi_top;
	private TextView otherpay_p_wobi_tip_txt;
	private ListView otherpay_p_wobi_redpackets_list;

	public TextView getOtherpay_p_wobi_nickname() {
		return otherpay_p_wobi_nickname;
	}

	public TextView getOtherpay_p_wobi_account_temp() {
		return otherpay_p_wobi_account_temp;
	}

	public TextView getOtherpay_p_wobi_account() {
		return otherpay_p_wobi_account;
	}

	public TextView getOtherpay_p_wobi_number_temp() {
		return otherpay_p_wobi_number_temp;
	}

	public TextView getOtherpay_p_wobi_number() {
		return otherpay_p_wobi_number;
	}

	public TextView getOtherpay_p_wobi_paymessage_props_temp() {
		return otherpay_p_wobi_paymessage_props_temp;
	}

	public TextView getOtherpay_p_wobi_paymessage_props() {
		return otherpay_p_wobi_paymessage_props;
	}

	public TextView getOtherpay_p_wobi_paymessage_money_temp() {
		return otherpay_p_wobi_paymessage_money_temp;
	}

	public TextView getOtherpay_p_wobi_paymessage_money() {
		return otherpay_p_wobi_paymessage_money;
	}

	public Button getOtherpay_p_wobi_commitbutton() {
		return otherpay_p_wobi_commitbutton;
	}

	public TextView getOtherpay_p_wobi_redpackets_txt() {
		return otherpay_p_wobi_redpackets_txt;
	}

	public TextView getOtherpay_p_wobi_description() {
		return otherpay_p_wobi_description;
	}

	public ImageView getOtherpay_p_wobi_top_icon() {
		return otherpay_p_wobi_top_icon;
	}

	public View getOtherpay_p_wobi_top() {
		return otherpay_p_wobi_top;
	}

	public TextView getOtherpay_p_wobi_tip_txt() {
		return otherpay_p_wobi_tip_txt;
	}

	public ListView getOtherpay_p_wobi_redpackets_list() {
		return otherpay_p_wobi_redpackets_list;
	}
}
