/*
 * Runs a full-screen, title-less payment dialog that lists the available pay types in a side list
 * and swaps one page at a time into a shared bottom frame. The pages are a wallet page, a wobi
 * balance page with vouchers, a woquan page, a two-step recharge-card page, a phone-fare page, and
 * a bank-card flow that branches into debit, credit, unbind and supported-bank pages. showMainView
 * builds the list and picks the first page. Each show method inflates its page once, keeps the
 * view and bean, and refreshes text and rebinds listeners on every call. Server calls go through
 * HttpManager, whose cached results later pages read. Finished payments report an integer to the
 * DialogCallBack and dismiss the dialog, while pageHistory and lastPageType drive handleBack.
 */
package com.teltavik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.teltavik.account.inner.beans.ActivityManager2;
import com.teltavik.account.inner.coupon.PointsManager;
import com.teltavik.account.inner.coupon.RedPacketResult;
import com.teltavik.account.inner.coupon.ReturnRate;
import com.teltavik.beans.BindsetRequestBean;
import com.teltavik.beans.CardBindBean;
import com.teltavik.beans.CardBindInfoBean;
import com.teltavik.beans.CardPayInfoBean;
import com.teltavik.beans.Cardquotainfo;
import com.teltavik.beans.QueryBankCardBean;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.BankCardNumberWatcher;
import com.teltavik.tools.LoadImageTask;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.adapter.BankGridAdapter;
import com.teltavik.ui.adapter.BankListAdapter;
import com.teltavik.ui.adapter.PayTypeAdapter;
import com.teltavik.ui.adapter.CardBindAdapter;
import com.teltavik.ui.adapter.CardFaceAdapter;
import com.teltavik.ui.adapter.RedPacketAdapter;
import com.teltavik.ui.beans.OtherpayBankCardSupportBanks;
import com.teltavik.ui.beans.OtherpayBankCardunBoundBean;
import com.teltavik.ui.beans.OtherpayDebitCardBean;
import com.teltavik.ui.beans.OtherpayLAlipay;
import com.teltavik.ui.beans.OtherpayLBankCard1Bean;
import com.teltavik.ui.beans.OtherpayLBankCardCreditCardBean;
import com.teltavik.ui.beans.OtherpayLBean;
import com.teltavik.ui.beans.OtherpayLCardBean;
import com.teltavik.ui.beans.OtherpayLPhonefareBean;
import com.teltavik.ui.beans.OtherpayLWbBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.PhonefareManager;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;
import com.dalvavo.log.LogUtils;
import com.dalvavo.tools.AccountAPI;
import com.dalvavo.tools.PhoneInfoTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import woshop.app.Dialog;

public class Otherpay_LDialog extends Dialog {
    /**
     * Every page, toast, progress indicator and child dialog is created against this context, and
     * it is also what PhoneInfoTools and HttpManager receive for account, preference and request
     * work.
     */
    private Context context;
    /**
     * Replaced on each showMainView call. Every page is added to its bottom frame, and callbacks
     * read this field when they run, so a callback that arrives after a rebuild writes into the
     * newest frame rather than the one that was current when the request started.
     */
    private OtherpayLBean mainBean;
    /**
     * Each page keeps a view and bean pair. The pair is inflated the first time its show method
     * finds either half null and is reused afterwards, so anything set on it persists across
     * visits unless the show method sets it again.
     */
    private View wobiView;
    private OtherpayLWbBean wobiBean;
    private View woquanView;
    private OtherpayLWbBean woquanBean;
    private View phonefareView;
    private OtherpayLPhonefareBean phonefareBean;
    private View bankCardView;
    private OtherpayLBankCard1Bean bankCardBean;
    private View creditCardView;
    private OtherpayLBankCardCreditCardBean creditCardBean;
    private View debitCardView;
    private OtherpayDebitCardBean debitCardBean;
    private View bankSupportView;
    private OtherpayBankCardSupportBanks bankSupportBean;
    private View alipayView;
    /**
     * Receives the final integer result of the dialog. It is called right before dismiss in every
     * branch that ends the dialog, and also with 2 when back is pressed with an empty history.
     */
    private DialogCallBack callback;
    private OtherpayLAlipay alipayBean;
    private View cardView;
    private OtherpayLCardBean cardBean;
    /**
     * When true the list holds only initialType, activity rules are never loaded, CardFaceAdapter
     * is told so, and the recharge-card page takes its amount from the order instead of a
     * face-value selection.
     */
    private boolean fromOutside = false;
    /**
     * Compared by string equality against the mark fields. In fromOutside mode only cardMark,
     * bankcardMark and wobiMark open a page; any other value leaves the bottom frame empty while
     * the list still shows that one entry.
     */
    private String initialType;
    /**
     * Promotion data read once in the constructor. Each page that shows the give-away widgets
     * checks this for null together with the point count, and the info icons read its rule text
     * when clicked.
     */
    private ReturnRate activityRules;
    private View unboundView;
    private OtherpayBankCardunBoundBean unboundBean;
    /**
     * The portrait loads started by the wobi and woquan pages are kept here; each visit to those
     * pages replaces the stored task with a new one.
     */
    private LoadImageTask wobiIconLoader;
    private LoadImageTask woquanIconLoader;
    /**
     * Stack of page types to return to. The recharge-card and bank-card pages push 60001, 50001 or
     * 500012; handleBack reads only the last entry, and switching to another pay type in the list
     * clears it.
     */
    private Vector<Integer> pageHistory = new Vector<>();
    /**
     * Display labels loaded from resources. They also serve as the identifiers of the pay types:
     * payTypes entries, initialType and list clicks are all matched against them with equals, so
     * the branch order in the click handlers decides which page opens.
     */
    private String alipayMark = ResourceUtils.getInstances().getString("unicom_mark_alipay");
    private String cardMark = ResourceUtils.getInstances().getString("unicom_mark_card");
    private String wobiMark = ResourceUtils.getInstances().getString("unicom_mark_wobi");
    private String phonefareMark = ResourceUtils.getInstances().getString("unicom_mark_phonefare");
    private String bankcardMark = ResourceUtils.getInstances().getString("unicom_mark_bankcard");
    private String woquanMark = ResourceUtils.getInstances().getString("unicom_mark_woquan");
    /**
     * Pay-type labels in list order, rebuilt on each showMainView. A list position, selectedIndex
     * and an index into this array all refer to the same entry because the list adapter is built
     * from this array.
     */
    private String[] payTypes;
    /**
     * Unit suffix appended to every displayed amount. The recharge-card page also cuts a
     * face-value label at the first occurrence of this text to get the bare number it sends.
     */
    private String moneyUnitText = ResourceUtils.getInstances().getString("unicom_mark_moneyUnit");
    /**
     * Amount chosen in the first recharge-card step and sent by the second. It stays empty until
     * the first step's button has been pressed at least once.
     */
    private String selectedMoney = "";
    /**
     * Chooses the highlighted tab of the supported-banks page. false highlights the left tab,
     * which is labelled with unicom_mark_creditcard and filled from getCredits(); true highlights
     * the right tab, filled from getBanks().
     */
    private boolean creditSelected = false;
    /**
     * Last voucher query result for the wobi page. A null value or an empty packet list makes
     * getRedPacketDeduction return 0 and getSelectedRedPacket return null.
     */
    private RedPacketResult redPacketResult;
    /**
     * Bound to the main looper so that request callbacks can hand their view changes and child
     * dialogs to the UI thread; most result handlers here post through it before touching views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Colours read from package resources when the dialog is created and reused to tint the texts
     * on all pages.
     */
    int darkWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_darkword");
    int grayColor = PackageResourceUtils.getInstances().getColor("unicom_color_gray");
    int grayWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_grayword");
    int highWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_hightword");
    int lightWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_lightword");
    int selectedBgColor = PackageResourceUtils.getInstances().getColor("unicom_color_selectedbg_otherpay");
    int whiteColor = PackageResourceUtils.getInstances().getColor("unicom_color_white");
    int linkBlueColor = PackageResourceUtils.getInstances().getColor("unicom_color_linkblue");
    int lightRedColor = PackageResourceUtils.getInstances().getColor("unicom_color_lightred");
    /**
     * Index into payTypes of the highlighted list row. The list click handler compares a tapped
     * position with it so that tapping the current row does not reload its page.
     */
    private int selectedIndex = 0;

    /**
     * The page is built inside the constructor, so the order in MultimodeConfig and the account
     * state read through PhoneInfoTools must already be set when the dialog is created.
     */
    public Otherpay_LDialog(Context context, boolean fromOutside, String initialType, DialogCallBack callback) {
        // The platform Theme_Light style is passed instead of a dialog theme.
        super(context, android.R.style.Theme_Light);
        this.context = context;
        this.callback = callback;
        this.fromOutside = fromOutside;
        this.initialType = initialType;
        // Window features must be requested before any content is set. showMainView ends with
        // setContentView, so this call has to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // activityRules is loaded only inside the dialog's own flow (not fromOutside) and only
        // when a temp user id exists. While it stays null, every page keeps its promotion widgets
        // hidden, including the info icon whose click reads activityRules.getRule().
        if (!TextUtils.isEmpty(PointsManager.getInstance().getTempUserId(context))) {
            if (!fromOutside)
                activityRules = PointsManager.getInstance().getCachedReturnRate();
        }
        // Builds the list, the first page and the content view at once; nothing is deferred to
        // show().
        showMainView();
    }

