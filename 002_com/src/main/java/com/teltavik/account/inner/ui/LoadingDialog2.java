package com.teltavik.account.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * The login progress: "登录中" over the logo; once signed in, "欢迎 ... 回来" with a "切换账户" link,
 * which goes to the CancelListener.
 */
public class LoadingDialog2 extends Dialog {
	private final AccountResultView view = new AccountResultView();

	public interface CancelListener {
		void onCancel(View view);
	}

	public LoadingDialog2(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view.buildSwitchAccountLayout(context));
		view.setLogo(context, view.loadDrawable(context, "accountsdk_2_uicom_logo.png"));
	}

	public void showWelcome(String text, final CancelListener listener) {
		view.getTitleView().setText(text);
		view.showSwitchAccount();
		view.getSwitchAccountView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(v);
			}
		});
	}
}
