/*
 * Shows a phone-bill payment dialog for the current order and reports its outcome to the caller
 * through DialogCallBack result codes. In Base mode the confirm button either asks for a second
 * confirmation or reports 9 at once. In NewValicode mode the user enters an 11-character number,
 * requests an SMS code and submits it. valicodeType picks which PhonefareManager request and pay
 * pair runs; it is set from the account phone and the modify flag, and set again on every edit of
 * the phone field. setupViews rebuilds the whole content and dialogBean, and it runs again when a
 * confirmation result switches the dialog to NewValicode.
 */
package com.teltavik.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.teltavik.account.AccountInfoManager;
import com.teltavik.format.AmountFormatter;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.PhonefareFirstBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.PhonefareManager;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;
import com.dalvavo.log.LogUtils;
import com.dalvavo.tools.AccountAPI;
import com.dalvavo.tools.PhoneInfoTools;

import java.util.Timer;
import java.util.TimerTask;

public class Phonefare_firstDialog extends CommDialog {

	/**
	 * valicode_special uses requestSpecialValicode and paySpecial, checks the code locally and
	 * limits the number of tries; valicode_self uses requestValicode and pay and leaves the check
	 * to the pay result.
	 */
	enum ValicodeType {
		valicode_special, valicode_self
	}

	/**
	 * Base shows only the order summary and the buy button; NewValicode also shows the phone and
	 * code input area.
	 */
	enum DialogType {
		Base, NewValicode
	}

	private Context context;
	private DialogCallBack callback;

	/**
	 * Replaced on every setupViews call; the listeners read this field each time, so they act on
	 * the views currently shown.
	 */
	private PhonefareFirstBean dialogBean;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private DialogType dialogType = DialogType.Base;
	private ValicodeType valicodeType;
	private int moneyFen;

	/**
	 * Logs an event for the current mode and variant, then opens the cancel confirmation. Only a
	 * result of 2 is passed on and closes this dialog; any other result leaves it open.
	 */
	private MyButtonClickListener cancelListener = new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
		@Override
		public void onClick(View v) {
			switch (dialogType) {
			case Base:
				LogUtils.logEvent(context, "", "1002", "", "");
				break;
			case NewValicode:
				if (valicodeType == ValicodeType.valicode_special) {
					LogUtils.logEvent(context, "", "1046", "", "");
				} else {
					LogUtils.logEvent(context, "", "1047", "", "");
				}
				break;
			default:
				break;
			}

			new Phonefare_secondDialog(context, Phonefare_secondDialog.Type.cancel, new DialogCallBack() {
				@Override
				public void onResult(int code) {
					if (code == 2) {
						callback.onResult(2);
						dismiss();
					}
				}
			}).show();
		}

