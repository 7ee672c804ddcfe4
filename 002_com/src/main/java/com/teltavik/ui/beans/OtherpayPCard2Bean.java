package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayPCard2Bean {
	private TextView otherpay_p_card2_top_desc;
	private TextView otherpay_p_card2_inputs_cardno_txt;
	private TextView otherpay_p_card2_inputs_cardpasswd_txt;
	private Button otherpay_p_card2_inputs_commitbutton;
	private EditText otherpay_p_card2_inputs_cardno_edit;
	private EditText otherpay_p_card2_inputs_cardpasswd_edit;

	public TextView getOtherpay_p_card2_top_desc() {
		return otherpay_p_card2_top_desc;
	}

	public TextView getOtherpay_p_card2_inputs_cardno_txt() {
		return otherpay_p_card2_inputs_cardno_txt;
	}

	public TextView getOtherpay_p_card2_inputs_cardpasswd_txt() {
		return otherpay_p_card2_inputs_cardpasswd_txt;
	}

	public Button getOtherpay_p_card2_inputs_commitbutton() {
		return otherpay_p_card2_inputs_commitbutton;
	}

	public EditText getOtherpay_p_card2_inputs_cardno_edit() {
		return otherpay_p_card2_inputs_cardno_edit;
	}

	public EditText getOtherpay_p_card2_inputs_cardpasswd_edit() {
		return otherpay_p_card2_inputs_cardpasswd_edit;
	}
}
