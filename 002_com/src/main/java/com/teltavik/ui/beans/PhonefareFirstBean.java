package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class PhonefareFirstBean {
	private EditText phonefare_first_dialog_et_phone;
	private Button phonefare_first_dialog_btn_getvalicode;
	private EditText phonefare_first_dialog_et_valicode;
	private View phonefare_first_dialog_cancel;
	private TextView phonefare_first_dialog_switchwobi;
	private TextView phonefare_first_dialog_app_name;
	private TextView phonefare_first_dialog_props_name;
	private TextView phonefare_first_dialog_money;
	private TextView phonefare_first_dialog_developer_tv;
	private TextView phonefare_first_dialog_next_step;
	private View phonefare_first_dialog_developer_rl;
	private View phonefare_first_dialog_rl_valicode_area;
	private ImageView phonefare_first_dialog_ig_phone;
	private TextView phonefare_first_dialog_hotline;

	public EditText getPhonefare_first_dialog_et_phone() {
		return phonefare_first_dialog_et_phone;
	}

	public Button getPhonefare_first_dialog_btn_getvalicode() {
		return phonefare_first_dialog_btn_getvalicode;
	}

	public EditText getPhonefare_first_dialog_et_valicode() {
		return phonefare_first_dialog_et_valicode;
	}

	public View getPhonefare_first_dialog_cancel() {
		return phonefare_first_dialog_cancel;
	}

	public TextView getPhonefare_first_dialog_switchwobi() {
		return phonefare_first_dialog_switchwobi;
	}

	public TextView getPhonefare_first_dialog_app_name() {
		return phonefare_first_dialog_app_name;
	}

	public TextView getPhonefare_first_dialog_props_name() {
		return phonefare_first_dialog_props_name;
	}

	public TextView getPhonefare_first_dialog_money() {
		return phonefare_first_dialog_money;
	}

	public TextView getPhonefare_first_dialog_developer_tv() {
		return phonefare_first_dialog_developer_tv;
	}

	public TextView getPhonefare_first_dialog_next_step() {
		return phonefare_first_dialog_next_step;
	}

	public View getPhonefare_first_dialog_developer_rl() {
		return phonefare_first_dialog_developer_rl;
	}

	public View getPhonefare_first_dialog_rl_valicode_area() {
		return phonefare_first_dialog_rl_valicode_area;
	}

	public ImageView getPhonefare_first_dialog_ig_phone() {
		return phonefare_first_dialog_ig_phone;
	}

	public TextView getPhonefare_first_dialog_hotline() {
		return phonefare_first_dialog_hotline;
	}
}