		@Override
		public void onRepeatClick(View v) {
		}
	});

	/**
	 * Accepts a number only if it has exactly 11 characters after trimming and starts with "1"; a
	 * 10-character entry gets the format toast and sends no request.
	 */
	private MyButtonClickListener getValicodeListener = new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
		@Override
		public void onClick(View v) {
			String mobile = dialogBean.getPhonefare_first_dialog_et_phone().getText().toString().trim();

			if (mobile.length() == 11 && mobile.startsWith("1")) {
				if (!PhoneInfoTools.isNetworkAvailable(context)) {
					ToastUtils.showText(context, "请开启网络获取验证码");
				} else {
					// The progress dialog is dismissed first in each result listener, whatever the
					// outcome.
					ProcessDialogUtils.getInstance().showProgress(context, "正在请求验证码...");

					if (valicodeType == ValicodeType.valicode_special) {
						LogUtils.logEvent(context, "", "3701", "", "true");
						PhonefareManager.getInstance().requestSpecialValicode(context, mobile, 0,
								new PhonefareManager.PhonefarePayResultListener() {
							@Override
							public void onResult(int code, String money) {
								ProcessDialogUtils.getInstance().dismissProgress(context);
								if (code == 1) {
									// Every successful special request resets the allowance to 5,
									// so a new code gives a full set of attempts.
									remainingValicodeTries = 5;
									ToastUtils.showText(context, "验证码已下发");
									// Button changes are posted through UniPay's uiHandler so the
									// view updates run on that handler's thread.
									UniPay.getInstance().uiHandler.post(new Runnable() {
										@Override
										public void run() {
											dialogBean.getPhonefare_first_dialog_btn_getvalicode().setEnabled(false);
											dialogBean.getPhonefare_first_dialog_btn_getvalicode().setTextColor(normalTextColor);

											// Cancels any earlier countdown so two timers never
											// write to the same button.
											if (valicodeTimer != null) {
												valicodeTimer.cancel();
												valicodeTimer = null;
											}
											// A 60-second countdown that ticks once per second and
											// enables the button again when it finishes.
											valicodeTimer = new ValicodeCountTimer(
													dialogBean.getPhonefare_first_dialog_btn_getvalicode(), 60 * 1000,
													1000);
											valicodeTimer.start();
										}
									});

									// Only the special path schedules the automatic fill of the
									// code.
									scheduleValicodeFill(dialogBean);
								} else {
									// A stored server code of "10012" gets the already-purchased
									// toast, reports 12 and closes; any other failure only shows a
									// toast, and the dialog stays open.
									if (HttpManager.getInstance().getSpecialValicodeResult() != null
											&& HttpManager.getInstance().getSpecialValicodeResult().getCode().equals("10012")) {
										ToastUtils.showText(context, "您已购买过此关卡，无需重新购买");
										callback.onResult(12);
										dismiss();
									} else {
										ToastUtils.showText(context, "验证码获取失败");
									}
								}
							}
						});

					} else if (valicodeType == ValicodeType.valicode_self) {
						LogUtils.logEvent(context, "", "3706", "", "true");
						PhonefareManager.getInstance().requestValicode(context, mobile, 0,
								new PhonefareManager.PhonefarePayResultListener() {
							@Override
							public void onResult(int code, String money) {
								ProcessDialogUtils.getInstance().dismissProgress(context);
								if (code == 1) {
									ToastUtils.showText(context, "验证码已下发");
									UniPay.getInstance().uiHandler.post(new Runnable() {
										@Override
										public void run() {
											dialogBean.getPhonefare_first_dialog_btn_getvalicode().setEnabled(false);
											dialogBean.getPhonefare_first_dialog_btn_getvalicode().setTextColor(normalTextColor);

											if (valicodeTimer != null) {
												valicodeTimer.cancel();
												valicodeTimer = null;
											}
											valicodeTimer = new ValicodeCountTimer(
													dialogBean.getPhonefare_first_dialog_btn_getvalicode(), 60 * 1000,
													1000);
											valicodeTimer.start();
										}
									});
								} else {
									// Same handling as the special path, but it reads the regular
									// valicode result.
									if (HttpManager.getInstance().getValicodeResult() != null
											&& HttpManager.getInstance().getValicodeResult().getCode().equals("10012")) {
										ToastUtils.showText(context, "您已购买过此关卡，无需重新购买");
										callback.onResult(12);
										dismiss();
									} else {
										ToastUtils.showText(context, "验证码获取失败");
									}
								}
							}
						});
					}
				}
			} else {
				ToastUtils.showText(context, "请输入11位联通手机号码！");
			}
		}

		@Override
		public void onRepeatClick(View v) {

		}
	});

	/**
	 * Submits the entered code; the path depends on valicodeType at the moment of the click.
	 */
	private MyButtonClickListener nextStepListener = new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
		@Override
		public void onClick(View v) {
			if (valicodeType == ValicodeType.valicode_special) {
				// The special path needs a stored special result, because the entered code is
				// compared locally with that result's verifycode before paySpecial is called.
				if (HttpManager.getInstance().getSpecialValicodeResult() == null) {
					ToastUtils.showText(context, "请先获取验证码");
				} else {
					String valicode = dialogBean.getPhonefare_first_dialog_et_valicode().getText().toString().trim();
					if (TextUtils.isEmpty(valicode)) {
						ToastUtils.showText(context, "请输入验证码");
					} else if (valicode.equals(HttpManager.getInstance().getSpecialValicodeResult().getVerifycode())) {
						LogUtils.logEvent(context, "", "3702", "", "");
						// The pay mode is set before submitting: 2 on the special path, 4 on the
						// self path.
						MultimodeConfig.setPayMode(2);

						ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
						PhonefareManager.getInstance().paySpecial(context, valicode,
								new PhonefareManager.PhonefarePayResultListener() {
							@Override
							public void onResult(int code, String money) {
								ProcessDialogUtils.getInstance().dismissProgress(context);

								// Result 1 reports 12 and any other result reports 4; the dialog
								// closes either way.
								if (code == 1) {
									LogUtils.logEvent(context, "", "3708", "", "");

									callback.onResult(12);
									dismiss();
								} else {
									LogUtils.logEvent(context, "", "3709", "", "");

									callback.onResult(4);
									dismiss();
								}
							}
						});
					} else {
						// Each mismatch uses one try. Starting from 5, the first four wrong codes
						// show the retry toast and the fifth brings the count to 0, which reports
						// 4 and closes.
						remainingValicodeTries--;
						if (remainingValicodeTries > 0) {
							ToastUtils.showText(context, "验证码输入错误，请重新输入");
						} else {
							callback.onResult(4);
							dismiss();
						}
					}
				}
			} else if (valicodeType == ValicodeType.valicode_self) {
				// On the self path the code is sent without a local comparison; the pay result
				// decides.
				String valicode = dialogBean.getPhonefare_first_dialog_et_valicode().getText().toString().trim();

				if (TextUtils.isEmpty(valicode)) {
					ToastUtils.showText(context, "请输入验证码");
				} else {
					LogUtils.logEvent(context, "", "3707", "", "");

					MultimodeConfig.setPayMode(4);

					ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
					PhonefareManager.getInstance().pay(context, valicode,
							new PhonefareManager.PhonefarePayResultListener() {
						@Override
						public void onResult(int code, String money) {
							ProcessDialogUtils.getInstance().dismissProgress(context);

							if (code == 1) {
								LogUtils.logEvent(context, "", "3708", "", "");

								// The number is saved only after a successful self payment;
								// setupInputs uses it to prefill the field when the modify flag is
								// 0.
								SharedPrefUtils.savePhone(context,
										dialogBean.getPhonefare_first_dialog_et_phone().getText().toString());

								callback.onResult(12);
								dismiss();
							} else if (code == 4) {
								UniPay.getInstance().uiHandler.post(new Runnable() {
									@Override
									public void run() {
										ToastUtils.showText(context, "验证码输入错误，请重新输入");
									}
								});
							} else {
								LogUtils.logEvent(context, "", "3709", "", "");

								callback.onResult(4);
								dismiss();
							}
						}
					});
				}
			}
		}

		@Override
		public void onRepeatClick(View v) {
		}
	});

	/**
	 * Base-mode confirm: with second confirmation enabled the decision goes to
	 * Phonefare_secondDialog, otherwise 9 is reported at once.
	 */
	private MyButtonClickListener buyListener = new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
		@Override
		public void onClick(View v) {
			LogUtils.logEvent(context, "", "1035", "", "");

			if (UniPay.getInstance().needsSecondConfirm()) {
				new Phonefare_secondDialog(context, Phonefare_secondDialog.Type.buy, 0, new DialogCallBack() {
					@Override
					public void onResult(int code) {
						// 9 is passed on and closes this dialog; 24 switches to NewValicode and
						// rebuilds the views in place; other codes change nothing.
						if (code == 9) {
							callback.onResult(code);
							dismiss();
						} else if (code == 24) { // 进入新添加支付流程
							dialogType = DialogType.NewValicode;
							setupViews();
						}
					}
				}).show();
			} else {
				callback.onResult(9);
				dismiss();
			}

		}

		@Override
		public void onRepeatClick(View v) {
		}
	});

	/**
	 * Logs the mode-specific event, then opens the alternative payment dialog only after the
	 * PhoneInfoTools checks pass.
	 */
	private MyButtonClickListener switchWobiListener = new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
		@Override
		public void onClick(View v) {
			switch (dialogType) {
			case Base:
				LogUtils.logEvent(context, "", "1052", "", "");
				break;
			case NewValicode:
				if (valicodeType == ValicodeType.valicode_special) {
					LogUtils.logEvent(context, "", "1058", "", "");
				} else {
					LogUtils.logEvent(context, "", "1059", "", "");
				}
				break;
			default:
				break;
			}

			// The check with 5 must give arg1 0. An account type of "10" then opens the dialog
			// directly; any other type needs a second check with 3 that also gives 0. A non-zero
			// arg1 does nothing.
			PhoneInfoTools.runCheck(context, 5, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.arg1) {
					case 0:
						if (PhoneInfoTools.getAccountType(context).equals("10")) {
							showOtherPayDialog();
						} else {
							PhoneInfoTools.runCheck(context, 3, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									switch (msg.arg1) {
									case 0:
										showOtherPayDialog();
										break;
									default:
										break;
									}
								}
							});
						}
						break;
					default:
						break;
					}
				}
			});
		}

		@Override
		public void onRepeatClick(View v) {
		}
	});

	/**
	 * Chooses the portrait dialog when the activity is in portrait or the feature flag is on, and
	 * the landscape dialog otherwise; the cast requires the context to be an Activity.
	 */
	private void showOtherPayDialog() {
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| PhoneInfoTools.isFeatureEnabled(context)) {
			new Otherpay_PDialog(context, true, ResourceUtils.getInstances().getString("unicom_mark_wobi"),
					new DialogCallBack() {
						@Override
						public void onResult(int code) {
							// A child result of 2 keeps this dialog open; any other code is passed
							// on and closes it.
							if (code != 2) {
								callback.onResult(code);
								dismiss();
							}
						}
					}).show();
		} else {
			new Otherpay_LDialog(context, true, ResourceUtils.getInstances().getString("unicom_mark_wobi"),
					new DialogCallBack() {
						@Override
						public void onResult(int code) {
							if (code != 2) {
								callback.onResult(code);
								dismiss();
							}
						}
					}).show();
		}
	}

	/**
	 * Only the special submit path uses this counter; getValicodeListener resets it after each
	 * successful special request.
	 */
	private int remainingValicodeTries = 5;
	private ValicodeCountTimer valicodeTimer = null;

	/**
	 * Picks the mode and logs its open event, then builds the content; the result callback is
	 * stored for all listeners.
	 */
	public Phonefare_firstDialog(Context context, final DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.callback = callback;

		// Must run before setupViews calls setContentView, because Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AccountAPI.initIfNeeded(this.context);

		int userType = SharedPrefUtils.getUserType(this.context);
		// NewValicode is used only when the feature flag is on and the stored user type is 3;
		// every other case uses Base.
		if (PhoneInfoTools.isFeatureEnabled(MultimodeConfig.getContext()) && userType == 3) {
			dialogType = DialogType.NewValicode;
		} else {
			dialogType = DialogType.Base;
		}

		switch (dialogType) {
		case Base:
			LogUtils.logEvent(this.context, "", "1001", "", "");
			break;
		case NewValicode:
			LogUtils.logEvent(this.context, "", "5001", "", "");
			break;
		default:
			break;
		}

		setupViews();
		initDialog(this.context);
	}

	/**
	 * Builds the dialog content from a new layout instance on each call, so running it again
	 * replaces every view and listener binding.
	 */
	private void setupViews() {
		View v = PackageResourceUtils.getInstances().getParentView(context, "phonefare_first_new320");

		dialogBean = new PhonefareFirstBean();
		PackageResourceUtils.getInstances().initViews(dialogBean, v);

		getWindow().setBackgroundDrawable(PackageResourceUtils.getInstances().getDrawable("unicom_boxbg"));

		ResourceUtils.getInstances().setImage(dialogBean.getPhonefare_first_dialog_cancel(),
				"unicom_close_new_normal", "unicom_close_new_press");
		dialogBean.getPhonefare_first_dialog_cancel().setOnClickListener(cancelListener);

		dialogBean.getPhonefare_first_dialog_switchwobi().getPaint().setUnderlineText(true);
		dialogBean.getPhonefare_first_dialog_switchwobi().setOnClickListener(switchWobiListener);

		// App name
		dialogBean.getPhonefare_first_dialog_app_name().setText(MultimodeConfig.getAppInfo().getGame());

		// Props name
		dialogBean.getPhonefare_first_dialog_props_name().setText(MultimodeConfig.getOrderInfo().getProps());
		// The amount in fen is kept in a field and then formatted for the "¥ " label.
		moneyFen = MultimodeConfig.getOrderInfo().getMoneyInFen();
		String money = AmountFormatter.format(moneyFen);

		dialogBean.getPhonefare_first_dialog_money().setText("¥ " + money);

		dialogBean.getPhonefare_first_dialog_developer_tv()
				.setText("提供商: " + MultimodeConfig.getAppInfo().getCompany());

		// Tapping the amount label calls PhoneInfoTools.handleLogoClick.
		dialogBean.getPhonefare_first_dialog_money().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneInfoTools.handleLogoClick(context);
			}
		});

		// setupInputs runs first because it sets valicodeType and the visibility of the code area;
		// setupNextStep then wires the button for the current dialogType.
		setupInputs(dialogBean);
		setupNextStep(dialogBean);
		setupHotline(dialogBean);

		setContentView(v);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Sets up the phone and code fields, prefills the number, and sets the starting valicodeType.
	 */
	private void setupInputs(final PhonefareFirstBean dialogBean) {
		// The starting type is special only when the account phone is non-empty and the modify
		// flag is 1.
		if (!TextUtils.isEmpty(AccountInfoManager.getInstance().getAccountInfo(context).getPhone())
				&& SharedPrefUtils.getModifyFlag(context) == 1) {
			valicodeType = ValicodeType.valicode_special;
		} else {
			valicodeType = ValicodeType.valicode_self;
		}

		ResourceUtils.getInstances().setEditBackguard(dialogBean.getPhonefare_first_dialog_et_phone(),
				"unicom_inputbox", "unicom_inputboxhighlight");
		dialogBean.getPhonefare_first_dialog_et_phone()
				.setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);
		dialogBean.getPhonefare_first_dialog_et_phone()
				.setHint(ResourceUtils.getInstances().getString("unicom_mark_recharge_edithint"));

		ResourceUtils.getInstances().setEditBackguard(dialogBean.getPhonefare_first_dialog_et_valicode(),
				"unicom_inputbox", "unicom_inputboxhighlight");
		dialogBean.getPhonefare_first_dialog_et_valicode()
				.setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);
		dialogBean.getPhonefare_first_dialog_et_valicode().setHint("请输入验证码");

		// The prefill comes from the account phone, or from the phone saved after a self payment
		// when the modify flag is 0; only an 11-character value is used.
		String lastPhone = SharedPrefUtils.getAccountPhone(context);

		if (SharedPrefUtils.getModifyFlag(context) == 0) {
			lastPhone = SharedPrefUtils.getSavedPhone(context);
		}

		if (!TextUtils.isEmpty(lastPhone) && lastPhone.length() == 11) {
			dialogBean.getPhonefare_first_dialog_et_phone().setText(lastPhone);
			// Puts the cursor after the 11th character so the prefilled number can be edited at
			// the end.
			dialogBean.getPhonefare_first_dialog_et_phone().setSelection(11);

			// 延后聚焦到获取验证码按钮
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialogBean.getPhonefare_first_dialog_btn_getvalicode().requestFocus();
					dialogBean.getPhonefare_first_dialog_btn_getvalicode().requestFocusFromTouch();
				}
			}, 100);
		} else {
			dialogBean.getPhonefare_first_dialog_et_phone().setText("");

			dialogBean.getPhonefare_first_dialog_et_phone().requestFocus();
			dialogBean.getPhonefare_first_dialog_et_phone().requestFocusFromTouch();
		}

		dialogBean.getPhonefare_first_dialog_et_phone().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String mobile = dialogBean.getPhonefare_first_dialog_et_phone().getText().toString().trim();

				// Editing the number away from the account phone switches to the self path, and
				// typing the account phone back switches to special if the modify flag is 1.
				if (mobile.equals(AccountInfoManager.getInstance().getAccountInfo(context).getPhone())
						&& SharedPrefUtils.getModifyFlag(context) == 1) {
					valicodeType = ValicodeType.valicode_special;
				} else {
					valicodeType = ValicodeType.valicode_self;
				}
			}
		});

		dialogBean.getPhonefare_first_dialog_et_valicode().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Next step is enabled only when the trimmed code has exactly 4 characters; "123"
				// or "12345" disables it.
				if (dialogBean.getPhonefare_first_dialog_et_valicode().getText().toString().trim().length() == 4) {
					dialogBean.getPhonefare_first_dialog_next_step().setEnabled(true);
				} else {
					dialogBean.getPhonefare_first_dialog_next_step().setEnabled(false);
				}
			}
		});

		ResourceUtils.getInstances().setText(dialogBean.getPhonefare_first_dialog_btn_getvalicode(),
				"unicom_mark_valicode_getvalicode");
		ResourceUtils.getInstances().setValidateCodeImg(dialogBean.getPhonefare_first_dialog_btn_getvalicode(), "", "");
		dialogBean.getPhonefare_first_dialog_btn_getvalicode().setTextColor(normalTextColor);
		dialogBean.getPhonefare_first_dialog_btn_getvalicode().setOnClickListener(getValicodeListener);

		// 隐藏开发商信息栏
		if (dialogType == DialogType.NewValicode) {
			dialogBean.getPhonefare_first_dialog_developer_rl().setVisibility(View.GONE);
			dialogBean.getPhonefare_first_dialog_rl_valicode_area().setVisibility(View.VISIBLE);
		} else {
			dialogBean.getPhonefare_first_dialog_rl_valicode_area().setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the label and the click handler of the main button for the current dialogType.
	 */
	private void setupNextStep(PhonefareFirstBean dialogBean) {
		ResourceUtils.getInstances().setNormalBtnImage(dialogBean.getPhonefare_first_dialog_next_step());
		dialogBean.getPhonefare_first_dialog_next_step().setTextColor(normalTextColor);

		switch (dialogType) {
		case Base:
			// In Base mode the label depends on the feature flag; NewValicode always uses the
			// confirm-payment label.
			if (PhoneInfoTools.isFeatureEnabled(MultimodeConfig.getContext())) {
				dialogBean.getPhonefare_first_dialog_next_step().setText("下一步");
			} else {
				dialogBean.getPhonefare_first_dialog_next_step().setText("确认话费支付");
			}
			break;
		case NewValicode:
			dialogBean.getPhonefare_first_dialog_next_step().setText("确认话费支付");
			break;
		default:
			break;
		}

		switch (dialogType) {
		case Base:
			dialogBean.getPhonefare_first_dialog_next_step().setOnClickListener(buyListener);
			break;
		case NewValicode:
			// Disabled here until the code watcher sees 4 characters.
			dialogBean.getPhonefare_first_dialog_next_step().setEnabled(false);
			dialogBean.getPhonefare_first_dialog_next_step().setOnClickListener(nextStepListener);
			break;
		default:
			break;
		}
	}

	/**
	 * Underlines the hotline text and opens the dialer with the fixed number; ACTION_DIAL only
	 * fills in the number and does not place the call.
	 */
	private void setupHotline(PhonefareFirstBean dialogBean) {
		// 设置下划线、点击拨打
		dialogBean.getPhonefare_first_dialog_ig_phone()
				.setImageDrawable(PackageResourceUtils.getInstances().getDrawable("unicom_hotline"));
		dialogBean.getPhonefare_first_dialog_hotline().getPaint().setUnderlineText(true);

		dialogBean.getPhonefare_first_dialog_hotline().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.logEvent(context, "", "1061", "", "");

				Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel://4000000000"));
				context.startActivity(phoneIntent);
			}
		});
	}

	/**
	 * Drives the get-code button during the wait. Each tick shows the whole seconds left, and the
	 * finish restores the label, makes the text white and enables the button.
	 */
	class ValicodeCountTimer extends CountDownTimer {
		private Button button;

		public ValicodeCountTimer(Button button, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.button = button;
		}

		@Override
		public void onFinish() {
			button.setText(PackageResourceUtils.getInstances().getString("unicom_mark_valicode_getvalicode"));
			button.setTextColor(Color.parseColor("#ffffff"));
			button.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 59500 ms left shows "59s".
			button.setText(millisUntilFinished / 1000 + "s");
		}

	}

	/**
	 * Set only when an automatic fill is scheduled.
	 */
	private Timer delayTimer = null;
	private TimerTask delayTask = null;

	// 号码与账号一致时，延时后把下发的验证码自动填入输入框
	private void scheduleValicodeFill(final PhonefareFirstBean dialogBean) {
		delayTask = new TimerTask() {
			@Override
			public void run() {
				UniPay.getInstance().uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(dialogBean.getPhonefare_first_dialog_et_valicode().getText().toString()
								.trim()) && HttpManager.getInstance().getSpecialValicodeResult() != null) {
							dialogBean.getPhonefare_first_dialog_et_valicode()
									.setText(HttpManager.getInstance().getSpecialValicodeResult().getVerifycode());

							dialogBean.getPhonefare_first_dialog_et_valicode()
									.setSelection(HttpManager.getInstance().getSpecialValicodeResult().getVerifycode().length());
						}
					}
				});
			}
		};

		// The timer is started only when the entered number equals the stored account phone;
		// otherwise the task is created but never scheduled.
		if (SharedPrefUtils.getAccountPhone(context)
				.equals(dialogBean.getPhonefare_first_dialog_et_phone().getText().toString().trim())) {
			// The delay comes from the result's delaysec in seconds, so "3" schedules the fill
			// 3000 ms later.
			String delaySeconds = HttpManager.getInstance().getSpecialValicodeResult().getDelaysec();
			delayTimer = new Timer();
			delayTimer.schedule(delayTask, Integer.parseInt(delaySeconds) * 1000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press is consumed, so Back does not close the dialog; repeated presses
		// and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
