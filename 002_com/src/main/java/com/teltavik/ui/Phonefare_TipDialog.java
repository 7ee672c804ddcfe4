package com.teltavik.ui;

import android.content.Context;
import android.view.View;

/** A title and a text (such as a promotion's rules); its button closes it and answers 2. */
public class Phonefare_TipDialog extends CommDialog {
	public Phonefare_TipDialog(Context context, String title, String text, final DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		setContent(title, text);
		addButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onResult(2);
			}
		});
	}
}
