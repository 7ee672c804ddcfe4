package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayPBankCard1Bean {
	private TextView otherpay_p_yb_1_info;
	private TextView otherpay_p_yb_1_errormessage;
	private Button otherpay_p_yb_1_commitbutton;
	private EditText otherpay_p_yb_1_edit;
	private ListView otherpay_p_yb_1_listview;

	public TextView getOtherpay_p_yb_1_info() {
		return otherpay_p_yb_1_info;
	}

	public TextView getOtherpay_p_yb_1_errormessage() {
		return otherpay_p_yb_1_errormessage;
	}

	public Button getOtherpay_p_yb_1_commitbutton() {
		return otherpay_p_yb_1_commitbutton;
	}

	public EditText getOtherpay_p_yb_1_edit() {
		return otherpay_p_yb_1_edit;
	}

	public ListView getOtherpay_p_yb_1_listview() {
		return otherpay_p_yb_1_listview;
	}
}
