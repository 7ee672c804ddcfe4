package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayPCard1Bean {
	private TextView otherpay_p_card1_top_desc1;
	private TextView otherpay_p_card1_desc2;
	private TextView otherpay_p_card1_desc;
	private Button otherpay_p_card1_commitbutton;
	private GridView otherpay_p_card1_gridview;

	public TextView getOtherpay_p_card1_top_desc1() {
		return otherpay_p_card1_top_desc1;
	}

	public TextView getOtherpay_p_card1_desc2() {
		return otherpay_p_card1_desc2;
	}

	public TextView getOtherpay_p_card1_desc() {
		return otherpay_p_card1_desc;
	}

	public Button getOtherpay_p_card1_commitbutton() {
		return otherpay_p_card1_commitbutton;
	}

	public GridView getOtherpay_p_card1_gridview() {
		return otherpay_p_card1_gridview;
	}
}
