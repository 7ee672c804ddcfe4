/*
 * Collects the SMS verification code that completes a card payment whose order and card data are
 * already held by the HttpManager singleton. Opening the dialog starts a 60-second countdown on
 * the resend button. A resend asks HttpManager.requestValidateCode for a new code and, on success,
 * restarts the countdown on the main thread. The confirm button sends the order id and the typed
 * code through requestSmsPay and then reads getCardPayResult: code 0 reports 15 and code 524
 * reports 4 to the callback and closes the dialog, while other codes show the server message and
 * keep it open. Cancel reports 2; outside touches and a first back press do not close the dialog.
 */
package com.teltavik.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.teltavik.beans.CardBindBean;
import com.teltavik.beans.CardSmsInfoBean;
import com.teltavik.beans.ValidataCode;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.ValidateCodeBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.widget.MyButtonClickListener;
import com.dalvavo.log.LogUtils;

import woshop.app.Dialog;

/**
 * 验证码输入界面
 */

public class ValidateCodeDialog extends Dialog {

    private Context context;

    /**
     * Receives 15, 4 or 2 as shown below. It is called without a null check.
     */
    private DialogCallBack callback;

    /**
     * For the first entry this must be non-null with at least 4 characters, because the first 3
     * and the last 4 are cut out for masking. A 5-character number such as 12345 overlaps and is
     * shown as 123****2345.
     */
    private String phoneNumber;

    /**
     * Chooses how the number is shown and where a resend takes its pay channel from.
     */
    private ValidateCodeIncoming incomingType;

    /**
     * Index into HttpManager.getInstance().getBoundCardList(), read only for the bound entry. The four-argument constructor
     * leaves it at 0.
     */
    private int selectedCardIndex = 0;

    /**
     * Only one timer drives the resend button at a time: a successful resend cancels this one
     * before creating its replacement.
     */
    private MyCountTimer countTimer = null;

    /**
     * Bound to the main looper, so posted work changes views and creates the CountDownTimer on the
     * UI thread, whatever thread delivers an HTTP result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * first takes the pay channel from HttpManager.getInstance().getQueryBankCardResult(). bound takes it from the selected card
     * in HttpManager.getInstance().getBoundCardList().
     */
    public enum ValidateCodeIncoming {
        first, bound
    }

