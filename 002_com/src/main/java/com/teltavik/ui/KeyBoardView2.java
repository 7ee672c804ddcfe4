/*
 * Shows a keypad dialog whose eleven character keys are placed in random order, for entering
 * either an 11-digit phone number or an 18-character ID number. Each key press goes through
 * appendInput, which keeps the raw text in inputTxt and a masked copy in formatPrint; only the
 * masked copy is shown in the text box. Delete trims both strings. The back and ensure keys report
 * a result code to the KeyBoardViewListener and dismiss the dialog, and only ensure passes the raw
 * input.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.ui.beans.KeyBoardViewBean2;

import woshop.app.Dialog;

public class KeyBoardView2 extends Dialog implements View.OnClickListener {
	/**
	 * Chooses the length limit and masking pattern: phonenumber allows 11 characters and rejects
	 * X, while identification allows 18 characters including X.
	 */
	public static enum inputType {
		phonenumber, identification,
	}

	/**
	 * The three control-key labels are loaded once, when the class is initialised; onClick
	 * recognises these keys by comparing the pressed key's text with them.
	 */
	private static String delKey = ResourceUtils.getInstances().getString("unicom_key_del");
	private static String backKey = ResourceUtils.getInstances().getString("unicom_key_back");
	private static String ensureKey = ResourceUtils.getInstances().getString("unicom_key_ensure");
	String keyLabels[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "X"};
	String defaultKeyLabels[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "X"};
	private KeyBoardViewListener listener;
	/**
	 * This refers to the same array as keyLabels, so shuffleKeys reorders keyLabels in place;
	 * defaultKeyLabels is a separate array and keeps its order.
	 */
	private String currentKeys[] = keyLabels;
	/**
	 * Raw characters entered so far, while formatPrint holds the masked text shown on screen.
	 * Every append and every delete changes both by exactly one character, so their lengths stay
	 * equal; the delete branch in onClick relies on this.
	 */
	private String inputTxt = "";

	private String formatPrint = "";
	private Context context;
	private inputType type;
	KeyBoardViewBean2 keyboardBean = null;

	public KeyBoardView2(Context context, inputType type, String src, KeyBoardViewListener dialogListener) {
		super(context, android.R.style.Theme_Light);
		this.context = context;
		this.listener = dialogListener;
		this.type = type;
		// The transparent background and the title feature are both set before setupKeyboard calls
		// setContentView, which the feature request requires.
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupKeyboard(src);
	}

	/**
	 * Makes as many random swaps as there are keys, 11 in all. Each swap picks two positions
	 * independently, and they may be the same position.
	 */
	private void shuffleKeys() {
		int len = currentKeys.length;
		for (int i = 0; i < currentKeys.length; i++) {
			int p = (int) (Math.random() * len);
			int p2 = (int) (Math.random() * len);
			String tmp = currentKeys[p];
			currentKeys[p] = currentKeys[p2];
			currentKeys[p2] = tmp;
		}
	}

	private void setupKeyboard(String src) {

		View parentView = PackageResourceUtils.getInstances().getParentView(context, "unicom_keyboard");

		keyboardBean = new KeyBoardViewBean2();
		PackageResourceUtils.getInstances().initViews(keyboardBean, parentView);
		int unicom_color_darkword = PackageResourceUtils.getInstances()
				.getColor("unicom_color_darkword");
		int unicom_color_gray = PackageResourceUtils.getInstances()
				.getColor("unicom_color_gray");
		int unicom_color_grayword = PackageResourceUtils.getInstances()
				.getColor("unicom_color_grayword");
		int unicom_color_hightword = PackageResourceUtils.getInstances()
				.getColor("unicom_color_hightword");
		int unicom_color_lightword = PackageResourceUtils.getInstances()
				.getColor("unicom_color_lightword");
		int unicom_color_selectedbg_otherpay = PackageResourceUtils.getInstances()
				.getColor("unicom_color_selectedbg_otherpay");
		int unicom_color_white = PackageResourceUtils.getInstances()
				.getColor("unicom_color_white");
		int unicom_color_linkblue = PackageResourceUtils.getInstances()
				.getColor("unicom_color_linkblue");


		keyboardBean.getUnicom_keyboard_txt().setTextColor(unicom_color_darkword);
		keyboardBean.getUnicom_keyboard_txt().setBackgroundColor(Color.WHITE);
		keyboardBean.getUnicom_keyboard_txt().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0,
				PackageResourceUtils.getInstances().getDip("unicom_dip_10"), PackageResourceUtils.getInstances().getDip("unicom_dip_1"));

		// The keys are shuffled before labelling, so their order changes each time the dialog is
		// built. Index 9 goes to the zero button and index 10 to the X button, whatever characters
		// those indexes now hold.
		shuffleKeys();
		keyboardBean.getUnicom_keyboard_one().setText(currentKeys[0]);
		keyboardBean.getUnicom_keyboard_two().setText(currentKeys[1]);
		keyboardBean.getUnicom_keyboard_three().setText(currentKeys[2]);

		keyboardBean.getUnicom_keyboard_four().setText(currentKeys[3]);
		keyboardBean.getUnicom_keyboard_five().setText(currentKeys[4]);
		keyboardBean.getUnicom_keyboard_six().setText(currentKeys[5]);

		keyboardBean.getUnicom_keyboard_seven().setText(currentKeys[6]);
		keyboardBean.getUnicom_keyboard_eight().setText(currentKeys[7]);
		keyboardBean.getUnicom_keyboard_nine().setText(currentKeys[8]);

		keyboardBean.getUnicom_keyboard_zero().setText(currentKeys[9]);
		keyboardBean.getUnicom_keyboard_x().setText(currentKeys[10]);

		// del and cancel
		keyboardBean.getUnicom_keyboard_del().setText(delKey);
		keyboardBean.getUnicom_keyboard_back().setText(backKey);
		keyboardBean.getUnicom_keyboard_ensure().setText(ensureKey);

		keyboardBean.getUnicom_keyboard_one().setOnClickListener(this);
		keyboardBean.getUnicom_keyboard_two().setOnClickListener(this);
		keyboardBean.getUnicom_keyboard_three().setOnClickListener(this);

		keyboardBean.getUnicom_keyboard_four().setOnClickListener(this);
		keyboardBean.getUnicom_keyboard_five().setOnClickListener(this);
		keyboardBean.getUnicom_keyboard_six().setOnClickListener(this);

		keyboardBean.getUnicom_keyboard_seven().setOnClickListener(this);
		keyboardBean.getUnicom_keyboard_eight().setOnClickListener(this);
		keyboardBean.getUnicom_keyboard_nine().setOnClickListener(this);
		keyboardBean.getUnicom_keyboard_zero().setOnClickListener(this);

		keyboardBean.getUnicom_keyboard_x().setOnClickListener(this);

		keyboardBean.getUnicom_keyboard_del().setOnClickListener(this);
		keyboardBean.getUnicom_keyboard_back().setOnClickListener(this);
		keyboardBean.getUnicom_keyboard_ensure().setOnClickListener(this);

		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_txt(), "unicom_inputbox");
		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_one(), "unicom_inputbox");
		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_two(), "unicom_inputbox");
		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_three(), "unicom_inputbox");

		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_four(), "unicom_inputbox");
		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_five(), "unicom_inputbox");
		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_six(), "unicom_inputbox");

		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_seven(), "unicom_inputbox");
		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_eight(), "unicom_inputbox");
		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_nine(), "unicom_inputbox");

		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_zero(), "unicom_inputbox");

		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_x(), "unicom_inputbox");

		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_del(), "unicom_inputbox");
		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_back(), "unicom_inputbox");
		ResourceUtils.getInstances().setImage(keyboardBean.getUnicom_keyboard_ensure(), "unicom_inputbox");

		// This later call replaces the padding set above and leaves only a left inset.
		keyboardBean.getUnicom_keyboard_txt().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);

		// The length filter matches the limits in appendInput; because the masked text is as long
		// as the raw text, it never shortens what is displayed.
		if (inputType.phonenumber == type) {
			keyboardBean.getUnicom_keyboard_txt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		} else if (inputType.identification == type) {
			keyboardBean.getUnicom_keyboard_txt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
		}
		// The starting text is fed one character at a time through appendInput, so it is masked
		// and limited exactly like typed input; src must not be null.
		for (int i = 0; i < src.length(); i++) {
			appendInput(src.substring(i, i + 1), (keyboardBean.getUnicom_keyboard_txt()));
		}
		this.setContentView(parentView);

		this.setCanceledOnTouchOutside(false);
	}

	private void appendInput(String keystr, EditText output) {

		// For an ID, the first 6 characters are shown, the next 8 appear as asterisks and the last
		// 4 are shown again, so a full entry displays as 6 visible, 8 hidden and 4 visible. Input
		// stops at 18 characters.
		if (inputType.identification == type) {
			if (inputTxt.length() >= 18) {
				return;
			}
			if (formatPrint.length() < 6) {
				formatPrint = formatPrint + keystr;
			} else if (formatPrint.length() < 14) {
				formatPrint = formatPrint + "*";
			} else {
				formatPrint = formatPrint + keystr;
			}
			if (inputTxt.length() < 18) {
				inputTxt = inputTxt + keystr;
			}
		} else if (inputType.phonenumber == type) {
			// A phone number shows its first 3 digits, masks the next 4 and shows the rest, so
			// 12345678901 displays as 123****8901. X is rejected, and input stops at 11 digits.
			if (keystr.equals("X") || inputTxt.length() >= 11) {
				return;
			}
			if (formatPrint.length() < 3) {
				formatPrint = formatPrint + keystr;
			} else if (formatPrint.length() < 7) {
				formatPrint = formatPrint + "*";
			} else {
				formatPrint = formatPrint + keystr;
			}
			if (inputTxt.length() < 11) {
				inputTxt = inputTxt + keystr;
			}
		}

		output.setText(formatPrint);
	}


	@Override
	public void onClick(View v) {
		// Keys are told apart by their trimmed label text, not by view id; any label other than
		// the three control labels is treated as a character to append.
		String key = ((TextView) v).getText().toString().trim();
		if (key.equals(delKey)) {
			// Delete does nothing on empty input; otherwise one character comes off both the raw
			// text and the masked text.
			if (inputTxt.length() > 0) {
				inputTxt = inputTxt.substring(0, inputTxt.length() - 1);
				formatPrint = formatPrint.substring(0, formatPrint.length() - 1);
				EditText output = null;
				output = keyboardBean.getUnicom_keyboard_txt();
				output.setText(formatPrint);
			}
		} else if (key.equals(backKey)) {
			// Back reports 90002 with an empty string and ensure reports 90001 with the raw,
			// unmasked input; each notifies the listener before closing the dialog.
			listener.onResult(90002, "");
			dismiss();
		} else if (key.equals(ensureKey)) {
			listener.onResult(90001, inputTxt);
			dismiss();
		} else {

			appendInput(key, (keyboardBean.getUnicom_keyboard_txt()));
		}
	}

	public static interface KeyBoardViewListener {
		public void onResult(int id, String txt);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the first back press so the hardware back key does not reach the
		// superclass; only repeats are passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
