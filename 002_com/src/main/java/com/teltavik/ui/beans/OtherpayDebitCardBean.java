package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayDebitCardBean {
	private TextView otherpay_landspace_yb_4_top_name;
	private TextView otherpay_landspace_yb_4_top_type;
	private TextView otherpay_landspace_yb_4_top_cardno;
	private Button otherpay_landspace_yb_4_commitbutton;
	private View otherpay_landspace_yb_4_top;
	private EditText otherpay_landspace_yb_4_editrl_phonenumber;
	private EditText otherpay_landspace_yb_4_editrl_name;
	private EditText otherpay_landspace_yb_4_editrl_cert;
	private View otherpay_landspace_yb_4_editrl_phonenumber_ll;
	private View otherpay_landspace_yb_4_editrl_name_ll;

	public TextView getOtherpay_landspace_yb_4_top_name() {
		return otherpay_landspace_yb_4_top_name;
	}

	public TextView getOtherpay_landspace_yb_4_top_type() {
		return otherpay_landspace_yb_4_top_type;
	}

	public TextView getOtherpay_landspace_yb_4_top_cardno() {
		return otherpay_landspace_yb_4_top_cardno;
	}

	public Button getOtherpay_landspace_yb_4_commitbutton() {
		return otherpay_landspace_yb_4_commitbutton;
	}

	public View getOtherpay_landspace_yb_4_top() {
		return otherpay_landspace_yb_4_top;
	}

	public EditText getOtherpay_landspace_yb_4_editrl_phonenumber() {
		return otherpay_landspace_yb_4_editrl_phonenumber;
	}

	public EditText getOtherpay_landspace_yb_4_editrl_name() {
		return otherpay_landspace_yb_4_editrl_name;
	}

	public EditText getOtherpay_landspace_yb_4_editrl_cert() {
		return otherpay_landspace_yb_4_editrl_cert;
	}

	public View getOtherpay_landspace_yb_4_editrl_phonenumber_ll() {
		return otherpay_landspace_yb_4_editrl_phonenumber_ll;
	}

	public View getOtherpay_landspace_yb_4_editrl_name_ll() {
		return otherpay_landspace_yb_4_editrl_name_ll;
	}
}
