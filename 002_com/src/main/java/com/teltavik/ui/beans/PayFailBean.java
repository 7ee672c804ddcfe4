package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class PayFailBean {
	private TextView payfailed_mid_toast;
	private TextView payfailed_topleft_txt;
	private TextView payfailed_error_message;
	private TextView payfailed_error_message_contain;
	private TextView payfailed_kefu;
	private TextView payfailed_kefu_tel;
	private TextView payfailed_account_label;
	private TextView payfailed_account_value;
	private TextView payfailed_wobi_label;
	private TextView payfailed_wobi_value;
	private TextView payfailed_props_label;
	private TextView payfailed_props_value;
	private TextView payfailed_money_label;
	private TextView payfailed_money_value;
	private Button payfailed_button_commit;
	private View payfailed_topleft_icon;
	private View payfailed_chinaunicomlogo;
	private View payfailed_logo;
	private View payfailed_topleft;

	public TextView getPayfailed_mid_toast() {
		return payfailed_mid_toast;
	}

	public TextView getPayfailed_topleft_txt() {
		return payfailed_topleft_txt;
	}

	public TextView getPayfailed_error_message() {
		return payfailed_error_message;
	}

	public TextView getPayfailed_error_message_contain() {
		return payfailed_error_message_contain;
	}

	public TextView getPayfailed_kefu() {
		return payfailed_kefu;
	}

	public TextView getPayfailed_kefu_tel() {
		return payfailed_kefu_tel;
	}

	public TextView getPayfailed_account_label() {
		return payfailed_account_label;
	}

	public TextView getPayfailed_account_value() {
		return payfailed_account_value;
	}

	public TextView getPayfailed_wobi_label() {
		return payfailed_wobi_label;
	}

	public TextView getPayfailed_wobi_value() {
		return payfailed_wobi_value;
	}

	public TextView getPayfailed_props_label() {
		return payfailed_props_label;
	}

	public TextView getPayfailed_props_value() {
		return payfailed_props_value;
	}

	public TextView getPayfailed_money_label() {
		return payfailed_money_label;
	}

	public TextView getPayfailed_money_value() {
		return payfailed_money_value;
	}

	public Button getPayfailed_button_commit() {
		return payfailed_button_commit;
	}

	public View getPayfailed_topleft_icon() {
		return payfailed_topleft_icon;
	}

	public View getPayfailed_chinaunicomlogo() {
		return payfailed_chinaunicomlogo;
	}

	public View getPayfailed_logo() {
		return payfailed_logo;
	}

	public View getPayfailed_topleft() {
		return payfailed_topleft;
	}
}
