package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayPBankCardCreditCardBean {
	private TextView otherpay_p_yb_2_top_name;
	private TextView otherpay_p_yb_2_top_type;
	private TextView otherpay_p_yb_2_top_cardno;
	private Button otherpay_p_yb_2_commitbutton;
	private TextView otherpay_p_yb_2_edittime_desc;
	private TextView otherpay_p_yb_2_cardnumber_desc;
	private EditText otherpay_p_yb_2_rl1_edit;
	private EditText otherpay_p_yb_2_edittime;
	private EditText otherpay_p_yb_2_cardnumber;
	private View otherpay_p_yb_2_edittime_img;
	private View otherpay_p_yb_2_cardnumber_img;
	private EditText otherpay_p_yb_2_rl1_id;
	private EditText otherpay_p_yb_2_rl1_name;

	public TextView getOtherpay_p_yb_2_top_name() {
		return otherpay_p_yb_2_top_name;
	}

	public TextView getOtherpay_p_yb_2_top_type() {
		return otherpay_p_yb_2_top_type;
	}

	public TextView getOtherpay_p_yb_2_top_cardno() {
		return otherpay_p_yb_2_top_cardno;
	}

	public Button getOtherpay_p_yb_2_commitbutton() {
		return otherpay_p_yb_2_commitbutton;
	}

	public TextView getOtherpay_p_yb_2_edittime_desc() {
		return otherpay_p_yb_2_edittime_desc;
	}

	public TextView getOtherpay_p_yb_2_cardnumber_desc() {
		return otherpay_p_yb_2_cardnumber_desc;
	}

	public EditText getOtherpay_p_yb_2_rl1_edit() {
		return otherpay_p_yb_2_rl1_edit;
	}

	public EditText getOtherpay_p_yb_2_edittime() {
		return otherpay_p_yb_2_edittime;
	}

	public EditText getOtherpay_p_yb_2_cardnumber() {
		return otherpay_p_yb_2_cardnumber;
	}

	public View getOtherpay_p_yb_2_edittime_img() {
		return otherpay_p_yb_2_edittime_img;
	}

	public View getOtherpay_p_yb_2_cardnumber_img() {
		return otherpay_p_yb_2_cardnumber_img;
	}

	public EditText getOtherpay_p_yb_2_rl1_id() {
		return otherpay_p_yb_2_rl1_id;
	}

	public EditText getOtherpay_p_yb_2_rl1_name() {
		return otherpay_p_yb_2_rl1_name;
	}
}
