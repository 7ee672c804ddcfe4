/*
 * A full-screen payment dialog that shows one page at a time inside the frame of a main layout. It
 * swaps child views as the user moves from a pay-type list to the recharge card, wobi, woquan,
 * phonefare and bank card pages. The constructor calls initMainPage, which either shows the
 * pay-type list or, when fixedAmount is set, jumps straight to the page named by payType. Every
 * page builder except initMainPage inflates its view and bean the first time, then refreshes data
 * and rebinds listeners on each later call. Page history is kept as integer codes in pageStack,
 * pushed when a page is entered and popped or cleared by goBack, while pendingPageCode only
 * decides which event goBack logs. Results from HttpManager, OtherPayMananger, PhonefareManager
 * and PointsManager arrive in callbacks whose view changes are posted to mainHandler, and a
 * finished flow passes a result code to the caller's DialogCallBack and dismisses the dialog.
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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.teltavik.account.inner.beans.ActivityManager2;
import com.teltavik.account.inner.coupon.PointsManager;
import com.teltavik.account.inner.coupon.RedPacketResult;
import com.teltavik.account.inner.coupon.RedPacketResult.RedPacket;
import com.teltavik.account.inner.coupon.ReturnRate;
import com.teltavik.beans.BindsetRequestBean;
import com.teltavik.beans.CardBindBean;
import com.teltavik.beans.CardBindInfoBean;
import com.teltavik.beans.CardPayInfoBean;
import com.teltavik.beans.Cardquotainfo;
import com.teltavik.beans.QueryBankCardBean;
import com.teltavik.format.AmountFormatter;
import com.teltavik.account.AccountInfoManager;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.BankCardNumberWatcher;
import com.teltavik.tools.BankCardNumberWatcher.NumberWatcherListener;
import com.teltavik.tools.LoadImageTask;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.KeyBoardView2.KeyBoardViewListener;
import com.teltavik.ui.KeyBoardView2.inputType;
import com.teltavik.ui.PayResultDialog.payResultType;
import com.teltavik.ui.Phonefare_FullValicodeDialog.SecondDialog2Type;
import com.teltavik.ui.Phonefare_secondDialog.Type;
import com.teltavik.ui.ValidateCodeDialog.ValidateCodeIncoming;
import com.teltavik.ui.adapter.BankGridAdapter;
import com.teltavik.ui.adapter.BankListAdapter;
import com.teltavik.ui.adapter.BankListAdapter.MoneyEditListener;
import com.teltavik.ui.adapter.CardBindAdapter;
import com.teltavik.ui.adapter.CardBindAdapter.CardSelectListener;
import com.teltavik.ui.adapter.CardFaceAdapter;
import com.teltavik.ui.adapter.PayTypeAdapter;
import com.teltavik.ui.adapter.RedPacketAdapter;
import com.teltavik.ui.beans.OtherpayBankCardSupportBanks;
import com.teltavik.ui.beans.OtherpayBankCardunBoundBean;
import com.teltavik.ui.beans.OtherpayDebitCardBean;
import com.teltavik.ui.beans.OtherpayPBankCard1Bean;
import com.teltavik.ui.beans.OtherpayPBankCardCreditCardBean;
import com.teltavik.ui.beans.OtherpayPBean;
import com.teltavik.ui.beans.OtherpayPCard1Bean;
import com.teltavik.ui.beans.OtherpayPCard2Bean;
import com.teltavik.ui.beans.OtherpayPPaySelectBean;
import com.teltavik.ui.beans.OtherpayPPhonefareBean;
import com.teltavik.ui.beans.OtherpayPWBBean;
import com.teltavik.ui.beans.OtherpayPWoQuanBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.OtherPayMananger.OtherPayReusltListener;
import com.teltavik.unipay_sdk.PhonefareManager;
import com.teltavik.unipay_sdk.PhonefareManager.PhonefarePayResultListener;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;
import com.teltavik.widget.MyButtonClickListener.MyProxyListener;
import com.dalvavo.log.LogUtils;
import com.dalvavo.tools.AccountAPI;
import com.dalvavo.tools.PhoneInfoTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import woshop.app.Dialog;

/**
 * Shown with the platform light theme and no title bar. It cannot be closed by tapping outside or
 * by a first back-key press, so the on-screen back controls (which call goBack) and the payment
 * result callbacks are the ways it ends.
 */
public class Otherpay_PDialog extends Dialog{
	//主要界面是一个支付方式选择界面，有订单信息
	
	private OtherpayPBean mainBean;									//主要页面
	private OtherpayPPaySelectBean paySelectBean;					//用来进入各种界面的选择界面，由initPaySelectPage()初始化
	private View paySelectView;
	private OtherpayPCard1Bean cardChoiceBean;						//充值卡面额选择界面，由initCardChoicePage()初始化
	private View cardChoiceView;
	private OtherpayPCard2Bean cardPasswordBean;					//充值卡号码和密码填写界面，由initCardPasswordPage()初始化
	private View cardPasswordView;
	private OtherpayPWBBean wobiBean;								//沃币支付界面，由initWobiPage()初始化
	private View wobiView;
	/**
	 * Latest red packet query result, written by the queryRedVoucher callback registered in
	 * initWobiPage. It stays null until that callback runs, and getRedPacketDiscount and
	 * getSelectedRedPacket treat null as no discount and no packet.
	 */
	private RedPacketResult redPacketResult;
	private OtherpayPWoQuanBean woquanBean;							//沃圈支付界面，由initWoquanPage()初始化
	private View woquanView;
	private OtherpayPPhonefareBean phonefareBean;					//话费支付界面，由initPhonefarePage()初始化
	private View phonefareView;
	/**
	 * Bean for the bank card number page. It is created together with bankCardInputView in
	 * initCardNumberPage, and both are rebuilt if either of them is null.
	 */
	private OtherpayPBankCard1Bean cardNumberBean;
	/**
	 * Debit card holder page, inflated on first use by initDebitCardPage and reused on later
	 * visits, with its button and touch listeners rebound on each call.
	 */
	private OtherpayDebitCardBean debitCardBean;
	private View debitCardView;
	/**
	 * Credit card details page, inflated on first use by initCreditCardPage; the optional holder
	 * id and name rows are shown or hidden on each call according to the card type passed in.
	 */
	private OtherpayPBankCardCreditCardBean creditCardBean;
	private View creditCardView;
	/**
	 * Supported-banks page with a credit tab and a debit tab, built by initBankListPage; the grid
	 * content depends on showBankListBanks.
	 */
	private OtherpayBankCardSupportBanks bankListBean;
	private View bankListView;
	/**
	 * Page for a single bound card, built by initUnboundPage for the CardBindBean passed in, with
	 * an unbind button and a per-bank limit list.
	 */
	private OtherpayBankCardunBoundBean unboundBean;
	private View unboundView;
	private DialogCallBack callback;			//单个父类callback对象，对象由创建此dialog的对象传入，在这里触发某个页面而退出时发送
	private int selectedIndex = 0;							//支付方式选择界面中选中项的下标
	private String[] payTypeNames;							//支付方式选择界面中可用支付方式的名称
	private Context context;				//记录启动此dialog的上下文，用以创建其它dialog和inflate相应的layout
	/**
	 * Navigation history as integer page codes. Entering a page pushes the code that goBack must
	 * act on to leave it: 10001 returns to the pay-type list and clears the history, 20001 returns
	 * to the card face grid, and 50001 and 500012 return to the bank card number page. An empty
	 * stack makes goBack report to the caller and close the dialog.
	 */
	private Vector<Integer> pageStack = new Vector<Integer>();
	/**
	 * When true, the constructor skips reading the cached return rate and initMainPage opens the
	 * page matching payType directly instead of the list. The recharge card value is then taken
	 * from the order amount rather than from a chosen card face.
	 */
	private boolean fixedAmount = false;
	/**
	 * These mark strings double as list labels and as routing keys: pay-type clicks and the fixed
	 * payType are matched against them with equals. A payType equal to none of the handled marks
	 * adds no page to the frame.
	 */
	private String alipayMark = ResourceUtils.getInstances().getString("unicom_mark_alipay");
	private String cardMark = ResourceUtils.getInstances().getString("unicom_mark_card");
	private String wobiMark = ResourceUtils.getInstances().getString("unicom_mark_wobi");
	private String phonefareMark = ResourceUtils.getInstances().getString("unicom_mark_phonefare");
	private String bankCardMark = ResourceUtils.getInstances().getString("unicom_mark_bankcard");
	private String woquanMark = ResourceUtils.getInstances().getString("unicom_mark_woquan");
	private String bindManagerMark = ResourceUtils.getInstances().getString("unicom_bindcard_manager");
	private String useOtherCardMark = ResourceUtils.getInstances().getString("unicom_bindcard_useother_card");
	private String moneyUnit = ResourceUtils.getInstances().getString("unicom_mark_moneyUnit");
	/**
	 * Portrait loaders for the wobi and woquan page headers; a new task is created and started on
	 * each page refresh when a portrait URL is available.
	 */
	private LoadImageTask wobiIconTask;
	private LoadImageTask woquanIconTask;
	/**
	 * Position last tapped in the card face grid, or -1 before any tap. initCardChoicePage
	 * installs a fresh CardFaceAdapter on every call, so goBack uses this value to re-highlight
	 * the chosen face when returning from the password page.
	 */
	private int selectedCardIndex = -1;
	/**
	 * Handler bound to the main looper. The manager callbacks below post their view work through
	 * it, so that work runs on the UI thread whatever thread the callback itself uses.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Root view of the bank card number page, null until initCardNumberPage first runs; every path
	 * that adds it to the frame calls that method just before.
	 */
	private View bankCardInputView = null;
	/**
	 * Chooses the bank-list tab: false selects the left tab (credit cards), true the right tab
	 * (debit cards). It is set just before every initBankListPage call and when a tab is tapped.
	 */
	private boolean showBankListBanks = false;
	/**
	 * Time in milliseconds of the last accepted pay-type list click. With an accepted click at
	 * 10000 ms, a click at 11500 ms gives a gap of 1500, which is not over 2000, so it is ignored;
	 * a click at 12001 ms is handled and becomes the new reference.
	 */
	private long lastClickTime = 0;
	/**
	 * Return rate shown next to the pay types. It is read from cache in the constructor only for a
	 * non-empty temporary user id and a non-fixed amount; otherwise it stays null and no rate is
	 * set on the list adapter.
	 */
	private ReturnRate accountInfo;
	/**
	 * Page selector consulted only by the fixedAmount branch of initMainPage, where it is compared
	 * with the mark strings.
	 */
	private String payType;
	int darkWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_darkword");			//标题字
	int grayColor = PackageResourceUtils.getInstances().getColor("unicom_color_gray");					//默认底色
	int grayWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_grayword");			//说明字
	/**
	 * Highlight color used for the wobi balance figure, the active bank-list tab text and both tab
	 * underlines.
	 */
	int highWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_hightword");
	int lightWordColor = PackageResourceUtils.getInstances().getColor("unicom_color_lightword");
	int selectedBgColor = PackageResourceUtils.getInstances().getColor("unicom_color_selectedbg_otherpay");//选择项底色
	int whiteColor = PackageResourceUtils.getInstances().getColor("unicom_color_white");				//按钮上的白字
	int linkBlueColor = PackageResourceUtils.getInstances().getColor("unicom_color_linkblue");
	int lightRedColor = PackageResourceUtils.getInstances().getColor("unicom_color_lightred");
	/**
	 * Code of the page the user is on, read by goBack solely to choose which event to log. After a
	 * back step, 20002 turns into 20001 so the next step logs the card face page; any other value
	 * is reset to -1.
	 */
	private int pendingPageCode = -1;
	/**
	 * Re-entrancy flag for goBack. It is set for the duration of one back step, so a nested call
	 * made during that step does nothing.
	 */
	private boolean isGoingBack = false;
	/**
	 * 
	 * @param _context					上下文便于创建其它内部dialog
	 * @param _fixedAmount				为true时不显示选择界面，直接进入_payType对应的页面
	 * @param _payType					支付方式选定标记
	 * @param _callback					外部回调接口对象
	 */
	public Otherpay_PDialog(Context _context, boolean _fixedAmount, String _payType, final DialogCallBack _callback){
		// Passing Theme_Light rather than a dialog theme gives a non-floating, full-window dialog.
		super(_context,android.R.style.Theme_Light);
		
		context = _context;
		callback = _callback;
		fixedAmount = _fixedAmount;
		payType = _payType;
		// History starts empty, so a back action before any page is entered closes the dialog
		// through goBack.
		pageStack.clear();
		// Must run before setContentView, which initMainPage calls at its end; Android throws when
		// a window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The return rate comes from PointsManager's cache only when a temporary user id exists
		// and the amount is not fixed; no request is made here.
		if( !TextUtils.isEmpty(PointsManager.getInstance().getTempUserId(context)) ){
			if( !_fixedAmount )
				accountInfo = PointsManager.getInstance().getCachedReturnRate();
		}
		// Builds the main layout, picks the first page to show and installs the layout as the
		// content view.
		initMainPage();
	}
	
	/**
	 * 初始化主要界面的选择界面
	 */
	private void initPaySelectPage(){
		// The view and bean are inflated once and kept, so returning here via goBack reuses them.
		// Only the order, account and pay-type data below are refreshed on each call.
		if( paySelectView == null || paySelectBean == null ){
			paySelectView = PackageResourceUtils.getInstances().getParentView(context,"otherpay_p_payselect");
			paySelectBean = new OtherpayPPaySelectBean();
			PackageResourceUtils.getInstances().initViews(paySelectBean, paySelectView);
			paySelectBean.getOtherpay_p_payselect_props_temp().setTextColor(darkWordColor);
			paySelectBean.getOtherpay_p_payselect_props().setTextColor(darkWordColor);
			paySelectBean.getOtherpay_p_payselect_money_temp().setTextColor(darkWordColor);
			paySelectBean.getOtherpay_p_payselect_money().setTextColor(Color.RED);
			paySelectBean.getOtherpay_p_payselect_account_temp().setTextColor(darkWordColor);
			paySelectBean.getOtherpay_p_payselect_account().setTextColor(darkWordColor);
			paySelectBean.getOtherpay_p_payselect_desc().setTextColor(darkWordColor);
			ResourceUtils.getInstances().setText(paySelectBean.getOtherpay_p_payselect_props_temp(),"unicom_mark_props");
			ResourceUtils.getInstances().setText(paySelectBean.getOtherpay_p_payselect_money_temp(),"unicom_mark_paye");
			ResourceUtils.getInstances().setText(paySelectBean.getOtherpay_p_payselect_account_temp(),"unicom_mark_currentaccount");
			ResourceUtils.getInstances().setText(paySelectBean.getOtherpay_p_payselect_desc(),"unicom_mark_payselect");
			paySelectBean.getOtherpay_p_payselect_accountImage().setVisibility(View.GONE);
		}
		// Order name and amount are read from MultimodeConfig on every call, so a changed order is
		// reflected each time the list is shown again.
		paySelectBean.getOtherpay_p_payselect_props().setText(MultimodeConfig.getOrderInfo().getProps());
		paySelectBean.getOtherpay_p_payselect_money().setText(MultimodeConfig.getOrderInfo().getMoney() + moneyUnit);
		// The account row is shown for a logged-in account with a non-empty name and hidden in
		// every other case.
		if( PhoneInfoTools.isAccountLoggedIn(context) ){
			String username = PhoneInfoTools.getAccountName(context);
			if( username.equals("") ){
				paySelectBean.getOtherpay_p_payselect_account_ll().setVisibility(View.GONE);
			}else{
				paySelectBean.getOtherpay_p_payselect_account_ll().setVisibility(View.VISIBLE);
				paySelectBean.getOtherpay_p_payselect_account().setText(username);
			}
		}else{
			paySelectBean.getOtherpay_p_payselect_account_ll().setVisibility(View.GONE);
		}
		// List order is fixed by the checks below. In full mode it is alipay, bank card, wobi,
		// woquan, recharge card, then phonefare, each added only when its own switches pass. The
		// array position equals the list row, which the click handler and selectedIndex rely on.
		List<String> payTypes = new ArrayList<String>();
		int hideAccount = AccountInfoManager.getInstance().getAccountInfo(context).getHideAccount();
		// Simple mode offers at most two entries, alipay and wobi, and skips every other switch.
		if( MultimodeConfig.isSimpleMode() ){							//该应用仅开通
			if( MultimodeConfig.isAlipayEnabled() && PhoneInfoTools.isAlipayInstalled(context) )			//开通支付宝开关且设备上可用支付宝
				payTypes.add(alipayMark);
			// A hideAccount value of 0 is the sole condition for listing wobi; any other value
			// leaves it out.
			if( hideAccount == 0 )
				payTypes.add(wobiMark);
		}else{																//非仅开通
			if( MultimodeConfig.isAlipayEnabled() && PhoneInfoTools.isAlipayInstalled(context) )
				payTypes.add(alipayMark);
			if( MultimodeConfig.isBankCardEnabled() ){
				payTypes.add(bankCardMark);
			}
			if( hideAccount == 0 )
				payTypes.add(wobiMark);
			if( MultimodeConfig.isWoquanEnabled() )
				payTypes.add(woquanMark);
			if( MultimodeConfig.isRechargeCardEnabled() && PhoneInfoTools.isRechargeCardSupported() )
				payTypes.add(cardMark);
			// Phonefare is listed when woquan is enabled, phonefare is supported and the order
			// feetype is 0; an order with any other feetype does not list it.
			if( MultimodeConfig.isWoquanEnabled() && UniPay.getInstance().isPhonefareSupported() && MultimodeConfig.getOrderInfo().getFeetype() == 0 )
				payTypes.add(phonefareMark);
		}
		// Copies the list into payTypeNames. When no switch passes, the array is empty and the
		// list shows no rows.
		payTypeNames = new String[payTypes.size()];
		for( int i = 0 ; i < payTypeNames.length ; i ++ )
			payTypeNames[i] = payTypes.get(i);
		paySelectBean.getOtherpay_p_payselect_listview().setAdapter(new PayTypeAdapter(context,payTypeNames));		//选择项列表初始化
		// The adapter is recreated above on each call, so the rate has to be set again every time.
		if( accountInfo != null )
			((PayTypeAdapter)paySelectBean.getOtherpay_p_payselect_listview().getAdapter()).setRate(accountInfo.getRate());
	}
	
