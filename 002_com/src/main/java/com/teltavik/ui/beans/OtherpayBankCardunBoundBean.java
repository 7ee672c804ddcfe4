package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayBankCardunBoundBean {
	private TextView otherpay_landspace_yb_5_top_name;
	private TextView otherpay_landspace_yb_5_top_type;
	private TextView otherpay_landspace_yb_5_top_cardno;
	private Button otherpay_landspace_yb_5_commitbutton;
	private View otherpay_landspace_yb_5_top;
	private ListView otherpay_landspace_yb_5_mid_listview;

	public TextView getOtherpay_landspace_yb_5_top_name() {
		return otherpay_landspace_yb_5_top_name;
	}

	public TextView getOtherpay_landspace_yb_5_top_type() {
		return otherpay_landspace_yb_5_top_type;
	}

	public TextView getOtherpay_landspace_yb_5_top_cardno() {
		return otherpay_landspace_yb_5_top_cardno;
	}

	public Button getOtherpay_landspace_yb_5_commitbutton() {
		return otherpay_landspace_yb_5_commitbutton;
	}

	public View getOtherpay_landspace_yb_5_top() {
		return otherpay_landspace_yb_5_top;
	}

	public ListView getOtherpay_landspace_yb_5_mid_listview() {
		return otherpay_landspace_yb_5_mid_listview;
	}
}
