package com.teltavik.ui.beans;

import android.view.View;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class StopBanner {
	private View stop_dialog_banner_area;
	private View stop_dialog_banner;
	private TextView stop_banner_dialog_title;
	private View stop_banner_dialog_cancel;

	public View getStop_dialog_banner_area() {
		return stop_dialog_banner_area;
	}

	public View getStop_dialog_banner() {
		return stop_dialog_banner;
	}

	public TextView getStop_banner_dialog_title() {
		return stop_banner_dialog_title;
	}

	public View getStop_banner_dialog_cancel() {
		return stop_banner_dialog_cancel;
	}
}
