/*
 * Shows a full-screen page after a failed payment, with the account name, its wobi balance, the
 * ordered props and the order price. It then offers recharging, paying with wobi or binding a
 * phone. The page is built in initView, which compares the price in fen with the balance in fen to
 * pick the message and the main button text. Recharge and bind flows re-run initView when they
 * report success, so the balance is read again and the whole view is rebuilt. Exit and payment
 * outcomes go back to the DialogCallBack as integer codes before the dialog dismisses itself.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.ActivityItem;
import com.teltavik.account.inner.coupon.PointsManager;
import com.teltavik.account.inner.coupon.RedPacketResult;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.ui.beans.PayFailBean;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.widget.MyButtonClickListener;
import com.dalvavo.log.LogUtils;
import com.dalvavo.tools.PhoneInfoTools;

import java.util.List;

import woshop.app.Dialog;

public class Phonefare_payfailDialog extends Dialog {
private String midToastText;
private PayFailBean views;
/**
 * These palette colours are looked up once, during field initialisation, before the constructor
 * body runs. Each later initView rebuild reuses them.
 */
private int darkWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_darkword");
private int grayColor = PackageResourceUtils.getInstances().getColor("unicom_color_gray");
private int grayWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_grayword");
private int highWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_hightword");
private int lightWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_lightword");
private int selectedBgColor = PackageResourceUtils.getInstances().getColor("unicom_color_selectedbg_otherpay");
private int whiteColor = PackageResourceUtils.getInstances().getColor("unicom_color_white");
private int linkBlueColor = PackageResourceUtils.getInstances().getColor("unicom_color_linkblue");
private Context context;
/**
 * Receives the outcome code. In this class it gets 2 for the back button, 3 for a successful wobi
 * payment and 4 for a failed one. It also gets any code other than 2 forwarded from the voucher
 * dialog.
 */
private  DialogCallBack callBack;

/**
 * Uses the light full-screen theme, logs event 3604 and builds the view straight away, so show()
 * can be called right after construction.
 */
public Phonefare_payfailDialog(Context context, DialogCallBack callBack) {
    super(context, android.R.style.Theme_Light);
    this.context = context;
    this.callBack = callBack;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    LogUtils.logEvent(this.context, "", "3604", "", "true");
    initView();
}

