package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class ValidateCodeBean {
	private TextView otherpay_landspace_yb_3_top_txt;
	private View otherpay_landspace_yb_3_topliine;
	private Button otherpay_landspace_yb_3_commitButton;
	private Button otherpay_landspace_yb_3_cancelButton;
	private EditText otherpay_landspace_yb_3_validatecode;
	private Button otherpay_landspace_yb_3_validatecodebutton;

	public TextView getOtherpay_landspace_yb_3_top_txt() {
		return otherpay_landspace_yb_3_top_txt;
	}

	public View getOtherpay_landspace_yb_3_topliine() {
		return otherpay_landspace_yb_3_topliine;
	}

	public Button getOtherpay_landspace_yb_3_commitButton() {
		return otherpay_landspace_yb_3_commitButton;
	}

	public Button getOtherpay_landspace_yb_3_cancelButton() {
		return otherpay_landspace_yb_3_cancelButton;
	}

	public EditText getOtherpay_landspace_yb_3_validatecode() {
		return otherpay_landspace_yb_3_validatecode;
	}

	public Button getOtherpay_landspace_yb_3_validatecodebutton() {
		return otherpay_landspace_yb_3_validatecodebutton;
	}
}
