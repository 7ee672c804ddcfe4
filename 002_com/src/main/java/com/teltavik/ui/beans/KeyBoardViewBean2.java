package com.teltavik.ui.beans;

import android.widget.EditText;
import android.widget.TextView;

/** The views of a pay dialog's layout: PackageResourceUtils.initViews sets each field to the view of its name. */
public class KeyBoardViewBean2 {
	private EditText unicom_keyboard_txt;
	private TextView unicom_keyboard_one;
	private TextView unicom_keyboard_two;
	private TextView unicom_keyboard_three;
	private TextView unicom_keyboard_four;
	private TextView unicom_keyboard_five;
	private TextView unicom_keyboard_six;
	private TextView unicom_keyboard_seven;
	private TextView unicom_keyboard_eight;
	private TextView unicom_keyboard_nine;
	private TextView unicom_keyboard_zero;
	private TextView unicom_keyboard_x;
	private TextView unicom_keyboard_del;
	private TextView unicom_keyboard_back;
	private TextView unicom_keyboard_ensure;

	public EditText getUnicom_keyboard_txt() {
		return unicom_keyboard_txt;
	}

	public TextView getUnicom_keyboard_one() {
		return unicom_keyboard_one;
	}

	public TextView getUnicom_keyboard_two() {
		return unicom_keyboard_two;
	}

	public TextView getUnicom_keyboard_three() {
		return unicom_keyboard_three;
	}

	public TextView getUnicom_keyboard_four() {
		return unicom_keyboard_four;
	}

	public TextView getUnicom_keyboard_five() {
		return unicom_keyboard_five;
	}

	public TextView getUnicom_keyboard_six() {
		return unicom_keyboard_six;
	}

	public TextView getUnicom_keyboard_seven() {
		return unicom_keyboard_seven;
	}

	public TextView getUnicom_keyboard_eight() {
		return unicom_keyboard_eight;
	}

	public TextView getUnicom_keyboard_nine() {
		return unicom_keyboard_nine;
	}

	public TextView getUnicom_keyboard_zero() {
		return unicom_keyboard_zero;
	}

	public TextView getUnicom_keyboard_x() {
		return unicom_keyboard_x;
	}

	public TextView getUnicom_keyboard_del() {
		return unicom_keyboard_del;
	}

	public TextView getUnicom_keyboard_back() {
		return unicom_keyboard_back;
	}

	public TextView getUnicom_keyboard_ensure() {
		return unicom_keyboard_ensure;
	}
}