private void initView(){
    // This lookup is asynchronous, and its callback writes into the mid-toast view of whatever
    // bean views holds when the result arrives.
    AccountContext.getInstance().getApiClient().queryActivityBiz(new AccountCallbacks.QueryListener2(){
        @Override
        public void onResult(int resultCode, String resultMsg, List<ActivityItem> data) {
            // Only the first activity's title is used, and a non-zero result code or an empty list
            // clears the link text.
            if (resultCode == 0 && !data.isEmpty()) {
            	midToastText = data.get(0).getTitle();
            }else {
            	midToastText = "";
			}
            views.getPayfailed_mid_toast().setText(midToastText);
        }
    	
    });
    
	// Every call inflates a fresh layout, so re-running initView discards the old views along with
	// the listeners attached to them.
	final View rootView = PackageResourceUtils.getInstances().getParentView(context
	 ,"payfailed230");
    	
		views=new PayFailBean();
		// Fills the PayFailBean fields from views found in rootView, and every getter used below
		// depends on this binding.
		PackageResourceUtils.getInstances().initViews(views, rootView);
		views.getPayfailed_topleft_txt().setTextColor(darkWordColor);
		views.getPayfailed_error_message().setTextColor(darkWordColor);
		views.getPayfailed_error_message_contain().setTextColor(darkWordColor);
		views.getPayfailed_kefu().setTextColor(darkWordColor);
		views.getPayfailed_kefu_tel().setTextColor(darkWordColor);
		views.getPayfailed_mid_toast().setTextColor(linkBlueColor);
		views.getPayfailed_account_label().setTextColor(darkWordColor);
		views.getPayfailed_account_value().setTextColor(darkWordColor);
		views.getPayfailed_wobi_label().setTextColor(darkWordColor);
		views.getPayfailed_wobi_value().setTextColor(highWordColor);
		views.getPayfailed_props_label().setTextColor(darkWordColor);
		views.getPayfailed_props_value().setTextColor(darkWordColor);
		views.getPayfailed_money_label().setTextColor(darkWordColor);
		views.getPayfailed_money_value().setTextColor(Color.RED);
		views.getPayfailed_button_commit().setTextColor(whiteColor);
		views.getPayfailed_button_commit().setTextSize(16);
		
		ResourceUtils.getInstances().setImage(views.getPayfailed_topleft_icon(),"unicom_back","unicom_backpress");
		ResourceUtils.getInstances().setImage(views.getPayfailed_chinaunicomlogo(),"unicom_chinaunicom2");
		ResourceUtils.getInstances().setImage(views.getPayfailed_logo(),"unicom_logo");
		ResourceUtils.getInstances().setImage(views.getPayfailed_button_commit(),"unicom_greenbutton","unicom_greenbuttonpress");
		
		ResourceUtils.getInstances().setText(views.getPayfailed_topleft_txt(), "unicom_key_back");
		ResourceUtils.getInstances().setText(views.getPayfailed_error_message(), "unicom_mark_payfailed_error_message");
		ResourceUtils.getInstances().setText(views.getPayfailed_kefu(), "unicom_mark_payfailed_kefu");
		ResourceUtils.getInstances().setText(views.getPayfailed_kefu_tel(), "unicom_mark_payfailed_kefu_tel");
		ResourceUtils.getInstances().setText(views.getPayfailed_account_label(), "unicom_mark_account_label");
		ResourceUtils.getInstances().setText(views.getPayfailed_wobi_label(), "unicom_mark_leavewobi");
		ResourceUtils.getInstances().setText(views.getPayfailed_props_label(), "unicom_mark_props");
		
		ResourceUtils.getInstances().setText(views.getPayfailed_money_label(), "unicom_mark_paye");
		views.getPayfailed_mid_toast().getPaint().setUnderlineText(false);

		
		views.getPayfailed_account_value().setText(PhoneInfoTools.getAccountName(context));
		// The balance is captured as final so the click handlers compare against the value read at
		// build time, not a live value.
		final int balanceFen = PhoneInfoTools.getWobiBalance(context);
		views.getPayfailed_wobi_value().setText(PhoneInfoTools.formatFen(balanceFen)+ResourceUtils.getInstances().getString("unicom_mark_wobi"));
		views.getPayfailed_props_value().setText(MultimodeConfig.getOrderInfo().getProps());
		views.getPayfailed_money_value().setText(MultimodeConfig.getOrderInfo().getMoney()+ResourceUtils.getInstances().getString("unicom_mark_moneyUnit"));
		// The price string is converted to fen exactly, so "6.00" gives 600 and "2.10" gives 210.
		final int moneyFen = MultimodeConfig.getOrderInfo().getMoneyInFen();

		// The balance is short only when the price is strictly greater. For example, a price of
		// 600 fen against a balance of 500 takes this branch, while a balance of exactly 600
		// counts as enough.
		if (moneyFen>balanceFen) {
			ResourceUtils.getInstances().setText(views.getPayfailed_error_message_contain(), "unicom_mark_payfailed_error_message_contain");
		}else {
			ResourceUtils.getInstances().setText(views.getPayfailed_error_message_contain(), "unicom_mark_payfailed_error_message_contains");
		}
		
		// 账户类型为"10"时可直接充值或支付,否则先绑定手机号
		if (PhoneInfoTools.getAccountType(context).equals("10")) {
            if (moneyFen>balanceFen) {
            	ResourceUtils.getInstances().setText(views.getPayfailed_button_commit(), "unicom_mark_chargeatonce");
			}else {
            	ResourceUtils.getInstances().setText(views.getPayfailed_button_commit(), "unicom_mark_payfailed_commit_wobi");
			}
		}else {
			ResourceUtils.getInstances().setText(views.getPayfailed_button_commit(), "unicom_mark_payfailed_bound_phone");
		}
		
		
		// The blue link ignores the balance check and follows the account type only: type "10"
		// opens a recharge and other accounts open phone binding.
		views.getPayfailed_mid_toast().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

			@Override
			public void onRepeatClick(View v) {
				
			}

			@Override
			public void onClick(View v) {
				// 蓝色链接
				if (PhoneInfoTools.getAccountType(context).equals("10")) {
					LogUtils.logEvent(context, "", "3601", "", "true");
					OtherPayMananger.getInstance().rechargeWobi(context, true, new OtherPayMananger.OtherPayReusltListener() {
						
						@Override
						public void onResult(int resultCode, String resultMsg) {
							// The view is rebuilt whatever result code the recharge returns,
							// unlike the commit button, which rebuilds only on code 1.
							initView();
						}
					});
					
				}else {
					LogUtils.logEvent(context, "", "3602", "", "true");
					// The handler refreshes only when the bind result message carries arg1 0, and
					// any other arg1 leaves the page as it is.
					PhoneInfoTools.bindPhone(context, 3, new Handler(){
						public void handleMessage(Message msg) {
							switch (msg.arg1) {
							case 0:
								initView();
								break;
							}
						};
					});
					
				}
			}
		}));
		
		views.getPayfailed_topleft().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onRepeatClick(View v) {
			}
			
			@Override
			public void onClick(View v) {
				//退出键
				LogUtils.logEvent(context, "", "3603", "", "true");
				// The back control reports code 2 before dismissing, and it is the only in-page
				// way to leave without a payment outcome.
				callBack.onResult(2);
				dismiss();
			}
		}));
		
		views.getPayfailed_button_commit().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onRepeatClick(View v) {
			}
			
			@Override
			public void onClick(View v) {
				//提交订单
				if (PhoneInfoTools.getAccountType(context).equals("10")) {
					
					// The same short-balance test as above, using the captured price and balance,
					// decides between recharging and paying.
					if (moneyFen>balanceFen) {
						
						LogUtils.logEvent(context, "", "3601", "", "true");
						OtherPayMananger.getInstance().rechargeWobi(context, false, new OtherPayMananger.OtherPayReusltListener() {
							
							@Override
							public void onResult(int resultCode, String resultMsg) {
								// Only result code 1 from the recharge triggers a rebuild, which
								// then shows the new balance and may switch the button to pay.
								if (1==resultCode) {
									initView();
								}
								
							}
						});
					}else {
						LogUtils.logEvent(context, "", "3600", "", "true");
						ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
						// A progress indicator covers the voucher query, and the callback removes
						// it first on every path.
						PointsManager.getInstance().queryRedVoucher(context, true,20,1, new PointsManager.RedVoucherCallback() {
							
							@Override
							public void onResult(RedPacketResult redPacketResult) {
								ProcessDialogUtils.getInstance().dismissProgress(context);
								// A null result means no voucher data, so payment goes ahead at
								// the full price with 0 as the third argument. Code 1 maps to
								// outcome 3 and anything else maps to 4.
								if (redPacketResult == null) {
									OtherPayMananger.getInstance().payByWobi(context, moneyFen,0, new OtherPayMananger.OtherPayReusltListener() {
										
										@Override
										public void onResult(int resultCode, String resultMsg) {
											if (resultCode == 1) {
												callBack.onResult(3);
												dismiss();
											}else {
												callBack.onResult(4);
												dismiss();
											}
										}
									});
									return;
								}
								
								// The voucher dialog is offered only when the query succeeds with
								// code 0 and returns at least one packet. Otherwise execution
								// falls through to the plain wobi payment below.
								if (redPacketResult.getCode() == 0) {
									if (redPacketResult.getPackets().size() > 0) {
										new Otherpay_PDialog(context,true,ResourceUtils.getInstances().getString("unicom_mark_wobi"), new DialogCallBack() {

											@Override
											public void onResult(int code) {
												// Code 2 from the voucher dialog is swallowed so
												// this page stays open. Every other code is
												// forwarded and this page closes.
												if (code!=2) {
													callBack.onResult(code);
													dismiss();
												}
											}
										}).show();
										return;
									}
								}
								// Reached when the query fails or returns no packets, and it
								// applies the same 3 or 4 mapping as the null case.
								OtherPayMananger.getInstance().payByWobi(context, moneyFen,0, new OtherPayMananger.OtherPayReusltListener() {
									
									@Override
									public void onResult(int resultCode, String resultMsg) {
										if (resultCode == 1) {
											callBack.onResult(3);
											dismiss();
										}else {
											callBack.onResult(4);
											dismiss();
										}
									}
								});
							}
						});
					}
				}else {
					LogUtils.logEvent(context, "", "3602", "", "true");
					PhoneInfoTools.bindPhone(context, 3, new Handler(){
						public void handleMessage(Message msg) {
							switch (msg.arg1) {
							case 0:
								initView();
								break;
							}
						};
					});
				}
			}
		}));
		
		// The content is replaced on every initView run, which is how a refresh swaps the page in
		// place.
		setContentView(rootView);
		// Touches outside the window do not cancel it, so the dialog closes only through the back
		// control or a payment outcome.
		setCanceledOnTouchOutside(false);
	}

		//禁用手机back键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back key event is consumed. Auto-repeat events with a repeat count
			// above zero still reach the default Dialog handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}         
}
