/*
 * Shows a full-screen phone top-up dialog and drives the whole top-up flow. The constructor builds
 * the screen by placing the recharge layout inside the shared otherpay header frame. Typing an
 * 11-digit number, or picking a fee tile while one is entered, runs queryPhoneInfo, which stores
 * an inquire result in HttpManager and fills the location and price labels. The pay button reads
 * that stored result to request an api pay order, hands the returned pay info to OtherPayMananger,
 * and on success notifies the server and reports 3 to the caller. Leaving through the top-left
 * button, or an order with no fee list, reports 2.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.teltavik.beans.xiangzhuan_apipayBean;
import com.teltavik.beans.xiangzuan_inquireBean;
import com.teltavik.beans.xiangzuan_notifyRequestBean;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.adapter.FeeGridAdapter;
import com.teltavik.ui.beans.OtherpayPBean;
import com.teltavik.ui.beans.RechargeBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import java.math.BigDecimal;

import woshop.app.Dialog;

/**
 * Reports to the DialogCallBack with 2 (back or no fee list) or 3 (payment started successfully),
 * and then dismisses itself.
 */
public class ReChargeDialog extends Dialog
{
	private Context context;
	private DialogCallBack callBack;
	/**
	 * Holds the recharge views. queryPhoneInfo and every listener read the phone field and the
	 * grid adapter through it.
	 */
	private RechargeBean rechargeBean;

	public ReChargeDialog(Context context, DialogCallBack callBack)
	{
		// Theme_Light with FEATURE_NO_TITLE makes the dialog a title-less full-window page.
		// setupViews runs at the end of the constructor, so every view exists once construction
		// returns.
		super(context,android.R.style.Theme_Light);
		this.context = context;
		this.callBack = callBack;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupViews();
	}

