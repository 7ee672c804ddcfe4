package com.teltavik.ui.beans;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayLBean {
	private FrameLayout otherpay_landspace_bottom_frame;
	private TextView otherpay_landspace_title;
	private TextView otherpay_landspace_topleft_desc;
	private View otherpay_landspace_topline;
	private View otherpay_landspace_topleft_icon;
	private View otherpay_landspace_chinaunicomlogo;
	private View otherpay_landspace_logo;
	private ImageView otherpay_landspace_account_icon;
	private ListView otherpay_landspace_bottom_list;

	public FrameLayout getOtherpay_landspace_bottom_frame() {
		return otherpay_landspace_bottom_frame;
	}

	public TextView getOtherpay_landspace_title() {
		return otherpay_landspace_title;
	}

	public TextView getOtherpay_landspace_topleft_desc() {
		return otherpay_landspace_topleft_desc;
	}

	public View getOtherpay_landspace_topline() {
		return otherpay_landspace_topline;
	}

	public View getOtherpay_landspace_topleft_icon() {
		return otherpay_landspace_topleft_icon;
	}

	public View getOtherpay_landspace_chinaunicomlogo() {
		return otherpay_landspace_chinaunicomlogo;
	}

	public View getOtherpay_landspace_logo() {
		return otherpay_landspace_logo;
	}

	public ImageView getOtherpay_landspace_account_icon() {
		return otherpay_landspace_account_icon;
	}

	public ListView getOtherpay_landspace_bottom_list() {
		return otherpay_landspace_bottom_list;
	}
}