    /**
     * Returns the index of the first entry equal to value, or 0 when nothing matches, so a missing
     * pay type falls back to the first row rather than -1. Example: with [walletLabel, wobiLabel],
     * asking for wobiLabel gives 1 and asking for woquanLabel gives 0. Entries must be non-null
     * because equals is called on them.
     */
    private int indexOfItem(List<String> list, String value) {
        int j = 0;
        // Linear scan that stops at the first match, so with duplicate labels the earliest
        // position wins.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(value)) {
                j = i;
                break;
            }
        }
        // j starts at 0 and is only overwritten on a match, which is where the fallback to row 0
        // comes from.
        return j;
    }

    /**
     * Shows the wallet payment page. The first call inflates and styles it; every call then
     * re-evaluates the promotion widgets, writes the current order and account, and rebinds the
     * detail, info and commit listeners.
     */
    private void showAlipayView() {
        if (alipayBean == null || alipayBean == null) {
            alipayBean = new OtherpayLAlipay();
            alipayView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_landspace_alipay300");
            // initViews fills the bean's view fields from the inflated layout, and the getters
            // below are only used after it has run.
            PackageResourceUtils.getInstances().initViews(alipayBean, alipayView);
            alipayBean.getOtherpay_landspace_alipay_top_props_temp().setTextColor(darkWordColor);
            alipayBean.getOtherpay_landspace_alipay_top_props().setTextColor(darkWordColor);
            alipayBean.getOtherpay_landspace_alipay_top_money_temp().setTextColor(darkWordColor);
            alipayBean.getOtherpay_landspace_alipay_top_money().setTextColor(Color.RED);
            alipayBean.getOtherpay_landspace_alipay_top_account_temp().setTextColor(darkWordColor);
            alipayBean.getOtherpay_landspace_alipay_top_account().setTextColor(darkWordColor);
            alipayBean.getOtherpay_landspace_alipay_commitbutton().setTextColor(whiteColor);
            ResourceUtils.getInstances().setText(alipayBean.getOtherpay_landspace_alipay_top_props_temp(), "unicom_mark_props");
            ResourceUtils.getInstances().setText(alipayBean.getOtherpay_landspace_alipay_top_money_temp(), "unicom_mark_paye");
            ResourceUtils.getInstances().setText(alipayBean.getOtherpay_landspace_alipay_top_account_temp(), "unicom_mark_currentaccount");
            ResourceUtils.getInstances().setText(alipayBean.getOtherpay_landspace_alipay_commitbutton(), "unicom_mark_ensurepay");
            ResourceUtils.getInstances().setImage(alipayBean.getOtherpay_landspace_alipay_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
            ResourceUtils.getInstances().setImage(alipayBean.getOtherpay_landspace_alipay_top(), "unicom_word_bg");

            // All promotion widgets start hidden on inflation; the activity block further down
            // reveals them only when the rules are loaded and the order earns at least one point.
            alipayBean.getOtherpay_landspace_alipay_pay_success_song().setVisibility(View.GONE);
            alipayBean.getOtherpay_landspace_alipay_give_num().setVisibility(View.GONE);
            alipayBean.getOtherpay_landspace_alipay_wuquan().setVisibility(View.GONE);
            alipayBean.getOtherpay_landspace_alipay_activity_detail().setVisibility(View.GONE);
            alipayBean.getOtherpay_landspace_alipay_activity_info().setVisibility(View.GONE);

            alipayBean.getOtherpay_landspace_alipay_activity_detail().setTextColor(linkBlueColor);
            alipayBean.getOtherpay_landspace_alipay_activity_detail().getPaint().setUnderlineText(true);
            ResourceUtils.getInstances().setText(alipayBean.getOtherpay_landspace_alipay_pay_success_song(), "unicom_str_success_pay_song");
            ResourceUtils.getInstances().setText(alipayBean.getOtherpay_landspace_alipay_wuquan(), "unicom_str_woquan_yuan_wobi");
            ResourceUtils.getInstances().setText(alipayBean.getOtherpay_landspace_alipay_activity_detail(), "unicom_str_woquan_yuan_acticity_detail");
            ResourceUtils.getInstances().setImage(alipayBean.getOtherpay_landspace_alipay_activity_info(), "icon_info");

            // The detail link is kept hidden whenever ActivityManager2 reports no activity URL.
            if (TextUtils.isEmpty(ActivityManager2.getInstance().getActivityUrl())) {
                alipayBean.getOtherpay_landspace_alipay_activity_detail().setVisibility(View.GONE);
            }
        }

        // 活动处理
        float points = PointsManager.getInstance().calcReturnPoints(MultimodeConfig.getOrderInfo().getMoneyInFen());
        // Shown only with loaded rules and at least one point. The block only ever sets VISIBLE,
        // so once shown on the cached view the widgets stay visible on later visits even if the
        // order changes.
        if (this.activityRules != null && points >= 1) {
            alipayBean.getOtherpay_landspace_alipay_pay_success_song().setVisibility(View.VISIBLE);
            alipayBean.getOtherpay_landspace_alipay_give_num().setVisibility(View.VISIBLE);
            alipayBean.getOtherpay_landspace_alipay_wuquan().setVisibility(View.VISIBLE);
            alipayBean.getOtherpay_landspace_alipay_activity_info().setVisibility(View.VISIBLE);
            // Points are divided by 100 before formatting. Example: 250 points give
            // formatMoney(2.5); a value below 1 never reaches this line because of the check
            // above.
            alipayBean.getOtherpay_landspace_alipay_give_num().setText("" + PhoneInfoTools.formatMoney(points / 100.0f));
        }
        // Order name and amount are rewritten on each call so the reused view reflects the current
        // order.
        alipayBean.getOtherpay_landspace_alipay_top_props().setText(MultimodeConfig.getOrderInfo().getProps());
        alipayBean.getOtherpay_landspace_alipay_top_money().setText(MultimodeConfig.getOrderInfo().getMoney() + moneyUnitText);
        // The account row is hidden when no account is logged in or its name is empty. Nothing
        // here sets it VISIBLE again, so after it has been hidden on the cached view it stays
        // hidden on later visits.
        if (PhoneInfoTools.isAccountLoggedIn(context)) {
            String account = PhoneInfoTools.getAccountName(context);
            if (account.equals(""))
                alipayBean.getOtherpay_landspace_alipay_top_account_tb().setVisibility(View.GONE);
            else
                alipayBean.getOtherpay_landspace_alipay_top_account().setText(account);
        } else {
            alipayBean.getOtherpay_landspace_alipay_top_account_tb().setVisibility(View.GONE);
        }
        // Every listener in this class is wrapped in MyButtonClickListener, and each wrapper's
        // onRepeatClick is empty, so this class gives repeated clicks no behaviour.
        alipayBean.getOtherpay_landspace_alipay_activity_detail().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                LogUtils.logEvent(context, "","1032", "", "");
                ActivityManager2.getInstance().showActivityDetail(context);
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));

        alipayBean.getOtherpay_landspace_alipay_activity_info().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                // The tip dialog is posted to mainHandler and reads activityRules when the
                // runnable runs, not when the listener was bound.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new Phonefare_TipDialog(context, "活动规则", activityRules.getRule(), new DialogCallBack() {

                            @Override
                            public void onResult(int resultCode) {
                            }


                        }).show();
                    }
                });
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));


        alipayBean.getOtherpay_landspace_alipay_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                LogUtils.logEvent(context, "","1050", "", "");
                // With the wallet app installed the app-based payment runs; otherwise a web order
                // URL is requested and opened in WebAlipayDialog.
                if (PhoneInfoTools.isAlipayInstalled(context)) {
                    OtherPayMananger.getInstance().payByAlipay(context, MultimodeConfig.getAppInfo(), MultimodeConfig.getOrderInfo(), new OtherPayMananger.OtherPayReusltListener() {

                        @Override
                        public void onResult(final int resultCode, String message) {
                            // The progress indicator is dismissed on every result before
                            // branching, and the result handling itself is posted to the main
                            // looper.
                            ProcessDialogUtils.getInstance().dismissProgress(context);
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Result mapping: 1 shows the success dialog and reports 6
                                    // when that dialog finishes; 4 only shows a request-error
                                    // toast and leaves this dialog open; every other code shows
                                    // the failure dialog and reports 4 when it finishes.
                                    if (resultCode == 1) {
                                        new PayResultDialog(context, PayResultDialog.payResultType.success, new DialogCallBack() {

                                            @Override
                                            public void onResult(int resultCode) {
                                                callback.onResult(6);
                                                dismiss();
                                            }

                                        }).show();
                                    } else if (resultCode == 4) {
                                        // The 4 case neither reports to the callback nor
                                        // dismisses, so the user can press the pay button again.
                                        ToastUtils.showByKey(context, "unicom_error_requesterror");
                                    } else {
                                        new PayResultDialog(context, PayResultDialog.payResultType.failed, new DialogCallBack() {

                                            @Override
                                            public void onResult(int resultCode) {
                                                callback.onResult(4);
                                                dismiss();
                                            }

                                        }).show();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // The web flow needs a successful order request first; a result other than 1
                    // only shows the request-error toast.
                    HttpManager.getInstance().requestAlipayWapOrder(context, new HttpManagerInterface() {

                        @Override
                        public void onRequestResult(int resultCode, final String url) {

                            // The URL is passed to the web dialog exactly as returned.
                            if (1 == resultCode) {
                                mainHandler.post(new Runnable() {

                                    public void run() {
                                        new WebAlipayDialog(context, WebAlipayDialog.WapPayType.Alipay, url, new DialogCallBack() {

                                            @Override
                                            public void onResult(int resultCode) {
                                                // The web dialog's own result code is not used; the
                                                // order is queried again and the outcome is 6 only
                                                // when the query result is 1 and the cached pay
                                                // result code read afterwards is 0, otherwise 4.
                                                HttpManager.getInstance().queryOrder(context, new HttpManagerInterface() {

                                                    @Override
                                                    public void onRequestResult(int flag, String reason) {
                                                        callback.onResult(flag == 1 && HttpManager.getInstance().getPayResult().getCode() == 0 ? 6 : 4);
                                                        dismiss();
                                                    }
                                                });
                                            }

                                        }).show();
                                    }
                                });
                            } else {
                                ToastUtils.showByKey(context, "unicom_error_requesterror");
                            }
                        }
                    });
                }
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));
    }

    /**
     * Shows the recharge-card page in one of two steps chosen by pageType. 60001 shows the
     * face-value grid and a Next button; any other value shows card number and password inputs
     * with a pay button. The first step stores the amount, calls this method again with 60002 and
     * pushes 60001 so back returns to it.
     */
    private void showCardView(final int pageType) {
        // Inflation and the styling below happen only once; the step-dependent visibility is
        // applied afresh on every call.
        if (cardBean == null || cardView == null) {
            cardView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_landspace_card300");
            cardBean = new OtherpayLCardBean();
            PackageResourceUtils.getInstances().initViews(cardBean, cardView);
            cardBean.getOtherpay_landspace_card_top_props_temp().setTextColor(darkWordColor);
            cardBean.getOtherpay_landspace_card_top_props().setTextColor(darkWordColor);
            cardBean.getOtherpay_landspace_card_top_money_temp().setTextColor(darkWordColor);
            cardBean.getOtherpay_landspace_card_top_money().setTextColor(Color.RED);
            cardBean.getOtherpay_landspace_card_top_account_temp().setTextColor(darkWordColor);
            cardBean.getOtherpay_landspace_card_top_account().setTextColor(darkWordColor);
            cardBean.getOtherpay_landspace_card_cardpasswd_txt().setTextColor(darkWordColor);
            cardBean.getOtherpay_landspace_card_cardno_edit().setTextColor(darkWordColor);
            cardBean.getOtherpay_landspace_card_cardpasswd_edit().setTextColor(darkWordColor);
            cardBean.getOtherpay_landspace_card_cardno_txt().setTextColor(darkWordColor);
            cardBean.getOtherpay_landspace_card_description().setTextColor(highWordColor);
            cardBean.getOtherpay_landspace_card_commitbutton().setTextColor(whiteColor);
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_top_props_temp(), "unicom_mark_props");
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_top_money_temp(), "unicom_mark_paye");
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_top_account_temp(), "unicom_mark_currentaccount");
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_cardno_txt(), "unicom_mark_cardno");
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_cardpasswd_txt(), "unicom_mark_cardpasswd");
            cardBean.getOtherpay_landspace_card_cardno_edit().setHint(ResourceUtils.getInstances().getString("unicom_mark_cardno_hint"));
            cardBean.getOtherpay_landspace_card_cardpasswd_edit().setHint(ResourceUtils.getInstances().getString("unicom_mark_cardpasswd_hint"));
            ResourceUtils.getInstances().setImage(cardBean.getOtherpay_landspace_card_top(), "unicom_word_bg");
            ResourceUtils.getInstances().setImage(cardBean.getOtherpay_landspace_card_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
            ResourceUtils.getInstances().setEditBackguard(cardBean.getOtherpay_landspace_card_cardno_edit(), "unicom_inputbox", "unicom_inputboxhighlight");
            ResourceUtils.getInstances().setEditBackguard(cardBean.getOtherpay_landspace_card_cardpasswd_edit(), "unicom_inputbox", "unicom_inputboxhighlight");
            cardBean.getOtherpay_landspace_card_cardno_edit().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_70"), 0, 0, 0);
            cardBean.getOtherpay_landspace_card_cardpasswd_edit().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_70"), 0, 0, 0);
            // The card number input is capped at 19 characters and the password at 21; the watcher
            // below also removes characters that make the password invalid.
            cardBean.getOtherpay_landspace_card_cardno_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
            cardBean.getOtherpay_landspace_card_cardpasswd_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
            // The watcher is added only when the view is first built, so revisiting the page does
            // not stack more watchers on the password field.
            cardBean.getOtherpay_landspace_card_cardpasswd_edit().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 输入不合法时去掉最后一个字符
                    String cardPasswd = cardBean.getOtherpay_landspace_card_cardpasswd_edit().getText().toString().trim();
                    // Calling setText here runs this watcher again with the shortened text, which
                    // is checked once more; each pass removes one character from the end.
                    if (!PhoneInfoTools.isValidCardPassword(cardPasswd)) {
                        cardBean.getOtherpay_landspace_card_cardpasswd_edit().setText(cardPasswd.substring(0, cardPasswd.length() - 1));
                        // setText resets the cursor, so it is moved back to the end of the
                        // remaining text.
                        cardBean.getOtherpay_landspace_card_cardpasswd_edit().setSelection(cardBean.getOtherpay_landspace_card_cardpasswd_edit().getText().length());
                    }
                }
            });

            cardBean.getOtherpay_landspace_card_pay_success_song().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_give_num().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_wuquan().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_activity_detail().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_activity_info().setVisibility(View.GONE);

            cardBean.getOtherpay_landspace_card_activity_detail().setTextColor(linkBlueColor);
            cardBean.getOtherpay_landspace_card_activity_detail().getPaint().setUnderlineText(true);
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_pay_success_song(), "unicom_str_success_pay_song");
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_wuquan(), "unicom_str_woquan_yuan_wobi");
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_activity_detail(), "unicom_str_woquan_yuan_acticity_detail");
            ResourceUtils.getInstances().setImage(cardBean.getOtherpay_landspace_card_activity_info(), "icon_info");

            if (TextUtils.isEmpty(ActivityManager2.getInstance().getActivityUrl())) {
                cardBean.getOtherpay_landspace_card_activity_detail().setVisibility(View.GONE);
            }
        }

        // 活动处理
        float points = PointsManager.getInstance().calcReturnPoints(MultimodeConfig.getOrderInfo().getMoneyInFen());
        // Only card pay mode 4 together with a logged-in account selects unicom_mark_card_desc3;
        // every other combination falls back to unicom_mark_card_desc5.
        int type = SharedPrefUtils.getCardPayMode(context);

        if (type != 4) {
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_description(), "unicom_mark_card_desc5");
        } else {
            String phoneType = PhoneInfoTools.isAccountLoggedIn(context) ? "true" : "false";
            if (phoneType.equals("true")) {
                ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_description(), "unicom_mark_card_desc3");
            } else {
                ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_description(), "unicom_mark_card_desc5");
            }
        }

        // Step one: number and password rows are hidden, the face-value grid and the description
        // are shown, and the button reads Next.
        if (pageType == 60001) {
            LogUtils.logEvent(context, "","4043", "", "");
            cardBean.getOtherpay_landspace_card_cardno_rl().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_cardpasswd_rl().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_cardmoney().setVisibility(View.VISIBLE);
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_commitbutton(), "unicom_mark_next");
            cardBean.getOtherpay_landspace_card_description().setVisibility(View.VISIBLE);

            // Promotion widgets are revealed only in step one and only with loaded rules and at
            // least one point; give_num shows points divided by 100 through formatMoney.
            if (activityRules != null && points >= 1) {
                cardBean.getOtherpay_landspace_card_pay_success_song().setVisibility(View.VISIBLE);
                cardBean.getOtherpay_landspace_card_give_num().setVisibility(View.VISIBLE);
                cardBean.getOtherpay_landspace_card_wuquan().setVisibility(View.VISIBLE);
                cardBean.getOtherpay_landspace_card_activity_info().setVisibility(View.VISIBLE);
                cardBean.getOtherpay_landspace_card_give_num().setText("" + PhoneInfoTools.formatMoney(points / 100.0f));
            }
        } else {
            // Step two hides every promotion widget, including the detail link, so returning to
            // step one evaluates them again from scratch.
            LogUtils.logEvent(context, "","4044", "", "");
            cardBean.getOtherpay_landspace_card_cardno_rl().setVisibility(View.VISIBLE);
            cardBean.getOtherpay_landspace_card_cardpasswd_rl().setVisibility(View.VISIBLE);
            cardBean.getOtherpay_landspace_card_cardmoney().setVisibility(View.GONE);
            ResourceUtils.getInstances().setText(cardBean.getOtherpay_landspace_card_commitbutton(), "unicom_mark_ensurepay");
            cardBean.getOtherpay_landspace_card_description().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_pay_success_song().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_give_num().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_wuquan().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_activity_detail().setVisibility(View.GONE);
            cardBean.getOtherpay_landspace_card_activity_info().setVisibility(View.GONE);
        }

        // Only the dialog's own flow lets the user pick a face value; with fromOutside the grid
        // gets no item listener and the amount comes from the order instead.
        if (!fromOutside) {
            cardBean.getOtherpay_landspace_card_cardmoney().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    ((CardFaceAdapter) cardBean.getOtherpay_landspace_card_cardmoney().getAdapter()).setSelectedIndex(position);
                    ((CardFaceAdapter) cardBean.getOtherpay_landspace_card_cardmoney().getAdapter()).notifyDataSetChanged();
                }
            });
        }
        // A new CardFaceAdapter is installed on every call, so the chosen face value resets
        // whenever the page is shown, including the switch to step two and the return to step one.
        cardBean.getOtherpay_landspace_card_cardmoney().setAdapter(
                new CardFaceAdapter(context, fromOutside, ResourceUtils.getInstances().getStringArray("unicom_mark_cardfree"), MultimodeConfig.getOrderInfo().getMoney()));


        // Order and account text are refreshed in both steps, in the same way as on the wallet
        // page.
        cardBean.getOtherpay_landspace_card_top_props().setText(MultimodeConfig.getOrderInfo().getProps());
        cardBean.getOtherpay_landspace_card_top_money().setText(MultimodeConfig.getOrderInfo().getMoney() + moneyUnitText);
        if (PhoneInfoTools.isAccountLoggedIn(context)) {
            String account = PhoneInfoTools.getAccountName(context);
            if (account.equals(""))
                cardBean.getOtherpay_landspace_card_top_account_tb().setVisibility(View.GONE);
            else
                cardBean.getOtherpay_landspace_card_top_account().setText(account);
        } else {
            cardBean.getOtherpay_landspace_card_top_account_tb().setVisibility(View.GONE);
        }

        cardBean.getOtherpay_landspace_card_activity_detail().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                LogUtils.logEvent(context, "","1032", "", "");
                ActivityManager2.getInstance().showActivityDetail(context);
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));

        cardBean.getOtherpay_landspace_card_activity_info().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new Phonefare_TipDialog(context, "活动规则", activityRules.getRule(), new DialogCallBack() {

                            @Override
                            public void onResult(int resultCode) {
                            }

                        }).show();
                    }
                });
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));

        cardBean.getOtherpay_landspace_card_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                // The amount has to be read before showCardView(60002) runs, because that call
                // installs a new adapter whose selection starts over.
                if (pageType == 60001) {
                    if (fromOutside)
                        selectedMoney = String.valueOf(Float.valueOf(MultimodeConfig.getOrderInfo().getMoney()));
                    else {
                        // The face-value entry is looked up by the adapter's selected index and
                        // cut at the first moneyUnitText. Example: an entry of "50" followed by
                        // the unit text yields "50". Each entry in unicom_mark_cardfree therefore
                        // has to contain moneyUnitText.
                        selectedMoney = ResourceUtils.getInstances().getStringArray("unicom_mark_cardfree")[((CardFaceAdapter) cardBean.getOtherpay_landspace_card_cardmoney().getAdapter()).getSelectedIndex()];
                        selectedMoney = selectedMoney.substring(0, selectedMoney.indexOf(moneyUnitText));
                    }
                    LogUtils.logEvent(context, "","1018", "", "");
                    // lastPageType is set before the page is rebuilt so that a back press logs the
                    // step-two event; the push of 60001 afterwards lets handleBack restore step
                    // one.
                    lastPageType = 60002;
                    showCardView(60002);
                    pageHistory.add(60001);
                } else {
                    LogUtils.logEvent(context, "","1020", "", "");
                    String cardno = cardBean.getOtherpay_landspace_card_cardno_edit().getText().toString().trim();
                    String cardpasswd = cardBean.getOtherpay_landspace_card_cardpasswd_edit().getText().toString().trim();
                    // isValidCardInfo gates the request on the card number, the password and the
                    // amount kept from step 1. A rejected combination only shows a toast.
                    if (PhoneInfoTools.isValidCardInfo(cardno, cardpasswd, selectedMoney)) {
                        // The card number, password and the amount saved in step one are passed
                        // unchanged to payByRechargeCard.
                        OtherPayMananger.getInstance().payByRechargeCard(context, cardno, cardpasswd, selectedMoney, new OtherPayMananger.OtherPayReusltListener() {

                            @Override
                            public void onResult(int resultCode, String message) {
                                // Results: 3 reports 8 and closes; 4 shows a request-error toast
                                // and keeps the page open for another try; anything else reports 4
                                // and closes. These calls run directly in the listener without
                                // posting to mainHandler.
                                if (resultCode == 3) {
                                    callback.onResult(8);
                                    dismiss();
                                } else if (resultCode == 4) {
                                    ToastUtils.showByKey(context, "unicom_error_requesterror");
                                } else {
                                    callback.onResult(4);
                                    dismiss();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(context, ResourceUtils.getInstances().getString("unicom_mark_toast_carderror"), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));
    }

    /**
     * Moves the highlight only when position differs from selectedIndex. selectedIndex is the one
     * record of which pay type is current. showMainView resets it to 0 for each rebuilt list. The
     * list's adapter must be a PayTypeAdapter.
     */
    private void setBottomSelection(ListView view, int position) {
        // Example: with row 0 highlighted, tapping row 2 sets selectedIndex to 2 and redraws the
        // list; tapping row 2 again changes nothing.
        if (position != selectedIndex) {
            selectedIndex = position;
            ((PayTypeAdapter) view.getAdapter()).setSelected(selectedIndex);
            ((PayTypeAdapter) view.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Shows one bound card with its quota list and an unbind button. The caller must already hold
     * a successful card-quota result in HttpManager, because the unbind request takes its identity
     * id from that cached result.
     */
    private void showUnboundBankView(final CardBindBean cardBindBean) {
        if (unboundBean == null || unboundView == null) {
            unboundView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_yb_unbound");
            unboundBean = new OtherpayBankCardunBoundBean();
            PackageResourceUtils.getInstances().initViews(unboundBean, unboundView);
            unboundBean.getOtherpay_landspace_yb_5_top_name().setTextColor(darkWordColor);
            unboundBean.getOtherpay_landspace_yb_5_top_type().setTextColor(Color.RED);
            unboundBean.getOtherpay_landspace_yb_5_top_cardno().setTextColor(darkWordColor);
            unboundBean.getOtherpay_landspace_yb_5_commitbutton().setTextColor(whiteColor);

            ResourceUtils.getInstances().setImage(unboundBean.getOtherpay_landspace_yb_5_top(), "unicom_inputbox");
            ResourceUtils.getInstances().setImage(unboundBean.getOtherpay_landspace_yb_5_mid_listview(), "unicom_inputbox");
            ResourceUtils.getInstances().setImage(unboundBean.getOtherpay_landspace_yb_5_commitbutton(), "unicom_greenbutton", "unicom_greenbutton");
            ResourceUtils.getInstances().setText(unboundBean.getOtherpay_landspace_yb_5_commitbutton(), "unicom_mark_unboundbankcard");

        }

        // 绑卡限额设置
        BankListAdapter bankAdapter = new BankListAdapter(context);
        unboundBean.getOtherpay_landspace_yb_5_mid_listview().setAdapter(bankAdapter);

        // 显示银行卡信息
        unboundBean.getOtherpay_landspace_yb_5_top_cardno().setText("**** **** **** " + cardBindBean.getCardlast());
        // The card name is expected to end with a three-character type suffix. The suffix is cut
        // off for display and compared with unicom_mark_debitcard and unicom_mark_jjk to choose the debit or credit label. A
        // name shorter than three characters makes substring throw.
        unboundBean.getOtherpay_landspace_yb_5_top_name().setText(cardBindBean.getCardname().substring(0, cardBindBean.getCardname().length() - 3));
        if (cardBindBean.getCardname().substring(cardBindBean.getCardname().length() - 3).equals(PackageResourceUtils.getInstances().getString("unicom_mark_debitcard")) || cardBindBean.getCardname().substring(cardBindBean.getCardname().length() - 3).equals(PackageResourceUtils.getInstances().getString("unicom_mark_jjk"))) {
            unboundBean.getOtherpay_landspace_yb_5_top_type().setText(PackageResourceUtils.getInstances().getString("unicom_mark_debitcard"));
        } else {
            unboundBean.getOtherpay_landspace_yb_5_top_type().setText(PackageResourceUtils.getInstances().getString("unicom_mark_creditcard"));
        }

        // The button listener captures cardBindBean, so each visit rebinds it for the card just
        // selected.
        unboundBean.getOtherpay_landspace_yb_5_commitbutton().setOnClickListener(
                new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                    @Override
                    public void onClick(View v) {
                        // The progress indicator stays up until the unbind request returns; it is
                        // closed first in the callback whatever the result.
                        ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
                        final BindsetRequestBean bindsetRequestBean = new BindsetRequestBean();
                        bindsetRequestBean.setBindid(cardBindBean.getBindid());
                        bindsetRequestBean.setOptype(0);
                        bindsetRequestBean.setPaychannel(cardBindBean.getPaychannel());
                        // optype 0 is sent with the card's bind id and pay channel; the identity
                        // id is read from the quota result that was cached when this page was
                        // opened.
                        bindsetRequestBean.setIdentityid(HttpManager.getInstance().getCardQuotaResult().getIdentityid());

                        HttpManager.getInstance().requestBindset(context, bindsetRequestBean, "", new HttpManagerInterface() {

                            @Override
                            public void onRequestResult(int resultCode, String retstr) {
                                ProcessDialogUtils.getInstance().dismissProgress(context);
                                // Only a result of 1 with code 0 leaves this page. Any other
                                // outcome just closes the progress indicator and the unbind page
                                // stays as it was, with no toast.
                                if (1 == resultCode) {
                                    if (HttpManager.getInstance().getBindsetResult().getCode() == 0) {
                                        mainHandler.post(new Runnable() {

                                            public void run() {
                                                pageHistory.clear();
                                                CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
                                                String identityid = PhoneInfoTools.getIdentityId(context);
                                                // With the all-zero identity id the bank-card page
                                                // is rebuilt at once from whatever bind info is
                                                // cached; otherwise bind info is requested again
                                                // first and the page is rebuilt when it returns.
                                                if (identityid.equals("0000000000000000000")) {
                                                    showBankCardView(50001);
                                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                                    mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);

                                                } else {
                                                    cardBindInfoBean.setIdentityid(identityid);

                                                    ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
                                                    HttpManager.getInstance().requestCardBindInfo(context, cardBindInfoBean, "", new HttpManagerInterface() {

                                                        @Override
                                                        public void onRequestResult(int resultCode, String retstr) {
                                                            // The bank-card page is rebuilt whatever the
                                                            // bind-info result is, because showBankCardView
                                                            // itself decides from the cached result whether a
                                                            // bound-card list can be shown.
                                                            ProcessDialogUtils.getInstance().dismissProgress(context);
                                                            mainHandler.post(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    showBankCardView(50001);
                                                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                                                    mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                                                                }
                                                            });
                                                        }
                                                    });

                                                }

                                            }
                                        });

                                    }

                                }
                            }

                        });

                    }

                    @Override
                    public void onRepeatClick(View v) {

                    }

                }));
        ((BankListAdapter) unboundBean.getOtherpay_landspace_yb_5_mid_listview().getAdapter()).setMoneyEditListener(new BankListAdapter.MoneyEditListener() {

            @Override
            public void onEditMoney(int num) {
                // Opens the limit editor for row num. Only a result of 3 refreshes the list, and
                // the refresh is posted to the main looper; other results leave the list as it
                // was.
                new OtherpayEditMaxMoney(context, num, new DialogCallBack() {
                    @Override
                    public void onResult(int resultCode) {
                        if (3 == resultCode) {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    ((BankListAdapter) unboundBean.getOtherpay_landspace_yb_5_mid_listview().getAdapter()).notifyDataSetChanged();
                                }
                            });
                        }

                    }

                }).show();
            }

        });
    }

    /**
     * Shows the wobi balance page. Each call starts a voucher query, compares the price with the
     * balance plus any chosen voucher, and labels the button either for payment or for recharge.
     * priceFen and balanceFen are captured once per call, so the voucher listeners compare against
     * the balance read when the page was shown.
     */
    private void showWobiView() {
        // The wobi and woquan pages share the OtherpayLWbBean type but inflate different layouts
        // and keep separate instances.
        if (wobiBean == null || wobiView == null) {
            wobiView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_landspace_wobi300");
            wobiBean = new OtherpayLWbBean();
            PackageResourceUtils.getInstances().initViews(wobiBean, wobiView);
            wobiBean.getOtherpay_landspace_wobi_props_temp().setTextColor(darkWordColor);
            wobiBean.getOtherpay_landspace_wobi_props().setTextColor(darkWordColor);
            wobiBean.getOtherpay_landspace_wobi_number_temp().setTextColor(darkWordColor);
            wobiBean.getOtherpay_landspace_wobi_account().setTextColor(darkWordColor);
            wobiBean.getOtherpay_landspace_wobi_account_temp().setTextColor(darkWordColor);
            wobiBean.getOtherpay_landspace_wobi_descption().setTextColor(darkWordColor);
            wobiBean.getOtherpay_landspace_wobi_money().setTextColor(Color.RED);
            wobiBean.getOtherpay_landspace_wobi_money_temp().setTextColor(darkWordColor);
            wobiBean.getOtherpay_landspace_wobi_nickname().setTextColor(darkWordColor);
            wobiBean.getOtherpay_landspace_wobi_number().setTextColor(highWordColor);
            wobiBean.getOtherpay_landspace_wobi_commitbutton().setTextColor(whiteColor);
            wobiBean.getOtherpay_landspace_wobi_descption2().setTextColor(darkWordColor);
            wobiBean.getOtherpay_landspace_wobi_tip_txt().setTextColor(darkWordColor);
            wobiBean.getOtherpay_landspace_wobi_redpackets_txt().setTextColor(darkWordColor);

            ResourceUtils.getInstances().setText(wobiBean.getOtherpay_landspace_wobi_props_temp(), "unicom_mark_props");
            ResourceUtils.getInstances().setText(wobiBean.getOtherpay_landspace_wobi_money_temp(), "unicom_mark_paye");
            ResourceUtils.getInstances().setText(wobiBean.getOtherpay_landspace_wobi_number_temp(), "unicom_mark_leavemoney");
            ResourceUtils.getInstances().setText(wobiBean.getOtherpay_landspace_wobi_account_temp(), "unicom_mark_account");
            ResourceUtils.getInstances().setText(wobiBean.getOtherpay_landspace_wobi_descption(), "unicom_mark_wobi_notenough");
            ResourceUtils.getInstances().setText(wobiBean.getOtherpay_landspace_wobi_redpackets_txt(), "unicom_redpackets_usable_txt");

            ResourceUtils.getInstances().setImage(wobiBean.getOtherpay_landspace_wobi_paymessage(), "unicom_word_bg");
            ResourceUtils.getInstances().setImage(wobiBean.getOtherpay_landspace_wobi_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
            ResourceUtils.getInstances().setImage(wobiBean.getOtherpay_landspace_wobi_icon(), "unicom_defalut_icon");

            // The woquan rule link and the top block belong to the shared layout bean and are
            // hidden on this page.
            wobiBean.getOtherpay_landspace_woquan_rule().setVisibility(View.GONE);
            wobiBean.getOtherpay_landspace_wobi_top().setVisibility(View.GONE);
            wobiBean.getOtherpay_landspace_wobi_redpackets_txt().setVisibility(View.GONE);

            wobiBean.getOtherpay_landspace_wobi_descption().setVisibility(View.GONE);
            wobiBean.getOtherpay_landspace_wobi_descption2().setVisibility(View.GONE);

        }

        LogUtils.logEvent(context, "", "4045", "", "");   // 沃币页面打点

        // The balance line is written now without the voucher list, and again once the vouchers
        // arrive and whenever one is selected, since a deduction lowers the amount to pay.
        wobiBean.getOtherpay_landspace_wobi_tip_txt().setText(buildWobiBalanceText());
        // Both values are in fen; the commit button reads them again at click time instead of
        // using these.
        final int priceFen = MultimodeConfig.getOrderInfo().getMoneyInFen();
        final int balanceFen = PhoneInfoTools.getWobiBalance(context);

        // The query arguments are passed as written. Only a non-null result with code 0 changes
        // the page; any other result leaves the voucher list and button label as they were.
        PointsManager.getInstance().queryRedVoucher(context, true, 20, 1, new PointsManager.RedVoucherCallback() {
            @Override
            public void onResult(RedPacketResult packets) {
                MyApplication.writeLog("packets = " + packets);
                redPacketResult = packets;
                if (redPacketResult != null) {
                    final int res = redPacketResult.getCode();
                    if (res == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The list gets a new adapter built from the returned packets, and
                                // the voucher heading is shown only when there is at least one
                                // packet.
                                final RedPacketAdapter adapter = new RedPacketAdapter(context, redPacketResult.getPackets());
                                wobiBean.getOtherpay_landspace_wobi_redpackets_list().setAdapter(adapter);
                                wobiBean.getOtherpay_landspace_wobi_tip_txt().setText(buildWobiBalanceText());
                                wobiBean.getOtherpay_landspace_wobi_redpackets_list().setVisibility(View.VISIBLE);
                                if (redPacketResult.getPackets() != null && redPacketResult.getPackets().size() > 0)
                                    wobiBean.getOtherpay_landspace_wobi_redpackets_txt().setVisibility(View.VISIBLE);
                                // The button label changes here only when a voucher is already
                                // selected; with no deduction the label chosen at the end of this
                                // method stays.
                                if (getRedPacketDeduction() > 0) {
                                    // Example: price 1000 fen, balance 700 and a 300 fen voucher
                                    // give 1000 <= 1000, so the button gets the hard-coded
                                    // next-step label.
                                    if (priceFen <= balanceFen + getRedPacketDeduction()) {
                                        wobiBean.getOtherpay_landspace_wobi_commitbutton().setText("下一步");
                                    } else {
                                        ResourceUtils.getInstances().setText(wobiBean.getOtherpay_landspace_wobi_commitbutton(), "unicom_mark_wobi_cz");
                                    }
                                }
                                if (wobiView != null)
                                    wobiView.postInvalidate();
                            }
                        });
                    }
                }
            }
        });

        // Tapping the selected voucher clears the selection (index -1, deduction 0); tapping
        // another voucher selects it and uses its amount. The adapter holds a single selected
        // index, so one voucher at most counts.
        wobiBean.getOtherpay_landspace_wobi_redpackets_list().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int selectedDeduct = 0;
                // isSelected is checked before the index changes, so the same tap both reads and
                // toggles the state.
                if (!((RedPacketAdapter) wobiBean.getOtherpay_landspace_wobi_redpackets_list().getAdapter()).isSelected(position)) {
                    selectedDeduct = ((RedPacketResult.RedPacket) ((RedPacketAdapter) wobiBean.getOtherpay_landspace_wobi_redpackets_list().getAdapter()).getItem(position)).getAmount();
                    ((RedPacketAdapter) wobiBean.getOtherpay_landspace_wobi_redpackets_list().getAdapter()).setSelectedIndex(position);
                } else {
                    ((RedPacketAdapter) wobiBean.getOtherpay_landspace_wobi_redpackets_list().getAdapter()).setSelectedIndex(-1);
                }
                ((RedPacketAdapter) wobiBean.getOtherpay_landspace_wobi_redpackets_list().getAdapter()).notifyDataSetChanged();

                // Same test as the commit button uses: the order is payable when price <= voucher
                // + balance. Example: price 800, balance 500, voucher 200 gives 800 > 700, so the
                // recharge label is kept.
                if (priceFen <= selectedDeduct + balanceFen) {
                    wobiBean.getOtherpay_landspace_wobi_commitbutton().setText("下一步");
                } else {
                    ResourceUtils.getInstances().setText(wobiBean.getOtherpay_landspace_wobi_commitbutton(), "unicom_mark_wobi_cz");
                }
                wobiBean.getOtherpay_landspace_wobi_tip_txt().setText(buildWobiBalanceText());
            }
        });

        // The first label ignores vouchers. Example: price 600 fen and balance 500 fen choose the
        // recharge label and a gap of 100 fen for the shortage text.
        if (priceFen <= balanceFen) {
            wobiBean.getOtherpay_landspace_wobi_commitbutton().setText("下一步");
        } else {
            ResourceUtils.getInstances().setText(wobiBean.getOtherpay_landspace_wobi_commitbutton(), "unicom_mark_wobi_cz");
            String balance = PhoneInfoTools.formatFen(PhoneInfoTools.getWobiBalance(context));
            String gap = PhoneInfoTools.formatFen(priceFen - PhoneInfoTools.getWobiBalance(context));

            // The red spans are placed by adding up the lengths of the fixed literal pieces, so
            // the literals in the message and in both setSpan calls must stay identical.
            SpannableString notenough = new SpannableString("您当前有" + balance + "沃币，充值" + gap + "沃币即可完成购买");
            notenough.setSpan(new ForegroundColorSpan(Color.RED), "您当前有".length(), "您当前有".length() + balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notenough.setSpan(new ForegroundColorSpan(Color.RED), "您当前有".length() + balance.length() + "沃币，充值".length(), "您当前有".length() + balance.length() + "沃币，充值".length() + gap.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wobiBean.getOtherpay_landspace_wobi_descption2().setText(notenough);
            wobiBean.getOtherpay_landspace_wobi_descption2().setVisibility(View.GONE);
        }

        // Order, account and nickname are written on every call so the reused view shows the
        // current values.
        wobiBean.getOtherpay_landspace_wobi_props().setText(MultimodeConfig.getOrderInfo().getProps());
        wobiBean.getOtherpay_landspace_wobi_money().setText(MultimodeConfig.getOrderInfo().getMoney() + moneyUnitText);
        wobiBean.getOtherpay_landspace_wobi_account().setText(PhoneInfoTools.getAccountName(context));
        wobiBean.getOtherpay_landspace_wobi_nickname().setText(PhoneInfoTools.getNickname(context));

        wobiBean.getOtherpay_landspace_wobi_number().setText(PhoneInfoTools.formatFen(PhoneInfoTools.getWobiBalance(context)) + wobiMark);
        MyApplication.writeLog(String.format("PhoneInfoTools.getUserPortraitUrl(%s)", PhoneInfoTools.getUserPortraitUrl(context)));
        // The portrait is requested only for a non-null, non-empty URL; otherwise the icon keeps
        // whatever image it already has.
        if (PhoneInfoTools.getUserPortraitUrl(context) != null && !PhoneInfoTools.getUserPortraitUrl(context).equals("")) {
            wobiIconLoader = new LoadImageTask(wobiBean.getOtherpay_landspace_wobi_icon(), true);
            wobiIconLoader.execute(PhoneInfoTools.getUserPortraitUrl(context));
        }

        // The commit button re-reads price, balance and voucher at click time, so it acts on the
        // current state rather than the values captured when the page opened.
        wobiBean.getOtherpay_landspace_wobi_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                // uni_priceFen is the price left after the voucher. Example: price 500 with an 800
                // fen voucher gives -300, which is clamped to 0 before being sent together with
                // the voucher id.
                int unitPriceInFen = MultimodeConfig.getOrderInfo().getMoneyInFen();
                int userBalance = PhoneInfoTools.getWobiBalance(context);
                int uni_priceFen = unitPriceInFen - getRedPacketDeduction();
                if (unitPriceInFen <= userBalance + getRedPacketDeduction()) {
                    LogUtils.logEvent(context, "", "1048", "", "");

                    RedPacketResult.RedPacket selectedPacket = getSelectedRedPacket();
                    // A voucher id of 0 is sent when no voucher is selected.
                    int selectedPacketId = selectedPacket != null ? selectedPacket.getId() : 0;
                    OtherPayMananger.getInstance().payByWobi(context, uni_priceFen > 0 ? uni_priceFen : 0, selectedPacketId, new OtherPayMananger.OtherPayReusltListener() {
                        @Override
                        public void onResult(int resultCode, String message) {
                            // Result 1 shows the success dialog; any other result shows the
                            // failure dialog. Both dialogs are posted to the main looper.
                            if (resultCode == 1) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new PayResultDialog(context, PayResultDialog.payResultType.success, new DialogCallBack() {

                                            @Override
                                            public void onResult(int resultCode) {
                                                // After success, only a code of 3 from the result
                                                // dialog is forwarded and closes this dialog; any
                                                // other code leaves it open.
                                                if (resultCode == 3) {
                                                    callback.onResult(resultCode);
                                                    dismiss();
                                                }
                                            }
                                        }).show();
                                    }
                                });
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new PayResultDialog(context, PayResultDialog.payResultType.failed, new DialogCallBack() {

                                            @Override
                                            public void onResult(int resultCode) {
                                                // After failure, the result dialog's own code is
                                                // forwarded unchanged before this dialog closes.
                                                callback.onResult(resultCode);
                                                dismiss();
                                            }
                                        }).show();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    LogUtils.logEvent(context, "", "1049", "", "");
                    // Without enough balance the user is sent to recharge. Results 1 and 2 rebuild
                    // this page so the balance is read again, and 2 also shows a failure toast;
                    // other results change nothing. These view calls run directly in the listener.
                    OtherPayMananger.getInstance().rechargeWobi(context, false, new OtherPayMananger.OtherPayReusltListener() {

                        @Override
                        public void onResult(int resultCode, String message) {
                            if (resultCode == 1) {
                                showWobiView();
                                mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
                            } else if (resultCode == 2) {
                                showWobiView();
                                mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
                                ToastUtils.showText(context, "沃币充值失败");
                            }
                        }
                    });
                }

            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));

    }

    /**
     * Holds the watcher attached to the card-number input so that the next showBankCardView call
     * can remove it before adding a new one; otherwise each visit would stack another watcher and
     * send duplicate card queries.
     */
    private TextWatcher cardNumberWatcher;

    /**
     * Shows the bank-card entry page in one of two forms: a list of bound cards with a pay button,
     * or a card-number input with a Next button. pageType 500012 forces the input; otherwise the
     * list is used only when cached bind info has code 0 and a non-empty bound-card list. All
     * listeners are rebound on each call.
     */
    private void showBankCardView(int pageType) {
        if (bankCardBean == null || bankCardView == null) {
            bankCardView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_landspace_yb_1300");
            bankCardBean = new OtherpayLBankCard1Bean();
            PackageResourceUtils.getInstances().initViews(bankCardBean, bankCardView);
            bankCardBean.getOtherpay_landspace_yb_1_top_props_temp().setTextColor(darkWordColor);
            bankCardBean.getOtherpay_landspace_yb_1_top_props().setTextColor(darkWordColor);
            bankCardBean.getOtherpay_landspace_yb_1_top_money_temp().setTextColor(darkWordColor);
            bankCardBean.getOtherpay_landspace_yb_1_top_money().setTextColor(Color.RED);
            bankCardBean.getOtherpay_landspace_yb_1_top_account_temp().setTextColor(darkWordColor);
            bankCardBean.getOtherpay_landspace_yb_1_top_account().setTextColor(darkWordColor);
            bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setTextColor(linkBlueColor);
            bankCardBean.getOtherpay_landspace_yb_1_commitbutton().setTextColor(whiteColor);
            bankCardBean.getOtherpay_landspace_yb_1_errormessage().setTextColor(Color.RED);
            bankCardBean.getOtherpay_landspace_yb_1_errormessage().setBackgroundColor(lightRedColor);

            ResourceUtils.getInstances().setText(bankCardBean.getOtherpay_landspace_yb_1_top_props_temp(), "unicom_mark_props");
            ResourceUtils.getInstances().setText(bankCardBean.getOtherpay_landspace_yb_1_top_money_temp(), "unicom_mark_paye");
            ResourceUtils.getInstances().setText(bankCardBean.getOtherpay_landspace_yb_1_top_account_temp(), "unicom_mark_currentaccount");
            ResourceUtils.getInstances().setText(bankCardBean.getOtherpay_landspace_yb_1_cardno_info(), "unicom_mark_lookSupportbankinfo");

            bankCardBean.getOtherpay_landspace_yb_1_cardno_info().getPaint().setUnderlineText(true);
            ResourceUtils.getInstances().setImage(bankCardBean.getOtherpay_landspace_yb_1_top(), "unicom_word_bg");
            ResourceUtils.getInstances().setImage(bankCardBean.getOtherpay_landspace_yb_1_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
            ResourceUtils.getInstances().setEditBackguard(bankCardBean.getOtherpay_landspace_yb_1_cardno(), "unicom_inputbox", "unicom_inputboxhighlight");
            bankCardBean.getOtherpay_landspace_yb_1_cardno().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputbankNumber"));
            bankCardBean.getOtherpay_landspace_yb_1_cardno().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);

            bankCardBean.getOtherpay_landspace_yb_1_pay_success_song().setVisibility(View.GONE);
            bankCardBean.getOtherpay_landspace_yb_1_give_num().setVisibility(View.GONE);
            bankCardBean.getOtherpay_landspace_yb_1_wuquan().setVisibility(View.GONE);
            bankCardBean.getOtherpay_landspace_yb_1_activity_detail().setVisibility(View.GONE);
            bankCardBean.getOtherpay_landspace_yb_1_activity_info().setVisibility(View.GONE);

            bankCardBean.getOtherpay_landspace_yb_1_activity_detail().setTextColor(linkBlueColor);
            bankCardBean.getOtherpay_landspace_yb_1_activity_detail().getPaint().setUnderlineText(true);
            ResourceUtils.getInstances().setText(bankCardBean.getOtherpay_landspace_yb_1_pay_success_song(), "unicom_str_success_pay_song");
            ResourceUtils.getInstances().setText(bankCardBean.getOtherpay_landspace_yb_1_wuquan(), "unicom_str_woquan_yuan_wobi");
            ResourceUtils.getInstances().setText(bankCardBean.getOtherpay_landspace_yb_1_activity_detail(), "unicom_str_woquan_yuan_acticity_detail");
            ResourceUtils.getInstances().setImage(bankCardBean.getOtherpay_landspace_yb_1_activity_info(), "icon_info");

            if (TextUtils.isEmpty(ActivityManager2.getInstance().getActivityUrl())) {
                bankCardBean.getOtherpay_landspace_yb_1_activity_detail().setVisibility(View.GONE);
            }
        }

        // 活动处理
        float points = PointsManager.getInstance().calcReturnPoints(MultimodeConfig.getOrderInfo().getMoneyInFen());
        if (activityRules != null && points >= 1) {
            bankCardBean.getOtherpay_landspace_yb_1_pay_success_song().setVisibility(View.VISIBLE);
            bankCardBean.getOtherpay_landspace_yb_1_give_num().setVisibility(View.VISIBLE);
            bankCardBean.getOtherpay_landspace_yb_1_wuquan().setVisibility(View.VISIBLE);
            bankCardBean.getOtherpay_landspace_yb_1_activity_info().setVisibility(View.VISIBLE);
            bankCardBean.getOtherpay_landspace_yb_1_give_num().setText("" + PhoneInfoTools.formatMoney(points / 100.0f));
        }

        // The label is reset to Next on each call; the bound-card branch below replaces it with
        // the pay label.
        ResourceUtils.getInstances().setText(bankCardBean.getOtherpay_landspace_yb_1_commitbutton(), "unicom_mark_next");
        bankCardBean.getOtherpay_landspace_yb_1_top_props().setText(MultimodeConfig.getOrderInfo().getProps());
        bankCardBean.getOtherpay_landspace_yb_1_top_money().setText(MultimodeConfig.getOrderInfo().getMoney() + moneyUnitText);

        if (PhoneInfoTools.isAccountLoggedIn(context)) {
            String account = PhoneInfoTools.getAccountName(context);
            if (account.equals(""))
                bankCardBean.getOtherpay_landspace_yb_1_top_account_tb().setVisibility(View.GONE);
            else
                bankCardBean.getOtherpay_landspace_yb_1_top_account().setText(account);
        } else {
            bankCardBean.getOtherpay_landspace_yb_1_top_account_tb().setVisibility(View.GONE);
        }

        // The number field is cleared on every call, so the form never shows a number typed on an
        // earlier visit.
        bankCardBean.getOtherpay_landspace_yb_1_cardno().setText("");
        // Input is capped at 23 characters; spaces are stripped from the text before the number is
        // used anywhere.
        bankCardBean.getOtherpay_landspace_yb_1_cardno().setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});

        bankCardBean.getOtherpay_landspace_yb_1_activity_info().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new Phonefare_TipDialog(context, "活动规则", activityRules.getRule(), new DialogCallBack() {

                            @Override
                            public void onResult(int resultCode) {
                            }


                        }).show();
                    }
                });
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));
        // Touching the field hides the error line and restores the hint; returning false lets the
        // field still take focus and handle the touch.
        bankCardBean.getOtherpay_landspace_yb_1_cardno().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bankCardBean.getOtherpay_landspace_yb_1_errormessage().setVisibility(View.GONE);
                        bankCardBean.getOtherpay_landspace_yb_1_cardno().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputbankNumber"));
                        break;
                }
                return false;
            }
        });
        bankCardBean.getOtherpay_landspace_yb_1_cardno().removeTextChangedListener(cardNumberWatcher);
        // The new watcher is stored in cardNumberWatcher in the same expression that adds it,
        // which is what makes the removal on the next call work.
        bankCardBean.getOtherpay_landspace_yb_1_cardno().addTextChangedListener(cardNumberWatcher = new BankCardNumberWatcher(bankCardBean.getOtherpay_landspace_yb_1_cardno(),
                new BankCardNumberWatcher.NumberWatcherListener() {
                    @Override
                    public void onNeedCheck() {
                        MyApplication.writeLog("number_watcher", "called need check");
                        QueryBankCardBean queryBankCardBean = new QueryBankCardBean();
                        // The number is queried without spaces, the same form the commit button
                        // sends.
                        queryBankCardBean.setCardno(bankCardBean.getOtherpay_landspace_yb_1_cardno().getText().toString().trim().replaceAll(" ", ""));
                        HttpManager.getInstance().queryBankCard(context, queryBankCardBean, "", new HttpManagerInterface() {

                            @Override
                            public void onRequestResult(int resultCode, String retstr) {
                                if (1 == resultCode) {
                                    // Only a successful query with code 0 and isvalid 0 marks the
                                    // number as invalid, with a toast and the error line; failed
                                    // requests and valid numbers leave the page unchanged.
                                    if (0 == HttpManager.getInstance().getQueryBankCardResult().getCode() && 0 == HttpManager.getInstance().getQueryBankCardResult().getIsvalid()) {
                                        ToastUtils.showByKey(context, "unicom_mark_bankerrormessage2");
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bankCardBean.getOtherpay_landspace_yb_1_errormessage().setVisibility(View.VISIBLE);
                                                bankCardBean.getOtherpay_landspace_yb_1_errormessage().setText(ResourceUtils.getInstances().getString("unicom_mark_bankerrormessage2"));
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onNeedHide() {
                        // The error line is cleared only if it is currently shown.
                        MyApplication.writeLog("number_watcher", "called need hide");
                        if (bankCardBean.getOtherpay_landspace_yb_1_errormessage().getVisibility() == View.VISIBLE) {
                            bankCardBean.getOtherpay_landspace_yb_1_errormessage().setVisibility(View.GONE);
                            bankCardBean.getOtherpay_landspace_yb_1_errormessage().setText("");
                        }
                    }
                }));

        // The last row of the bound-card list switches to the number input and pushes 50001 so
        // back returns to the list; any other row just becomes the selected card.
        bankCardBean.getOtherpay_landspace_yb_1_cardlist().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == ((CardBindAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).getCount() - 1) {
                    ResourceUtils.getInstances().setText(bankCardBean.getOtherpay_landspace_yb_1_commitbutton(), "unicom_mark_next");
                    bankCardBean.getOtherpay_landspace_yb_1_cardno().setVisibility(View.VISIBLE);
                    bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setVisibility(View.VISIBLE);
                    bankCardBean.getOtherpay_landspace_yb_1_cardlist().setVisibility(View.GONE);
                    pageHistory.add(50001);
                } else {
                    ((CardBindAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).setSelectedIndex(position);
                    ((CardBindAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).notifyDataSetChanged();
                }

            }

        });

        bankCardBean.getOtherpay_landspace_yb_1_activity_detail().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                LogUtils.logEvent(context, "","1032", "", "");
                ActivityManager2.getInstance().showActivityDetail(context);
            }

            @Override
            public void onRepeatClick(View v) {

            }

        }));
        // The button acts on whichever form is visible: with the list hidden it validates and
        // queries the typed number; with the list shown it pays with the selected bound card.
        bankCardBean.getOtherpay_landspace_yb_1_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {


            @Override
            public void onClick(View v) {
                // The list's visibility is the only thing that tells the two forms apart here.
                if (bankCardBean.getOtherpay_landspace_yb_1_cardlist().getVisibility() == View.GONE) {
                    final String cardno = bankCardBean.getOtherpay_landspace_yb_1_cardno().getText().toString().trim().replaceAll(" ", "");
                    // An empty number gets an error toast and a number of exactly six digits gets
                    // its own prompt; every other length goes on to the bound-card and server
                    // checks.
                    if (cardno.length() == 0) {
                        ToastUtils.showByKey(context, "unicom_error_queryerrornumber");
                        return;
                    } else if (cardno.length() == 6) {
                        ToastUtils.showText(context, "请输入完整的银行卡号！");
                        return;
                    }
                    // A number equal to a bound card's full number is not queried: the list form
                    // is reloaded and a toast asks the user to use that card or bind another.
                    if (HttpManager.getInstance().getBoundCardList() != null && HttpManager.getInstance().getBoundCardList().size() > 0) {
                        for (int i = 0; i < HttpManager.getInstance().getBoundCardList().size(); i++) {
                            if (cardno != null && cardno.equals(((CardBindBean) HttpManager.getInstance().getBoundCardList().get(i)).getCardno())) {
                                showBankCardView(50001);
                                mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                                ToastUtils.showText(context, "此卡已绑定，请直接支付或绑定其他银行卡");
                                return;
                            }
                        }
                    }
                    // From here the number is sent to the server for its card type.
                    LogUtils.logEvent(context, "","1008", "", "");
                    QueryBankCardBean queryBankCardBean = new QueryBankCardBean();
                    queryBankCardBean.setCardno(cardno);
                    // The soft keyboard is hidden before the progress indicator appears.
                    PhoneInfoTools.hideSoftInput(context, getWindow().getCurrentFocus());

                    ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
                    HttpManager.getInstance().queryBankCard(context, queryBankCardBean, "", new HttpManagerInterface() {

                        @Override
                        public void onRequestResult(int resultCode, String retstr) {
                            ProcessDialogUtils.getInstance().dismissProgress(context);
                            if (1 == resultCode) {
                                // Query branches: code 0 and isvalid 1 open the debit page for
                                // cardtype 1 and the credit page for cardtype 2, any other
                                // cardtype does nothing; isvalid other than 1 opens the
                                // supported-banks page. A nonzero code or failed request only
                                // shows a toast.
                                if (0 == HttpManager.getInstance().getQueryBankCardResult().getCode()) {
                                    if (1 == HttpManager.getInstance().getQueryBankCardResult().getIsvalid()) {
                                        final String isidentity = HttpManager.getInstance().getQueryBankCardResult().getIsidentity();
                                        if (1 == HttpManager.getInstance().getQueryBankCardResult().getCardtype()) {


                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showDebitCardView();
                                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                                    mainBean.getOtherpay_landspace_bottom_frame().addView(debitCardView);
                                                    pageHistory.add(50001);
                                                }
                                            });

                                        } else if (2 == HttpManager.getInstance().getQueryBankCardResult().getCardtype()) {

                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // isidentity is parsed for showCreditCardView; a
                                                    // missing or non-numeric value falls back to 1.
                                                    // Example: "2" gives 2, while "" throws, is caught
                                                    // and leaves 1.
                                                    int type = 1;
                                                    try {
                                                        type = Integer.parseInt(isidentity);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    showCreditCardView(type);
                                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                                    mainBean.getOtherpay_landspace_bottom_frame().addView(creditCardView);
                                                    pageHistory.add(50001);
                                                }
                                            });

                                        }

                                    } else {
                                        // For an unsupported card the supported-banks page opens
                                        // on the left tab when cardtype is 2 and on the right tab
                                        // otherwise, and 500012 is pushed so back returns to the
                                        // number input.
                                        if (2 == HttpManager.getInstance().getQueryBankCardResult().getCardtype()) {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    ToastUtils.showByKey(context, "unicom_error_queryerrornumber2");
                                                    creditSelected = false;
                                                    showBankSupportView();
                                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                                    mainBean.getOtherpay_landspace_bottom_frame().addView(bankSupportView);
                                                    pageHistory.add(500012);
                                                }
                                            });

                                        } else {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showByKey(context, "unicom_error_queryerrornumber2");
                                                    creditSelected = true;
                                                    showBankSupportView();
                                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                                    mainBean.getOtherpay_landspace_bottom_frame().addView(bankSupportView);
                                                    pageHistory.add(500012);
                                                }
                                            });

                                        }
                                    }
                                } else {
                                    ToastUtils.showByKey(context, "unicom_error_requesterror");
                                }
                            } else {
                                ToastUtils.showByKey(context, "unicom_error_requesterror");
                            }

                        }

                    });
                } else {
                    // The selected index comes from the CardBindAdapter; paying is skipped when it
                    // is the last row, the one the item listener uses to switch to the number
                    // input.
                    final int cardnum = ((CardBindAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).getSelectedIndex();
                    // When the last row is selected the click does nothing at all.
                    if (cardnum != ((CardBindAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).getCount() - 1) {
                        LogUtils.logEvent(context, "","1013", "", "");
                        ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
                        final CardBindBean cardbindBean = (CardBindBean) ((CardBindAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).getItem(cardnum);
                        final CardPayInfoBean cardPayInfoBean = new CardPayInfoBean();
                        // paytype 2 pays with the stored bind id, so no card number is sent.
                        cardPayInfoBean.setPaytype(2);
                        cardPayInfoBean.setBindid(cardbindBean.getBindid());
                        cardPayInfoBean.setCporderid(MultimodeConfig.getOrderInfo().getOrderid());
                        // The order time is formatted as fourteen digits from year down to second,
                        // in the device's default time zone.
                        cardPayInfoBean.setOrdertime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                        cardPayInfoBean.setConsumecode(MultimodeConfig.getOrderInfo().getCustomCode());  // 消费码
                        cardPayInfoBean.setCpid(MultimodeConfig.getAppInfo().getPrmCode());
                        cardPayInfoBean.setChannelid(MultimodeConfig.getChannelId()); // 渠道号
                        String retidentity = PhoneInfoTools.getIdentityId(context);
                        // The all-zero identity id is sent as an empty string, and the temporary
                        // user id is sent alongside in every case.
                        cardPayInfoBean.setIdentityid(retidentity.equals("0000000000000000000") ? "" : retidentity);
                        cardPayInfoBean.setTempidentityid(PointsManager.getInstance().getTempUserId(context));
                        cardPayInfoBean.setImsi(MultimodeConfig.getImsi());
                        cardPayInfoBean.setTerminaltype(0);
                        cardPayInfoBean.setTerminalid(PhoneInfoTools.getImei(context));
                        cardPayInfoBean.setAssistantid(PhoneInfoTools.getAssistantId(MultimodeConfig.getAppInfo().getAppid()));
                        cardPayInfoBean.setSdkversion(MyApplication.version);
                        cardPayInfoBean.setPreorderid(MultimodeConfig.getOrderInfo().getPreorderid());

                        // Fee fields are filled only when the order's feetype is 1; otherwise they
                        // are left unset on the request bean.
                        if (MultimodeConfig.getOrderInfo().getFeetype() == 1) {
                            cardPayInfoBean.setFeetype(1);
                            cardPayInfoBean.setPayfee(MultimodeConfig.getOrderInfo().getMoneyInFen());
                            cardPayInfoBean.setCppointname(MultimodeConfig.getOrderInfo().getProps());
                        }

                        // The "bindcard" tag is passed with this request; the credit and debit
                        // pages pass their own tags to the same method.
                        HttpManager.getInstance().requestCardPay(context, cardPayInfoBean, "bindcard", new HttpManagerInterface() {

                            @Override
                            public void onRequestResult(int resultCode, String retstr) {
                                ProcessDialogUtils.getInstance().dismissProgress(context);
                                if (1 == resultCode) {
                                    // Code 1 opens ValidateCodeDialog, whose 15 reports 15 and
                                    // anything else reports 4; code 0 reports 15 at once; any
                                    // other code shows the server message and keeps the page. The
                                    // bound variant passes the card index instead of a phone
                                    // number.
                                    if (1 == HttpManager.getInstance().getCardPayResult().getCode()) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                new ValidateCodeDialog(context, ValidateCodeDialog.ValidateCodeIncoming.bound, cardnum, PackageResourceUtils.getInstances().getString("unicom_mark_yourbindphonenumber"), new DialogCallBack() {
                                                    @Override
                                                    public void onResult(int resultCode) {
                                                        if (resultCode == 15) {
                                                            LogUtils.logEvent(context, "","2683", "", "true");
                                                            callback.onResult(15);
                                                            dismiss();

                                                        } else {
                                                            LogUtils.logEvent(context, "","2684", "", "true");
                                                            callback.onResult(4);
                                                            dismiss();
                                                        }
                                                    }
                                                }).show();
                                            }
                                        });

                                    } else if (0 == HttpManager.getInstance().getCardPayResult().getCode()) {
                                        LogUtils.logEvent(context, "","2683", "", "true");
                                        callback.onResult(15);
                                        dismiss();
                                    } else {
                                        LogUtils.logEvent(context, "","2684", "", "true");
                                        ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
                                    }

                                } else {
                                    ToastUtils.showByKey(context, "unicom_error_requesterror");
                                }
                            }

                        });

                    }
                }
            }

            @Override
            public void onRepeatClick(View v) {
            }

        }));
        bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                showBankSupportView();
                mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                mainBean.getOtherpay_landspace_bottom_frame().addView(bankSupportView);
                pageHistory.add(500012);
            }

            @Override
            public void onRepeatClick(View v) {

            }

        }));

        // pageType 500012 forces the input form and records 500012 as lastPageType; pageHistory is
        // not touched here because handleBack pops that entry itself.
        if (500012 == pageType) {
            lastPageType = 500012;
            bankCardBean.getOtherpay_landspace_yb_1_cardno().setVisibility(View.VISIBLE);
            bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setVisibility(View.VISIBLE);
            bankCardBean.getOtherpay_landspace_yb_1_cardlist().setVisibility(View.GONE);
        } else {
            // The list form needs cached bind info with code 0 and a non-empty bound-card list.
            if (HttpManager.getInstance().getCardBindInfoResult() != null && 0 == HttpManager.getInstance().getCardBindInfoResult().getCode() && HttpManager.getInstance().getBoundCardList() != null && HttpManager.getInstance().getBoundCardList().size() > 0) {
                ResourceUtils.getInstances().setText(bankCardBean.getOtherpay_landspace_yb_1_commitbutton(), "unicom_mark_ensurepay");
                lastPageType = 500011;
                bankCardBean.getOtherpay_landspace_yb_1_cardno().setVisibility(View.GONE);
                bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setVisibility(View.GONE);
                bankCardBean.getOtherpay_landspace_yb_1_cardlist().setVisibility(View.VISIBLE);
                // A new adapter is built from the cached list on each call, so the selected card
                // starts from the adapter's default.
                bankCardBean.getOtherpay_landspace_yb_1_cardlist().setAdapter(new CardBindAdapter(context, HttpManager.getInstance().getBoundCardList()));
                ((CardBindAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).setCardSelectListener(new CardBindAdapter.CardSelectListener() {

                    @Override
                    public void onCardSelected(final CardBindBean cardBindBean) {
                        // Choosing a card in the adapter first fetches its quota, with the
                        // all-zero identity id sent as an empty string.
                        Cardquotainfo cardquotainfo = new Cardquotainfo();
                        String identity = PhoneInfoTools.getIdentityId(context);
                        cardquotainfo.setIdentityid(identity.equals("0000000000000000000") ? "" : identity);
                        cardquotainfo.setCardno(cardBindBean.getCardno());
                        ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
                        HttpManager.getInstance().requestCardQuota(context, cardquotainfo, "", new HttpManagerInterface() {

                            @Override
                            public void onRequestResult(int resultCode, String retstr) {
                                ProcessDialogUtils.getInstance().dismissProgress(context);
                                if (1 == resultCode) {
                                    // Code 0 opens the unbind page and pushes 50001 so back
                                    // returns to this list; other codes show the server message
                                    // and failed requests a request-error toast.
                                    if (0 == HttpManager.getInstance().getCardQuotaResult().getCode()) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showUnboundBankView(cardBindBean);
                                                mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                                mainBean.getOtherpay_landspace_bottom_frame().addView(unboundView);
                                                pageHistory.add(50001);
                                            }
                                        });

                                    } else {
                                        ToastUtils.showText(context, HttpManager.getInstance().getCardQuotaResult().getMsg());
                                    }
                                } else {
                                    ToastUtils.showByKey(context, "unicom_error_requesterror");
                                }
                            }

                        });

                    }
                });
            } else {
                // The fallback also clears pageHistory, so a back press from here takes
                // handleBack's empty-history branch and closes the dialog.
                lastPageType = 500012;
                bankCardBean.getOtherpay_landspace_yb_1_cardno().setVisibility(View.VISIBLE);
                bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setVisibility(View.VISIBLE);
                bankCardBean.getOtherpay_landspace_yb_1_cardlist().setVisibility(View.GONE);
                pageHistory.clear();
            }
        }
        // The logged event depends on which form ended up visible, list or input.
        if (bankCardBean.getOtherpay_landspace_yb_1_cardlist().getVisibility() == View.GONE) {
            LogUtils.logEvent(context, "", "4039", "", "");
        } else {
            LogUtils.logEvent(context, "", "4042", "", "");
        }
    }

    /**
     * Builds the balance line: the formatted balance, then the amount still to pay after the
     * selected voucher, floored at 0. It reads the voucher adapter through getRedPacketDeduction,
     * so it needs the wobi page to exist.
     */
    private SpannableString buildWobiBalanceText() {
        String balance = PhoneInfoTools.formatFen(PhoneInfoTools.getWobiBalance(context));
        int totalFen = MultimodeConfig.getOrderInfo().getMoneyInFen();
        // Example: price 1000 fen with a 300 fen voucher gives 700, shown as formatMoney(7.0); a
        // 1200 fen voucher would give -200, clamped to 0.
        if (getRedPacketDeduction() > 0) {
            totalFen -= getRedPacketDeduction();
            if (totalFen < 0) totalFen = 0;
        }
        // The remaining fen are divided by 100 before formatting, while the balance goes through
        // formatFen.
        String payWobi = "" + PhoneInfoTools.formatMoney(totalFen / 100.0f);
        SpannableString notenough = new SpannableString("沃币余额" + balance + "元，支付沃币" + payWobi + "元");
        // Span offsets are sums of the literal piece lengths, so editing a literal here means
        // editing it in the setSpan calls as well.
        notenough.setSpan(new ForegroundColorSpan(highWordColor), "沃币余额".length(), "沃币余额".length() + balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notenough.setSpan(new ForegroundColorSpan(Color.RED), "沃币余额".length() + balance.length() + "元，支付沃币".length(), "沃币余额".length() + balance.length() + "元，支付沃币".length() + payWobi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return notenough;
    }

    /**
     * Shows the credit-card form for the number cached by the last card query. identity 2 adds ID
     * number and name and requires five fields; 1 requires validity, back number and phone; any
     * other value submits without checking fields.
     */
    private void showCreditCardView(final int identity) {
        LogUtils.logEvent(context, "","4040", "", "");
        if (creditCardBean == null || creditCardView == null) {
            creditCardView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_landspace_yb_3");
            creditCardBean = new OtherpayLBankCardCreditCardBean();
            PackageResourceUtils.getInstances().initViews(creditCardBean, creditCardView);
            creditCardBean.getOtherpay_landspace_yb_2_top_name().setTextColor(darkWordColor);
            creditCardBean.getOtherpay_landspace_yb_2_top_type().setTextColor(Color.RED);
            creditCardBean.getOtherpay_landspace_yb_2_top_cardno().setTextColor(darkWordColor);
            creditCardBean.getOtherpay_landspace_yb_2_commitbutton().setTextColor(whiteColor);
            ResourceUtils.getInstances().setText(creditCardBean.getOtherpay_landspace_yb_2_commitbutton(), "unicom_mark_next");

            ResourceUtils.getInstances().setImage(creditCardBean.getOtherpay_landspace_yb_2_top(), "unicom_word_bg");
            creditCardBean.getOtherpay_landspace_yb_2_top().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, PackageResourceUtils.getInstances().getDip("unicom_dip_10"));
            ResourceUtils.getInstances().setImage(creditCardBean.getOtherpay_landspace_yb_2_imagerl_left(), "unicom_img_card");
            ResourceUtils.getInstances().setImage(creditCardBean.getOtherpay_landspace_yb_2_imagerl_right(), "unicom_img_card2");
            ResourceUtils.getInstances().setImage(creditCardBean.getOtherpay_landspace_yb_2_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");

            ResourceUtils.getInstances().setEditBackguard(creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber(), "unicom_inputbox", "unicom_inputboxhighlight");
            ResourceUtils.getInstances().setEditBackguard(creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime(), "unicom_inputbox", "unicom_inputboxhighlight");
            ResourceUtils.getInstances().setEditBackguard(creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber(), "unicom_inputbox", "unicom_inputboxhighlight");

            creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputbankphone"));
            creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);

            creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().setHint(ResourceUtils.getInstances().getString("unicom_mark_bankuserfultime"));
            creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);

            creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().setHint(ResourceUtils.getInstances().getString("unicom_mark_backthreenumber"));
            creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);

            // Validity is limited to 4 characters, the back number to 3, the phone to 11 and the
            // ID number to 18.
            creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            creditCardBean.getOtherpay_landspace_yb_2_editrl_id().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        }

        // identity 为 2 时需填写证件号和姓名
        if (identity == 2) {
            creditCardBean.getOtherpay_landspace_yb_2_editrl_id().setVisibility(View.VISIBLE);
            creditCardBean.getOtherpay_landspace_yb_2_editrl_name().setVisibility(View.VISIBLE);

            creditCardBean.getOtherpay_landspace_yb_2_editrl_id().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputcarduserno"));
            creditCardBean.getOtherpay_landspace_yb_2_editrl_name().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputcardusername"));
            ResourceUtils.getInstances().setEditBackguard(creditCardBean.getOtherpay_landspace_yb_2_editrl_id(), "unicom_inputbox", "unicom_inputboxhighlight");
            ResourceUtils.getInstances().setEditBackguard(creditCardBean.getOtherpay_landspace_yb_2_editrl_name(), "unicom_inputbox", "unicom_inputboxhighlight");
            creditCardBean.getOtherpay_landspace_yb_2_editrl_id().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);
            creditCardBean.getOtherpay_landspace_yb_2_editrl_name().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);

        } else {
            creditCardBean.getOtherpay_landspace_yb_2_editrl_id().setVisibility(View.GONE);
            creditCardBean.getOtherpay_landspace_yb_2_editrl_name().setVisibility(View.GONE);
        }

        // Touching the ID field opens KeyBoardView2 with its current text; only result type 90001
        // writes the returned text back and puts the cursor at its end.
        creditCardBean.getOtherpay_landspace_yb_2_editrl_id().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        new KeyBoardView2(context, KeyBoardView2.inputType.identification, creditCardBean.getOtherpay_landspace_yb_2_editrl_id().getText().toString().trim(),
                                new KeyBoardView2.KeyBoardViewListener() {

                                    @Override
                                    public void onResult(int type, String content) {
                                        if (type == 90001) {
                                            creditCardBean.getOtherpay_landspace_yb_2_editrl_id().setText(content);
                                            creditCardBean.getOtherpay_landspace_yb_2_editrl_id().setSelection(content.length());
                                        }
                                    }

                                }).show();
                        break;
                }
                return false;
            }
        });

        // The listener captures identity, so each visit rebinds it with the value of the latest
        // card query.
        creditCardBean.getOtherpay_landspace_yb_2_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                // Blank fields are detected after trimming, so input made only of spaces counts as
                // empty.
                if (identity == 1) {
                    if (creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().getText().toString().trim().equals("") ||
                            creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().getText().toString().trim().equals("") ||
                            creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().getText().toString().trim().equals("")
                            ) {
                        ToastUtils.showText(context, "银行卡注册信息未填写完整，请确认");
                        return;
                    }
                } else if (identity == 2) {
                    if (creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().getText().toString().trim().equals("") ||
                            creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().getText().toString().trim().equals("") ||
                            creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().getText().toString().trim().equals("") ||
                            creditCardBean.getOtherpay_landspace_yb_2_editrl_id().getText().toString().trim().equals("") ||
                            creditCardBean.getOtherpay_landspace_yb_2_editrl_name().getText().toString().trim().equals("")
                            ) {
                        ToastUtils.showText(context, "银行卡注册信息未填写完整，请确认");
                        return;
                    }
                }
                LogUtils.logEvent(context, "","1011", "", "");
                PhoneInfoTools.hideSoftInput(context, getWindow().getCurrentFocus());
                ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
                CardPayInfoBean cardPayInfoBean = new CardPayInfoBean();
                // paytype 0 for this form; the card number comes from the cached query result, not
                // from any field on this page.
                cardPayInfoBean.setPaytype(0);
                cardPayInfoBean.setCardno(HttpManager.getInstance().getQueryBankCardResult().getCardno());
                cardPayInfoBean.setValidthru(creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().getText().toString().trim());
                cardPayInfoBean.setCvv2(creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().getText().toString().trim());
                cardPayInfoBean.setPhone(creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().getText().toString().trim());
                cardPayInfoBean.setCporderid(MultimodeConfig.getOrderInfo().getOrderid());
                cardPayInfoBean.setOrdertime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                cardPayInfoBean.setConsumecode(MultimodeConfig.getOrderInfo().getCustomCode());  // 消费码
                cardPayInfoBean.setCpid(MultimodeConfig.getAppInfo().getPrmCode());
                cardPayInfoBean.setChannelid(MultimodeConfig.getChannelId()); // 渠道号
                String retidentity = PhoneInfoTools.getIdentityId(context);
                cardPayInfoBean.setIdentityid(retidentity.equals("0000000000000000000") ? "" : retidentity);
                cardPayInfoBean.setTempidentityid(PointsManager.getInstance().getTempUserId(context));
                cardPayInfoBean.setImsi(MultimodeConfig.getImsi());
                cardPayInfoBean.setTerminaltype(0);
                cardPayInfoBean.setTerminalid(PhoneInfoTools.getImei(context));
                cardPayInfoBean.setAssistantid(PhoneInfoTools.getAssistantId(MultimodeConfig.getAppInfo().getAppid()));
                cardPayInfoBean.setSdkversion(MyApplication.version);
                cardPayInfoBean.setPreorderid(MultimodeConfig.getOrderInfo().getPreorderid());
                // Owner and ID are read from their fields whether or not those fields are visible.
                cardPayInfoBean.setOwner(creditCardBean.getOtherpay_landspace_yb_2_editrl_name().getText().toString().trim());
                cardPayInfoBean.setIdcard(creditCardBean.getOtherpay_landspace_yb_2_editrl_id().getText().toString().trim());
                if (MultimodeConfig.getOrderInfo().getFeetype() == 1) {
                    cardPayInfoBean.setFeetype(1);
                    cardPayInfoBean.setPayfee(MultimodeConfig.getOrderInfo().getMoneyInFen());
                    cardPayInfoBean.setCppointname(MultimodeConfig.getOrderInfo().getProps());
                }

                // The "creditcard" tag is passed; result handling matches the bound-card payment.
                HttpManager.getInstance().requestCardPay(context, cardPayInfoBean, "creditcard", new HttpManagerInterface() {

                    @Override
                    public void onRequestResult(int resultCode, String retstr) {
                        ProcessDialogUtils.getInstance().dismissProgress(context);
                        if (1 == resultCode) {
                            if (1 == HttpManager.getInstance().getCardPayResult().getCode()) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The verification dialog is given the phone number typed
                                        // on this page.
                                        new ValidateCodeDialog(context, ValidateCodeDialog.ValidateCodeIncoming.first, creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().getText().toString().trim(), new DialogCallBack() {
                                            @Override
                                            public void onResult(int resultCode) {
                                                if (resultCode == 15) {
                                                    LogUtils.logEvent(context, "","2683", "", "true");
                                                    callback.onResult(15);
                                                    dismiss();
                                                } else {
                                                    LogUtils.logEvent(context, "","2684", "", "true");
                                                    callback.onResult(4);
                                                    dismiss();
                                                }
                                            }
                                        }).show();
                                    }
                                });

                            } else if (0 == HttpManager.getInstance().getCardPayResult().getCode()) {
                                LogUtils.logEvent(context, "","2683", "", "true");
                                callback.onResult(15);
                                dismiss();
                            } else {
                                LogUtils.logEvent(context, "","2684", "", "true");
                                ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
                            }

                        } else {
                            ToastUtils.showByKey(context, "unicom_error_requesterror");
                        }
                    }

                });
            }

            @Override
            public void onRepeatClick(View v) {
            }

        }));


        // Header text comes from the cached query and is refreshed on every call.
        creditCardBean.getOtherpay_landspace_yb_2_top_name().setText(HttpManager.getInstance().getQueryBankCardResult().getBankname());
        creditCardBean.getOtherpay_landspace_yb_2_top_type().setText(ResourceUtils.getInstances().getString("unicom_mark_creditcard"));
        String cardno = HttpManager.getInstance().getQueryBankCardResult().getCardno();
        creditCardBean.getOtherpay_landspace_yb_2_top_cardno().setText("**** **** **** " + cardno.substring(cardno.length() - 4));
        // The phone field is cleared on each visit, while validity, back number, ID and name keep
        // their text on the cached view.
        creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setText("");
        creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        new KeyBoardView2(context, KeyBoardView2.inputType.phonenumber, creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().getText().toString().trim(),
                                new KeyBoardView2.KeyBoardViewListener() {

                                    @Override
                                    public void onResult(int type, String content) {
                                        if (type == 90001) {
                                            creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setText(content);
                                            creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setSelection(content.length());
                                        }
                                    }

                                }).show();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Returns the selected voucher's amount in fen, or 0 when there is no result, an empty packet
     * list or no selection (-1). It reads the adapter currently on the voucher list, so the wobi
     * page must already hold a RedPacketAdapter.
     */
    private int getRedPacketDeduction() {
        int redPacketDeduction = 0;
        if (redPacketResult != null && redPacketResult.getPackets() != null && redPacketResult.getPackets().size() > 0) {
            // The adapter's selected index is the only record of the chosen voucher; nothing in
            // this class stores it separately.
            int pos = ((RedPacketAdapter) wobiBean.getOtherpay_landspace_wobi_redpackets_list().getAdapter()).getSelectedIndex();
            if (pos != -1)
                redPacketDeduction = ((RedPacketResult.RedPacket) ((RedPacketAdapter) wobiBean.getOtherpay_landspace_wobi_redpackets_list().getAdapter()).getItem(pos)).getAmount();
        }
        return redPacketDeduction;
    }

    /**
     * Same lookup as getRedPacketDeduction, but returns the voucher itself so its id can be sent;
     * null when nothing is selected.
     */
    private RedPacketResult.RedPacket getSelectedRedPacket() {
        RedPacketResult.RedPacket selectedRedPacket = null;
        if (redPacketResult != null && redPacketResult.getPackets() != null && redPacketResult.getPackets().size() > 0) {
            int pos = ((RedPacketAdapter) wobiBean.getOtherpay_landspace_wobi_redpackets_list().getAdapter()).getSelectedIndex();
            if (pos != -1)
                selectedRedPacket = (RedPacketResult.RedPacket) ((RedPacketAdapter) wobiBean.getOtherpay_landspace_wobi_redpackets_list().getAdapter()).getItem(pos);
        }
        return selectedRedPacket;
    }

    /**
     * Shows the woquan page with the shared bean type and its own layout. Price and balance are
     * compared in fen: enough balance offers payment, while too little turns the button into a way
     * back to the pay-type list.
     */
    private void showWoquanView() {
        if (woquanBean == null || woquanView == null) {
            // This page inflates a different layout from the wobi page although both fill an
            // OtherpayLWbBean.
            woquanView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_landspace_wobi");
            woquanBean = new OtherpayLWbBean();
            PackageResourceUtils.getInstances().initViews(woquanBean, woquanView);
            woquanBean.getOtherpay_landspace_wobi_props_temp().setTextColor(darkWordColor);
            woquanBean.getOtherpay_landspace_wobi_props().setTextColor(darkWordColor);
            woquanBean.getOtherpay_landspace_wobi_number_temp().setTextColor(darkWordColor);
            woquanBean.getOtherpay_landspace_wobi_account().setTextColor(darkWordColor);
            woquanBean.getOtherpay_landspace_wobi_account_temp().setTextColor(darkWordColor);
            woquanBean.getOtherpay_landspace_wobi_descption().setTextColor(darkWordColor);
            woquanBean.getOtherpay_landspace_wobi_money().setTextColor(Color.RED);
            woquanBean.getOtherpay_landspace_wobi_money_temp().setTextColor(darkWordColor);
            woquanBean.getOtherpay_landspace_wobi_nickname().setTextColor(darkWordColor);
            woquanBean.getOtherpay_landspace_wobi_number().setTextColor(highWordColor);
            woquanBean.getOtherpay_landspace_wobi_commitbutton().setTextColor(whiteColor);
            woquanBean.getOtherpay_landspace_wobi_descption2().setTextColor(darkWordColor);
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_wobi_props_temp(), "unicom_mark_props");
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_wobi_money_temp(), "unicom_mark_paye");
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_wobi_number_temp(), "unicom_str_usefull_woquan");
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_wobi_account_temp(), "unicom_mark_account");
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_wobi_descption(), "unicom_mark_wobi_notenough");

            ResourceUtils.getInstances().setImage(woquanBean.getOtherpay_landspace_wobi_paymessage(), "unicom_word_bg");
            ResourceUtils.getInstances().setImage(woquanBean.getOtherpay_landspace_wobi_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
            ResourceUtils.getInstances().setImage(woquanBean.getOtherpay_landspace_wobi_icon(), "unicom_defalut_icon");

            woquanBean.getOtherpay_landspace_woquan_rule().setTextColor(linkBlueColor);
            woquanBean.getOtherpay_landspace_woquan_rule().getPaint().setUnderlineText(true);
            woquanBean.getOtherpay_landspace_woquan_rule().setVisibility(View.VISIBLE);
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_woquan_rule(), "unicom_str_woquanrule");

        }

        // Both values are in fen.
        int mMoney = MultimodeConfig.getOrderInfo().getMoneyInFen();
        int wobiMoney = PhoneInfoTools.getWoquanBalance(context);
        // With a zero balance and an activity URL the rule link is relabelled as an activity link;
        // its click handler repeats the same test at click time and opens the matching screen.
        if (wobiMoney == 0 && !TextUtils.isEmpty(ActivityManager2.getInstance().getActivityUrl())) {
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_woquan_rule(), "unicom_str_woquan_yuan_acticity_detail");
        } else {
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_woquan_rule(), "unicom_str_woquanrule");
        }
        // Example: price 500 fen and balance 300 fen show the shortage text in red and the
        // unicom_str_useotherpay label; with balance 500 both descriptions are hidden and the pay
        // label is used.
        if (mMoney <= wobiMoney) {
            woquanBean.getOtherpay_landspace_wobi_descption().setVisibility(View.GONE);
            woquanBean.getOtherpay_landspace_wobi_descption2().setVisibility(View.GONE);
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_wobi_commitbutton(), "unicom_mark_ensurepay");
        } else {
            woquanBean.getOtherpay_landspace_wobi_descption2().setTextColor(Color.RED);
            woquanBean.getOtherpay_landspace_wobi_descption2().setVisibility(View.VISIBLE);
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_wobi_commitbutton(), "unicom_str_useotherpay");
            ResourceUtils.getInstances().setText(woquanBean.getOtherpay_landspace_wobi_descption2(), "unicom_str_woquan_notenough");
        }

        woquanBean.getOtherpay_landspace_wobi_props().setText(MultimodeConfig.getOrderInfo().getProps());
        woquanBean.getOtherpay_landspace_wobi_money().setText(MultimodeConfig.getOrderInfo().getMoney() + moneyUnitText);
        woquanBean.getOtherpay_landspace_wobi_account().setText(PhoneInfoTools.getAccountName(context));
        woquanBean.getOtherpay_landspace_wobi_nickname().setText(PhoneInfoTools.getNickname(context));
        // The balance is shown with moneyUnitText, unlike the wobi page, which appends wobiMark.
        woquanBean.getOtherpay_landspace_wobi_number().setText(PhoneInfoTools.formatFen(PhoneInfoTools.getWoquanBalance(context)) + moneyUnitText);
        MyApplication.writeLog(String.format("PhoneInfoTools.getUserPortraitUrl(%s)", PhoneInfoTools.getUserPortraitUrl(context)));
        if (PhoneInfoTools.getUserPortraitUrl(context) != null && !PhoneInfoTools.getUserPortraitUrl(context).equals("")) {
            woquanIconLoader = new LoadImageTask(woquanBean.getOtherpay_landspace_wobi_icon(), true);
            woquanIconLoader.execute(PhoneInfoTools.getUserPortraitUrl(context));
        }

        // The link decides at click time between the activity detail and the rules screen, so it
        // follows the balance as it is then.
        woquanBean.getOtherpay_landspace_woquan_rule().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                if (PhoneInfoTools.getWoquanBalance(context) == 0 && !TextUtils.isEmpty(ActivityManager2.getInstance().getActivityUrl())) {
                    LogUtils.logEvent(context, "","1032", "", "");
                    ActivityManager2.getInstance().showActivityDetail(context);
                } else {
                    LogUtils.logEvent(context, "","1028", "", "");
                    ActivityManager2.getInstance().showRules(context);
                }
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));
        woquanBean.getOtherpay_landspace_wobi_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                // Price and balance are read again at click time; the full price is paid only if
                // the current balance still covers it.
                int mPriceFen = MultimodeConfig.getOrderInfo().getMoneyInFen();
                int mCurrentWoquan = PhoneInfoTools.getWoquanBalance(context);
                if (mPriceFen <= mCurrentWoquan) {
                    LogUtils.logEvent(context, "","1030", "", "");
                    OtherPayMananger.getInstance().payByWoquan(context, mPriceFen, new OtherPayMananger.OtherPayReusltListener() {

                        @Override
                        public void onResult(int resultCode, String message) {
                            // Result 1 reports 23 after the success dialog, and anything else
                            // reports 4 after the failure dialog; both dialogs are posted to the
                            // main looper.
                            if (resultCode == 1) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new PayResultDialog(context, PayResultDialog.payResultType.success, new DialogCallBack() {

                                            @Override
                                            public void onResult(int resultCode) {
                                                callback.onResult(23);
                                                dismiss();
                                            }

                                        }).show();
                                    }
                                });
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new PayResultDialog(context, PayResultDialog.payResultType.failed, new DialogCallBack() {

                                            @Override
                                            public void onResult(int resultCode) {
                                                callback.onResult(4);
                                                dismiss();
                                            }

                                        }).show();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Without enough balance the frame is emptied and showMainView rebuilds the
                    // whole dialog, which resets selectedIndex and pageHistory and picks the
                    // default page again.
                    LogUtils.logEvent(context, "","1029", "", "");
                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                    showMainView();
                }
            }

            @Override
            public void onRepeatClick(View v) {
            }

        }));

    }

    /**
     * Shows the phone-fare page. When AmountFormatter reports a discount the discounted amount is
     * shown with the original struck through; otherwise the old amount is hidden.
     */
    private void showPhonefareView() {
        if (phonefareBean == null || phonefareView == null) {
            phonefareView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_landspace_phonefare");
            phonefareBean = new OtherpayLPhonefareBean();
            PackageResourceUtils.getInstances().initViews(phonefareBean, phonefareView);
            phonefareBean.getOtherpay_landspace_phongfare_top_props_temp().setTextColor(darkWordColor);
            phonefareBean.getOtherpay_landspace_phonefare_top_props().setTextColor(darkWordColor);
            phonefareBean.getOtherpay_landspace_phonefare_top_telephone_temp().setTextColor(darkWordColor);
            phonefareBean.getOtherpay_landspace_phonefare_top_telephone().setTextColor(darkWordColor);
            phonefareBean.getOtherpay_landspace_phonefare_top_money_temp().setTextColor(darkWordColor);
            phonefareBean.getOtherpay_landspace_phonefare_top_money().setTextColor(Color.RED);
            phonefareBean.getOtherpay_landspace_phonefare_top_moneyold().setTextColor(grayWordColor);
            phonefareBean.getOtherpay_landspace_phonefare_top_money_desc().setTextColor(grayWordColor);
            phonefareBean.getOtherpay_landspace_phonefare_top_account_temp().setTextColor(darkWordColor);
            phonefareBean.getOtherpay_landspace_phonefare_top_account().setTextColor(darkWordColor);
            phonefareBean.getOtherpay_landspace_phonefare_commitbutton().setTextColor(whiteColor);

            ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_landspace_phongfare_top_props_temp(), "unicom_mark_props");
            ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_landspace_phonefare_top_telephone_temp(), "unicom_mark_telephone");
            ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_landspace_phonefare_top_telephone(), "unicom_mark_telephoneNumber");
            ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_landspace_phonefare_top_money_temp(), "unicom_mark_money");
            ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_landspace_phonefare_top_money_desc(), "unicom_mark_phonedesc");
            ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_landspace_phonefare_top_account_temp(), "unicom_mark_currentaccount");
            ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_landspace_phonefare_commitbutton(), "unicom_mark_ensurepay");
            ResourceUtils.getInstances().setImage(phonefareBean.getOtherpay_landspace_phonefare_top(), "unicom_word_bg");
            ResourceUtils.getInstances().setImage(phonefareBean.getOtherpay_landspace_phonefare_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
            // The strike-through flag is OR-ed into the existing paint flags so the other flags
            // are kept.
            phonefareBean.getOtherpay_landspace_phonefare_top_moneyold().setPaintFlags(phonefareBean.getOtherpay_landspace_phonefare_top_moneyold().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        LogUtils.logEvent(context, "", "4047", "", "");

        // money starts as the order amount and is replaced by the discounted value only in the
        // discount branch.
        String money = MultimodeConfig.getOrderInfo().getMoney();
        if (com.teltavik.format.AmountFormatter.getInstance().hasDiscount(context)) {
            int fen = MultimodeConfig.getOrderInfo().getMoneyInFen();
            money = com.teltavik.format.AmountFormatter.getInstance().getDiscountedMoney(context, fen);
        } else {
            // The old amount is only ever hidden here; the discount branch does not set it
            // VISIBLE, so once hidden on the cached view it stays hidden.
            phonefareBean.getOtherpay_landspace_phonefare_top_moneyold().setVisibility(View.GONE);
        }
        phonefareBean.getOtherpay_landspace_phonefare_top_money().setText(money + ResourceUtils.getInstances().getString("unicom_mark_moneyUnit"));
        // The old amount text is written in both cases, so it is ready whenever the row is
        // visible.
        phonefareBean.getOtherpay_landspace_phonefare_top_moneyold().setText(MultimodeConfig.getOrderInfo().getMoney() + ResourceUtils.getInstances().getString("unicom_mark_moneyUnit"));

        phonefareBean.getOtherpay_landspace_phonefare_top_props().setText(MultimodeConfig.getOrderInfo().getProps());
        // Unlike the other pages, this page sets the account row back to VISIBLE when an account
        // name exists.
        if (PhoneInfoTools.isAccountLoggedIn(context)) {
            String account = PhoneInfoTools.getAccountName(context);
            if (account.equals("")) {
                phonefareBean.getOtherpay_landspace_phonefare_top_account_ll().setVisibility(View.GONE);
            } else {
                phonefareBean.getOtherpay_landspace_phonefare_top_account_ll().setVisibility(View.VISIBLE);
                phonefareBean.getOtherpay_landspace_phonefare_top_account().setText(account);
            }
        } else {
            phonefareBean.getOtherpay_landspace_phonefare_top_account_ll().setVisibility(View.GONE);
        }

        // The progress indicator shown in the order modes is dismissed in every branch of their
        // callbacks.
        phonefareBean.getOtherpay_landspace_phonefare_commitbutton().setOnClickListener(
                new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtils.logEvent(context, "", "1025", "", "");
                        // Modes are tried in order: confirm-required goes through
                        // startPhonefarePay; repeated-order mode requests an order with the
                        // dx_repeated preferences and pays it; order-query mode requests a channel
                        // order and pays the queried one. If none applies the click only logs.
                        if (UniPay.getInstance().isConfirmRequired()) {
                            startPhonefarePay();
                        } else if (UniPay.getInstance().isRepeatedOrderMode()) {
                            // The request reads these private preferences itself; this method only
                            // opens them.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("dx_repeated", Context.MODE_PRIVATE);
                            ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
                            HttpManager.getInstance().requestPhonefareOrder(context, sharedPreferences, new HttpManagerInterface() {

                                @Override
                                public void onRequestResult(int resultCode, String retstr) {
                                    // Payment result 1 reports 12; any other payment result, and
                                    // any failed order request, reports 4. Every path closes the
                                    // dialog.
                                    if (1 == resultCode) {
                                        mainHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                PhonefareManager.getInstance().payByOrder(context, HttpManager.getInstance().getPhonefareOrder(), new PhonefareManager.PhonefarePayResultListener() {

                                                    @Override
                                                    public void onResult(int resultCode, String errmessage) {
                                                        ProcessDialogUtils.getInstance().dismissProgress(context);
                                                        if (1 == resultCode) {
                                                            callback.onResult(12);
                                                            dismiss();
                                                        } else {
                                                            callback.onResult(4);
                                                            dismiss();
                                                        }
                                                    }

                                                });
                                            }
                                        });

                                    } else {
                                        ProcessDialogUtils.getInstance().dismissProgress(context);
                                        callback.onResult(4);
                                        dismiss();
                                    }
                                }

                            });
                        } else if (UniPay.getInstance().isOrderQueryMode()) {
                            ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
                            // Same structure as the repeated-order branch, but it pays with
                            // payByQueriedOrder on the order fetched here.
                            HttpManager.getInstance().requestChannelOrder(context, new HttpManagerInterface() {
                                @Override
                                public void onRequestResult(int resultCode, String errmessage) {
                                    if (1 == resultCode) {
                                        mainHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                PhonefareManager.getInstance().payByQueriedOrder(context, HttpManager.getInstance().getPhonefareOrder(), new PhonefareManager.PhonefarePayResultListener() {

                                                    @Override
                                                    public void onResult(int resultCode, String errmessage) {
                                                        ProcessDialogUtils.getInstance().dismissProgress(context);
                                                        if (1 == resultCode) {
                                                            callback.onResult(12);
                                                            dismiss();
                                                        } else {
                                                            callback.onResult(4);
                                                            dismiss();
                                                        }
                                                    }

                                                });
                                            }
                                        });
                                    } else {
                                        ProcessDialogUtils.getInstance().dismissProgress(context);
                                        callback.onResult(4);
                                        dismiss();
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onRepeatClick(View v) {
                    }

                }));

    }

    /**
     * Chooses the confirmation screen by the stored confirm type: 0 or 1 opens
     * Phonefare_secondDialog, any other value opens the full verification-code dialog.
     */
    private void startPhonefarePay() {
        if (SharedPrefUtils.getPhonefareConfirmType(context) == 1 || SharedPrefUtils.getPhonefareConfirmType(context) == 0) {
            new Phonefare_secondDialog(context, Phonefare_secondDialog.Type.buy, new DialogCallBack() {

                @Override
                public void onResult(int resultCode) {
                    // Only 9 from the confirmation proceeds to payment; other codes leave this
                    // dialog open.
                    if (resultCode == 9) {
                        ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
                        PhonefareManager.getInstance().payAfterConfirm(context, new PhonefareManager.PhonefarePayResultListener() {

                            @Override
                            public void onResult(int resultCode, String errmessage) {
                                ProcessDialogUtils.getInstance().dismissProgress(context);
                                // After payAfterConfirm, 2 reports 4 and every other result
                                // reports 12.
                                if (2 == resultCode) {
                                    callback.onResult(4);
                                    dismiss();
                                } else {
                                    callback.onResult(12);
                                    dismiss();
                                }
                            }

                        });

                    }

                }

            }).show();
        } else {
            // Valicode source 0 selects the self mode and any other value the special mode.
            int valicode = 0;
            if (SharedPrefUtils.getValicodeSource(context) == 0)
                valicode = 0;
            else
                valicode = 1;
            new Phonefare_FullValicodeDialog(context,
                    (valicode == 0 ? Phonefare_FullValicodeDialog.SecondDialog2Type.valicode_self : Phonefare_FullValicodeDialog.SecondDialog2Type.valicode_special), new DialogCallBack() {

                @Override
                public void onResult(int resultCode) {
                    // 18 reports 12 and 19 reports 4; any other code leaves this dialog open.
                    if (resultCode == 18) {
                        callback.onResult(12);
                        dismiss();
                    } else if (resultCode == 19) {
                        callback.onResult(4);
                        dismiss();
                    }

                }

            }).show();

        }

    }

    /**
     * Shows the debit-card form for the number cached by the last card query. Holder name, ID
     * number and phone are all required, and the request uses paytype 1 with ID type "01".
     */
    private void showDebitCardView() {
        LogUtils.logEvent(context, "","4040", "", "");
        if (debitCardBean == null || debitCardView == null) {
            debitCardView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_yb_debitcard");
            debitCardBean = new OtherpayDebitCardBean();
            PackageResourceUtils.getInstances().initViews(debitCardBean, debitCardView);
            debitCardBean.getOtherpay_landspace_yb_4_top_name().setTextColor(darkWordColor);
            debitCardBean.getOtherpay_landspace_yb_4_top_type().setTextColor(Color.RED);
            debitCardBean.getOtherpay_landspace_yb_4_top_cardno().setTextColor(darkWordColor);
            debitCardBean.getOtherpay_landspace_yb_4_commitbutton().setTextColor(whiteColor);
            ResourceUtils.getInstances().setImage(debitCardBean.getOtherpay_landspace_yb_4_top(), "unicom_word_bg");
            ResourceUtils.getInstances().setImage(debitCardBean.getOtherpay_landspace_yb_4_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");

            ResourceUtils.getInstances().setEditBackguard(debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber(), "unicom_inputbox", "unicom_inputboxhighlight");
            ResourceUtils.getInstances().setEditBackguard(debitCardBean.getOtherpay_landspace_yb_4_editrl_name(), "unicom_inputbox", "unicom_inputboxhighlight");
            ResourceUtils.getInstances().setEditBackguard(debitCardBean.getOtherpay_landspace_yb_4_editrl_cert(), "unicom_inputbox", "unicom_inputboxhighlight");
            ResourceUtils.getInstances().setText(debitCardBean.getOtherpay_landspace_yb_4_commitbutton(), "unicom_mark_next");


            debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputbankphone"));
            debitCardBean.getOtherpay_landspace_yb_4_editrl_name().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputcardusername"));
            debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputcarduserno"));
            debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);
            debitCardBean.getOtherpay_landspace_yb_4_editrl_name().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);
            debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);
            debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});


        }

        debitCardBean.getOtherpay_landspace_yb_4_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                // All three fields are checked after trimming; any blank field stops with a toast
                // before a request is made.
                if (debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim().equals("") ||
                        debitCardBean.getOtherpay_landspace_yb_4_editrl_name().getText().toString().trim().equals("") ||
                        debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim().equals("")
                        ) {
                    ToastUtils.showText(context, "银行卡注册信息未填写完整，请确认");
                    return;
                }
                LogUtils.logEvent(context, "","1011", "", "");
                PhoneInfoTools.hideSoftInput(context, getWindow().getCurrentFocus());
                ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
                CardPayInfoBean cardPayInfoBean = new CardPayInfoBean();
                // paytype 1 marks this form; the card number again comes from the cached query
                // result.
                cardPayInfoBean.setPaytype(1);
                cardPayInfoBean.setCardno(HttpManager.getInstance().getQueryBankCardResult().getCardno());
                // The ID type is always sent as "01".
                cardPayInfoBean.setIdcardtype("01");
                cardPayInfoBean.setIdcard(debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim());
                cardPayInfoBean.setOwner(debitCardBean.getOtherpay_landspace_yb_4_editrl_name().getText().toString().trim());
                cardPayInfoBean.setPhone(debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim());
                cardPayInfoBean.setCporderid(MultimodeConfig.getOrderInfo().getOrderid());
                cardPayInfoBean.setOrdertime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                cardPayInfoBean.setConsumecode(MultimodeConfig.getOrderInfo().getCustomCode());  // 消费码
                cardPayInfoBean.setCpid(MultimodeConfig.getAppInfo().getPrmCode());
                cardPayInfoBean.setChannelid(MultimodeConfig.getChannelId()); // 渠道号
                String retidentity = PhoneInfoTools.getIdentityId(context);
                cardPayInfoBean.setIdentityid(retidentity.equals("0000000000000000000") ? "" : retidentity);
                cardPayInfoBean.setTempidentityid(PointsManager.getInstance().getTempUserId(context));
                cardPayInfoBean.setImsi(MultimodeConfig.getImsi());
                cardPayInfoBean.setTerminaltype(0);
                cardPayInfoBean.setTerminalid(PhoneInfoTools.getImei(context));
                cardPayInfoBean.setAssistantid(PhoneInfoTools.getAssistantId(MultimodeConfig.getAppInfo().getAppid()));
                cardPayInfoBean.setSdkversion(MyApplication.version);
                cardPayInfoBean.setPreorderid(MultimodeConfig.getOrderInfo().getPreorderid());

                if (MultimodeConfig.getOrderInfo().getFeetype() == 1) {
                    cardPayInfoBean.setFeetype(1);
                    cardPayInfoBean.setPayfee(MultimodeConfig.getOrderInfo().getMoneyInFen());
                    cardPayInfoBean.setCppointname(MultimodeConfig.getOrderInfo().getProps());
                }

                // The "debitcard" tag is passed; result handling matches the credit and bound-card
                // payments, with the typed phone number given to the verification dialog.
                HttpManager.getInstance().requestCardPay(context, cardPayInfoBean, "debitcard", new HttpManagerInterface() {

                    @Override
                    public void onRequestResult(int resultCode, String retstr) {
                        ProcessDialogUtils.getInstance().dismissProgress(context);
                        if (1 == resultCode) {
                            if (1 == HttpManager.getInstance().getCardPayResult().getCode()) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ValidateCodeDialog(context, ValidateCodeDialog.ValidateCodeIncoming.first, debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim(), new DialogCallBack() {
                                            @Override
                                            public void onResult(int resultCode) {
                                                if (resultCode == 15) {
                                                    LogUtils.logEvent(context, "","2683", "", "true");
                                                    callback.onResult(15);
                                                    dismiss();
                                                } else {
                                                    LogUtils.logEvent(context, "","2684", "", "true");
                                                    callback.onResult(4);
                                                    dismiss();
                                                }
                                            }
                                        }).show();
                                    }
                                });

                            } else if (0 == HttpManager.getInstance().getCardPayResult().getCode()) {
                                LogUtils.logEvent(context, "","2683", "", "true");
                                callback.onResult(15);
                                dismiss();
                            } else {
                                LogUtils.logEvent(context, "","2684", "", "true");
                                ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
                            }

                        } else {
                            ToastUtils.showByKey(context, "unicom_error_requesterror");
                        }
                    }

                });
            }

            @Override
            public void onRepeatClick(View v) {

            }

        }));

        // Bank name and masked number come from the cached query on every call.
        debitCardBean.getOtherpay_landspace_yb_4_top_name().setText(HttpManager.getInstance().getQueryBankCardResult().getBankname());
        debitCardBean.getOtherpay_landspace_yb_4_top_type().setText(PackageResourceUtils.getInstances().getString("unicom_mark_debitcard"));
        String cardno = HttpManager.getInstance().getQueryBankCardResult().getCardno();
        // Only the last four digits of the cached number are shown.
        debitCardBean.getOtherpay_landspace_yb_4_top_cardno().setText("**** **** **** " + cardno.substring(cardno.length() - 4));

        // The phone and ID fields open KeyBoardView2 on touch; only result type 90001 writes the
        // returned text back.
        debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        new KeyBoardView2(context, KeyBoardView2.inputType.phonenumber, debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim(),
                                new KeyBoardView2.KeyBoardViewListener() {

                                    @Override
                                    public void onResult(int type, String content) {
                                        if (type == 90001) {
                                            debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setText(content);
                                            debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setSelection(content.length());
                                        }
                                    }

                                }).show();
                        break;
                }
                return false;
            }
        });

        // Same overlay as the phone field, in identification mode.
        debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        new KeyBoardView2(context, KeyBoardView2.inputType.identification, debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim(),
                                new KeyBoardView2.KeyBoardViewListener() {

                                    @Override
                                    public void onResult(int type, String content) {
                                        if (type == 90001) {
                                            debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setText(content);
                                            debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setSelection(content.length());
                                        }
                                    }

                                }).show();
                        break;
                }
                return false;
            }
        });


    }

    /**
     * Shows the supported-banks page with two tabs. creditSelected picks the highlighted tab and
     * which list is loaded when requestSupportBanks returns; a tab click switches highlight, list
     * and flag together.
     */
    private void showBankSupportView() {

        // Only the view binding happens once; highlight, labels, listeners and the request are
        // redone on every call.
        if (bankSupportBean == null || bankSupportView == null) {
            bankSupportView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_yb_banks");
            bankSupportBean = new OtherpayBankCardSupportBanks();
            PackageResourceUtils.getInstances().initViews(bankSupportBean, bankSupportView);

        }

        // Highlighted tab: high colour, 5 dip underline and 5 dip bottom padding; the other tab:
        // gray, 1 dip underline and 9 dip padding. Both total 10 dip, so the labels stay aligned.
        if (creditSelected == false) {
            bankSupportBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(highWordColor);
            bankSupportBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = PackageResourceUtils.getInstances().getDip("unicom_dip_5");
            bankSupportBean.getOtherpay_landspace_yb_7_top_left_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_5"));

            bankSupportBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(grayWordColor);
            bankSupportBean.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height = PackageResourceUtils.getInstances().getDip("unicom_dip_1");
            bankSupportBean.getOtherpay_landspace_yb_7_top_right_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_9"));
        }

        if (creditSelected == true) {
            bankSupportBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(highWordColor);
            bankSupportBean.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height = PackageResourceUtils.getInstances().getDip("unicom_dip_5");
            bankSupportBean.getOtherpay_landspace_yb_7_top_right_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_5"));

            bankSupportBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(grayWordColor);
            bankSupportBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = PackageResourceUtils.getInstances().getDip("unicom_dip_1");
            bankSupportBean.getOtherpay_landspace_yb_7_top_left_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_9"));
        }

        // Both underlines use the same colour; only their heights mark the selection.
        bankSupportBean.getOtherpay_landspace_yb_7_top_right_line().setBackgroundColor(highWordColor);
        bankSupportBean.getOtherpay_landspace_yb_7_top_left_line().setBackgroundColor(highWordColor);

        ResourceUtils.getInstances().setText(bankSupportBean.getOtherpay_landspace_yb_7_top_left_txt(), "unicom_mark_creditcard");
        ResourceUtils.getInstances().setText(bankSupportBean.getOtherpay_landspace_yb_7_top_right_txt(), "unicom_mark_debitcard");

        // Left tab click: highlight it, fill the grid from getCredits() and set creditSelected to
        // false.
        bankSupportBean.getOtherpay_landspace_yb_7_top_left().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                bankSupportBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(highWordColor);
                bankSupportBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = PackageResourceUtils.getInstances().getDip("unicom_dip_5");
                bankSupportBean.getOtherpay_landspace_yb_7_top_left_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_5"));

                bankSupportBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(grayWordColor);
                bankSupportBean.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height = PackageResourceUtils.getInstances().getDip("unicom_dip_1");
                bankSupportBean.getOtherpay_landspace_yb_7_top_right_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_9"));

                // Tab clicks refill the grid only when a support-bank result is already cached;
                // before the first response they just move the highlight and flag.
                if (HttpManager.getInstance().getSupportBanksResult() != null) {
                    bankSupportBean.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context, HttpManager.getInstance().getSupportBanksResult().getCredits()));
                }
                creditSelected = false;

                bankSupportBean.getOtherpay_landspace_yb_7_top_left().setFocusable(false);
                bankSupportBean.getOtherpay_landspace_yb_7_top_right().setFocusable(true);


            }

            @Override
            public void onRepeatClick(View v) {


            }

        }));

        bankSupportBean.getOtherpay_landspace_yb_7_top_right().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                bankSupportBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(highWordColor);
                bankSupportBean.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height = PackageResourceUtils.getInstances().getDip("unicom_dip_5");
                bankSupportBean.getOtherpay_landspace_yb_7_top_right_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_5"));

                bankSupportBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(grayWordColor);
                bankSupportBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = PackageResourceUtils.getInstances().getDip("unicom_dip_1");
                bankSupportBean.getOtherpay_landspace_yb_7_top_left_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_9"));

                if (HttpManager.getInstance().getSupportBanksResult() != null) {
                    bankSupportBean.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context, HttpManager.getInstance().getSupportBanksResult().getBanks()));
                }
                creditSelected = true;

                bankSupportBean.getOtherpay_landspace_yb_7_top_left().setFocusable(true);
                bankSupportBean.getOtherpay_landspace_yb_7_top_right().setFocusable(false);

            }

            @Override
            public void onRepeatClick(View v) {
            }

        }));

        // Requested on every call. The grid is filled for the tab selected when the response
        // arrives, not the one selected when the request was sent; failures show a toast.
        HttpManager.getInstance().requestSupportBanks(context, "", new HttpManagerInterface() {

            @Override
            public void onRequestResult(int resultCode, String retstr) {
                if (1 == resultCode) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // getSupportBanksResult() is read here only after the request reported
                            // 1.
                            if (creditSelected == false) {
                                bankSupportBean.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context, HttpManager.getInstance().getSupportBanksResult().getCredits()));
                            } else {
                                bankSupportBean.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context, HttpManager.getInstance().getSupportBanksResult().getBanks()));
                            }
                            // Tapping any bank returns to the bank-card page in form 50001; the
                            // tapped item itself is not used.
                            bankSupportBean.getOtherpay_landspace_yb_7_girdView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    mainHandler.post(new Runnable() {


                                        @Override
                                        public void run() {
                                            showBankCardView(50001);
                                            mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                            mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    ToastUtils.showByKey(context, "unicom_error_requesterror");
                }

            }

        });

    }

    /**
     * Builds a fresh main view and bean on every call, fills the pay-type list, picks the first
     * page, wires the list and back controls, and finally sets the view as content.
     */
    private void showMainView() {
        // Both resets keep selectedIndex and pageHistory in step with the new list about to be
        // built.
        selectedIndex = 0;
        pageHistory.clear();
        final List<String> payTypesList = new ArrayList<>();
        // hideAccount 0 is required for wobi to be listed or picked by default.
        int mhideAccount = com.teltavik.account.AccountInfoManager.getInstance().getAccountInfo(context).getHideAccount();
        // The main view is inflated fresh each time, unlike the pages, which are cached.
        View mainView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_landspace");
        mainBean = new OtherpayLBean();
        PackageResourceUtils.getInstances().initViews(mainBean, mainView);
        mainBean.getOtherpay_landspace_title().setTextColor(darkWordColor);
        mainBean.getOtherpay_landspace_topleft_desc().setTextColor(darkWordColor);
        mainBean.getOtherpay_landspace_topline().setBackgroundColor(grayColor);
        ResourceUtils.getInstances().setText(mainBean.getOtherpay_landspace_title(), "unicom_mark_first_title");
        ResourceUtils.getInstances().setText(mainBean.getOtherpay_landspace_topleft_desc(), "unicom_mark_back");
        ResourceUtils.getInstances().setImage(mainBean.getOtherpay_landspace_topleft_icon(), "unicom_back", "unicom_backpress");
        ResourceUtils.getInstances().setImage(mainBean.getOtherpay_landspace_chinaunicomlogo(), "unicom_chinaunicom2");
        ResourceUtils.getInstances().setImage(mainBean.getOtherpay_landspace_logo(), "unicom_logo");
        ResourceUtils.getInstances().setImage(mainBean.getOtherpay_landspace_account_icon(), "unicom_default_account_icon");
        // The account icon is hidden for the all-zero identity id; otherwise it is shown and, with
        // a non-empty portrait URL, the portrait is loaded into it.
        if (PhoneInfoTools.getIdentityId(context).equals("0000000000000000000")) {
            mainBean.getOtherpay_landspace_account_icon().setVisibility(View.GONE);
        } else {
            mainBean.getOtherpay_landspace_account_icon().setVisibility(View.VISIBLE);
            if (!(PhoneInfoTools.getUserPortraitUrl(context) == null || PhoneInfoTools.getUserPortraitUrl(context).equals(""))) {
                LoadImageTask loadImageTask = new LoadImageTask(mainBean.getOtherpay_landspace_account_icon(), true);
                loadImageTask.execute(PhoneInfoTools.getUserPortraitUrl(context));
            }
        }
        // Clicking the icon opens the account center; its Handler refreshes the icon and reloads
        // the current page.
        mainBean.getOtherpay_landspace_account_icon().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View v) {
                // On message 1016 the icon is refreshed and the page for the highlighted pay type
                // is rebuilt so it reads the account data again. Any exception inside is caught
                // and ignored.
                PhoneInfoTools.openAccountCenter(context, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            if (msg.what == 1016) {
                                if (PhoneInfoTools.getIdentityId(context).equals("0000000000000000000")) {
                                    mainBean.getOtherpay_landspace_account_icon().setVisibility(View.GONE);
                                } else {
                                    mainBean.getOtherpay_landspace_account_icon().setVisibility(View.VISIBLE);
                                    if (!(PhoneInfoTools.getUserPortraitUrl(context) == null || PhoneInfoTools.getUserPortraitUrl(context).equals(""))) {
                                        LoadImageTask loadImageTask = new LoadImageTask(mainBean.getOtherpay_landspace_account_icon(), true);
                                        loadImageTask.execute(PhoneInfoTools.getUserPortraitUrl(context));
                                    }
                                }
                                // wobi and woquan reload only for a verified account of type "10";
                                // the card page reopens step one; phone fare is rebuilt directly.
                                if (wobiMark.equals(payTypes[selectedIndex])) {
                                    if (AccountAPI.isVerified() && PhoneInfoTools.getAccountType(context).equals("10")) {
                                        showWobiView();
                                        mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                        mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
                                    }
                                } else if (bankcardMark.equals(payTypes[selectedIndex])) {
                                    // 查询已绑定的银行卡
                                    final String retidentity = PhoneInfoTools.getIdentityId(context);
                                    CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
                                    cardBindInfoBean.setIdentityid(retidentity);
                                    ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
                                    // The bind info is fetched only when the identity id is not
                                    // the all-zero value.
                                    if (!retidentity.equals("0000000000000000000")) {
                                        HttpManager.getInstance().requestCardBindInfo(context, cardBindInfoBean, "", new HttpManagerInterface() {

                                            @Override
                                            public void onRequestResult(int resultCode, String retstr) {
                                                ProcessDialogUtils.getInstance().dismissProgress(context);
                                                mainHandler.post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        showBankCardView(50001);
                                                        mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                                        mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                                                    }
                                                });
                                            }
                                        });

                                    }
                                } else if (woquanMark.equals(payTypes[selectedIndex])) {
                                    if (AccountAPI.isVerified() && PhoneInfoTools.getAccountType(context).equals("10")) {
                                        showWoquanView();
                                        mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                        mainBean.getOtherpay_landspace_bottom_frame().addView(woquanView);
                                    }
                                } else if (cardMark.equals(payTypes[selectedIndex])) {
                                    showCardView(60001);
                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                    mainBean.getOtherpay_landspace_bottom_frame().addView(cardView);
                                } else if (phonefareMark.equals(payTypes[selectedIndex])) {
                                    showPhonefareView();
                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                    mainBean.getOtherpay_landspace_bottom_frame().addView(phonefareView);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }

            @Override
            public void onRepeatClick(View v) {
            }

        }));
        // The logo click is handed to PhoneInfoTools with nothing else done here.
        mainBean.getOtherpay_landspace_chinaunicomlogo().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PhoneInfoTools.handleLogoClick(context);
            }

        });

        // 确定要显示的支付方式
        if (fromOutside) {
            // In fromOutside mode the list holds the requested type and nothing else.
            payTypes = new String[]{initialType};
        } else {
            payTypesList.clear();
            // Simple mode offers at most the wallet and wobi; full mode adds bank card, woquan,
            // recharge card and phone fare according to their flags.
            if (MultimodeConfig.isSimpleMode()) {
                if (MultimodeConfig.isAlipayEnabled() && PhoneInfoTools.isAlipayInstalled(context)) {
                    payTypesList.add(alipayMark);
                }
                if (mhideAccount == 0) {
                    payTypesList.add(wobiMark);
                }
            } else {
                if (MultimodeConfig.isAlipayEnabled() && PhoneInfoTools.isAlipayInstalled(context)) {
                    payTypesList.add(alipayMark);
                }
                if (MultimodeConfig.isBankCardEnabled()) {
                    payTypesList.add(bankcardMark);
                }
                if (mhideAccount == 0) {
                    payTypesList.add(wobiMark);
                }
                if (MultimodeConfig.isWoquanEnabled()) {
                    payTypesList.add(woquanMark);
                }
                if (MultimodeConfig.isRechargeCardEnabled() && PhoneInfoTools.isRechargeCardSupported()) {
                    payTypesList.add(cardMark);
                }
                // Phone fare also needs woquan enabled, phone-fare support and an order feetype of
                // 0.
                if (MultimodeConfig.isWoquanEnabled() && UniPay.getInstance().isPhonefareSupported()) {
                    if (MultimodeConfig.getOrderInfo().getFeetype() == 0)
                        payTypesList.add(phonefareMark);
                }
            }
            // The list is copied into payTypes; payTypesList stays in scope for indexOfItem below,
            // and both hold the same order.
            payTypes = new String[payTypesList.size()];
            for (int i = 0; i < payTypes.length; i++) {
                payTypes[i] = payTypesList.get(i);
            }
        }
        // The adapter is built from payTypes, so list positions index payTypes directly.
        mainBean.getOtherpay_landspace_bottom_list().setAdapter(new PayTypeAdapter(context, payTypes));
        mainBean.getOtherpay_landspace_bottom_list().setBackgroundColor(grayColor);
        if (fromOutside) { // 只显示指定的支付方式
            // The card page opens at step one and is added without clearing, because the frame of
            // this freshly built view is still empty.
            if (initialType.equals(cardMark)) {
                showCardView(60001);
                mainBean.getOtherpay_landspace_bottom_frame().addView(cardView);
            } else if (initialType.equals(bankcardMark)) {
                CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
                final String identityid = PhoneInfoTools.getIdentityId(context);
                // For the all-zero identity id the page shows at once from cached bind info;
                // otherwise bind info is fetched first and the page shown when it returns.
                if (identityid.equals("0000000000000000000")) {
                    showBankCardView(50001);
                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                    mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                } else {
                    cardBindInfoBean.setIdentityid(identityid);

                    ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
                    HttpManager.getInstance().requestCardBindInfo(context, cardBindInfoBean, "", new HttpManagerInterface() {

                        @Override
                        public void onRequestResult(int resultCode, String retstr) {
                            ProcessDialogUtils.getInstance().dismissProgress(context);
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    showBankCardView(50001);
                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                    mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                                }
                            });
                        }
                    });

                }
            } else if (initialType.equals(wobiMark)) {
                showWobiView();
                mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
            }
        }
        else {// 选择默认显示的支付方式
            // Default page priority: woquan in full mode with woquan enabled, account type "10"
            // and a balance covering the price; then wobi when not hidden, logged in, in full mode
            // with a positive balance; then the wallet; then bank card in full mode; otherwise
            // wobi.
            boolean management = !MultimodeConfig.isSimpleMode() && MultimodeConfig.isWoquanEnabled() && PhoneInfoTools.getAccountType(context).equals("10")
                    && MultimodeConfig.getOrderInfo().getMoneyInFen() <= PhoneInfoTools.getWoquanBalance(context);
            if (management) { // 沃圈显示
                int index = indexOfItem(payTypesList, woquanMark);
                setBottomSelection(mainBean.getOtherpay_landspace_bottom_list(), index);
                showWoquanView();
                mainBean.getOtherpay_landspace_bottom_frame().addView(woquanView);
            } else if ((mhideAccount == 0 && PhoneInfoTools.isAccountLoggedIn(context) && !MultimodeConfig.isSimpleMode() && PhoneInfoTools.getWobiBalance(context) > 0)) {
                int index = indexOfItem(payTypesList, wobiMark);
                setBottomSelection(mainBean.getOtherpay_landspace_bottom_list(), index);
                showWobiView();
                mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
            } else if (MultimodeConfig.isAlipayEnabled() && PhoneInfoTools.isAlipayInstalled(context)) {
                showAlipayView();
                mainBean.getOtherpay_landspace_bottom_frame().addView(alipayView);
            } else if (!MultimodeConfig.isSimpleMode()) {
                int index = indexOfItem(payTypesList, bankcardMark);
                setBottomSelection(mainBean.getOtherpay_landspace_bottom_list(), index);
                // Cached bind info is cleared first so the first render cannot use bind info left
                // from earlier; the page is rebuilt once the fetch returns.
                HttpManager.getInstance().clearCardBindInfo();
                showBankCardView(50001);
                mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                final String identityid = PhoneInfoTools.getIdentityId(context);
                if (!identityid.equals("0000000000000000000")) {
                    CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
                    cardBindInfoBean.setIdentityid(identityid);

                    ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
                    HttpManager.getInstance().requestCardBindInfo(context, cardBindInfoBean, "", new HttpManagerInterface() {

                        @Override
                        public void onRequestResult(int resultCode, String retstr) {
                            ProcessDialogUtils.getInstance().dismissProgress(context);
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    showBankCardView(50001);
                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                    mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                                }
                            });
                        }
                    });
                }
            } else {
                // Example: simple mode without the wallet lands here; if wobi is hidden too,
                // indexOfItem returns 0 and the wobi page is still shown.
                int index = indexOfItem(payTypesList, wobiMark);
                setBottomSelection(mainBean.getOtherpay_landspace_bottom_list(), index);
                showWobiView();
                mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
            }
        }

        // Each branch acts only when the tapped row differs from selectedIndex, and the
        // setBottomSelection call at the end always moves the highlight to the tapped row, even
        // while a binding step is still pending.
        mainBean.getOtherpay_landspace_bottom_list().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped label is matched against the marks in a fixed order, and only the
                // first matching branch runs.
                String PayType = payTypes[position];
                if (PayType.equals(alipayMark)) {
                    if (selectedIndex != position) {
                        LogUtils.logEvent(context, "","1015", "", "");
                        pageHistory.clear();
                        showAlipayView();
                        mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                        mainBean.getOtherpay_landspace_bottom_frame().addView(alipayView);
                    }

                } else if (PayType.equals(cardMark)) {
                    if (selectedIndex != position) {
                        pageHistory.clear();
                        LogUtils.logEvent(context, "","1016", "", "");
                        lastPageType = 60001;
                        showCardView(60001);
                        mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                        mainBean.getOtherpay_landspace_bottom_frame().addView(cardView);
                    }
                } else if (PayType.equals(phonefareMark)) {
                    if (selectedIndex != position) {
                        LogUtils.logEvent(context, "","1023", "", "");
                        pageHistory.clear();
                        lastPageType = 20001;
                        showPhonefareView();
                        mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                        mainBean.getOtherpay_landspace_bottom_frame().addView(phonefareView);
                    }
                } else if (PayType.equals(wobiMark)) {
                    // beforeClick keeps the row highlighted before this tap, since
                    // setBottomSelection at the end changes selectedIndex before binding finishes.
                    final int beforeClick = selectedIndex;
                    if (selectedIndex != position) {
                        LogUtils.logEvent(context, "","1021", "", "");
                        if (AccountAPI.isVerified() && PhoneInfoTools.getAccountType(context).equals("10")) {
                            pageHistory.clear();
                            showWobiView();
                            mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                            mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
                        } else {
                            // Without a verified account of type "10" the user is sent to bind a
                            // phone first; the wobi page opens afterwards only if the account then
                            // qualifies.
                            PhoneInfoTools.bindPhone(context, 3, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (PhoneInfoTools.getIdentityId(context).equals("0000000000000000000")) {
                                        mainBean.getOtherpay_landspace_account_icon().setVisibility(View.GONE);
                                        // If binding leaves the all-zero identity id, the icon is
                                        // hidden and the highlight returns to the row that was
                                        // selected before the tap.
                                        setBottomSelection(mainBean.getOtherpay_landspace_bottom_list(), beforeClick);
                                    } else {
                                        mainBean.getOtherpay_landspace_account_icon().setVisibility(View.VISIBLE);
                                        if (!(PhoneInfoTools.getUserPortraitUrl(context) == null || PhoneInfoTools.getUserPortraitUrl(context).equals(""))) {
                                            LoadImageTask loadImageTask = new LoadImageTask(mainBean.getOtherpay_landspace_account_icon(), true);
                                            loadImageTask.execute(PhoneInfoTools.getUserPortraitUrl(context));
                                        }
                                    }
                                    if (AccountAPI.isVerified() && PhoneInfoTools.getAccountType(context).equals("10")) {
                                        pageHistory.clear();
                                        showWobiView();
                                        mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                        mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
                                    }

                                }
                            });
                        }
                    }
                } else if (PayType.equals(woquanMark)) {
                    if (selectedIndex != position) {
                        LogUtils.logEvent(context, "","1031", "", "");
                        if (AccountAPI.isVerified() && PhoneInfoTools.getAccountType(context).equals("10")) {
                            pageHistory.clear();
                            showWoquanView();
                            mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                            mainBean.getOtherpay_landspace_bottom_frame().addView(woquanView);
                        } else {
                            // After binding for woquan the whole dialog is rebuilt whatever the
                            // outcome.
                            PhoneInfoTools.bindPhone(context, 3, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                    showMainView();
                                }
                            });
                        }
                    }
                } else if (PayType.equals(bankcardMark)) {
                    if (selectedIndex != position) {
                        pageHistory.clear();
                        LogUtils.logEvent(context, "","1006", "", "");
                        final String identityid = PhoneInfoTools.getIdentityId(context);
                        // With the all-zero identity id the cached bind info is cleared and the
                        // input form shown directly; otherwise bind info is fetched first.
                        if (identityid.equals("0000000000000000000")) {
                            HttpManager.getInstance().clearCardBindInfo();
                            showBankCardView(50001);
                            mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                            mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                        } else {
                            CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
                            cardBindInfoBean.setIdentityid(identityid);

                            ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
                            HttpManager.getInstance().requestCardBindInfo(context, cardBindInfoBean, "", new HttpManagerInterface() {

                                @Override
                                public void onRequestResult(int resultCode, String retstr) {
                                    ProcessDialogUtils.getInstance().dismissProgress(context);
                                    mainHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            showBankCardView(50001);
                                            mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                                            mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                // Runs for every tap, after the branch above has compared against the old
                // selectedIndex.
                setBottomSelection(mainBean.getOtherpay_landspace_bottom_list(), position);
            }
        });
        // The back text and the back icon both call handleBack.
        mainBean.getOtherpay_landspace_topleft_desc().setOnClickListener(
                new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }

                    @Override
                    public void onRepeatClick(View v) {
                    }
                }));
        mainBean.getOtherpay_landspace_topleft_icon().setOnClickListener(
                new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }

                    @Override
                    public void onRepeatClick(View v) {
                    }
                }));
        // The content view is set last, after every page and listener has been attached to the new
        // view.
        setContentView(mainView);
        // Touches outside the window do not cancel the dialog, so it ends only through a callback
        // result.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Set by the card steps and the bank-card page so that handleBack can log the right event for
     * the step being left.
     */
    private int lastPageType = -1; // 当前页面类型，返回时据此打点
    /**
     * True only while handleBack is running; it is cleared before the method returns.
     */
    private boolean backHandling = false;

    /**
     * Goes back one step using the last entry of pageHistory, or closes the dialog with result 2
     * when the history is empty.
     */
    private void handleBack() {
        if (!backHandling) {
            backHandling = true;
            // lastPageType only selects which event is logged; the page to return to comes from
            // pageHistory.
            if (pageHistory.size() > 0) {
                if (lastPageType == 50001) {
                    LogUtils.logEvent(context, "", "1007", "", "");
                } else if (lastPageType == 60001) {
                    LogUtils.logEvent(context, "","1017", "", "");
                } else if (lastPageType == 60002) {
                    LogUtils.logEvent(context, "","1019", "", "");
                } else if (lastPageType == 20001) {
                    LogUtils.logEvent(context, "","1024", "", "");
                }
                // The last entry decides the step; values other than the three cases change
                // nothing beyond the logging.
                switch (pageHistory.get(pageHistory.size() - 1)) {
                    case 50001:
                        showBankCardView(50001);
                        mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                        mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                        pageHistory.clear();
                        break;
                    // Step one is rebuilt in the card view already in the frame, because step two
                    // reuses that same cached view.
                    case 60001:
                        showCardView(60001);
                        pageHistory.clear();
                        break;
                    // Only this entry is popped, so any deeper entries remain for the next back
                    // press.
                    case 500012:
                        showBankCardView(500012);
                        mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
                        mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
                        pageHistory.remove(pageHistory.size() - 1);
                        break;
                }
            } else {
                // With nothing to go back to, the dialog reports 2 and closes.
                LogUtils.logEvent(context, "","2612", "", "");
                callback.onResult(2);
                dismiss();
            }
            backHandling = false;

            // After backing out of card step two the page is step one again, so lastPageType
            // becomes 60001; every other case resets it to -1.
            if (lastPageType == 60002)
                lastPageType = 60001;
            else
                lastPageType = -1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key press (repeat count 0) is consumed, so the hardware back key neither
        // runs handleBack nor closes the dialog; only the on-screen back controls navigate.
        // Repeated key events fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
