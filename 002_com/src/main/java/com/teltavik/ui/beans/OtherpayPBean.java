package com.teltavik.ui.beans;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class OtherpayPBean {
	private FrameLayout otherpay_p_frame;
	private TextView otherpay_p_title;
	private TextView otherpay_p_topleft_txt;
	private View otherpay_p_topleft_icon;
	private ImageView otherpay_p_chinaunicomlogo;
	private View otherpay_p_topleft;

	public FrameLayout getOtherpay_p_frame() {
		return otherpay_p_frame;
	}

	public TextView getOtherpay_p_title() {
		return otherpay_p_title;
	}

	public TextView getOtherpay_p_topleft_txt() {
		return otherpay_p_topleft_txt;
	}

	public View getOtherpay_p_topleft_icon() {
		return otherpay_p_topleft_icon;
	}

	public ImageView getOtherpay_p_chinaunicomlogo() {
		return otherpay_p_chinaunicomlogo;
	}

	public View getOtherpay_p_topleft() {
		return otherpay_p_topleft;
	}
}
