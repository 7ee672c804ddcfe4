package com.teltavik.ui;

/** The result of a pay dialog: 2 back or cancel, 3 paid or closed, 4 failed, and the codes of each pay type. */
public interface DialogCallBack {
	void onResult(int code);
}