    public ValidateCodeDialog(Context context, ValidateCodeIncoming incomingType, int selectedCardIndex, String phoneNumber, DialogCallBack callback) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
        this.incomingType = incomingType;
        this.selectedCardIndex = selectedCardIndex;
        // Requested before initDialog calls setContentView, since window features must be
        // requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog();
    }

    /**
     * Same as the other constructor, with selectedCardIndex left at 0, the first bound card.
     */
    public ValidateCodeDialog(Context context, ValidateCodeIncoming incomingType, String phoneNumber, DialogCallBack callback) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
        this.incomingType = incomingType;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog();
    }

    private void initDialog() {

        LogUtils.logEvent(this.context, "", "4041", "", "");

        // xml 生成view
        View contentView = PackageResourceUtils.getInstances().getParentView(this.context,
                "otherpay_yb_validatecode");

        final ValidateCodeBean validateCodeBean = new ValidateCodeBean();

        // initViews fills validateCodeBean with the child views of contentView, and every getter
        // below depends on that.
        PackageResourceUtils.getInstances().initViews(validateCodeBean, contentView);
        getWindow().setBackgroundDrawable(PackageResourceUtils.getInstances()
                .getDrawable("unicom_boxbg"));

        int darkWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_darkword");
        int grayColor = PackageResourceUtils.getInstances().getColor("unicom_color_gray");
        int grayWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_grayword");
        int higntWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_hightword");
        int lightWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_lightword");
        int selectedColor = PackageResourceUtils.getInstances().getColor("unicom_color_selectedbg_otherpay");
        int whiteColor = PackageResourceUtils.getInstances().getColor("unicom_color_white");
        int blueColor = PackageResourceUtils.getInstances().getColor("unicom_color_linkblue");


        validateCodeBean.getOtherpay_landspace_yb_3_top_txt().setTextColor(darkWordColor);
        validateCodeBean.getOtherpay_landspace_yb_3_topliine().setBackgroundColor(grayColor);
        validateCodeBean.getOtherpay_landspace_yb_3_commitButton().setTextColor(whiteColor);
        validateCodeBean.getOtherpay_landspace_yb_3_cancelButton().setTextColor(darkWordColor);

        ResourceUtils.getInstances().setImage(validateCodeBean.getOtherpay_landspace_yb_3_commitButton(),
                "unicom_greenbutton", "unicom_greenbuttonpress");
        ResourceUtils.getInstances().setImage(validateCodeBean.getOtherpay_landspace_yb_3_cancelButton(),
                "unicom_greybutton", "unicom_greybutton_press");

        ResourceUtils.getInstances().setEditBackguard(validateCodeBean.getOtherpay_landspace_yb_3_validatecode(),
                "unicom_inputbox", "unicom_inputboxhighlight");

        ResourceUtils.getInstances().setValidateCodeImg(validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton(),
                "unicom_inputbox", "unicom_bluehighlight");

        validateCodeBean.getOtherpay_landspace_yb_3_validatecode().setHint(ResourceUtils
                .getInstances().getString("unicom_mark_validatecodehint"));

        // The first entry's number is masked: 12345678901 is shown as 123****8901. The bound
        // entry is given a label for the bound number, shown as it is.
        validateCodeBean.getOtherpay_landspace_yb_3_top_txt().setText(ResourceUtils
                .getInstances().getString("unicom_mark_validatecodedesc") + (incomingType == ValidateCodeIncoming.bound ? phoneNumber
                : phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4)));

        ResourceUtils.getInstances().setText(validateCodeBean.getOtherpay_landspace_yb_3_commitButton(),
                "unicom_mark_ensurepay");

        ResourceUtils.getInstances().setText(validateCodeBean.getOtherpay_landspace_yb_3_cancelButton(),
                "unicom_mark_cancel");

        // Only left padding is set, from a dimen resource; top, right and bottom padding are zero.
        validateCodeBean.getOtherpay_landspace_yb_3_validatecode().setPadding(
                PackageResourceUtils.getInstances().getDip("unicom_dip_15"), 0, 0, 0);

        // The button stays disabled until the first countdown ends, because MyCountTimer.onFinish
        // is what enables it again.
        validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton().setEnabled(false);

        // Runs 60000 ms with 1000 ms ticks, so the label counts down in whole seconds before the
        // button is re-enabled.
        countTimer = new MyCountTimer(validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton(), 60000, 1000);
        countTimer.start();

        // 获取验证码
        validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog is dismissed in the result handler whatever the result.
                ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");

                ValidataCode validataCode = new ValidataCode();
                // HttpManager.getInstance().getOrderInfo() must already hold the current order.
                validataCode.setOrderid(HttpManager.getInstance().getOrderInfo().getOrderid());

                // The bound entry reads the channel from the chosen card, so the list must be
                // non-empty and selectedCardIndex must fall inside it. If the list or the query
                // result is missing, the request goes out with no pay channel set.
                if(incomingType == ValidateCodeIncoming.bound){
                    if(HttpManager.getInstance().getBoundCardList()!=null&&HttpManager.getInstance().getBoundCardList().size()>0){

                        validataCode.setPaychannel(((CardBindBean) HttpManager.getInstance().getBoundCardList().get(selectedCardIndex)).getPaychannel());
                    }
                }else{
                    if(HttpManager.getInstance().getQueryBankCardResult()!=null){

                        validataCode.setPaychannel(HttpManager.getInstance().getQueryBankCardResult().getPaychannel());
                    }
                }

                HttpManager.getInstance().requestValidateCode(context, validataCode, "", new HttpManagerInterface() {
                    @Override
                    public void onRequestResult(int result, String message) {

                        ProcessDialogUtils.getInstance().dismissProgress(context);

                        // Only result 1 restarts the countdown. On any other result the button
                        // stays enabled for another try.
                        if (result == 1) {

                            //启动倒计时，倒计时完成，更改获取验证码按钮状态
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // Cancelling first stops the old timer from overwriting the
                                    // label or re-enabling the button while the new countdown
                                    // runs.
                                    countTimer.cancel();
                                    countTimer = null;
                                    validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton().setEnabled(false);
                                    countTimer = new MyCountTimer(validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton(), 60000, 1000);
                                    countTimer.start();
                                }
                            });

                        }
                    }
                });

            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));

        validateCodeBean.getOtherpay_landspace_yb_3_commitButton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {

                // The input is trimmed, so a code made only of spaces counts as empty: it shows a
                // toast and nothing is sent.
                String validateCode = validateCodeBean.getOtherpay_landspace_yb_3_validatecode()
                        .getText().toString().trim();

                if (validateCode.length() == 0) {
                    ToastUtils.showByKey(context, "unicom_error_queryvalitecode");
                    return;
                }

                LogUtils.logEvent(context, "", "1009", "", "");

                ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");

                CardSmsInfoBean cardSmsInfoBean = new CardSmsInfoBean();
                // The order id comes from the same HttpManager order as the resend request. The
                // code is read from the field again and trimmed the same way.
                cardSmsInfoBean.setOrderid(HttpManager.getInstance().getOrderInfo().getOrderid());
                cardSmsInfoBean.setValidatecode(validateCodeBean.getOtherpay_landspace_yb_3_validatecode().getText()
                        .toString().trim());

                HttpManager.getInstance().requestSmsPay(context, cardSmsInfoBean, "", new HttpManagerInterface() {
                    @Override
                    public void onRequestResult(int result, String message) {

                        ProcessDialogUtils.getInstance().dismissProgress(context);

                        // With result 1 the outcome is read from getCardPayResult(). Code 0
                        // reports 15 and code 524 reports 4, and both dismiss the dialog.
                        if (result == 1) {
                            HttpManager.getInstance().getCardPayResult().print();

                            if (HttpManager.getInstance().getCardPayResult().getCode() == 0) {
                                callback.onResult(15);
                                dismiss();
                            } else if (HttpManager.getInstance().getCardPayResult().getCode() == 524) {
                                callback.onResult(4);
                                dismiss();
                            } else {

                                // Any other code shows the server's message and leaves the dialog
                                // open, so the code can be entered again.
                                ToastUtils.showText(context,
                                        HttpManager.getInstance().getCardPayResult().getMsg());
                            }

                        } else {

                            // A result other than 1 shows a generic error toast and also keeps the
                            // dialog open.
                            ToastUtils.showByKey(context,
                                    "unicom_error_requesterror");
                        }
                    }
                });
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));

        validateCodeBean.getOtherpay_landspace_yb_3_cancelButton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {

                LogUtils.logEvent(context, "", "1010", "", "");

                // Cancel reports 2 and then dismisses the dialog.
                callback.onResult(2);
                dismiss();
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));

        this.setContentView(contentView);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press is consumed, so it never reaches the superclass; repeated events
        // from a held key are passed on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the resend button's label and enabled state for the button it is given. onFinish is
     * the only place the button becomes clickable again.
     */
    class MyCountTimer extends CountDownTimer {

        private Button button;

        public MyCountTimer(Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            // 结束时调用的函数
            button.setText(PackageResourceUtils.getInstances().getString("unicom_mark_regetvalidatecode"));
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is truncated to whole seconds: with 45,700 ms left the label ends
            // in (45).
            button.setText(PackageResourceUtils.getInstances().getString("unicom_mark_regetvalidatecode") + "(" + millisUntilFinished / 1000 + ")");
        }

    }
}
