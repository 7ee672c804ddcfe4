package com.teltavik.ui.beans;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayBankCardSupportBanks {
	private TextView otherpay_landspace_yb_7_top_left_txt;
	private View otherpay_landspace_yb_7_top_left_line;
	private TextView otherpay_landspace_yb_7_top_right_txt;
	private View otherpay_landspace_yb_7_top_right_line;
	private View otherpay_landspace_yb_7_top_left;
	private GridView otherpay_landspace_yb_7_girdView;
	private View otherpay_landspace_yb_7_top_right;

	public TextView getOtherpay_landspace_yb_7_top_left_txt() {
		return otherpay_landspace_yb_7_top_left_txt;
	}

	public View getOtherpay_landspace_yb_7_top_left_line() {
		return otherpay_landspace_yb_7_top_left_line;
	}

	public TextView getOtherpay_landspace_yb_7_top_right_txt() {
		return otherpay_landspace_yb_7_top_right_txt;
	}

	public View getOtherpay_landspace_yb_7_top_right_line() {
		return otherpay_landspace_yb_7_top_right_line;
	}

	public View getOtherpay_landspace_yb_7_top_left() {
		return otherpay_landspace_yb_7_top_left;
	}

	public GridView getOtherpay_landspace_yb_7_girdView() {
		return otherpay_landspace_yb_7_girdView;
	}

	public View getOtherpay_landspace_yb_7_top_right() {
		return otherpay_landspace_yb_7_top_right;
	}
}
