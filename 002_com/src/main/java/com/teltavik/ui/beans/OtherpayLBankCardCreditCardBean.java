package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayLBankCardCreditCardBean {
	private TextView otherpay_landspace_yb_2_top_name;
	private TextView otherpay_landspace_yb_2_top_type;
	private TextView otherpay_landspace_yb_2_top_cardno;
	private Button otherpay_landspace_yb_2_commitbutton;
	private View otherpay_landspace_yb_2_top;
	private View otherpay_landspace_yb_2_imagerl_left;
	private View otherpay_landspace_yb_2_imagerl_right;
	private EditText otherpay_landspace_yb_2_editrl_phonenumber;
	private EditText otherpay_landspace_yb_2_editrl_cardtime;
	private EditText otherpay_landspace_yb_2_editrl_cardnumber;
	private EditText otherpay_landspace_yb_2_editrl_id;
	private EditText otherpay_landspace_yb_2_editrl_name;

	public TextView getOtherpay_landspace_yb_2_top_name() {
		return otherpay_landspace_yb_2_top_name;
	}

	public TextView getOtherpay_landspace_yb_2_top_type() {
		return otherpay_landspace_yb_2_top_type;
	}

	public TextView getOtherpay_landspace_yb_2_top_cardno() {
		return otherpay_landspace_yb_2_top_cardno;
	}

	public Button getOtherpay_landspace_yb_2_commitbutton() {
		return otherpay_landspace_yb_2_commitbutton;
	}

	public View getOtherpay_landspace_yb_2_top() {
		return otherpay_landspace_yb_2_top;
	}

	public View getOtherpay_landspace_yb_2_imagerl_left() {
		return otherpay_landspace_yb_2_imagerl_left;
	}

	public View getOtherpay_landspace_yb_2_imagerl_right() {
		return otherpay_landspace_yb_2_imagerl_right;
	}

	public EditText getOtherpay_landspace_yb_2_editrl_phonenumber() {
		return otherpay_landspace_yb_2_editrl_phonenumber;
	}

	public EditText getOtherpay_landspace_yb_2_editrl_cardtime() {
		return otherpay_landspace_yb_2_editrl_cardtime;
	}

	public EditText getOtherpay_landspace_yb_2_editrl_cardnumber() {
		return otherpay_landspace_yb_2_editrl_cardnumber;
	}

	public EditText getOtherpay_landspace_yb_2_editrl_id() {
		return otherpay_landspace_yb_2_editrl_id;
	}

	public EditText getOtherpay_landspace_yb_2_editrl_name() {
		return otherpay_landspace_yb_2_editrl_name;
	}
}
