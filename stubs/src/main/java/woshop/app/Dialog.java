package woshop.app;

import android.content.Context;

/**
 * Stand-in for the Wo store's app framework, whose Dialog is the base of the pay SDK's dialogs:
 * here it is android.app.Dialog with its theme.
 */
public class Dialog extends android.app.Dialog {
	public Dialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
