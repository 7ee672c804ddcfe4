package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayLWbBean {
	private TextView otherpay_landspace_wobi_props_temp;
	private TextView otherpay_landspace_wobi_props;
	private TextView otherpay_landspace_wobi_number_temp;
	private TextView otherpay_landspace_wobi_account;
	private TextView otherpay_landspace_wobi_account_temp;
	private TextView otherpay_landspace_wobi_descption;
	private TextView otherpay_landspace_wobi_money;
	private TextView otherpay_landspace_wobi_money_temp;
	private TextView otherpay_landspace_wobi_nickname;
	private TextView otherpay_landspace_wobi_number;
	private Button otherpay_landspace_wobi_commitbutton;
	private TextView otherpay_landspace_wobi_descption2;
	private TextView otherpay_landspace_wobi_tip_txt;
	private TextView otherpay_landspace_wobi_redpackets_txt;
	private View otherpay_landspace_wobi_paymessage;
	private ImageView otherpay_landspace_wobi_icon;
	private TextView otherpay_landspace_woquan_rule;
	private View otherpay_landspace_wobi_top;
	private ListView otherpay_landspace_wobi_redpackets_list;

	public TextView getOtherpay_landspace_wobi_props_temp() {
		return otherpay_landspace_wobi_props_temp;
	}

	public TextView getOtherpay_landspace_wobi_props() {
		return otherpay_landspace_wobi_props;
	}

	public TextView getOtherpay_landspace_wobi_number_temp() {
		return otherpay_landspace_wobi_number_temp;
	}

	public TextView getOtherpay_landspace_wobi_account() {
		return otherpay_landspace_wobi_account;
	}

	public TextView getOtherpay_landspace_wobi_account_temp() {
		return otherpay_landspace_wobi_account_temp;
	}

	public TextView getOtherpay_landspace_wobi_descption() {
		return otherpay_landspace_wobi_descption;
	}

	public TextView getOtherpay_landspace_wobi_money() {
		return otherpay_landspace_wobi_money;
	}

	public TextView getOtherpay_landspace_wobi_money_temp() {
		return otherpay_landspace_wobi_money_temp;
	}

	public TextView getOtherpay_landspace_wobi_nickname() {
		return otherpay_landspace_wobi_nickname;
	}

	public TextView getOtherpay_landspace_wobi_number() {
		return otherpay_landspace_wobi_number;
	}

	public Button getOtherpay_landspace_wobi_commitbutton() {
		return otherpay_landspace_wobi_commitbutton;
	}

	public TextView getOtherpay_landspace_wobi_descption2() {
		return otherpay_landspace_wobi_descption2;
	}

	public TextView getOtherpay_landspace_wobi_tip_txt() {
		return otherpay_landspace_wobi_tip_txt;
	}

	public TextView getOtherpay_landspace_wobi_redpackets_txt() {
		return otherpay_landspace_wobi_redpackets_txt;
	}

	public View getOtherpay_landspace_wobi_paymessage() {
		return otherpay_landspace_wobi_paymessage;
	}

	public ImageView getOtherpay_landspace_wobi_icon() {
		return otherpay_landspace_wobi_icon;
	}

	public TextView getOtherpay_landspace_woquan_rule() {
		return otherpay_landspace_woquan_rule;
	}

	public View getOtherpay_landspace_wobi_top() {
		return otherpay_landspace_wobi_top;
	}

	public ListView getOtherpay_landspace_wobi_redpackets_list() {
		return otherpay_landspace_wobi_redpackets_list;
	}
}
