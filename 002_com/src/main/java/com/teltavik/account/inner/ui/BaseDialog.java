package com.teltavik.account.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountOperations;

/**
 * The account screens' full-screen dialog: a title bar (back button, back text, title) over the
 * content that the subclass sets, and one loading dialog on top while a request runs. Back, the
 * back button and the back text call onCancel; the first dismiss calls onDismiss.
 */
public abstract class BaseDialog extends Dialog {
	protected Context activityContext;
	private TitleBarLayout titleBar;
	private View titleBarView;
	private LoadingDialog loadingDialog;
	private LinearLayout form;
	private CharSequence title = "";
	private boolean closed;

	/** A dialog's one result, to whoever opened it. */
	public interface PayCallback {
		void onResult(int code, String msg);
	}

	public BaseDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.activityContext = context;
	}

	@Override
	public void dismiss() {
		dismissLoading();
		super.dismiss();
		if (!closed) {
			closed = true;
			onDismiss();
		}
	}

	public Context getActivityContext() {
		return activityContext;
	}

	public AccountContext getAccountContext() {
		return AccountContext.getInstance();
	}

	public AccountOperations getApiClient() {
		return getAccountContext().getApiClient();
	}

	/** Puts the view under the title bar. */
	public void setContentLayout(View view) {
		if (titleBarView == null) {
			titleBar = new TitleBarLayout();
			titleBarView = titleBar.createTitleBar(activityContext);
			View.OnClickListener back = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCancel();
				}
			};
			titleBar.getBackButton().setOnClickListener(back);
			titleBar.getBackText().setOnClickListener(back);
			setContentView(titleBarView);
			titleBar.getTitleText().setText(title);
		}
		titleBar.getContentLayout().removeAllViews();
		titleBar.getContentLayout().addView(view);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		if (titleBar != null)
			titleBar.getTitleText().setText(title);
	}

	public void setLeftButtonText(CharSequence text) {
		if (titleBar != null)
			titleBar.getBackText().setText(text);
	}

	public void showLoading(String message) {
		dismissLoading();
		try {
			loadingDialog = new LoadingDialog(activityContext);
			loadingDialog.setMessage(message);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		} catch (Exception e) {
			loadingDialog = null;
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/** Back: closes the dialog. */
	protected void onCancel() {
		dismiss();
	}

	@Override
	public void onBackPressed() {
		onCancel();
	}

	/** Called once the dialog is gone. */
	protected void onDismiss() {
	}

	/** The plain form of the small dialogs: lines of text, inputs and buttons, one under another. */
	protected LinearLayout form() {
		if (form == null) {
			form = new LinearLayout(activityContext);
			form.setOrientation(LinearLayout.VERTICAL);
			form.setPadding(24, 24, 24, 24);
			setContentLayout(form);
		}
		return form;
	}

	protected TextView addText(String text) {
		TextView view = new TextView(activityContext);
		view.setText(text);
		view.setTextColor(0xFF3B3B3B);
		form().addView(view);
		return view;
	}

	protected EditText addInput(String hint, boolean password) {
		EditText edit = new EditText(activityContext);
		edit.setHint(hint);
		edit.setSingleLine();
		if (password)
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form().addView(edit);
		return edit;
	}

	protected Button addButton(String text, View.OnClickListener listener) {
		Button button = new Button(activityContext);
		button.setText(text);
		button.setOnClickListener(listener);
		form().addView(button);
		return button;
	}
}