	/**
	 * 初始化充值卡类型选择
	 */
	private void initCardChoicePage(){
		// Inflated once. The grid item listener installed here stores the tapped position in
		// selectedCardIndex and highlights it through whatever adapter the grid holds at tap time,
		// so it keeps working after the adapter is replaced below.
		if( cardChoiceBean == null || cardChoiceView == null){
			cardChoiceView = PackageResourceUtils.getInstances().getParentView(context,"otherpay_p_card1");
			cardChoiceBean = new OtherpayPCard1Bean();
			PackageResourceUtils.getInstances().initViews(cardChoiceBean, cardChoiceView);
			cardChoiceBean.getOtherpay_p_card1_top_desc1().setTextColor(darkWordColor);
			cardChoiceBean.getOtherpay_p_card1_desc2().setTextColor(darkWordColor);
			cardChoiceBean.getOtherpay_p_card1_desc().setTextColor(darkWordColor);
			cardChoiceBean.getOtherpay_p_card1_commitbutton().setTextColor(whiteColor);
			ResourceUtils.getInstances().setText(cardChoiceBean.getOtherpay_p_card1_top_desc1(),"unicom_mark_card_desc1");
			ResourceUtils.getInstances().setText(cardChoiceBean.getOtherpay_p_card1_desc(),"unicom_mark_selectcardmoney");
			ResourceUtils.getInstances().setText(cardChoiceBean.getOtherpay_p_card1_commitbutton(), "unicom_mark_next");
			ResourceUtils.getInstances().setImage(cardChoiceBean.getOtherpay_p_card1_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
			cardChoiceBean.getOtherpay_p_card1_desc2().setSelected(true);
			cardChoiceBean.getOtherpay_p_card1_gridview().setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectedCardIndex = position;
					((CardFaceAdapter)cardChoiceBean.getOtherpay_p_card1_gridview().getAdapter()).setSelectedIndex(position);
					((CardFaceAdapter)cardChoiceBean.getOtherpay_p_card1_gridview().getAdapter()).notifyDataSetChanged();
				}
			});
		}
		// Logs the page-shown event on each visit, including returns through goBack.
		LogUtils.logEvent(context, "", "4043", "", "");
		// Card pay mode 4 with a logged-in account shows the desc2 string; mode 4 without login,
		// or any other mode, shows desc4.
		if( SharedPrefUtils.getCardPayMode(context) == 4 ){
			if( PhoneInfoTools.isAccountLoggedIn(context) )
				ResourceUtils.getInstances().setText(cardChoiceBean.getOtherpay_p_card1_desc2(), "unicom_mark_card_desc2");
			else
				ResourceUtils.getInstances().setText(cardChoiceBean.getOtherpay_p_card1_desc2(), "unicom_mark_card_desc4");
		}else{
			ResourceUtils.getInstances().setText(cardChoiceBean.getOtherpay_p_card1_desc2(), "unicom_mark_card_desc4");
		}
		
		// A new CardFaceAdapter is built on each call from the card face string array, the
		// fixedAmount flag and the order amount, so the previous highlight is lost unless goBack
		// restores it from selectedCardIndex.
		cardChoiceBean.getOtherpay_p_card1_gridview().setAdapter(new CardFaceAdapter(context,fixedAmount,ResourceUtils.getInstances().getStringArray("unicom_mark_cardfree"),MultimodeConfig.getOrderInfo().getMoney()));
		// Tapping the description sets its selected state again; the listener is rebound on each
		// visit.
		cardChoiceBean.getOtherpay_p_card1_desc2().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				cardChoiceBean.getOtherpay_p_card1_desc2().setSelected(true);
			}

			@Override
			public void onRepeatClick(View view) {
				
			}
			
		}));
		
	}

	/**
	 * The current watcher instances are kept so the next init call can remove the old one before
	 * adding a new one; otherwise each visit would stack another watcher on the same field.
	 */
	private TextWatcher cardPasswordWatcher;
	private TextWatcher cardNumberWatcher;

	/**
	 * 初始化充填写充值卡号码和密码界面
	 */
	private void initCardPasswordPage(){
		if( cardPasswordBean == null || cardPasswordView == null){
			cardPasswordView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_p_card2");
			cardPasswordBean = new OtherpayPCard2Bean();
			PackageResourceUtils.getInstances().initViews(cardPasswordBean, cardPasswordView);
			cardPasswordBean.getOtherpay_p_card2_top_desc().setTextColor(darkWordColor);
			cardPasswordBean.getOtherpay_p_card2_inputs_cardno_txt().setTextColor(darkWordColor);
			cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_txt().setTextColor(darkWordColor);
			cardPasswordBean.getOtherpay_p_card2_inputs_commitbutton().setTextColor(whiteColor);
			ResourceUtils.getInstances().setText(cardPasswordBean.getOtherpay_p_card2_top_desc(),"unicom_mark_inputcardnopasswd");
			ResourceUtils.getInstances().setText(cardPasswordBean.getOtherpay_p_card2_inputs_cardno_txt(), "unicom_mark_cardno");
			ResourceUtils.getInstances().setText(cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_txt(), "unicom_mark_cardpasswd");
			ResourceUtils.getInstances().setText(cardPasswordBean.getOtherpay_p_card2_inputs_commitbutton(), "unicom_mark_ensure");
			cardPasswordBean.getOtherpay_p_card2_inputs_cardno_edit().setHint(ResourceUtils.getInstances().getString("unicom_mark_cardno_hint"));
			cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().setHint(ResourceUtils.getInstances().getString("unicom_mark_cardpasswd_hint"));
			ResourceUtils.getInstances().setImage(cardPasswordBean.getOtherpay_p_card2_inputs_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstances().setEditBackguard(cardPasswordBean.getOtherpay_p_card2_inputs_cardno_edit(), "unicom_inputbox", "unicom_inputboxhighlight");
			ResourceUtils.getInstances().setEditBackguard(cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit(), "unicom_inputbox", "unicom_inputboxhighlight");
			cardPasswordBean.getOtherpay_p_card2_inputs_cardno_edit().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_60"), 0, 0, 0);
			cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_60"), 0, 0, 0);
			// Card number input is capped at 19 characters and the password at 21.
			cardPasswordBean.getOtherpay_p_card2_inputs_cardno_edit().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(19)});
			cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(21)});
		}
		LogUtils.logEvent(context, "", "4044", "", "");
		// Removing the previous watcher first keeps a single watcher on the password field across
		// repeated visits.
		cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().removeTextChangedListener(cardPasswordWatcher);
		cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().addTextChangedListener(cardPasswordWatcher = new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// If the trimmed text fails isValidCardPassword, its last character is dropped and
				// the cursor moved to the end. setText fires this watcher again, so characters
				// keep being removed until the text passes the check.
				String thisLengthString = cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().getText().toString().trim();
				if( !PhoneInfoTools.isValidCardPassword(thisLengthString) ){
					cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().setText(thisLengthString.substring(0, thisLengthString.length() - 1));
					cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().setSelection(cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().getText().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}
			
		});
		// The button listener is replaced on each visit. It reads both fields, derives the card
		// value and sends the card payment by the stored card pay mode.
		cardPasswordBean.getOtherpay_p_card2_inputs_commitbutton().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				LogUtils.logEvent(context, "", "1020", "", "");
				String cardNo = cardPasswordBean.getOtherpay_p_card2_inputs_cardno_edit().getText().toString().trim();
				String cardPassword = cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().getText().toString().trim();
				// Card value sent to the server. With a fixed amount it is the order amount parsed
				// as a float and printed back, so 30 becomes 30.0. Otherwise it is the selected
				// card face string cut before the first occurrence of moneyUnit, so a face written
				// as 50 followed by the unit becomes 50.
				String cardValue = "";
				if( fixedAmount ){
					cardValue = String.valueOf(Float.valueOf( MultimodeConfig.getOrderInfo().getMoney() ));
				}else{
					cardValue = ResourceUtils.getInstances().getStringArray("unicom_mark_cardfree")[((CardFaceAdapter)cardChoiceBean.getOtherpay_p_card1_gridview().getAdapter()).getSelectedIndex()];
					cardValue = cardValue.substring(0, cardValue.indexOf(moneyUnit));
				}
				// Card number, password and value are validated together; on failure a toast is
				// shown and nothing is sent.
				if( PhoneInfoTools.isValidCardInfo(cardNo,cardPassword,cardValue) ){
					// Mode 4 pays the recharge card on its own and mode 5 pays it against the
					// current order and app info; any other mode sends nothing after validation.
					if( SharedPrefUtils.getCardPayMode(context) == 4 ){
						LogUtils.logEvent(context, "", "2690", "", "");
						OtherPayMananger.getInstance().payByRechargeCard(context, cardNo, cardPassword, cardValue, new OtherPayReusltListener(){
		
							@Override
							public void onResult(int resultCode, String resultMsg) {
								// Result 3 reports code 8 and closes, result 4 shows a
								// request-error toast and keeps the page open for a retry, and any
								// other result reports code 4 and closes.
								if( resultCode == 3 ){
									callback.onResult(8);
									dismiss();
									return;
								}else if( resultCode == 4 ){
									ToastUtils.showByKey(context, "unicom_error_requesterror");
								}else{
									callback.onResult(4);
									dismiss();
								}
							}
							
						});
					}else if( SharedPrefUtils.getCardPayMode(context) == 5 ){
						LogUtils.logEvent(context, "", "2609", "", "");
						OtherPayMananger.getInstance().payByRechargeCardOrder(context, MultimodeConfig.getAppInfo(), MultimodeConfig.getOrderInfo(), cardNo, cardPassword, cardValue, new OtherPayReusltListener() {

							@Override
							public void onResult(int resultCode, String resultMsg) {
								if( resultCode == 3 ){
									callback.onResult(8);
									dismiss();
									return;
								}else if( resultCode == 4 ){
									ToastUtils.showByKey(context, "unicom_error_requesterror");
								}else{
									// Other results first show the failure dialog on the UI
									// thread; the caller receives code 4 and this dialog closes
									// only when that dialog reports back.
									mainHandler.post(new Runnable(){
		
										@Override
										public void run() {
											new PayResultDialog(context,payResultType.failed,new DialogCallBack(){
		
												@Override
												public void onResult(int callbackType) {
													callback.onResult(4);
													dismiss();
												}
												
											}).show();
										}
										
									});
								}
							}
							
						});
					}
					
				}else{
					Toast.makeText(context, ResourceUtils.getInstances().getString("unicom_mark_toast_carderror"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		
	}

	/**
	 * 初始化沃币支付界面
	 */
	private void initWobiPage(){
		// Inflated once with the header, the red packet heading and the insufficient-balance
		// description hidden; the heading is made visible later by the voucher callback when
		// packets exist.
		if( wobiBean == null || wobiView == null ){
			wobiView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_p_wobi300");
			wobiBean = new OtherpayPWBBean();
			PackageResourceUtils.getInstances().initViews(wobiBean, wobiView);
			wobiBean.getOtherpay_p_wobi_nickname().setTextColor(darkWordColor);
			wobiBean.getOtherpay_p_wobi_account_temp().setTextColor(darkWordColor);
			wobiBean.getOtherpay_p_wobi_account().setTextColor(darkWordColor);
			wobiBean.getOtherpay_p_wobi_number_temp().setTextColor(darkWordColor);
			wobiBean.getOtherpay_p_wobi_number().setTextColor(highWordColor);
			wobiBean.getOtherpay_p_wobi_paymessage_props_temp().setTextColor(darkWordColor);
			wobiBean.getOtherpay_p_wobi_paymessage_props().setTextColor(darkWordColor);
			wobiBean.getOtherpay_p_wobi_paymessage_money_temp().setTextColor(darkWordColor);
			wobiBean.getOtherpay_p_wobi_paymessage_money().setTextColor(Color.RED);
			wobiBean.getOtherpay_p_wobi_commitbutton().setTextColor(whiteColor);
			wobiBean.getOtherpay_p_wobi_redpackets_txt().setTextColor(darkWordColor);
			ResourceUtils.getInstances().setText(wobiBean.getOtherpay_p_wobi_account_temp(), "unicom_mark_account");
			ResourceUtils.getInstances().setText(wobiBean.getOtherpay_p_wobi_number_temp(), "unicom_mark_leavemoney");
			ResourceUtils.getInstances().setText(wobiBean.getOtherpay_p_wobi_paymessage_props_temp(), "unicom_mark_props");
			ResourceUtils.getInstances().setText(wobiBean.getOtherpay_p_wobi_paymessage_money_temp(), "unicom_mark_paye");
			ResourceUtils.getInstances().setText(wobiBean.getOtherpay_p_wobi_description(), "unicom_mark_wobi_notenough");
			ResourceUtils.getInstances().setText(wobiBean.getOtherpay_p_wobi_redpackets_txt(), "unicom_redpackets_usable_txt");
			ResourceUtils.getInstances().setImage(wobiBean.getOtherpay_p_wobi_top_icon(), "unicom_defalut_icon");
			ResourceUtils.getInstances().setImage(wobiBean.getOtherpay_p_wobi_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
			wobiBean.getOtherpay_p_wobi_top().setVisibility(View.GONE);
			wobiBean.getOtherpay_p_wobi_redpackets_txt().setVisibility(View.GONE);
			wobiBean.getOtherpay_p_wobi_description().setVisibility(View.GONE);
		}
		LogUtils.logEvent(context, "", "4045", "", "");
		
		// Fills the balance text right away; the voucher callback and red packet taps refresh it
		// afterwards.
		wobiBean.getOtherpay_p_wobi_tip_txt().setText(buildBalanceText()); 
		// Price and balance in fen are captured once per call for the listeners below. After a
		// recharge the page is rebuilt by calling this method again, which captures the new
		// balance.
		final int bianjia = MultimodeConfig.getOrderInfo().getMoneyInFen();  //支付价格 单位分
		final int yuefen = PhoneInfoTools.getWobiBalance(context);    //余额 单位分
		// Red packets are fetched on each visit with the arguments shown. A result with code 0 is
		// kept in redPacketResult and the list is rebuilt on the UI thread; other results leave
		// the page as it was.
		PointsManager.getInstance().queryRedVoucher(context, true, 20, 1, 
				new PointsManager.RedVoucherCallback() {

					@Override
					public void onResult(RedPacketResult packets) {
						MyApplication.writeLog("packets = " + packets);
						redPacketResult = packets;
						if( redPacketResult != null 
								&& (redPacketResult.getCode() == 0) ){
							mainHandler.post(new Runnable(){

								@Override
								public void run() {
									RedPacketAdapter adapter =
											new RedPacketAdapter(context,
												redPacketResult.getPackets());
									wobiBean.getOtherpay_p_wobi_redpackets_list().setAdapter(adapter);
									wobiBean.getOtherpay_p_wobi_tip_txt().setText(
											buildBalanceText());  
									wobiBean.getOtherpay_p_wobi_redpackets_list().setVisibility(View.VISIBLE);
										// The heading for the packet list appears when at least
										// one packet came back; a null or empty packet list leaves
										// it hidden.
										if( redPacketResult.getPackets()!=null 
												&& redPacketResult.getPackets().size() > 0 ){
											wobiBean.getOtherpay_p_wobi_redpackets_txt().setVisibility(View.VISIBLE);
										}
										// The label is only reconsidered here when a discount
										// applies, comparing the price with balance plus discount.
										// Example: price 1000 fen, balance 700 and discount 300
										// gives 1000 <= 1000, so the next-step label is shown.
										if(getRedPacketDiscount() > 0){
											if( bianjia <= yuefen + getRedPacketDiscount()){
												wobiBean.getOtherpay_p_wobi_commitbutton().setText("下一步");
											}else{
												ResourceUtils.getInstances().setText(wobiBean.getOtherpay_p_wobi_commitbutton(), "unicom_mark_wobi_cz");
											}
										}
									if( wobiView!=null ){
										wobiView.postInvalidate();
									}
								}
								
							});
						}
					}
			
		});
		// Tapping a row toggles it. An unselected row becomes the selection and its amount is the
		// discount; tapping the selected row clears the selection and the discount falls to 0. The
		// button label and balance text are then recomputed from the captured price and balance.
		wobiBean.getOtherpay_p_wobi_redpackets_list().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int discount =0; 
				if( !((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).isSelected(position) ){
					discount = ((RedPacket)((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).getItem(position)).getAmount();
					((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).setSelectedIndex(position);
				}else{
					((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).setSelectedIndex(-1);
				}
				((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).notifyDataSetChanged();
				// Example: price 1000 fen and balance 700. Selecting a 300 packet gives 1000 <=
				// 1000 and the next-step label; deselecting it gives 1000 > 700 and the recharge
				// label.
				if( bianjia <= discount + yuefen){
					wobiBean.getOtherpay_p_wobi_commitbutton().setText("下一步");
				}else{
					ResourceUtils.getInstances().setText(wobiBean.getOtherpay_p_wobi_commitbutton(), "unicom_mark_wobi_cz");
				}
				wobiBean.getOtherpay_p_wobi_tip_txt().setText(buildBalanceText());  
			}
			
		});
		// Initial label from balance alone; a selected packet can change it later through the
		// listeners above.
		if( bianjia <= yuefen ){
			wobiBean.getOtherpay_p_wobi_commitbutton().setText("下一步");
		}else{
			ResourceUtils.getInstances().setText(wobiBean.getOtherpay_p_wobi_commitbutton(), "unicom_mark_wobi_cz");
		}
		wobiBean.getOtherpay_p_wobi_nickname().setText(PhoneInfoTools.getNickname(context));
		// Balance is formatted from fen and followed by the wobi mark text.
		wobiBean.getOtherpay_p_wobi_number().setText(PhoneInfoTools.formatFen(PhoneInfoTools.getWobiBalance(context)) + wobiMark);
		wobiBean.getOtherpay_p_wobi_account().setText(PhoneInfoTools.getAccountName(context));
		wobiBean.getOtherpay_p_wobi_paymessage_props().setText(MultimodeConfig.getOrderInfo().getProps());
		wobiBean.getOtherpay_p_wobi_paymessage_money().setText(MultimodeConfig.getOrderInfo().getMoney() + moneyUnit);
		// The portrait is loaded asynchronously into the header icon when a URL is available;
		// otherwise the default icon set at inflation remains.
		if( PhoneInfoTools.getUserPortraitUrl(context) != null && !PhoneInfoTools.getUserPortraitUrl(context).equals("") ){
			wobiIconTask = new LoadImageTask(wobiBean.getOtherpay_p_wobi_top_icon(),true);
			wobiIconTask.execute(new String[]{PhoneInfoTools.getUserPortraitUrl(context)});
		}
		wobiBean.getOtherpay_p_wobi_commitbutton().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				// Price and balance are read again at click time, not taken from the captured
				// values. payMoney is price minus discount and is clamped at 0 when sent; price
				// 500 with a discount of 800 gives -300, so 0 is sent.
				int intMoney = MultimodeConfig.getOrderInfo().getMoneyInFen();
				int leaveMoney = PhoneInfoTools.getWobiBalance(context);
				int payMoney = intMoney-getRedPacketDiscount();
				if( intMoney <= leaveMoney + getRedPacketDiscount()){								//沃币余额 + 优惠券抵扣额,可以付款直接付款
					// Packet id 0 is sent when no red packet is selected.
					RedPacket selectedPacket = getSelectedRedPacket();
					int redPacketCodeId = 0;
					if( selectedPacket!=null ){
						redPacketCodeId = selectedPacket.getId();
					}
					OtherPayMananger.getInstance().payByWobi(context, payMoney > 0 ? payMoney :0, redPacketCodeId, new OtherPayReusltListener(){

						@Override
						public void onResult(int resultCode, String resultMsg) {
							// Result 1 shows the success dialog, which reports code 7 once closed;
							// any other result shows the failure dialog, which reports 4.
							if( resultCode==1 ){
								mainHandler.post(new Runnable(){
		
									@Override
									public void run() {
										new PayResultDialog(context,payResultType.success,new DialogCallBack(){
		
											@Override
											public void onResult(int callbackType) {
												callback.onResult(7);
												dismiss();
											}
											
										}).show();
									}
									
								});
							}else{
								mainHandler.post(new Runnable(){
		
									@Override
									public void run() {
										new PayResultDialog(context,payResultType.failed,new DialogCallBack(){
		
											@Override
											public void onResult(int callbackType) {
												callback.onResult(4);
												dismiss();
											}
											
										}).show();
									}
									
								});
							}
						}
						
					});
				}else{				//沃币余额 + 优惠券抵扣额,不足以付款,进入沃币充值
					LogUtils.logEvent(context, "", "1049", "", "");
					// Recharge result 1 rebuilds this page so the new balance and labels appear,
					// result 2 rebuilds it and adds a failure toast, and other results leave the
					// page unchanged.
					OtherPayMananger.getInstance().rechargeWobi(context, false, new OtherPayReusltListener(){

						@Override
						public void onResult(int resultCode, String resultMsg) {
							if( resultCode == 1 ){
								initWobiPage();
								mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
								mainBean.getOtherpay_p_frame().addView(wobiView);
							}else if( resultCode == 2 ){
								initWobiPage();
								mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
								mainBean.getOtherpay_p_frame().addView(wobiView);
								ToastUtils.showText(context, "沃币充值失败");
							}
						}
						
					});
				}
			}

			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		
	}
	
	/**
	 * Builds the two-part line showing balance and amount to pay. The amount is the price in fen
	 * minus the selected discount, floored at 0; price 1000 fen with a 1500 discount gives 0.
	 */
	private SpannableString buildBalanceText() {
		String yuefen = PhoneInfoTools.formatFen(PhoneInfoTools.getWobiBalance(context));
		int bianjia = MultimodeConfig.getOrderInfo().getMoneyInFen();  
		if( getRedPacketDiscount() > 0) {
			bianjia -= getRedPacketDiscount();
			if( bianjia < 0 ) {
				bianjia = 0;
			}
		}
		// The fen amount is divided by 100.0f before formatting. Example: 1234 fen becomes 12.34
		// passed to formatMoney.
		String bianjiastr = ""+PhoneInfoTools.formatMoney(bianjia/100.0f);  
		// Span offsets follow the literal layout: the leading label is 4 characters long and the
		// middle label 6. With a formatted balance of 12.34, the highlighted balance covers
		// characters 4 to 9, and the red payment span starts at 4 + 5 + 6 = 15 and runs for the
		// length of the formatted amount.
		SpannableString spStr = new SpannableString("沃币余额"+yuefen+"元，支付沃币"+bianjiastr+"元");
		spStr.setSpan(new ForegroundColorSpan(
				highWordColor), "沃币余额".length(), 
					"沃币余额".length()+yuefen.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spStr.setSpan(new ForegroundColorSpan(
				Color.RED), "沃币余额".length()+yuefen.length() +"元，支付沃币".length(), 
					"沃币余额".length()+yuefen.length() +"元，支付沃币".length()+bianjiastr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spStr;
	}

	/**
	 * Returns the amount of the red packet selected in the wobi list adapter, or 0 when no query
	 * result has arrived, the packet list is null or empty, or no row is selected. redPacketResult
	 * is only set by a callback registered after wobiBean is created, so the adapter lookup is
	 * reached only once the wobi page exists.
	 */
	private int getRedPacketDiscount() {
		int ret = 0;
		if( redPacketResult!=null 
				&& redPacketResult.getPackets()!=null
				&& redPacketResult.getPackets().size() > 0
				&& ((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).getSelectedIndex() != -1){
			int selectedIndex = ((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).getSelectedIndex();	
			ret = ((RedPacket)((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).getItem(selectedIndex)).getAmount();
		}
		return ret;
	}
	
	/**
	 * Same guards as getRedPacketDiscount, but returns the selected RedPacket itself, or null; the
	 * wobi commit uses its id.
	 */
	private RedPacket getSelectedRedPacket() {
		RedPacket ret = null;
		if( redPacketResult!=null 
				&& redPacketResult.getPackets()!=null
				&& redPacketResult.getPackets().size() > 0
				&& ((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).getSelectedIndex() != -1){
			int selectedIndex = ((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).getSelectedIndex();	
			ret = ((RedPacket)((RedPacketAdapter)wobiBean.getOtherpay_p_wobi_redpackets_list().getAdapter()).getItem(selectedIndex));
		}
		return ret;
	}
	
	/**
	 * 初始化沃圈支付界面
	 */
	private void initWoquanPage(){
		// Inflated once. Link text, visibility and the button label below are recomputed from the
		// current woquan balance on each call.
		if( woquanBean == null || woquanView == null ){
			woquanView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_p_woquan");
			woquanBean = new OtherpayPWoQuanBean();
			PackageResourceUtils.getInstances().initViews(woquanBean, woquanView);
			woquanBean.getOtherpay_p_woquan_nickname().setTextColor(darkWordColor);
			woquanBean.getOtherpay_p_woquan_account_temp().setTextColor(darkWordColor);
			woquanBean.getOtherpay_p_woquan_account().setTextColor(darkWordColor);
			woquanBean.getOtherpay_p_woquan_number_temp().setTextColor(darkWordColor);
			woquanBean.getOtherpay_p_woquan_number().setTextColor(highWordColor);
			woquanBean.getOtherpay_p_woquan_rule().setTextColor(linkBlueColor);
			woquanBean.getOtherpay_p_woquan_rule().getPaint().setUnderlineText(true);
			ResourceUtils.getInstances().setText(woquanBean.getOtherpay_p_woquan_rule(),"unicom_str_woquanrule");
			woquanBean.getOtherpay_p_woquan_paymessage_props_temp().setTextColor(darkWordColor);
			woquanBean.getOtherpay_p_woquan_paymessage_props().setTextColor(darkWordColor);
			woquanBean.getOtherpay_p_woquan_paymessage_money_temp().setTextColor(darkWordColor);
			woquanBean.getOtherpay_p_woquan_paymessage_money().setTextColor(Color.RED);
			woquanBean.getOtherpay_p_woquan_commitbutton().setTextColor(whiteColor);
			woquanBean.getOtherpay_p_woquan_description().setTextColor(Color.RED);
			ResourceUtils.getInstances().setText(woquanBean.getOtherpay_p_woquan_account_temp(), "unicom_mark_account");
			ResourceUtils.getInstances().setText(woquanBean.getOtherpay_p_woquan_number_temp(), "unicom_str_usefull_woquan");
			ResourceUtils.getInstances().setText(woquanBean.getOtherpay_p_woquan_paymessage_props_temp(), "unicom_mark_props");
			ResourceUtils.getInstances().setText(woquanBean.getOtherpay_p_woquan_paymessage_money_temp(), "unicom_mark_paye");
			ResourceUtils.getInstances().setText(woquanBean.getOtherpay_p_woquan_description(), "unicom_str_woquan_notenough");
			ResourceUtils.getInstances().setImage(woquanBean.getOtherpay_p_woquan_top_icon(), "unicom_defalut_icon");
			ResourceUtils.getInstances().setImage(woquanBean.getOtherpay_p_woquan_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
		}
		final int bianjia = MultimodeConfig.getOrderInfo().getMoneyInFen();  //支付价格 单位分
		final int yuefen = PhoneInfoTools.getWoquanBalance(context);    //余额 单位分
		// A zero balance swaps the rule link for the activity-detail text and hides it when no
		// activity URL is set; a positive balance restores the rule text and makes it visible
		// again.
		if( yuefen == 0 ){
			ResourceUtils.getInstances().setText(woquanBean.getOtherpay_p_woquan_rule(), "unicom_str_woquan_yuan_acticity_detail");
			if( TextUtils.isEmpty(ActivityManager2.getInstance().getActivityUrl()) ){
				woquanBean.getOtherpay_p_woquan_rule().setVisibility(View.INVISIBLE);
			}
		}else{
			ResourceUtils.getInstances().setText(woquanBean.getOtherpay_p_woquan_rule(),"unicom_str_woquanrule");
			woquanBean.getOtherpay_p_woquan_rule().setVisibility(View.VISIBLE);
		}
		// When the price fits in the balance, the description is hidden and the button confirms
		// payment. Otherwise the description shows, the button offers another pay method, and its
		// click goes back.
		if( bianjia <= yuefen ){
			woquanBean.getOtherpay_p_woquan_description().setVisibility(View.GONE);
			ResourceUtils.getInstances().setText(woquanBean.getOtherpay_p_woquan_commitbutton(), "unicom_mark_ensure");
		}else{
			woquanBean.getOtherpay_p_woquan_description().setVisibility(View.VISIBLE);
			ResourceUtils.getInstances().setText(woquanBean.getOtherpay_p_woquan_commitbutton(), "unicom_str_useotherpay");
		}
		woquanBean.getOtherpay_p_woquan_nickname().setText(PhoneInfoTools.getNickname(context));
		woquanBean.getOtherpay_p_woquan_number().setText(PhoneInfoTools.formatFen(PhoneInfoTools.getWoquanBalance(context)) + moneyUnit);
		woquanBean.getOtherpay_p_woquan_account().setText(PhoneInfoTools.getAccountName(context));
		woquanBean.getOtherpay_p_woquan_paymessage_props().setText(MultimodeConfig.getOrderInfo().getProps());
		woquanBean.getOtherpay_p_woquan_paymessage_money().setText(MultimodeConfig.getOrderInfo().getMoney() + moneyUnit);
		if( PhoneInfoTools.getUserPortraitUrl(context) != null && !PhoneInfoTools.getUserPortraitUrl(context).equals("") ){
			woquanIconTask = new LoadImageTask(woquanBean.getOtherpay_p_woquan_top_icon(),true);
			woquanIconTask.execute(new String[]{PhoneInfoTools.getUserPortraitUrl(context)});
		}
		// The link target is decided at click time from the live balance: zero opens the activity
		// detail, any other value the usage rules.
		woquanBean.getOtherpay_p_woquan_rule().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				if( PhoneInfoTools.getWoquanBalance(context) == 0 ){									//沃圈充值活动详情页
					LogUtils.logEvent(context, "", "1032", "", "");
					ActivityManager2.getInstance().showActivityDetail(context);
				}else{																	//沃圈使用规则详情页
					LogUtils.logEvent(context, "", "1028", "", "");
					ActivityManager2.getInstance().showRules(context);
				}

			}

			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		woquanBean.getOtherpay_p_woquan_commitbutton().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				int intMoney = MultimodeConfig.getOrderInfo().getMoneyInFen();
				if( intMoney <= PhoneInfoTools.getWoquanBalance(context) ){			//沃圈够 直接支付
					LogUtils.logEvent(context, "", "1030", "", "");
					// Pays the full order price in fen. Result 1 leads to the success dialog and
					// code 23 on close; other results lead to the failure dialog and code 4.
					OtherPayMananger.getInstance().payByWoquan(context, intMoney, new OtherPayReusltListener(){
	
						@Override
						public void onResult(int resultCode, String resultMsg) {
							if( resultCode == 1 ){
								mainHandler.post(new Runnable(){
	
									@Override
									public void run() {
										new PayResultDialog(context,payResultType.success,new DialogCallBack(){
	
											@Override
											public void onResult(int callbackType) {
												callback.onResult(23);
												dismiss();										//23 为沃圈支付成功
											}
											
										}).show();
									}
									
								});
							}else{
								mainHandler.post(new Runnable(){
	
									@Override
									public void run() {
										new PayResultDialog(context,payResultType.failed,new DialogCallBack(){
	
											@Override
											public void onResult(int callbackType) {
												callback.onResult(4);
												dismiss();
											}
											
										}).show();
									}
									
								});
							}
						}
						
					});
				}else{													//沃圈不够 返回上一页
					LogUtils.logEvent(context, "", "1029", "", "");
					// goBack returns to the page below; when this page was entered from the
					// pay-type list, the 10001 code pushed then leads back to the list.
					goBack();
				}
			}

			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		
	}
	
	/**
	 * 初始化话费支付界面
	 */
	private void initPhonefarePage(){
		// Inflated once; the original-price label is given a strike-through at inflation so it
		// reads as a crossed-out old price.
		if( phonefareBean == null || phonefareView == null ){
			phonefareView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_p_phonefare");
			phonefareBean = new OtherpayPPhonefareBean();
			PackageResourceUtils.getInstances().initViews(phonefareBean, phonefareView);
			phonefareBean.getOtherpay_p_phonefare_commitbutton().setTextColor(whiteColor);
			phonefareBean.getOtherpay_p_phonefare_top_account().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_p_phonefare_top_account_temp().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_p_phonefare_top_money().setTextColor(Color.RED);
			phonefareBean.getOtherpay_p_phonefare_top_oldmoney().setTextColor(grayWordColor);
			phonefareBean.getOtherpay_p_phonefare_top_money_desc().setTextColor(grayWordColor);
			phonefareBean.getOtherpay_p_phonefare_top_money_temp().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_p_phonefare_top_props().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_p_phonefare_top_props_temp().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_p_phonefare_top_telephone().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_p_phonefare_top_telephone_temp().setTextColor(darkWordColor);
			ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_p_phonefare_commitbutton(), "unicom_mark_ensure");
			ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_p_phonefare_top_account_temp(), "unicom_mark_currentaccount");
			ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_p_phonefare_top_money_desc(), "unicom_mark_phonedesc");
			ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_p_phonefare_top_money_temp(), "unicom_mark_money");
			ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_p_phonefare_top_props_temp(), "unicom_mark_props");
			ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_p_phonefare_top_telephone(), "unicom_mark_telephoneNumber");
			ResourceUtils.getInstances().setText(phonefareBean.getOtherpay_p_phonefare_top_telephone_temp(), "unicom_mark_telephone");
			ResourceUtils.getInstances().setImage(phonefareBean.getOtherpay_p_phonefare_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
			phonefareBean.getOtherpay_p_phonefare_top_oldmoney().setPaintFlags(phonefareBean.getOtherpay_p_phonefare_top_oldmoney().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		LogUtils.logEvent(context, "", "4047", "", "");
		String money = MultimodeConfig.getOrderInfo().getMoney();
		// With a discount, the shown amount comes from AmountFormatter for the order price in fen
		// and the undiscounted price stays visible, struck through; without one, the old-price
		// label is hidden.
		if( AmountFormatter.getInstance().hasDiscount(context) ){
			money = AmountFormatter.getInstance().getDiscountedMoney(context, MultimodeConfig.getOrderInfo().getMoneyInFen());
		}else{
			phonefareBean.getOtherpay_p_phonefare_top_oldmoney().setVisibility(View.GONE);
		}
		phonefareBean.getOtherpay_p_phonefare_top_money().setText(money + ResourceUtils.getInstances().getString("unicom_mark_moneyUnit"));
		phonefareBean.getOtherpay_p_phonefare_top_oldmoney().setText(MultimodeConfig.getOrderInfo().getMoney() + ResourceUtils.getInstances().getString("unicom_mark_moneyUnit"));
		phonefareBean.getOtherpay_p_phonefare_top_props().setText(MultimodeConfig.getOrderInfo().getProps());
		// Account row follows the same rule as the pay-type page: shown for a logged-in account
		// with a non-empty name, hidden otherwise.
		if( PhoneInfoTools.isAccountLoggedIn(context) ){
			String username = PhoneInfoTools.getAccountName(context);
			if( username.equals("") ){
				phonefareBean.getOtherpay_p_phonefare_top_account_ll().setVisibility(View.GONE);
			}else{
				phonefareBean.getOtherpay_p_phonefare_top_account_ll().setVisibility(View.VISIBLE);
				phonefareBean.getOtherpay_p_phonefare_top_account().setText(username);
			}
		}else{
			phonefareBean.getOtherpay_p_phonefare_top_account_ll().setVisibility(View.GONE);
		}
		// The three modes are checked in order: confirmation required, repeated-order, then
		// order-query. When none applies, a click only logs its event.
		phonefareBean.getOtherpay_p_phonefare_commitbutton().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				LogUtils.logEvent(context, "", "1025", "", "");
				if( UniPay.getInstance().isConfirmRequired() ){			//需要二次确认
					showPhonefareVerify();
				}else if( UniPay.getInstance().isRepeatedOrderMode() ){
					// The repeated-order request receives the private preferences file named
					// dx_repeated. On success the fetched order is paid on the UI thread, with
					// result 1 reporting code 12 and any other result code 4.
					final SharedPreferences sp = context.getSharedPreferences("dx_repeated", 0);
					ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
					HttpManager.getInstance().requestPhonefareOrder(context, sp, new HttpManagerInterface(){

						@Override
						public void onRequestResult(int resultCode,
								String resultMsg) {
							if( resultCode == 1 ){
								mainHandler.post(new Runnable(){
		
									@Override
									public void run() {
										PhonefareManager.getInstance().payByOrder(context, HttpManager.getInstance().getPhonefareOrder(), new PhonefarePayResultListener(){
		
											@Override
											public void onResult(int resultCode, String content) {
												ProcessDialogUtils.getInstance().dismissProgress(context);
												if( resultCode == 1 ){
													callback.onResult(12);
													dismiss();
												}else{
													callback.onResult(4);
													dismiss();
												}
											}
											
										});
									}
									
								});
							}else{
								// A failed order request closes the progress indicator and the
								// dialog with code 4.
								ProcessDialogUtils.getInstance().dismissProgress(context);
								callback.onResult(4);
								dismiss();
							}
						}
						
					});
				}else if( UniPay.getInstance().isOrderQueryMode() ) {
					ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
					// Order-query mode fetches a channel order and pays it with payByQueriedOrder;
					// outcomes map to codes the same way as in the repeated-order branch.
					HttpManager.getInstance().requestChannelOrder(context, new HttpManagerInterface(){

						@Override
						public void onRequestResult(int resultCode,
								String resultMsg) {
							if( resultCode == 1 ){
								mainHandler.post(new Runnable(){
		
									@Override
									public void run() {
										PhonefareManager.getInstance().payByQueriedOrder(context, HttpManager.getInstance().getPhonefareOrder(), new PhonefarePayResultListener(){
		
											@Override
											public void onResult(int resultCode, String content) {
												ProcessDialogUtils.getInstance().dismissProgress(context);
												if( resultCode == 1 ){
													callback.onResult(12);
													dismiss();
												}else{
													callback.onResult(4);
													dismiss();
												}
											}
											
										});
									}
									
								});
							}else{
								ProcessDialogUtils.getInstance().dismissProgress(context);
								callback.onResult(4);
								dismiss();
							}
						}
						
					});
				}
			}

			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		
	}
	
	/**
	 * Chooses the confirmation step by the stored confirm type: 0 or 1 shows the
	 * second-confirmation dialog, any other value the full verification-code dialog.
	 */
	private void showPhonefareVerify() {
		if( SharedPrefUtils.getPhonefareConfirmType(context)==1 
				|| SharedPrefUtils.getPhonefareConfirmType(context) == 0) {
			Phonefare_secondDialog secondDialog = new Phonefare_secondDialog(context,Type.buy,new DialogCallBack(){
				@Override
				public void onResult(int callbackType) {
					// Only callback type 9 starts the payment; other types leave this dialog open.
					// Here result 2 is the failure case and reports code 4, while any other result
					// reports 12.
					if( callbackType == 9 ){
						ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
						PhonefareManager.getInstance().payAfterConfirm(context, new PhonefarePayResultListener(){
		
							@Override
							public void onResult(int resultCode, String content) {
								ProcessDialogUtils.getInstance().dismissProgress(context);
								if( resultCode == 2 ){
									callback.onResult(4);
									dismiss();
								}else{
									callback.onResult(12);
									dismiss();
								}
							}
						});
					}
				}
					
				});
			secondDialog.show();
		}else{
			// Code source 0 selects the self variant of the verification dialog, any other value
			// the special variant. Callback 18 reports code 12, 19 reports 4, and other types
			// leave this dialog open.
			int codeSource = SharedPrefUtils.getValicodeSource(context);
			Phonefare_FullValicodeDialog valicodeD = new Phonefare_FullValicodeDialog(context,codeSource==0 ? SecondDialog2Type.valicode_self : SecondDialog2Type.valicode_special,new DialogCallBack(){

				@Override
				public void onResult(int callbackType) {
					if( callbackType == 18 ){
						callback.onResult(12);
						dismiss();
					}else if( callbackType == 19 ){
						callback.onResult(4);
						dismiss();
					}
				}
				
			});
			valicodeD.show();
		}
	}
	
	/**
	 * Builds the supported-banks page and requests the bank list on each call; showBankListBanks
	 * decides which tab is styled active and which list fills the grid.
	 */
	private void initBankListPage() {
		
		if( bankListBean == null || bankListView == null ){
			bankListView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_yb_banks");
			bankListBean = new OtherpayBankCardSupportBanks();
			PackageResourceUtils.getInstances().initViews(bankListBean, bankListView);
		}
		// Active tab: highlight text, a 5 dip underline and 5 dip bottom padding. Inactive tab:
		// gray text, a 1 dip underline and 9 dip padding, so underline plus padding totals 10 dip
		// either way.
		if( !showBankListBanks ){
			bankListBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(highWordColor);
			bankListBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = 
					PackageResourceUtils.getInstances().getDip("unicom_dip_5");
			bankListBean.getOtherpay_landspace_yb_7_top_left_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_5"));		
			bankListBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(grayWordColor);
			bankListBean.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height =
					PackageResourceUtils.getInstances().getDip("unicom_dip_1");
			bankListBean.getOtherpay_landspace_yb_7_top_right_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_9"));
		}
		
		if( showBankListBanks ){
			bankListBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(highWordColor);
			bankListBean.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height = 
					PackageResourceUtils.getInstances().getDip("unicom_dip_5");
			bankListBean.getOtherpay_landspace_yb_7_top_right_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_5"));
			bankListBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(grayWordColor);
			bankListBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height =
					PackageResourceUtils.getInstances().getDip("unicom_dip_1");
			bankListBean.getOtherpay_landspace_yb_7_top_left_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_9"));
		}
		bankListBean.getOtherpay_landspace_yb_7_top_right_line().setBackgroundColor(highWordColor);
		bankListBean.getOtherpay_landspace_yb_7_top_left_line().setBackgroundColor(highWordColor);
		ResourceUtils.getInstances().setText(bankListBean.getOtherpay_landspace_yb_7_top_left_txt(),"unicom_mark_creditcard");
		ResourceUtils.getInstances().setText(bankListBean.getOtherpay_landspace_yb_7_top_right_txt(),"unicom_mark_debitcard");
		// Tab taps restyle both tabs and fill the grid from the last cached support-banks result;
		// with no cached result the grid is left as is. The flag is updated so a request still in
		// flight fills the matching list.
		bankListBean.getOtherpay_landspace_yb_7_top_left().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				bankListBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(highWordColor);
				bankListBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = 
						PackageResourceUtils.getInstances().getDip("unicom_dip_5");
				bankListBean.getOtherpay_landspace_yb_7_top_left_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_5"));		
				bankListBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(grayWordColor);
				bankListBean.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height =
						PackageResourceUtils.getInstances().getDip("unicom_dip_1");
				bankListBean.getOtherpay_landspace_yb_7_top_right_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_9"));
				if( HttpManager.getInstance().getSupportBanksResult() != null )
					bankListBean.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context,HttpManager.getInstance().getSupportBanksResult().getCredits()));
				showBankListBanks = false;
				bankListBean.getOtherpay_landspace_yb_7_top_left().setFocusable(false);
				bankListBean.getOtherpay_landspace_yb_7_top_right().setFocusable(true);
			}

			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		bankListBean.getOtherpay_landspace_yb_7_top_right().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				bankListBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(highWordColor);
				bankListBean.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height = 
						PackageResourceUtils.getInstances().getDip("unicom_dip_5");
				bankListBean.getOtherpay_landspace_yb_7_top_right_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_5"));
				bankListBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(grayWordColor);
				bankListBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height =
						PackageResourceUtils.getInstances().getDip("unicom_dip_1");
				bankListBean.getOtherpay_landspace_yb_7_top_left_txt().setPadding(0, 0, 0, PackageResourceUtils.getInstances().getDip("unicom_dip_9"));
				if( HttpManager.getInstance().getSupportBanksResult() != null )
					bankListBean.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context,HttpManager.getInstance().getSupportBanksResult().getBanks()));	
				bankListBean.getOtherpay_landspace_yb_7_top_left().setFocusable(true);
				showBankListBanks = true;
				bankListBean.getOtherpay_landspace_yb_7_top_right().setFocusable(false);
			}

			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		
		// The bank list is requested with an empty extra argument; a failure shows a request-error
		// toast and leaves the grid unchanged.
		HttpManager.getInstance().requestSupportBanks(context, "", new HttpManagerInterface(){

			@Override
			public void onRequestResult(int resultCode, String payContent) {
				if( resultCode == 1 ){
					mainHandler.post(new Runnable(){

						@Override
						public void run() {
							// The tab flag is read when the runnable runs, not when the request
							// was sent, so a tab tapped in the meantime decides which list is
							// shown.
							if( !showBankListBanks )
								bankListBean.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context,HttpManager.getInstance().getSupportBanksResult().getCredits()));
							else
								bankListBean.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context,HttpManager.getInstance().getSupportBanksResult().getBanks()));
						}
						
					});
					// Tapping a bank opens the bank card number page in its default mode; nothing
					// is pushed or popped, so the stack still ends with the 500012 that led here.
					bankListBean.getOtherpay_landspace_yb_7_girdView().setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							mainHandler.post(new Runnable(){

								@Override
								public void run() {
									initCardNumberPage(50001);
									mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
									mainBean.getOtherpay_p_frame().addView(bankCardInputView);
								}
								
							});
						}
						
					});
				}else{
					ToastUtils.showByKey(context, "unicom_error_requesterror");
				}
				
			}
			
		});
	}
	
	/**
	 * Page for entering debit card holder details. It depends on a prior successful queryBankCard,
	 * whose cached result supplies the bank name and card number.
	 */
	private void initDebitCardPage() {
		
		LogUtils.logEvent(context, "", "4040", "", "");
		
		// Inflated once; styling, hints, margins and length filters are applied only at inflation.
		if( debitCardBean == null || debitCardView == null ){
			debitCardView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_yb_debitcard");
			debitCardBean = new OtherpayDebitCardBean();
			PackageResourceUtils.getInstances().initViews(debitCardBean, debitCardView);
			debitCardBean.getOtherpay_landspace_yb_4_top_name().setTextColor(darkWordColor);
			debitCardBean.getOtherpay_landspace_yb_4_top_type().setTextColor(Color.RED);
			debitCardBean.getOtherpay_landspace_yb_4_top_cardno().setTextColor(darkWordColor);
			debitCardBean.getOtherpay_landspace_yb_4_commitbutton().setTextColor(whiteColor);
			ResourceUtils.getInstances().setImage(debitCardBean.getOtherpay_landspace_yb_4_top(), "bg_shape_4conner");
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
			
			// Adjusts the top margin of the phone row and the top and bottom margins of the name
			// row.
			LayoutParams p = (LayoutParams) debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber_ll().getLayoutParams();
			p.topMargin = PackageResourceUtils.getInstances().getDip("unicom_dip_20");
			p = (LayoutParams) debitCardBean.getOtherpay_landspace_yb_4_editrl_name_ll().getLayoutParams();
			p.topMargin = PackageResourceUtils.getInstances().getDip("unicom_dip_10");
			p.bottomMargin = PackageResourceUtils.getInstances().getDip("unicom_dip_5");
		
			// Phone input is capped at 11 characters and the id number at 18.
			debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11)});
			debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(18)});
		}
		
		debitCardBean.getOtherpay_landspace_yb_4_commitbutton().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				// All three fields must be non-blank after trimming before anything is sent;
				// otherwise a toast asks for complete details.
				if( debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim().equals("")
						|| debitCardBean.getOtherpay_landspace_yb_4_editrl_name().getText().toString().trim().equals("")
						|| debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim().equals("")) {
					ToastUtils.showText(context, "银行卡注册信息未填写完整，请确认");
				}else{
					LogUtils.logEvent(context, "", "1011", "", "");
					// Hides the soft keyboard for the focused view and shows progress, which the
					// requestCardPay callback dismisses first thing.
					PhoneInfoTools.hideSoftInput(context,getWindow().getCurrentFocus());
					ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
					CardPayInfoBean cardPayInfoBean = new CardPayInfoBean();
					// Pay type 1, with the card number from the cached card query and the holder
					// id, name and phone typed on this page.
					cardPayInfoBean.setPaytype(1);
					cardPayInfoBean.setCardno(HttpManager.getInstance().getQueryBankCardResult().getCardno());
					cardPayInfoBean.setIdcardtype("01");
					cardPayInfoBean.setIdcard(debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim());
					cardPayInfoBean.setOwner(debitCardBean.getOtherpay_landspace_yb_4_editrl_name().getText().toString().trim());
					cardPayInfoBean.setPhone(debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim());
					cardPayInfoBean.setCporderid(MultimodeConfig.getOrderInfo().getOrderid());
					// Order time is local time as fourteen digits: year, month, day, hour, minute,
					// second.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					Date date = new Date();
					cardPayInfoBean.setOrdertime(sdf.format(date));
					cardPayInfoBean.setConsumecode(MultimodeConfig.getOrderInfo().getCustomCode());
					cardPayInfoBean.setCpid(MultimodeConfig.getAppInfo().getPrmCode());
					cardPayInfoBean.setChannelid(MultimodeConfig.getChannelId());
					String userId = PhoneInfoTools.getIdentityId(context);
					// An identity id equal to the nineteen-zero string is sent as an empty string.
					cardPayInfoBean.setIdentityid(userId.equals("0000000000000000000") ? "" : userId);
					cardPayInfoBean.setTempidentityid(PointsManager.getInstance().getTempUserId(context));
					cardPayInfoBean.setImsi(MultimodeConfig.getImsi());
					cardPayInfoBean.setTerminaltype(0);
					cardPayInfoBean.setTerminalid(PhoneInfoTools.getImei(context));
					cardPayInfoBean.setAssistantid(PhoneInfoTools.getAssistantId(MultimodeConfig.getAppInfo().getAppid()));
					cardPayInfoBean.setSdkversion(MyApplication.version);
					cardPayInfoBean.setPreorderid(MultimodeConfig.getOrderInfo().getPreorderid());
					// For feetype 1 the fee in fen and the item name are added; other feetypes
					// leave these fields unset.
					if( MultimodeConfig.getOrderInfo().getFeetype() == 1 ){
						cardPayInfoBean.setFeetype(1);
						cardPayInfoBean.setPayfee(MultimodeConfig.getOrderInfo().getMoneyInFen());
						cardPayInfoBean.setCppointname(MultimodeConfig.getOrderInfo().getProps());
					}
					HttpManager.getInstance().requestCardPay(context, cardPayInfoBean, "debitcard", new HttpManagerInterface(){
		
						@Override
						public void onRequestResult(int resultCode,
								String resultMsg) {
									ProcessDialogUtils.getInstance().dismissProgress(context);
									// Request success with card pay code 1 opens the verification
									// code dialog for the typed phone, where type 15 reports 15
									// and anything else 4. Code 0 reports 15 at once, another code
									// shows the server message and keeps the page open, and a
									// failed request shows an error toast.
									if( resultCode == 1 ){
										if( HttpManager.getInstance().getCardPayResult().getCode() == 1 ){
											mainHandler.post(new Runnable(){
			
												@Override
												public void run() {
													new ValidateCodeDialog(context, ValidateCodeIncoming.first, debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim(), new DialogCallBack(){
														@Override
														public void onResult(int callbackType) {
															if( callbackType == 15 ){
																LogUtils.logEvent(context, "", "2683", "", "true");
																callback.onResult(15);
																dismiss();
															}else{
																LogUtils.logEvent(context, "", "2684", "", "true");
																callback.onResult(4);
																dismiss();
															}
														}
														
													}).show();
												}
												
											});
										}else if( HttpManager.getInstance().getCardPayResult().getCode() == 0 ){
											LogUtils.logEvent(context, "", "2683", "", "true");
											callback.onResult(15);
											dismiss();
										}else{
											LogUtils.logEvent(context, "", "2684", "", "true");
											ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
										}
									}else{
										ToastUtils.showByKey(context, "unicom_error_requesterror");
									}
						}
						
					});
				}
			}

			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		
		// Header shows the bank name from the cached card query result.
		debitCardBean.getOtherpay_landspace_yb_4_top_name().setText(HttpManager.getInstance().getQueryBankCardResult().getBankname());
		debitCardBean.getOtherpay_landspace_yb_4_top_type().setText(PackageResourceUtils.getInstances().getString("unicom_mark_debitcard"));
		String cardno = HttpManager.getInstance().getQueryBankCardResult().getCardno();
		// Masks all but the last four digits; a number ending in 3456 is shown as three masked
		// groups followed by 3456.
		debitCardBean.getOtherpay_landspace_yb_4_top_cardno().setText("**** **** **** " + cardno.substring(cardno.length() - 4));
		// On touch down a custom keypad opens prefilled with the field's text, and result 90001
		// writes the keypad text back and moves the cursor to the end. Returning false lets the
		// field handle the touch as well.
		debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {  
		         case MotionEvent.ACTION_DOWN:  
		        	new KeyBoardView2(context,inputType.phonenumber,debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim(),new KeyBoardViewListener(){
						@Override
						public void onResult(int result, String content) {
							if( result == 90001 ){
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
		// Same keypad flow for the id number field, using the identification input type.
		debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {  
		         case MotionEvent.ACTION_DOWN:  
		        	new KeyBoardView2(context,inputType.identification,debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim(),new KeyBoardViewListener(){
						@Override
						public void onResult(int result, String content) {
							if( result == 90001 ){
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
	 * Page for credit card details. CardType 2 adds holder id and name rows and makes them
	 * required as well; CardType 1 requires validity, check number and phone; any other value
	 * hides the extra rows and skips the blank checks.
	 */
	private void initCreditCardPage(final int CardType) {
		
		LogUtils.logEvent(context, "", "4040", "", "");
		
		// Inflated once; hints, images, backgrounds and length filters are applied only at
		// inflation.
		if( creditCardBean == null || creditCardView == null ){
			creditCardView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_p_yb_3");
			creditCardBean = new OtherpayPBankCardCreditCardBean();
			PackageResourceUtils.getInstances().initViews(creditCardBean, creditCardView);
			creditCardBean.getOtherpay_p_yb_2_top_name().setTextColor(darkWordColor);
			creditCardBean.getOtherpay_p_yb_2_top_type().setTextColor(Color.RED);
			creditCardBean.getOtherpay_p_yb_2_top_cardno().setTextColor(darkWordColor);
			creditCardBean.getOtherpay_p_yb_2_commitbutton().setTextColor(whiteColor);
			creditCardBean.getOtherpay_p_yb_2_edittime_desc().setTextColor(darkWordColor);
			creditCardBean.getOtherpay_p_yb_2_cardnumber_desc().setTextColor(darkWordColor);
			creditCardBean.getOtherpay_p_yb_2_rl1_edit().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputbankphone"));
			creditCardBean.getOtherpay_p_yb_2_edittime().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputusefuletime"));
			creditCardBean.getOtherpay_p_yb_2_cardnumber().setHint(ResourceUtils.getInstances().getString("unicom_mark_threechecknumber"));
			ResourceUtils.getInstances().setText(creditCardBean.getOtherpay_p_yb_2_edittime_desc(), "unicom_mark_banktimesample");
			ResourceUtils.getInstances().setText(creditCardBean.getOtherpay_p_yb_2_cardnumber_desc(), "unicom_mark_checknumberdesc");
			ResourceUtils.getInstances().setText(creditCardBean.getOtherpay_p_yb_2_commitbutton(), "unicom_mark_next");
			ResourceUtils.getInstances().setImage(creditCardBean.getOtherpay_p_yb_2_edittime_img(), "unicom_img_card");
			ResourceUtils.getInstances().setImage(creditCardBean.getOtherpay_p_yb_2_cardnumber_img(), "unicom_img_card2");
			ResourceUtils.getInstances().setImage(creditCardBean.getOtherpay_p_yb_2_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstances().setEditBackguard(creditCardBean.getOtherpay_p_yb_2_rl1_edit(), "unicom_inputbox", "unicom_inputboxhighlight");
			ResourceUtils.getInstances().setEditBackguard(creditCardBean.getOtherpay_p_yb_2_edittime(), "unicom_inputbox", "unicom_inputboxhighlight");
			ResourceUtils.getInstances().setEditBackguard(creditCardBean.getOtherpay_p_yb_2_cardnumber(), "unicom_inputbox", "unicom_inputboxhighlight");
			creditCardBean.getOtherpay_p_yb_2_rl1_edit().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);
			// Phone is capped at 11 characters, validity at 4, check number at 3 and the id number
			// at 18.
			creditCardBean.getOtherpay_p_yb_2_rl1_edit().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11)});
			creditCardBean.getOtherpay_p_yb_2_edittime().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4)});
			creditCardBean.getOtherpay_p_yb_2_cardnumber().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(3)});
		    creditCardBean.getOtherpay_p_yb_2_rl1_id().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(18)});
		}
		
		// The id and name rows get their hints and backgrounds on each call with CardType 2, not
		// only at inflation.
		if(CardType == 2) {
			creditCardBean.getOtherpay_p_yb_2_rl1_id().setVisibility(View.VISIBLE);
			creditCardBean.getOtherpay_p_yb_2_rl1_name().setVisibility(View.VISIBLE);
			creditCardBean.getOtherpay_p_yb_2_rl1_id().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputcarduserno"));
			creditCardBean.getOtherpay_p_yb_2_rl1_name().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputcardusername"));
			ResourceUtils.getInstances().setEditBackguard(creditCardBean.getOtherpay_p_yb_2_rl1_id(), "unicom_inputbox", "unicom_inputboxhighlight");
			ResourceUtils.getInstances().setEditBackguard(creditCardBean.getOtherpay_p_yb_2_rl1_name(), "unicom_inputbox", "unicom_inputboxhighlight");
			creditCardBean.getOtherpay_p_yb_2_rl1_id().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);
			creditCardBean.getOtherpay_p_yb_2_rl1_name().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);

		} else {
			creditCardBean.getOtherpay_p_yb_2_rl1_id().setVisibility(View.GONE);
			creditCardBean.getOtherpay_p_yb_2_rl1_name().setVisibility(View.GONE);
		}
			
			// The id row receives the keypad listener on each call whatever CardType is, including
			// when the row is hidden.
			creditCardBean.getOtherpay_p_yb_2_rl1_id().setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {  
			         case MotionEvent.ACTION_DOWN:  
			        	new KeyBoardView2(context,inputType.identification,creditCardBean.getOtherpay_p_yb_2_rl1_id().getText().toString().trim(),new KeyBoardViewListener(){
							@Override
							public void onResult(int result, String content) {
								if( result == 90001 ){
									creditCardBean.getOtherpay_p_yb_2_rl1_id().setText(content);
									creditCardBean.getOtherpay_p_yb_2_rl1_id().setSelection(content.length());
								}
							}
			        		
			        	}).show();
			        	break;
					}
					return false;
				}
				
			});
			// Listener is replaced on each call and captures CardType, so the blank checks follow
			// the card type of the latest visit.
			creditCardBean.getOtherpay_p_yb_2_commitbutton().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){
				
				@Override
				public void onClick(View view) {
					if( CardType == 1 && ( creditCardBean.getOtherpay_p_yb_2_edittime().getText().toString().trim().equals("")
							|| creditCardBean.getOtherpay_p_yb_2_cardnumber().getText().toString().trim().equals("")
							|| creditCardBean.getOtherpay_p_yb_2_rl1_edit().getText().toString().trim().equals("")) ) {
						ToastUtils.showText(context, "银行卡注册信息未填写完整，请确认");
					}else if( CardType == 2 && ( creditCardBean.getOtherpay_p_yb_2_edittime().getText().toString().trim().equals("")
							|| creditCardBean.getOtherpay_p_yb_2_cardnumber().getText().toString().trim().equals("")
								|| creditCardBean.getOtherpay_p_yb_2_rl1_edit().getText().toString().trim().equals("")
									|| creditCardBean.getOtherpay_p_yb_2_rl1_id().getText().toString().trim().equals("")
										|| creditCardBean.getOtherpay_p_yb_2_rl1_name().getText().toString().trim().equals("")) ) {
						ToastUtils.showText(context, "银行卡注册信息未填写完整，请确认");
					}else{
						LogUtils.logEvent(context, "", "1011", "", "");
						PhoneInfoTools.hideSoftInput(context,getWindow().getCurrentFocus());
						ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
						CardPayInfoBean cardPayInfoBean = new CardPayInfoBean();
						// Pay type 0. Holder name and id are read from their rows even when those
						// rows are hidden, sending whatever text they hold.
						cardPayInfoBean.setPaytype(0);
						cardPayInfoBean.setCardno(HttpManager.getInstance().getQueryBankCardResult().getCardno());
						cardPayInfoBean.setValidthru(creditCardBean.getOtherpay_p_yb_2_edittime().getText().toString().trim());
						cardPayInfoBean.setCvv2(creditCardBean.getOtherpay_p_yb_2_cardnumber().getText().toString().trim());
						cardPayInfoBean.setPhone(creditCardBean.getOtherpay_p_yb_2_rl1_edit().getText().toString().trim());
						cardPayInfoBean.setCporderid(MultimodeConfig.getOrderInfo().getOrderid());
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
						Date date = new Date();
						cardPayInfoBean.setOrdertime(sdf.format(date));
						cardPayInfoBean.setConsumecode(MultimodeConfig.getOrderInfo().getCustomCode());
						cardPayInfoBean.setCpid(MultimodeConfig.getAppInfo().getPrmCode());
						cardPayInfoBean.setChannelid(MultimodeConfig.getChannelId());
						String userId = PhoneInfoTools.getIdentityId(context);
						cardPayInfoBean.setIdentityid(userId.equals("0000000000000000000") ? "" : userId);
						cardPayInfoBean.setTempidentityid(PointsManager.getInstance().getTempUserId(context));
						cardPayInfoBean.setImsi(MultimodeConfig.getImsi());
						cardPayInfoBean.setTerminaltype(0);
						cardPayInfoBean.setTerminalid(PhoneInfoTools.getImei(context));
						cardPayInfoBean.setAssistantid(PhoneInfoTools.getAssistantId(MultimodeConfig.getAppInfo().getAppid()));
						cardPayInfoBean.setSdkversion(MyApplication.version);
						cardPayInfoBean.setOwner(creditCardBean.getOtherpay_p_yb_2_rl1_name().getText().toString().trim());
						cardPayInfoBean.setIdcard(creditCardBean.getOtherpay_p_yb_2_rl1_id().getText().toString().trim());
						cardPayInfoBean.setPreorderid(MultimodeConfig.getOrderInfo().getPreorderid());
						if( MultimodeConfig.getOrderInfo().getFeetype() == 1 ){
							cardPayInfoBean.setFeetype(1);
							cardPayInfoBean.setPayfee(MultimodeConfig.getOrderInfo().getMoneyInFen());
							cardPayInfoBean.setCppointname(MultimodeConfig.getOrderInfo().getProps());
						}							
						// Sent with the creditcard tag; result handling matches the debit page,
						// with the verification dialog given the phone typed here.
						HttpManager.getInstance().requestCardPay(context, cardPayInfoBean, "creditcard", new HttpManagerInterface(){
			
							@Override
							public void onRequestResult(int resultCode,
									String resultMsg) {
										ProcessDialogUtils.getInstance().dismissProgress(context);
										if( resultCode == 1 ){
											if( HttpManager.getInstance().getCardPayResult().getCode() == 1 ){
												mainHandler.post(new Runnable(){
			
													@Override
													public void run() {
														new ValidateCodeDialog(context, ValidateCodeIncoming.first, creditCardBean.getOtherpay_p_yb_2_rl1_edit().getText().toString().trim(), new DialogCallBack(){
			
															@Override
															public void onResult(int callbackType) {
																if( callbackType == 15 ){
																	LogUtils.logEvent(context, "", "2683", "", "true");
																	callback.onResult(15);
																	dismiss();
																}else{
																	LogUtils.logEvent(context, "", "2684", "", "true");
																	callback.onResult(4);
																	dismiss();
																}
															}
															
														}).show();
													}
													
												});
											}else if( HttpManager.getInstance().getCardPayResult().getCode() == 0 ){
												LogUtils.logEvent(context, "", "2683", "", "true");
												callback.onResult(15);
												dismiss();
											}else{
												LogUtils.logEvent(context, "", "2684", "", "true");
												ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
											}
										}else{
											ToastUtils.showByKey(context, "unicom_error_requesterror");
										}
							}
							
						});
					}
						
				}

				@Override
				public void onRepeatClick(View view) {
					
					
				}
				
			}));
			// Header shows bank name and masked number from the cached card query, as on the debit
			// page.
			creditCardBean.getOtherpay_p_yb_2_top_name().setText(HttpManager.getInstance().getQueryBankCardResult().getBankname());
			creditCardBean.getOtherpay_p_yb_2_top_type().setText(ResourceUtils.getInstances().getString("unicom_mark_creditcard"));
			String cardno = HttpManager.getInstance().getQueryBankCardResult().getCardno();
			creditCardBean.getOtherpay_p_yb_2_top_cardno().setText("**** **** **** " + cardno.substring(cardno.length() - 4));
			// The phone field is cleared on each visit, while the validity and check number fields
			// keep earlier input.
			creditCardBean.getOtherpay_p_yb_2_rl1_edit().setText("");
			creditCardBean.getOtherpay_p_yb_2_rl1_edit().setOnTouchListener(new OnTouchListener(){
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {  
			         case MotionEvent.ACTION_DOWN:  
			        	new KeyBoardView2(context,inputType.phonenumber,creditCardBean.getOtherpay_p_yb_2_rl1_edit().getText().toString().trim(),new KeyBoardViewListener(){
							@Override
							public void onResult(int result, String content) {
								if( result == 90001 ){
									creditCardBean.getOtherpay_p_yb_2_rl1_edit().setText(content);
									creditCardBean.getOtherpay_p_yb_2_rl1_edit().setSelection(content.length());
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
	 * Builds the bank card number page in one of two modes: number entry, or a list of bound cards
	 * when bind info is cached with code 0 and a non-empty list. lastpage 500012 forces number
	 * entry. The page is inflated once, and its text, filters, watcher and listeners are reset on
	 * each call.
	 */
	private void initCardNumberPage(int lastpage){
		if( bankCardInputView == null || cardNumberBean == null ){
			bankCardInputView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_p_yb_1");
			cardNumberBean = new OtherpayPBankCard1Bean();
			PackageResourceUtils.getInstances().initViews(cardNumberBean, bankCardInputView);
			cardNumberBean.getOtherpay_p_yb_1_info().setTextColor(linkBlueColor);
			cardNumberBean.getOtherpay_p_yb_1_errormessage().setTextColor(Color.RED);
			cardNumberBean.getOtherpay_p_yb_1_commitbutton().setTextColor(whiteColor);
			cardNumberBean.getOtherpay_p_yb_1_errormessage().setBackgroundColor(lightRedColor);
			cardNumberBean.getOtherpay_p_yb_1_info().getPaint().setUnderlineText(true);
			cardNumberBean.getOtherpay_p_yb_1_edit().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputbankNumber"));
			ResourceUtils.getInstances().setText(cardNumberBean.getOtherpay_p_yb_1_info(), "unicom_mark_lookSupportbankinfo");
			ResourceUtils.getInstances().setImage(cardNumberBean.getOtherpay_p_yb_1_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstances().setEditBackguard(cardNumberBean.getOtherpay_p_yb_1_edit(), "unicom_inputbox", "unicom_inputboxhighlight");
			cardNumberBean.getOtherpay_p_yb_1_edit().setPadding(PackageResourceUtils.getInstances().getDip("unicom_dip_10"), 0, 0, 0);
		}
		ResourceUtils.getInstances().setText(cardNumberBean.getOtherpay_p_yb_1_commitbutton(), "unicom_mark_next");
		cardNumberBean.getOtherpay_p_yb_1_edit().setText("");
		// Allows 23 characters; spaces are stripped from the text before it is used as a card
		// number.
		cardNumberBean.getOtherpay_p_yb_1_edit().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(23)});
		// The old watcher is removed before a new BankCardNumberWatcher is added, so a single
		// watcher stays on the field.
		cardNumberBean.getOtherpay_p_yb_1_edit().removeTextChangedListener(cardNumberWatcher);
		cardNumberBean.getOtherpay_p_yb_1_edit().addTextChangedListener(cardNumberWatcher = new BankCardNumberWatcher(cardNumberBean.getOtherpay_p_yb_1_edit(),
				new NumberWatcherListener() {
			
			@Override
			public void onNeedHide() {
				MyApplication.writeLog("number_watcher", "called need hide");
				if(cardNumberBean.getOtherpay_p_yb_1_errormessage().getVisibility() == View.VISIBLE) {
					cardNumberBean.getOtherpay_p_yb_1_errormessage().setVisibility(View.GONE);
					cardNumberBean.getOtherpay_p_yb_1_errormessage().setText("");
			}
			}
			
			// Queries the card with the digits typed so far. When the server answers with code 0
			// and isvalid 0, the error line is shown on the UI thread; any other answer leaves the
			// page as it is.
			@Override
			public void onNeedCheck() {
				MyApplication.writeLog("number_watcher", "called need check");
				QueryBankCardBean queryBankCard = new QueryBankCardBean();			
				queryBankCard.setCardno(cardNumberBean.getOtherpay_p_yb_1_edit().getText().toString().trim().replaceAll(" ", ""));
				HttpManager.getInstance().queryBankCard(context, queryBankCard, "",
						new HttpManagerInterface() {
							
							@Override
							public void onRequestResult(int isSucc, String s) {
								if(isSucc == 1){
									if(HttpManager.getInstance().getQueryBankCardResult().getCode() == 0){
										if(HttpManager.getInstance().getQueryBankCardResult().getIsvalid() == 0){ 
											mainHandler.post(new Runnable(){	
												@Override
												public void run() {
													cardNumberBean.getOtherpay_p_yb_1_errormessage().setVisibility(View.VISIBLE);
													cardNumberBean.getOtherpay_p_yb_1_errormessage().setText(ResourceUtils.getInstances().getString("unicom_mark_bankerrormessage2"));
												}	
											   }
											);
										}
									}
								}	
							}		
						}
				);
			}
		}));
		// Touch down clears the error line and restores the hint; returning false keeps normal
		// editing.
		cardNumberBean.getOtherpay_p_yb_1_edit().setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {  
		         case MotionEvent.ACTION_DOWN:  	
		        	 cardNumberBean.getOtherpay_p_yb_1_errormessage().setVisibility(View.GONE);
		        	 cardNumberBean.getOtherpay_p_yb_1_edit().setHint(ResourceUtils.getInstances().getString("unicom_mark_inputbankNumber"));
		        	break;
				}
				return false;
			}
			
		});
		cardNumberBean.getOtherpay_p_yb_1_commitbutton().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				// Visibility of the bound-card list selects the action: hidden means a typed card
				// number is checked, visible means the selected bound card is paid.
				if(cardNumberBean.getOtherpay_p_yb_1_listview().getVisibility() == View.GONE) {
				String cardNo = cardNumberBean.getOtherpay_p_yb_1_edit().getText().toString().trim().replaceAll(" ", "");
				// After removing spaces, an empty number or one of exactly 6 digits is rejected
				// with a toast; any other length goes on to the server check.
				if (cardNo.length() == 0){
					ToastUtils.showByKey(context, "unicom_error_queryerrornumber");
					return;
				}
				if(cardNo.length() == 6){
					ToastUtils.showText(context, "请输入完整的银行卡号！");
					return;
				}
				// A number equal to a bound card's number reloads this page in its default mode
				// with a toast instead of querying it again.
				if(HttpManager.getInstance().getBoundCardList() != null && HttpManager.getInstance().getBoundCardList().size() > 0) {
					for(int i = 0; i < HttpManager.getInstance().getBoundCardList().size(); i++) {
						if(cardNo != null && cardNo.equals(((CardBindBean)HttpManager.getInstance().getBoundCardList().get(i)).getCardno())) {
							mainBean.getOtherpay_p_title().setText(bankCardMark);
							initCardNumberPage(50001);
							mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
							mainBean.getOtherpay_p_frame().addView(bankCardInputView);
							ToastUtils.showText(context, "此卡已绑定，请直接支付或绑定其他银行卡");
							return;
						}
					}
				 }
				
				// Hides the keyboard and shows progress; the callback dismisses the progress
				// before inspecting the result.
				LogUtils.logEvent(context, "", "1008", "", "");
				QueryBankCardBean queryBankCard = new QueryBankCardBean();
				queryBankCard.setCardno(cardNo);		
				PhoneInfoTools.hideSoftInput(context,getWindow().getCurrentFocus());
				ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
				HttpManager.getInstance().queryBankCard(context, queryBankCard, "",
						new HttpManagerInterface() {
							
							@Override
							public void onRequestResult(int isSucc, String s) {
								ProcessDialogUtils.getInstance().dismissProgress(context);
								if(isSucc == 1){
									if(HttpManager.getInstance().getQueryBankCardResult().getCode() == 0){
										// A valid card of type 1 opens the debit page and type 2
										// the credit page, pushing 50001 so back returns here;
										// other card types change nothing.
										if(HttpManager.getInstance().getQueryBankCardResult().getIsvalid() == 1){
											final String identity = HttpManager.getInstance().getQueryBankCardResult().getIsidentity();
											if(HttpManager.getInstance().getQueryBankCardResult().getCardtype() == 1) {
												mainHandler.post(new Runnable(){
	
													@Override
													public void run() {
														initDebitCardPage();
														mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
														mainBean.getOtherpay_p_frame().addView(debitCardView);
														pageStack.add(50001);
													}
													
												});
												
											
											}else if(HttpManager.getInstance().getQueryBankCardResult().getCardtype() == 2) {
												mainHandler.post(new Runnable(){
													
													@Override
													public void run() {
														// The identity flag from the query becomes the
														// credit page CardType; a value that does not parse
														// as an integer keeps 1.
														int type = 1;
														try {
															type = Integer.parseInt(identity);
														} catch (Exception e) {
															e.printStackTrace();
														}
														initCreditCardPage(type);
														mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
														mainBean.getOtherpay_p_frame().addView(creditCardView);
														pageStack.add(50001);
													}
													
												});
												
											}
										}else{
											// An invalid card opens the supported-banks page on
											// the credit tab for type 2 and on the debit tab
											// otherwise, pushing 500012 so back returns to number
											// entry.
											if(HttpManager.getInstance().getQueryBankCardResult().getCardtype() == 2){
												mainHandler.post(new Runnable(){

													@Override
													public void run() {//不支持的信用卡，显示支持的银行列表
														ToastUtils.showByKey(context, "unicom_error_queryerrornumber2");
														showBankListBanks = false;
														initBankListPage();
														mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
														mainBean.getOtherpay_p_frame().addView(bankListView);
														pageStack.add(500012);
															
													}
													
												});
											}else{
												mainHandler.post(new Runnable(){
													@Override
													public void run() {	
														MyApplication.writeLog("backname:"+HttpManager.getInstance().getQueryBankCardResult().getBankname());
														String debitOrCredit = HttpManager.getInstance().getQueryBankCardResult().getCardtype() == 1 ? ResourceUtils.getInstances().getString("unicom_mark_debitcard") : ResourceUtils.getInstances().getString("unicom_mark_creditcard");
														mainHandler.post(new Runnable(){
															@Override
															public void run() {
																ToastUtils.showByKey(context, "unicom_error_queryerrornumber2");
																showBankListBanks = true;
																initBankListPage();
																mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
																mainBean.getOtherpay_p_frame().addView(bankListView);
																pageStack.add(500012);
															}
															});
													}
													});
											}
										}
									}else{
										ToastUtils.showByKey(context, "unicom_error_requesterror");
									}	
									}else{
										ToastUtils.showByKey(context, "unicom_error_requesterror");
									}
						}
			
				});	
			}else{
				// Bound-card mode. The last list row switches to number entry in the item listener
				// below, so a selection resting on it returns without paying.
				LogUtils.logEvent(context, "", "1013", "", "");
				boolean flag = ((CardBindAdapter)cardNumberBean.getOtherpay_p_yb_1_listview().getAdapter()).getSelectedIndex() == ((CardBindAdapter)cardNumberBean.getOtherpay_p_yb_1_listview().getAdapter()).getCount() - 1;
				final int i = ((CardBindAdapter)cardNumberBean.getOtherpay_p_yb_1_listview().getAdapter()).getSelectedIndex();
				if(flag) {
					return;
				}
				// Progress is shown here and dismissed first thing in the requestCardPay callback.
				ProcessDialogUtils.getInstance().showProgress(context, "正在提交支付请求...");
				final CardBindBean cardBind = (CardBindBean)((CardBindAdapter)cardNumberBean.getOtherpay_p_yb_1_listview().getAdapter()).getItem(i);
				CardPayInfoBean cardPayInfoBean = new CardPayInfoBean();
				// Pay type 2 identifies the card by its bind id alone, without card number or
				// holder details.
				cardPayInfoBean.setPaytype(2);
				cardPayInfoBean.setBindid(cardBind.getBindid());
				cardPayInfoBean.setCporderid(MultimodeConfig.getOrderInfo().getOrderid());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date = new Date();
				cardPayInfoBean.setOrdertime(sdf.format(date));
				cardPayInfoBean.setConsumecode(MultimodeConfig.getOrderInfo().getCustomCode());
				cardPayInfoBean.setCpid(MultimodeConfig.getAppInfo().getPrmCode());
				cardPayInfoBean.setChannelid(MultimodeConfig.getChannelId());
				String userId = PhoneInfoTools.getIdentityId(context);
				cardPayInfoBean.setIdentityid(userId.equals("0000000000000000000") ? "" : userId);
				cardPayInfoBean.setTempidentityid(PointsManager.getInstance().getTempUserId(context));
				cardPayInfoBean.setImsi(MultimodeConfig.getImsi());
				cardPayInfoBean.setTerminaltype(0);
				cardPayInfoBean.setTerminalid(PhoneInfoTools.getImei(context));
				cardPayInfoBean.setAssistantid(PhoneInfoTools.getAssistantId(MultimodeConfig.getAppInfo().getAppid()));
				cardPayInfoBean.setSdkversion(MyApplication.version);
				cardPayInfoBean.setPreorderid(MultimodeConfig.getOrderInfo().getPreorderid());
				if( MultimodeConfig.getOrderInfo().getFeetype() == 1 ){
					cardPayInfoBean.setFeetype(1);
					cardPayInfoBean.setPayfee(MultimodeConfig.getOrderInfo().getMoneyInFen());
					cardPayInfoBean.setCppointname(MultimodeConfig.getOrderInfo().getProps());
				}
					HttpManager.getInstance().requestCardPay(context, cardPayInfoBean, "bindcard", new HttpManagerInterface(){
						@Override
						public void onRequestResult(int resultCode, String resultMsg) {
							ProcessDialogUtils.getInstance().dismissProgress(context);
							if( resultCode == 1 ){
								// Code 1 opens the verification dialog in bound mode with the
								// card's list position; code 0 reports 15 at once; other codes
								// show the server message and keep the page open.
								if(  HttpManager.getInstance().getCardPayResult().getCode() == 1){
									mainHandler.post(new Runnable(){
										@Override
										public void run() {					
												new ValidateCodeDialog(context, ValidateCodeIncoming.bound, i, PackageResourceUtils.getInstances().getString("unicom_mark_yourbindphonenumber"), new DialogCallBack(){
													@Override
													public void onResult(int callbackType) {
														if( callbackType == 15 ){
															LogUtils.logEvent(context, "", "2683", "", "true");
															callback.onResult(15);
															dismiss();
														}else{
															LogUtils.logEvent(context, "", "2684", "", "true");
															callback.onResult(4);
															dismiss();
														}
													}	
												}).show();
											}
									});
							}else if(  HttpManager.getInstance().getCardPayResult().getCode() == 0){
								LogUtils.logEvent(context, "", "2683", "", "true");
								callback.onResult(15);
								dismiss();
							}else{
								LogUtils.logEvent(context, "", "2684", "", "true");
								ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
							}
						}else{
							ToastUtils.showByKey(context, "unicom_error_requesterror");
						}
					 }
				 });
				}
			}

			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		
		// The info link opens the supported-banks page on the debit tab and pushes 500012.
		cardNumberBean.getOtherpay_p_yb_1_info().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){
			@Override
			public void onClick(View view) {
				showBankListBanks = true;
				initBankListPage();
				mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
				mainBean.getOtherpay_p_frame().addView(bankListView);
				pageStack.add(500012);
			}
			
			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		
		
		// lastpage 500012 forces number entry and marks the page as 500012 for logging.
		if(lastpage == 500012) {
			pendingPageCode = 500012;
			cardNumberBean.getOtherpay_p_yb_1_edit().setVisibility(View.VISIBLE);
			cardNumberBean.getOtherpay_p_yb_1_info().setVisibility(View.VISIBLE);
			cardNumberBean.getOtherpay_p_yb_1_listview().setVisibility(View.GONE);
		}else{
			// Bound cards are listed when cached bind info has code 0 and a non-empty list; the
			// button then confirms payment and the page is marked 500011.
			if(HttpManager.getInstance().getCardBindInfoResult() != null
					&& HttpManager.getInstance().getCardBindInfoResult().getCode() == 0
							&& HttpManager.getInstance().getBoundCardList() != null
									&& HttpManager.getInstance().getBoundCardList().size() > 0){
				ResourceUtils.getInstances().setText(cardNumberBean.getOtherpay_p_yb_1_commitbutton(), "unicom_mark_ensurepay");
				pendingPageCode = 500011;
				cardNumberBean.getOtherpay_p_yb_1_edit().setVisibility(View.GONE);
				cardNumberBean.getOtherpay_p_yb_1_info().setVisibility(View.GONE);
				cardNumberBean.getOtherpay_p_yb_1_listview().setVisibility(View.VISIBLE);
				cardNumberBean.getOtherpay_p_yb_1_listview().setAdapter(new CardBindAdapter(context,HttpManager.getInstance().getBoundCardList()));
				((CardBindAdapter)cardNumberBean.getOtherpay_p_yb_1_listview().getAdapter()).setCardSelectListener(new CardSelectListener() {
					
					// When the adapter reports a selected card, its quota is requested with the
					// identity id (empty for the nineteen-zero string). Code 0 opens the
					// bound-card page for it and pushes 50001; other codes show the server
					// message.
					@Override
					public void onCardSelected(final CardBindBean selected) {
						Cardquotainfo cardQuota = new Cardquotainfo();
						final String userId = PhoneInfoTools.getIdentityId(context);
						cardQuota.setIdentityid(userId.equals("0000000000000000000") ? "" : userId);
						cardQuota.setCardno(selected.getCardno());
						ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
						HttpManager.getInstance().requestCardQuota(context, cardQuota, "",
								new HttpManagerInterface() {
									
									@Override
									public void onRequestResult(int isSucc, String s) {
										ProcessDialogUtils.getInstance().dismissProgress(context);
										if (1 == isSucc){
											if(HttpManager.getInstance().getCardQuotaResult().getCode() == 0){		
												mainHandler.post(new Runnable(){
													@Override
													public void run() {
														initUnboundPage(selected);
														mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
														mainBean.getOtherpay_p_frame().addView(unboundView);
														pageStack.add(50001);														
													}	
												
												});
											}else{
												ToastUtils.showText(context, HttpManager.getInstance().getCardQuotaResult().getMsg());
											}
											}else{
												ToastUtils.showByKey(context, "unicom_error_requesterror");
											}
									}
						
							});
					}
					
				});
					
			}else{
				// Without usable bind info the page opens in number entry mode.
				pendingPageCode = 500012;
				cardNumberBean.getOtherpay_p_yb_1_edit().setVisibility(View.VISIBLE);
				cardNumberBean.getOtherpay_p_yb_1_info().setVisibility(View.VISIBLE);
				cardNumberBean.getOtherpay_p_yb_1_listview().setVisibility(View.GONE);
			}
		}
		// The last row switches the page to number entry and pushes 50001, so back rebuilds this
		// page and, with bound cards still cached, shows the list again. Other rows become the
		// selection.
		cardNumberBean.getOtherpay_p_yb_1_listview().setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				boolean flag = position == ((CardBindAdapter)cardNumberBean.getOtherpay_p_yb_1_listview().getAdapter()).getCount() - 1;
				if(flag) {
					ResourceUtils.getInstances().setText(cardNumberBean.getOtherpay_p_yb_1_commitbutton(), "unicom_mark_next");
					cardNumberBean.getOtherpay_p_yb_1_edit().setVisibility(View.VISIBLE);
					cardNumberBean.getOtherpay_p_yb_1_info().setVisibility(View.VISIBLE);
					cardNumberBean.getOtherpay_p_yb_1_listview().setVisibility(View.GONE);
					pageStack.add(50001);
				}else{
					((CardBindAdapter)cardNumberBean.getOtherpay_p_yb_1_listview().getAdapter()).setSelectedIndex(position);
					((CardBindAdapter)cardNumberBean.getOtherpay_p_yb_1_listview().getAdapter()).notifyDataSetChanged();
				}			
			}
		});
		// Logs a different event for entry mode and list mode, based on the list visibility just
		// set.
		if(cardNumberBean.getOtherpay_p_yb_1_listview().getVisibility() == View.GONE) {
			LogUtils.logEvent(context, "", "4039", "", "");
		}else{
			LogUtils.logEvent(context, "", "4042", "", "");
		}
	}
	
	/**
	 * Shows a bound card with a per-bank limit list and an unbind button. The card name is split
	 * at its last three characters: the part before is shown as the bank name, and the suffix
	 * decides the type, debit when it equals either debit-card string and credit otherwise.
	 */
	private void initUnboundPage(final CardBindBean cardBind) {
		if(unboundBean == null || unboundView == null) {
			unboundView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_yb_unbound");
			unboundBean = new OtherpayBankCardunBoundBean();
			PackageResourceUtils.getInstances().initViews(unboundBean, unboundView);
			unboundBean.getOtherpay_landspace_yb_5_top_name().setTextColor(darkWordColor);
			unboundBean.getOtherpay_landspace_yb_5_top_type().setTextColor(Color.RED);
			unboundBean.getOtherpay_landspace_yb_5_top_cardno().setTextColor(darkWordColor);
			unboundBean.getOtherpay_landspace_yb_5_commitbutton().setTextColor(whiteColor);
			ResourceUtils.getInstances().setImage(unboundBean.getOtherpay_landspace_yb_5_commitbutton()
					, "unicom_greenbutton", "unicom_greenbutton");
			ResourceUtils.getInstances().setText(unboundBean.getOtherpay_landspace_yb_5_commitbutton()
					, "unicom_mark_unboundbankcard");
		}
		
		// A new BankListAdapter is set on each call, so edits made through the list show up only
		// after it is refreshed.
		BankListAdapter bankListAdapter = new BankListAdapter(context);
		unboundBean.getOtherpay_landspace_yb_5_mid_listview().setAdapter(bankListAdapter);
		// Masked number uses the card's stored last digits rather than a full card number.
		unboundBean.getOtherpay_landspace_yb_5_top_cardno().setText("**** **** **** " + cardBind.getCardlast());
		unboundBean.getOtherpay_landspace_yb_5_top_name().setText(cardBind.getCardname().substring(0, cardBind.getCardname().length() - 3));
		if(cardBind.getCardname().substring(cardBind.getCardname().length() - 3)
				.equals(PackageResourceUtils.getInstances().getString("unicom_mark_debitcard"))
					|| cardBind.getCardname().substring(cardBind.getCardname().length() - 3)
						.equals(PackageResourceUtils.getInstances().getString("unicom_mark_jjk"))) {
			unboundBean.getOtherpay_landspace_yb_5_top_type().setText(PackageResourceUtils.getInstances().getString("unicom_mark_debitcard"));
		}else{
			unboundBean.getOtherpay_landspace_yb_5_top_type().setText(PackageResourceUtils.getInstances().getString("unicom_mark_creditcard"));
		}
		
		unboundBean.getOtherpay_landspace_yb_5_commitbutton().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){
			@Override
			public void onClick(View view) {
				ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
				BindsetRequestBean bindSetRequest = new BindsetRequestBean();
				bindSetRequest.setBindid(cardBind.getBindid());
				// The unbind request uses op type 0, the card's bind id and pay channel, and the
				// identity id from the last card quota result.
				bindSetRequest.setOptype(0);
				bindSetRequest.setPaychannel(cardBind.getPaychannel());
				bindSetRequest.setIdentityid(HttpManager.getInstance().getCardQuotaResult().getIdentityid());
				HttpManager.getInstance().requestBindset(context, bindSetRequest, "",
						new HttpManagerInterface() {
							
							@Override
							public void onRequestResult(int isSucc, String s) {
								ProcessDialogUtils.getInstance().dismissProgress(context);
								if (1 == isSucc){
                                          // On code 0 the history is cleared and the bank card
                                          // number page is rebuilt: directly when the identity id
                                          // is the nineteen-zero string, otherwise after
                                          // refetching bind info, whatever that request returns.
                                          // Other codes or a failed request leave this page open.
                                          if(HttpManager.getInstance().getBindsetResult().getCode() == 0){	
                                        	  mainHandler.post(new Runnable(){
                                        		  @Override
                                        		  public void run() {
                                        			  pageStack.clear();
                                        			  CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
                                        			  String userId = PhoneInfoTools.getIdentityId(context);
                                        			  if(userId.equals("0000000000000000000")) {
                                        				  mainBean.getOtherpay_p_title().setText(bankCardMark);
                                      					  initCardNumberPage(50001);
                                      					  mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
                                      					  mainBean.getOtherpay_p_frame().addView(bankCardInputView);
                                        			  }else{
                                        				  cardBindInfoBean.setIdentityid(userId);
                                        				  ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
                                        				  HttpManager.getInstance().requestCardBindInfo(context, cardBindInfoBean, "",
                                             						new HttpManagerInterface() {
                                             							
                                             							@Override
                                             							public void onRequestResult(int isSucc, String s) {
                                             								ProcessDialogUtils.getInstance().dismissProgress(context);
                                             								mainHandler.post(new Runnable(){
                                             									@Override
                                             									public void run() {
                                             										mainBean.getOtherpay_p_title().setText(bankCardMark);
                                             										initCardNumberPage(50001);
                                             										mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
                                             										mainBean.getOtherpay_p_frame().addView(bankCardInputView);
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
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		
		((BankListAdapter)unboundBean.getOtherpay_landspace_yb_5_mid_listview().getAdapter()).setMoneyEditListener(new MoneyEditListener() {
			
			// Opens the limit editor for the tapped row; callback type 3 refreshes the list, and
			// other types leave it unchanged.
			@Override
			public void onEditMoney(int position) {
				OtherpayEditMaxMoney otherpayEditMaxMoney = new OtherpayEditMaxMoney(context, position, new DialogCallBack(){
					@Override
					public void onResult(int callbackType) {
						if(3 == callbackType) {
							mainHandler.post(new Runnable(){
								@Override
								public void run() {
									((BankListAdapter)unboundBean.getOtherpay_landspace_yb_5_mid_listview().getAdapter()).notifyDataSetChanged();
								}
							});
						} 
					}
				});
				otherpayEditMaxMoney.show();
			}
		});
	
	}
	
	/**
	 * 初始化主界面，fixedAmount为true时直接进入payType对应的页面，否则显示支付方式选择界面
	 */
	private void initMainPage(){
		// Rebuilds the main layout from scratch, unlike the page views that are kept, and ends
		// with setContentView. It is called again when a login or bind flow needs a full refresh.
		selectedIndex = 0;
		View parentView = PackageResourceUtils.getInstances().getParentView(context, "otherpay_p");
		mainBean = new OtherpayPBean();
		PackageResourceUtils.getInstances().initViews(mainBean, parentView);
		mainBean.getOtherpay_p_title().setTextColor(darkWordColor);
		mainBean.getOtherpay_p_topleft_txt().setTextColor(darkWordColor);
		mainBean.getOtherpay_p_frame().setBackgroundColor(grayColor);
		ResourceUtils.getInstances().setText(mainBean.getOtherpay_p_title(), "unicom_mark_otherpay");
		ResourceUtils.getInstances().setText(mainBean.getOtherpay_p_topleft_txt(), "unicom_mark_back");
		ResourceUtils.getInstances().setImage(mainBean.getOtherpay_p_topleft_icon(), "unicom_back", "unicom_backpress");
		ResourceUtils.getInstances().setImage(mainBean.getOtherpay_p_chinaunicomlogo(), "unicom_default_account_icon");
		// The avatar is shown unless the identity id is the nineteen-zero string, and an available
		// portrait URL replaces the default image.
		if( !PhoneInfoTools.getIdentityId(context).equals("0000000000000000000") ){
			mainBean.getOtherpay_p_chinaunicomlogo().setVisibility(View.VISIBLE);
			if( PhoneInfoTools.getUserPortraitUrl(context) != null && !PhoneInfoTools.getUserPortraitUrl(context).equals("") ){
				new LoadImageTask(mainBean.getOtherpay_p_chinaunicomlogo(), true).execute(new String[]{PhoneInfoTools.getUserPortraitUrl(context)});
			}
		}else{
			mainBean.getOtherpay_p_chinaunicomlogo().setVisibility(View.GONE);
		}
		mainBean.getOtherpay_p_title().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				PhoneInfoTools.handleLogoClick(context);
			}
			
		});
		// Opens the account center. Message 1016 refreshes the avatar and, when a page has been
		// entered, reopens the page for the pay type at selectedIndex so it reflects the new
		// account; with an empty history the main layout is rebuilt.
		mainBean.getOtherpay_p_chinaunicomlogo().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				PhoneInfoTools.openAccountCenter(context, new Handler(){

					@Override
					public void handleMessage(Message msg) {
						int what = msg.what;
						try {
							if( what == 1016 ){
								if( !PhoneInfoTools.getIdentityId(context).equals("0000000000000000000") ){
									mainBean.getOtherpay_p_chinaunicomlogo().setVisibility(View.VISIBLE);
									if( PhoneInfoTools.getUserPortraitUrl(context) != null && !PhoneInfoTools.getUserPortraitUrl(context).equals("") ){
										new LoadImageTask(mainBean.getOtherpay_p_chinaunicomlogo(), true).execute(new String[]{PhoneInfoTools.getUserPortraitUrl(context)});
									}
								}else{
									mainBean.getOtherpay_p_chinaunicomlogo().setVisibility(View.GONE);
								}
								if( pageStack.size() > 0 ){			//刷新当前支付页面
									// Wobi and woquan pages are reopened only for a verified
									// account of type 10; otherwise the current view stays.
									if( wobiMark.equals(payTypeNames[selectedIndex]) ){
										if( AccountAPI.isVerified() && PhoneInfoTools.getAccountType(context).equals("10") ){
											initWobiPage();
											mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
											mainBean.getOtherpay_p_frame().addView(wobiView);
										}
									}else if( bankCardMark.equals(payTypeNames[selectedIndex]) ){
										// Bank card refresh: with the nineteen-zero identity the
										// progress is closed and the page left as is; otherwise
										// bind info is fetched and the number page rebuilt
										// whatever the result.
										String userId = PhoneInfoTools.getIdentityId(context);
										ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
										CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
										cardBindInfoBean.setIdentityid(userId);
										if( userId.equals("0000000000000000000") ){
											ProcessDialogUtils.getInstance().dismissProgress(context);
										}else{
											HttpManager.getInstance().requestCardBindInfo(context, cardBindInfoBean, "", new HttpManagerInterface(){

												@Override
												public void onRequestResult(int isSucc, String s) {
													ProcessDialogUtils.getInstance().dismissProgress(context);
													mainHandler.post(new Runnable(){

														@Override
														public void run() {
															mainBean.getOtherpay_p_title().setText(bankCardMark);
															initCardNumberPage(50001);
															mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
															mainBean.getOtherpay_p_frame().addView(bankCardInputView);
														}
														
													});
												}
												
											});
										}
									}else if( cardMark.equals(payTypeNames[selectedIndex]) ){
										mainBean.getOtherpay_p_title().setText(cardMark);
										initCardChoicePage();
										mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
										mainBean.getOtherpay_p_frame().addView(cardChoiceView);
									}else if( woquanMark.equals(payTypeNames[selectedIndex]) ){
										if( AccountAPI.isVerified() && PhoneInfoTools.getAccountType(context).equals("10") ){
											mainBean.getOtherpay_p_title().setText(ResourceUtils.getInstances().getString("unicom_mark_woquanpay"));
											initWoquanPage();
											mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
											mainBean.getOtherpay_p_frame().addView(woquanView);
										}
									}else if( phonefareMark.equals(payTypeNames[selectedIndex]) ){
										mainBean.getOtherpay_p_title().setText(phonefareMark);
										initPhonefarePage();
										mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
										mainBean.getOtherpay_p_frame().addView(phonefareView);
									}
								}else{
									mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
									initMainPage();
								}
							}
						} catch (Exception e) {
							// 刷新界面失败时忽略
						}
					}
					
				});
			}

			@Override
			public void onRepeatClick(View view) {
				
				
			}
			
		}));
		// Fixed-amount entry. The recharge card path goes straight to the password page, skipping
		// face selection; bank card paths fetch bind info first when there is an identity; bind
		// manager opens the first cached bound card; wobi opens without the account check used by
		// the list path. No history code is pushed, so back from these first pages closes the
		// dialog.
		if( fixedAmount ){
			if( payType.equals(cardMark) ){
				initCardPasswordPage();
				mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
				mainBean.getOtherpay_p_frame().addView(cardPasswordView);
			}else if( payType.equals(bankCardMark) ){
				// Progress stays up until bind info returns; the number page is rebuilt regardless
				// of the request result.
				ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
				CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
				String userId = PhoneInfoTools.getIdentityId(context);
				if( userId.equals("0000000000000000000") ){
					ProcessDialogUtils.getInstance().dismissProgress(context);
					// Cached bind info is cleared and the page is built without any request.
					HttpManager.getInstance().clearCardBindInfo();
					mainBean.getOtherpay_p_title().setText(bankCardMark);
					initCardNumberPage(50001);
					mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
					mainBean.getOtherpay_p_frame().addView(bankCardInputView);
				}else{
					cardBindInfoBean.setIdentityid(userId);
					HttpManager.getInstance().requestCardBindInfo(context, cardBindInfoBean, "", new HttpManagerInterface(){

						@Override
						public void onRequestResult(int isSucc, String s) {
							ProcessDialogUtils.getInstance().dismissProgress(context);
							mainHandler.post(new Runnable(){

								@Override
								public void run() {
									mainBean.getOtherpay_p_title().setText(bankCardMark);
									initCardNumberPage(50001);
									mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
									mainBean.getOtherpay_p_frame().addView(bankCardInputView);
								}
								
							});
						}
						
					});
				}
			}else if( payType.equals(bindManagerMark) ){
				mainBean.getOtherpay_p_title().setText(bankCardMark);
				// Opens the bound-card page for the first entry of the cached bound-card list.
				initUnboundPage((CardBindBean)HttpManager.getInstance().getBoundCardList().get(0));
				mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
				mainBean.getOtherpay_p_frame().addView(unboundView);
			}else if( payType.equals(useOtherCardMark) ){
				mainBean.getOtherpay_p_title().setText(bankCardMark);
				initCardNumberPage(50001);
				mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
				mainBean.getOtherpay_p_frame().addView(bankCardInputView);
			}else if( payType.equals(wobiMark) ){
				mainBean.getOtherpay_p_title().setText(ResourceUtils.getInstances().getString("unicom_mark_wobipay"));
				initWobiPage();
				mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
				mainBean.getOtherpay_p_frame().addView(wobiView);
			}
		}else{
			initPaySelectPage();
			mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
			mainBean.getOtherpay_p_frame().addView(paySelectView);
			// Row clicks are routed by comparing the row's name with the mark strings.
			paySelectBean.getOtherpay_p_payselect_listview().setOnItemClickListener(new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if( System.currentTimeMillis() - lastClickTime > 2000 ){			//两秒内的重复点击不处理
						lastClickTime = System.currentTimeMillis();
						// selectedIndex records the row so the account-center refresh reopens the
						// same pay type.
						selectedIndex = position;
						String selectedName = payTypeNames[position];
						if( selectedName.equals(alipayMark) ){
							LogUtils.logEvent(context, "", "1015", "", "");
							// The list offers alipay only when it was installed at list-build
							// time, so the web order branch below is reached when it has gone by
							// the time of the click.
							if( PhoneInfoTools.isAlipayInstalled(context) ){
								LogUtils.logEvent(context, "", "2608", "", "");
								OtherPayMananger.getInstance().payByAlipay(context, MultimodeConfig.getAppInfo(), MultimodeConfig.getOrderInfo(), new OtherPayReusltListener(){

									@Override
									public void onResult(final int resultCode, String resultMsg) {
										// Progress is dismissed first on each result. Result 1
										// shows the success dialog and reports 6, result 4 shows
										// an error toast and keeps the dialog open, and other
										// results show the failure dialog and report 4.
										ProcessDialogUtils.getInstance().dismissProgress(context);
										mainHandler.post(new Runnable(){

											@Override
											public void run() {
												if( resultCode == 1 ){
													new PayResultDialog(context,payResultType.success,new DialogCallBack(){

														@Override
														public void onResult(int callbackType) {
															callback.onResult(6);
															dismiss();
														}
														
													}).show();
												}else if( resultCode == 4 ){
													ToastUtils.showByKey(context, "unicom_error_requesterror");
												}else{
													new PayResultDialog(context,payResultType.failed,new DialogCallBack(){

														@Override
														public void onResult(int callbackType) {
															callback.onResult(4);
															dismiss();
														}
														
													}).show();
												}
											}
											
										});
									}
									
								});
							}else{
								LogUtils.logEvent(context, "", "2610", "", "");
								HttpManager.getInstance().requestAlipayWapOrder(context, new HttpManagerInterface(){

									@Override
									public void onRequestResult(int resultCode, final String payContent) {
										if( 1 == resultCode ){
											mainHandler.post(new Runnable(){

												@Override
												public void run() {
													// The web pay page receives the returned pay
													// content; when it closes, the order is queried and
													// code 6 is reported for a successful query with pay
													// code 0, code 4 otherwise.
													new WebAlipayDialog(context, WebAlipayDialog.WapPayType.Alipay, payContent, new DialogCallBack(){

														@Override
														public void onResult(int callbackType) {
															HttpManager.getInstance().queryOrder(context, new HttpManagerInterface(){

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
										}else{
											LogUtils.logEvent(context, "", "2616", "", "");
											ToastUtils.showByKey(context, "unicom_error_requesterror");
										}
									}
									
								});
							}
						}else if( selectedName.equals(cardMark) ){
							// Marks the face page, pushes 10001 so back returns to the list, and
							// rebinds the face page's next button on each entry. That button opens
							// the password page, marks it 20002 and pushes 20001.
							pendingPageCode = 20001;
							LogUtils.logEvent(context, "", "1016", "", "");
							mainBean.getOtherpay_p_title().setText(cardMark);
							initCardChoicePage();
							mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
							mainBean.getOtherpay_p_frame().addView(cardChoiceView);
							pageStack.add(10001);
							cardChoiceBean.getOtherpay_p_card1_commitbutton().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

								@Override
								public void onClick(View view) {
									LogUtils.logEvent(context, "", "1018", "", "");
									pendingPageCode = 20002;
									initCardPasswordPage();
									mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
									mainBean.getOtherpay_p_frame().addView(cardPasswordView);
									pageStack.add(20001);
								}

								@Override
								public void onRepeatClick(View view) {
									
								}
								
							}));
						}else if( selectedName.equals(wobiMark) ){
							LogUtils.logEvent(context, "", "1021", "", "");
							// An unverified account, or one whose type is not 10, goes through
							// phone binding; its handler refreshes the avatar and opens the wobi
							// page if the account now qualifies, otherwise stays on the list.
							if( AccountAPI.isVerified() && PhoneInfoTools.getAccountType(context).equals("10") ){
								mainBean.getOtherpay_p_title().setText(ResourceUtils.getInstances().getString("unicom_mark_wobipay"));
								initWobiPage();
								mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
								mainBean.getOtherpay_p_frame().addView(wobiView);
								pageStack.add(10001);
							}else{
								PhoneInfoTools.bindPhone(context, 3, new Handler(){

									@Override
									public void handleMessage(Message msg) {
										if( !PhoneInfoTools.getIdentityId(context).equals("0000000000000000000") ){
											mainBean.getOtherpay_p_chinaunicomlogo().setVisibility(View.VISIBLE);
											if( PhoneInfoTools.getUserPortraitUrl(context) != null && !PhoneInfoTools.getUserPortraitUrl(context).equals("") ){
												new LoadImageTask(mainBean.getOtherpay_p_chinaunicomlogo(), true).execute(new String[]{PhoneInfoTools.getUserPortraitUrl(context)});
											}
										}else{
											mainBean.getOtherpay_p_chinaunicomlogo().setVisibility(View.GONE);
										}
										if( AccountAPI.isVerified() && PhoneInfoTools.getAccountType(context).equals("10") ){
											mainBean.getOtherpay_p_title().setText(ResourceUtils.getInstances().getString("unicom_mark_wobipay"));
											initWobiPage();
											mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
											mainBean.getOtherpay_p_frame().addView(wobiView);
											pageStack.add(10001);
										}
									}
									
								});
							}
						}else if( selectedName.equals(woquanMark) ){
							LogUtils.logEvent(context, "", "1031", "", "");
							if( AccountAPI.isVerified() && PhoneInfoTools.getAccountType(context).equals("10") ){
								mainBean.getOtherpay_p_title().setText(ResourceUtils.getInstances().getString("unicom_mark_woquanpay"));
								initWoquanPage();
								mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
								mainBean.getOtherpay_p_frame().addView(woquanView);
								pageStack.add(10001);
							}else{
								// After phone binding the main layout is rebuilt whatever the
								// outcome, and the user chooses again.
								PhoneInfoTools.bindPhone(context, 3, new Handler(){

									@Override
									public void handleMessage(Message msg) {
										mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
										initMainPage();
									}
									
								});
							}
						}else if( selectedName.equals(phonefareMark) ){
							// Marks the phonefare page for logging and pushes 10001.
							pendingPageCode = 30001;
							LogUtils.logEvent(context, "", "1023", "", "");
							mainBean.getOtherpay_p_title().setText(phonefareMark);
							initPhonefarePage();
							mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
							mainBean.getOtherpay_p_frame().addView(phonefareView);
							pageStack.add(10001);
						}else if( selectedName.equals(bankCardMark) ){
							LogUtils.logEvent(context, "", "1006", "", "");
							// With the nineteen-zero identity the cached bind info is cleared and
							// number entry opens at once. Otherwise bind info is fetched and the
							// page opens when it returns, with the 10001 push happening in the
							// same posted runnable.
							String userId = PhoneInfoTools.getIdentityId(context);
							if( userId.equals("0000000000000000000") ){
								HttpManager.getInstance().clearCardBindInfo();
								mainBean.getOtherpay_p_title().setText(bankCardMark);
								initCardNumberPage(50001);
								mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
								mainBean.getOtherpay_p_frame().addView(bankCardInputView);
								pageStack.add(10001);
							}else{
								ProcessDialogUtils.getInstance().showProgress(context, "正在请求服务器...");
								CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
								cardBindInfoBean.setIdentityid(userId);
								HttpManager.getInstance().requestCardBindInfo(context, cardBindInfoBean, "", new HttpManagerInterface(){

									@Override
									public void onRequestResult(int isSucc, String s) {
										ProcessDialogUtils.getInstance().dismissProgress(context);
										mainHandler.post(new Runnable(){

											@Override
											public void run() {
												mainBean.getOtherpay_p_title().setText(bankCardMark);
												initCardNumberPage(50001);
												mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
												mainBean.getOtherpay_p_frame().addView(bankCardInputView);
												pageStack.add(10001);
											}
											
										});
									}
									
								});
							}
						}
					}
				}
				
			});
		}
		// Icon and text of the top-left back control both route to goBack.
		mainBean.getOtherpay_p_topleft_icon().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				goBack();
			}

			@Override
			public void onRepeatClick(View view) {
				
			}
			
		}));
		mainBean.getOtherpay_p_topleft_txt().setOnClickListener(new MyButtonClickListener(new MyProxyListener(){

			@Override
			public void onClick(View view) {
				goBack();
			}

			@Override
			public void onRepeatClick(View view) {
				
			}
			
		}));
		// Installs the freshly built layout; on a repeat call this replaces the previous one.
		setContentView(parentView);
		// Touches outside the window do not close the dialog.
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Takes one step back using the top of pageStack. Example: on the password page the stack is
	 * 10001, 20001. Back shows the card face grid, clears both fields, restores the chosen face
	 * and pops to 10001; back again shows the list and clears the stack; a third back reports code
	 * 2 and closes.
	 */
	private void goBack(){
		if( !isGoingBack ){
			isGoingBack = true;
			if( pageStack.size() > 0 ){
				
				// Logs the event for the page being left, chosen from pendingPageCode; codes other
				// than the four listed log nothing.
				if(pendingPageCode == 50001){
					LogUtils.logEvent(context, "", "1007", "", "");
				}else if(pendingPageCode == 20001){
					LogUtils.logEvent(context, "", "1017", "", "");
				}else if(pendingPageCode == 20002){
					LogUtils.logEvent(context, "", "1019", "", "");
				}else if(pendingPageCode == 30001){
					LogUtils.logEvent(context, "", "1024", "", "");
				}
				
				// The top code decides the destination and is read before any pop, so the view
				// switch and the pop stay in step.
				switch( pageStack.get(pageStack.size() - 1) ){
				// 10001 returns to the pay-type list and clears the whole history, dropping any
				// deeper codes.
				case 10001:
					PhoneInfoTools.hideSoftInput(context,getWindow().getCurrentFocus());
					ResourceUtils.getInstances().setText(mainBean.getOtherpay_p_title(), "unicom_mark_otherpay");	
					initPaySelectPage();
					mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
					mainBean.getOtherpay_p_frame().addView(paySelectView);
					pageStack.clear();
					break;
				// 20001 is pushed only after initCardPasswordPage has run, so cardPasswordBean
				// exists when its fields are cleared here.
				case 20001:
					PhoneInfoTools.hideSoftInput(context,getWindow().getCurrentFocus());
					initCardChoicePage();
					mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
					mainBean.getOtherpay_p_frame().addView(cardChoiceView);
					cardPasswordBean.getOtherpay_p_card2_inputs_cardno_edit().setText("");
					cardPasswordBean.getOtherpay_p_card2_inputs_cardpasswd_edit().setText("");
					if( selectedCardIndex != -1 ){
						((CardFaceAdapter)cardChoiceBean.getOtherpay_p_card1_gridview().getAdapter()).setSelectedIndex(selectedCardIndex);
						((CardFaceAdapter)cardChoiceBean.getOtherpay_p_card1_gridview().getAdapter()).notifyDataSetChanged();
					}
					pageStack.remove(pageStack.size() - 1);
					break;
				case 50001:
					initCardNumberPage(50001);
					mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
					mainBean.getOtherpay_p_frame().addView(bankCardInputView);
					pageStack.remove(pageStack.size() - 1);
					break;
				// 500011 is popped without changing the view.
				case 500011:	
					pageStack.remove(pageStack.size() - 1);	
					break;
				// 500012 rebuilds the card number page in number entry mode and pops.
				case 500012:
					initCardNumberPage(500012);
					mainBean.getOtherpay_p_frame().removeAllViewsInLayout();
					mainBean.getOtherpay_p_frame().addView(bankCardInputView);
					pageStack.remove(pageStack.size() - 1);
					break;
				}
			}else{
				LogUtils.logEvent(context, "", "2612", "", "");
				callback.onResult(2);
				dismiss();
			}
			isGoingBack = false;
			// Leaving the password page (20002) leaves the user on the face page, so the marker
			// becomes 20001 for the next back step; other markers reset to -1.
			if( pendingPageCode == 20002 ){
				pendingPageCode = 20001;
			}else{
				pendingPageCode = -1;
			}
			
		}
	}
	
	/**
	 * The first back-key press is consumed and does nothing; key repeats and other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ){
			//返回键被拦截，只能通过界面上的返回按钮返回
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
}