	private void setupViews()
	{
		PackageResourceUtils.getInstances().getColor("unicom_color_darkword");
		PackageResourceUtils.getInstances().getColor("unicom_color_gray");
		// Only the hint grey is kept in a variable; it colours the caption labels and the
		// struck-through original price.
		int color_inputhint = PackageResourceUtils.getInstances().getColor("unicom_color_grayword");
		PackageResourceUtils.getInstances().getColor("unicom_color_hightword");
		PackageResourceUtils.getInstances().getColor("unicom_color_lightword");
		PackageResourceUtils.getInstances().getColor("unicom_color_selectedbg_otherpay");
		PackageResourceUtils.getInstances().getColor("unicom_color_white");

		View parentView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_p");
		OtherpayPBean otherpayPBean = new OtherpayPBean();
		PackageResourceUtils.getInstances().initViews(otherpayPBean, parentView);
		otherpayPBean.getOtherpay_p_chinaunicomlogo().setVisibility(View.GONE);
		otherpayPBean.getOtherpay_p_title().setText(ResourceUtils.getInstances().getString("unicom_mark_recharge_charge"));
		otherpayPBean.getOtherpay_p_topleft_txt().setText(ResourceUtils.getInstances().getString("unicom_mark_recharge_previous"));
		ResourceUtils.getInstances().setImage(otherpayPBean.getOtherpay_p_topleft_icon(), "unicom_back", "unicom_backpress");
		otherpayPBean.getOtherpay_p_frame().setBackgroundColor(PackageResourceUtils.getInstances().getColor("unicom_color_recharge_backgroud"));
		otherpayPBean.getOtherpay_p_topleft().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener()
		{
			@Override
			public void onRepeatClick(View view)
			{

			}

			@Override
			public void onClick(View view)
			{
				// This top-left button is the only way to go back, because onKeyDown swallows the
				// back key.
				callBack.onResult(2);
				dismiss();
			}
		}));

		View rechargeParentView = PackageResourceUtils.getInstances().getParentView(context, "recharge");
		rechargeBean = new RechargeBean();
		PackageResourceUtils.getInstances().initViews(rechargeBean, rechargeParentView);
		rechargeBean.getRecharge_parentview().setBackgroundColor(PackageResourceUtils.getInstances().getColor("unicom_color_recharge_backgroud2"));
		rechargeBean.getRecharge_phonelocation_temp().setTextColor(color_inputhint);
		rechargeBean.getRecharge_phonelocation().setTextColor(Color.RED);
		rechargeBean.getRecharge_phonefare_money_temp().setTextColor(color_inputhint);
		rechargeBean.getRecharge_phonefare_money_old().setTextColor(color_inputhint);
		rechargeBean.getRecharge_phonefare_money().setTextColor(Color.RED);

		rechargeBean.getRecharge_inputphone().setHint(ResourceUtils.getInstances().getString("unicom_mark_recharge_edithint"));
		ResourceUtils.getInstances().setImage(rechargeBean.getRecharge_phoneclear(), "unicom_recharge_clear");
		ResourceUtils.getInstances().setImage(rechargeBean.getRecharge_phonefare_btn(), "unicom_greenbutton", "unicom_greenbuttonpress");
		ResourceUtils.getInstances().setText(rechargeBean.getRecharge_phonefare_btn(), "unicom_mark_recharge_buttoncharacter");
		ResourceUtils.getInstances().setText(rechargeBean.getRecharge_phonelocation_temp(), "unicom_mark_recharge_location");
		ResourceUtils.getInstances().setText(rechargeBean.getRecharge_phonefare_money_temp(), "unicom_mark_recharge_sale");
		ResourceUtils.getInstances().setEditBackguard(rechargeBean.getRecharge_inputphone(), "unicom_inputbox", "unicom_bluehighlight");
		rechargeBean.getRecharge_inputphone().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);

		rechargeBean.getRecharge_phoneclear().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener()
		{
			@Override
			public void onRepeatClick(View view)
			{

			}

			@Override
			public void onClick(View view)
			{
				// Clearing the field also fires the TextWatcher below, which clears the inquire
				// result held in HttpManager.
				rechargeBean.getRecharge_inputphone().setText("");
				rechargeBean.getRecharge_phonelocation().setText("");
				rechargeBean.getRecharge_phonefare_money().setText("");
				rechargeBean.getRecharge_phonefare_money_old().setText("");
			}
		}));

		// Adds the strike-through flag to the existing paint flags so the original price shows
		// crossed out next to the sale price.
		rechargeBean.getRecharge_phonefare_money_old().setPaintFlags(rechargeBean.getRecharge_phonefare_money_old().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Caps input at 11 characters. That makes 11 the largest length, the only one that
		// triggers a query.
		rechargeBean.getRecharge_inputphone().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

		//没有返回Fee列表，直接返回上一级
		if (HttpManager.getInstance().getOrderInfo().getFee() == null)
		{
			// With no fee list the grid cannot be filled. The caller gets 2 and setup stops before
			// setContentView.
			callBack.onResult(2);
			dismiss();
			return;
		}

		// The adapter has to be set before any query runs, because queryPhoneInfo casts it to
		// FeeGridAdapter to read the selected goods value.
		rechargeBean.getRecharge_gridview().setAdapter(new FeeGridAdapter(context, HttpManager.getInstance().getOrderInfo().getFee()));

		rechargeBean.getRecharge_gridview().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				((FeeGridAdapter) rechargeBean.getRecharge_gridview().getAdapter()).setSelectedPosition(position);
				((FeeGridAdapter) rechargeBean.getRecharge_gridview().getAdapter()).notifyDataSetChanged();

				// Changing the fee tile re-queries only for a complete number, so the price labels
				// follow the new selection.
				if (rechargeBean.getRecharge_inputphone().getText().toString().trim().length() == 11)
					queryPhoneInfo();
			}
		});

		rechargeBean.getRecharge_inputphone().addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Any length other than 11 drops the stored inquire result. A half-edited number
				// can then never be paid; the pay button shows the no-telephone toast instead.
				if (rechargeBean.getRecharge_inputphone().getText().toString().length() == 11)
				{
					queryPhoneInfo();
				}
				else
				{
					HttpManager.getInstance().clearInquireResult();
				}
				// Length 0 also blanks the location and price labels. Shorter non-empty input
				// leaves the old labels visible.
				if (rechargeBean.getRecharge_inputphone().getText().toString().length() == 0)
				{
					MyApplication.writeLog("QUERY CLEAR");

					rechargeBean.getRecharge_phonelocation().setText("");
					rechargeBean.getRecharge_phonefare_money().setText("");
					rechargeBean.getRecharge_phonefare_money_old().setText("");
				}
			}
		});

		// The watcher is already attached, so filling in a saved 11-digit number starts a query at
		// once. setSelection puts the cursor after the last digit.
		if (SharedPrefUtils.getSavedPhone(context).length() == 11)
		{
			rechargeBean.getRecharge_inputphone().setText(SharedPrefUtils.getSavedPhone(context));
			rechargeBean.getRecharge_inputphone().setSelection(SharedPrefUtils.getSavedPhone(context).length());
		}

		rechargeBean.getRecharge_phonefare_btn().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener()
		{
			@Override
			public void onRepeatClick(View view)
			{

			}

			@Override
			public void onClick(View view)
			{
				//查看是否获得充值的服务器地址
				if (HttpManager.getInstance().getOrderInfo().getThirdurl() == null)
				{
					// No third-party pay URL in the order info: the tap is ignored without any
					// message.
					return;
				}

				//查看手机号码查询获取的信息
				if (HttpManager.getInstance().getInquireResult() == null)
				{
					ToastUtils.showByKey(context, "unicom_mark_recharge_notelephone");
					return;
				}

				//进程提示框
				ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");

				//组装请求参数
				xiangzhuan_apipayBean apiPayBean = new xiangzhuan_apipayBean();
				// Body is the localized recharge prefix followed by the trimmed phone number. The
				// amount and subject come from the last inquire result, not from the grid.
				apiPayBean.setBody(ResourceUtils.getInstances().getString("unicom_mark_recharge_recharge") + rechargeBean.getRecharge_inputphone().getText().toString().trim());
				apiPayBean.setGameAccount(rechargeBean.getRecharge_inputphone().getText().toString().trim());
				apiPayBean.setGoodsValue(HttpManager.getInstance().getInquireResult().getGoodsValue());
				apiPayBean.setNotifyURL(HttpManager.getInstance().getOrderInfo().getCallbackurl());
				apiPayBean.setPtOrderNo(HttpManager.getInstance().getOrderInfo().getOrderid());
				apiPayBean.setSubject(HttpManager.getInstance().getInquireResult().getGoodsName());
				// signSelf is called last, after every field has been filled.
				apiPayBean.signSelf();

				//后台请求
				HttpManager.getInstance().requestApiPay(context, apiPayBean, new HttpManagerInterface()
				{
					@Override
					public void onRequestResult(int flag, String reason)
					{
						// Flag 1 means the HTTP request succeeded. Any other flag closes the
						// progress and shows the request-error toast.
						if (1 != flag)
						{
							//关闭进程提示框
							ProcessDialogUtils.getInstance().dismissProgress(context);
							ToastUtils.showByKey(context, "unicom_error_requesterror");
							return;
						}

						//返回码不为0，请求异常
						if (HttpManager.getInstance().getApiPayResult().getCode() != 0)
						{
							//关闭进程提示框
							ProcessDialogUtils.getInstance().dismissProgress(context);
							ToastUtils.showByKey(context, "unicom_error_requesterror");
							return;
						}

						//用第三方平台请求支付
						OtherPayMananger.getInstance().pay(context, HttpManager.getInstance().getApiPayResult().getPayinfo(), new OtherPayMananger.OtherPayReusltListener()
						{
							@Override
							public void onResult(int status, String callback)
							{
								//关闭进程提示框
								ProcessDialogUtils.getInstance().dismissProgress(context);

								//调起支付成功
								if (1 == status)
								{
									//通知UNIPAY平台，支付成功
									xiangzuan_notifyRequestBean notifyRequestBean = new xiangzuan_notifyRequestBean();
									notifyRequestBean.setOrderid(HttpManager.getInstance().getOrderInfo().getOrderid());
									notifyRequestBean.setCityName(HttpManager.getInstance().getInquireResult().getCityName());
									notifyRequestBean.setGoodsId(HttpManager.getInstance().getInquireResult().getGoodsId());
									notifyRequestBean.setGoodsName(HttpManager.getInstance().getInquireResult().getGoodsName());
									// Turns the decimal yuan string into an integer count of
									// cents. For example "49.80" becomes 4980 through
									// movePointRight(2), and intValue drops any further decimals.
									notifyRequestBean.setGoodsSale(new BigDecimal(HttpManager.getInstance().getInquireResult().getGoodsSale()).movePointRight(2).intValue());
									notifyRequestBean.setGoodsValue(new BigDecimal(HttpManager.getInstance().getInquireResult().getGoodsValue()).movePointRight(2).intValue());
									notifyRequestBean.setIspName(HttpManager.getInstance().getInquireResult().getIspName());
									notifyRequestBean.setProvinceName(HttpManager.getInstance().getInquireResult().getProvinceName());
									notifyRequestBean.setUsercode(rechargeBean.getRecharge_inputphone().getText().toString().trim());
									// The notify response is ignored. The caller is told 3 and the
									// dialog closes without waiting for it.
									HttpManager.getInstance().requestNotify(context, notifyRequestBean, new HttpManagerInterface()
									{
										@Override
										public void onRequestResult(int flag, String reason)
										{

										}
									});

									//调用者处理回调信息
									callBack.onResult(3);
									dismiss();
								}
							}
						});
					}
				});

			}
		}));

		// The recharge layout fills the otherpay frame. Touches outside cannot cancel the dialog,
		// so it closes only through the callbacks above.
		otherpayPBean.getOtherpay_p_frame().addView(rechargeParentView);
		setContentView(parentView);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Looks up the entered number for the fee selected in the grid and shows the result.
	 * HttpManager keeps the result, which the pay button later reads.
	 */
	private void queryPhoneInfo()
	{
		//查看手机号码查询获取的服务器地址
		if (HttpManager.getInstance().getOrderInfo().getSelecturl() == null)
		{
			// Without a select URL no query is made and the labels stay as they are.
			return;
		}

		//进度提示框
		ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");

		//组装请求数据
		xiangzuan_inquireBean inquireBean = new xiangzuan_inquireBean();
		inquireBean.setGameAccount(rechargeBean.getRecharge_inputphone().getText().toString().trim());
		// The goods value comes from the tile currently selected in the FeeGridAdapter.
		inquireBean.setGoodsValue(((FeeGridAdapter) rechargeBean.getRecharge_gridview().getAdapter()).getSelectedGoodsValue());
		inquireBean.signSelf();

		//后台请求
		HttpManager.getInstance().requestInquire(context, inquireBean, new HttpManagerInterface()
		{
			@Override
			public void onRequestResult(int flag, String reason)
			{
				//关闭进程提示框
				ProcessDialogUtils.getInstance().dismissProgress(context);

				//请求失败
				if (1 != flag)
				{
					ToastUtils.showByKey(context, "unicom_error_requesterror");
					return;
				}

				//手机号码不支持此业务
				if (HttpManager.getInstance().getInquireResult() == null)
				{
					// A null result means the number is not supported. The labels are cleared so
					// no earlier location or price stays on screen.
					UniPay.getInstance().uiHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							rechargeBean.getRecharge_phonelocation().setText("");
							rechargeBean.getRecharge_phonefare_money().setText("");
							rechargeBean.getRecharge_phonefare_money_old().setText("");
						}
					});

					ToastUtils.showByKey(context, "unicom_mark_recharge_unsupport");
					return;
				}

				//成功后，修改界面
				UniPay.getInstance().uiHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// When province and city match, the name is shown once. For example
						// province "A", city "A" and operator "X" show "AX", while province "A"
						// and city "B" show "ABX".
						if (HttpManager.getInstance().getInquireResult().getProvinceName().equals(HttpManager.getInstance().getInquireResult().getCityName()))
						{
							rechargeBean.getRecharge_phonelocation().setText(HttpManager.getInstance().getInquireResult().getCityName() + HttpManager.getInstance().getInquireResult().getIspName());
						}
						else
						{
							rechargeBean.getRecharge_phonelocation().setText(HttpManager.getInstance().getInquireResult().getProvinceName() + HttpManager.getInstance().getInquireResult().getCityName() + HttpManager.getInstance().getInquireResult().getIspName());
						}

						// The sale price goes in the red label and the face value in the
						// struck-through one.
						rechargeBean.getRecharge_phonefare_money().setText(HttpManager.getInstance().getInquireResult().getGoodsSale());
						rechargeBean.getRecharge_phonefare_money_old().setText(HttpManager.getInstance().getInquireResult().getGoodsValue());
					}
				});
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first back press is consumed and does nothing. Only repeated key events reach
		// Dialog's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
