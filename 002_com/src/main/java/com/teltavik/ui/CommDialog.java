package com.teltavik.ui;

import woshop.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The base of the SDK's small pay dialogs: a window nine tenths of the screen's shorter side wide,
 * white button text, and a plain content of a title, a text and a row of buttons.
 */
public class CommDialog extends Dialog {
	protected int normalTextColor = Color.WHITE;
	private LinearLayout buttons;

	public CommDialog(Context context, int theme) {
		super(context, theme);
	}

	public void initDialog(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		getWindow().setLayout(Math.min(dm.widthPixels, dm.heightPixels) * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** Shows title and text, with the buttons that addButton adds below them; extra views go above the buttons. */
	protected LinearLayout setContent(String title, String text) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout body = new LinearLayout(getContext());
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(30, 30, 30, 30);
		body.setBackgroundColor(Color.WHITE);
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		body.addView(titleView);
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextColor(Color.DKGRAY);
		textView.setPadding(0, 20, 0, 20);
		body.addView(textView);
		buttons = new LinearLayout(getContext());
		buttons.setGravity(Gravity.END);
		body.addView(buttons);
		setContentView(body);
		setCanceledOnTouchOutside(false);
		initDialog(getContext());
		return body;
	}

	protected Button addButton(String text, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(normalTextColor);
		button.setBackgroundColor(Color.rgb(0, 150, 80));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 20;
		buttons.addView(button, params);
		button.setOnClickListener(listener);
		return button;
	}
}
