package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class AdvBanner {
	private View adv_dialog_title;
	private View adv_dialog_banner_area;
	private View adv_dialog_banner;
	private Button adv_dialog_button;
	private Button adv_dialog_button_ensure;
	private TextView adv_dialog_title_text;
	private View adv_dialog_bottom;

	public View getAdv_dialog_title() {
		return adv_dialog_title;
	}

	public View getAdv_dialog_banner_area() {
		return adv_dialog_banner_area;
	}

	public View getAdv_dialog_banner() {
		return adv_dialog_banner;
	}

	public Button getAdv_dialog_button() {
		return adv_dialog_button;
	}

	public Button getAdv_dialog_button_ensure() {
		return adv_dialog_button_ensure;
	}

	public TextView getAdv_dialog_title_text() {
		return adv_dialog_title_text;
	}

	public View getAdv_dialog_bottom() {
		return adv_dialog_bottom;
	}
}
