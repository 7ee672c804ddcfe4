/*
 * Runs the recharge amount dialog. It fills a RechargeAmountPage with the pay items of one pay
 * way, lets the user pick an amount, registers a recharge order, starts the payment, then
 * refreshes the account and reports back through payParams. onCreate loads items from the
 * session's PayItemSet, or asks the server for them and finishes in queryListener. The grid
 * adapter reads payItems, selectedIndex and payType directly, so each change to them is followed
 * by notifyDataSetChanged. Confirming either reuses an order kept by pendingState or goes through
 * registerRechargeOrder, payResultListener and submitRecharge. LocalPayResultListener then waits
 * 5000 ms before refreshAccount, and refreshListener ends the dialog.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.EventLogger;
import com.teltavik.account.inner.PayItem;
import com.teltavik.account.inner.PayItemSet;
import com.teltavik.account.inner.PayType;
import com.teltavik.account.inner.protocol.Logger2;
import com.dalvavo.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargePayAmountDialog extends BaseDialog {

    /**
     * Kept in ascending price order by insertSorted. selectedIndex is a position in this list, and
     * -1 means nothing is selected.
     */
    private List<PayItem> payItems = new ArrayList<PayItem>();
    private int selectedIndex = -1;

    private GridView payItemGrid;
    private Button payButton;
    private RechargeAmountPage contentView;
    private PayItemAdapter itemAdapter;
    private PendingPayState pendingState = new PendingPayState();
    private PayItemSet payConfig;
    private PayType payType;

    /**
     * Bound to the main looper, so runnables posted to it update views on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds an order kept for a retry. Null inputs are stored as empty strings, so equals and
     * isValid can be called without null checks.
     */
    private class PendingPayState {
        private String itemId = "";
        private String orderNo = "";
        private String payToken = "";

        public void clear() {
            this.set("", "", "");
        }

        public void set(String itemId, String orderNo, String payToken) {
            this.itemId = itemId == null ? "" : itemId;
            this.orderNo = orderNo == null ? "" : orderNo;
            this.payToken = payToken == null ? "" : payToken;
        }

        /**
         * Also true when nothing valid is stored, so an empty state always leads to a new order
         * request. With item "A" and an order stored, "A" gives false (reuse the order) and "B"
         * gives true.
         */
        public boolean isDifferentItem(String itemId) {
            return !this.isValid() || !this.itemId.equals(itemId);
        }

        /**
         * Needs both the item id and the order number to be non-empty; the pay token is not
         * checked.
         */
        public boolean isValid() {
            return (this.itemId != null && !"".equals(this.itemId))
                    && (this.orderNo != null && !"".equals(this.orderNo));
        }

        public String getItemId2() {
            return this.itemId;
        }

        public String getOrderNo() {
            return this.orderNo;
        }

        public String getPayToken() {
            return this.payToken;
        }
    }

    /**
     * The page object is created here, but its views exist only after onCreate calls
     * createContentView.
     */
    public RechargePayAmountDialog(PayTypeDialog.PayDialogParams params) {
        super(params.getContext());

        this.payParams = params;
        this.contentView = new RechargeAmountPage();
    }

    /**
     * Also caches the session set in payConfig, which submitRecharge and showPayItems read later.
     * When the session has no set it returns null and leaves payConfig as it was.
     */
    private PayType findPayType(String id) {
        PayItemSet set = this.getAccountContext().getSession().getPayItemSet();
        if (set == null) {
            Logger2.warn("[getPayType] empty set: %s", set);
            return null;
        }

        this.payConfig = set;
        Logger2.debug("[getPayType] set: %s", set);
        return set.getPayType(id);
    }

    /**
     * Positions past the end of the list are ignored. The redraw lets the adapter move the
     * highlight from the old cell to the new one.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            if (position >= payItems.size()) {
                return;
            }
            selectedIndex = position;
            itemAdapter.notifyDataSetChanged();
        }
    };

    private PayTypeDialog.PayDialogParams payParams;

    /**
     * Builds params for pay way "1". The dialog reads its pay way, entry mode and result callback
     * only from these params.
     */
    public static RechargePayAmountDialog newInstance(Context context, PayCallback callback) {
        String payId = "1";
        PayTypeDialog.PayDialogParams params = new PayTypeDialog.PayDialogParams(context, 2, payId, callback);
        return new RechargePayAmountDialog(params);
    }

    /**
     * Set in requestPayment and logged with both outcomes of the order registration.
     */
    private long requestTime = 0;

    /**
     * The price is read from the selection at the time of the callback, not at the time of the
     * request. On error the dialog stays open with a toast; on success the ids from the server go
     * straight to submitRecharge.
     */
    private AccountCallbacks.RegisterRechargeOrderCallback payResultListener = new AccountCallbacks.RegisterRechargeOrderCallback() {

        @Override
        public void onResult(int errno, String errmsg, String itemId, String itemId2, String orderNo) {
            int amount = 0;
            PayItem item = getSelectedItem();
            if (item != null) {
                amount = item.getPrice();
            }

            dismissLoading();
            if (errno != 0) {
                EventLogger.logEvent(getActivityContext(),
                        772,
                        errno,
                        payParams.getPayWay(),
                        itemId, itemId2, amount, requestTime, payParams.getEntryMode());
                Toast.makeText(getActivityContext(), errmsg, Toast.LENGTH_SHORT).show();
            } else {
                EventLogger.logEvent(getActivityContext(),
                        771,
                        errno,
                        payParams.getPayWay(),
                        itemId, itemId2, amount, requestTime, payParams.getEntryMode());
                submitRecharge(itemId, itemId2, orderNo);
            }
        }
    };

    /**
     * Both are written by submitRecharge and read only by LocalPayResultListener's logging.
     * payedFee keeps its earlier value when findItem returns null.
     */
    private long rechargeStartTime = 0;
    private int payedFee = 0;

    /**
     * Reports success and closes whatever code comes back, because the payment had already
     * reported success before this refresh was started.
     */
    private AccountApi.AccountRefreshCallback refreshListener = new AccountApi.AccountRefreshCallback() {

        @Override
        public void onResult(int code, String errmsg) {
            dismissLoading();
            Logger2.debug(
                    "[RechargePayAmountActivity.OnRefreshAccountResultListener] code(%d), errmsg(%s), objective(%d)",
                    code, errmsg, 2);
            payParams.notifyResult(0, "充值完成");
            dismiss();
        }
    };

    /**
     * Only updates the tip text; the amounts themselves reach the grid through the adapter. A null
     * set does nothing, and the update is posted so it runs on the main thread.
     */
    private void showPayItems(final PayItemSet set) {
        if (set != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setTipText(set.getTipText());
                }
            });
        }
    }

    /**
     * Handles the payment result. The button is re-enabled first, then disabled again on success
     * while the delayed refresh runs. Statuses 0 and 11 count as success, 10 keeps the order in
     * pendingState for the next confirm, and any other status clears it.
     */
    private class LocalPayResultListener implements AccountCallbacks.RechargePayCallback {
        private String payWay;

        public LocalPayResultListener(String payWay) {
            this.payWay = payWay;
        }

        @Override
        public void onResult(int status, String msg, String itemId, String itemId2, String orderNo) {
            Logger2.debug("[LocalOnRechargePayResultListener] code(%d), errmsg(%s)", status, msg);
            dismissLoading();
            payButton.setEnabled(true);
            if (status == 0 || status == 11) {
                EventLogger.logRechargeEvent(getActivityContext(),
                        774,
                        status,
                        payParams.getPayWay(),
                        itemId, orderNo, payedFee, rechargeStartTime, payParams.getEntryMode());
                Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show();
                pendingState.clear();
                payButton.setEnabled(false);
                showLoading("请稍候");
                // After 5000 ms the account is refreshed; refreshListener then reports the result
                // and closes the dialog.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.debug(
                                "[LocalOnRechargePayResultListener.after_delayed] timeout, refresh account now");
                        refreshAccount();
                    }
                }, 5000);
            } else {
                EventLogger.logRechargeEvent(getActivityContext(),
                        775,
                        status,
                        payParams.getPayWay(),
                        itemId, orderNo, payedFee, rechargeStartTime, payParams.getEntryMode());
                if (status == 10) {
                    pendingState.set(itemId, orderNo, this.payWay);
                    Toast.makeText(getActivityContext(), "等待支付插件安装,请再试一次", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show();
                    pendingState.clear();
                }
            }
        }
    }

    /**
     * On success the set is stored in the session before loadPayItems, because findPayType reads
     * it from there. A missing pay type or any exception closes the dialog with -1. selectedIndex
     * is computed again because onCreate got -1 from an empty list.
     */
    private AccountApi.QueryPayItemsCallback queryListener = new AccountApi.QueryPayItemsCallback() {
        @Override
        public void onResult(int code, String errmsg, PayItemSet set) {
            try {
                dismissLoading();
                if (code != 0) {
                    Toast.makeText(getActivityContext(), errmsg, Toast.LENGTH_SHORT).show();
                    payParams.notifyResult(-1, "获取计费点失败");
                    dismiss();
                } else {
                    Logger2.debug("[OnQueryRechargePayItemsResultListener] set: %s", set);

                    getAccountContext().getSession().setPayItemSet(set);

                    if (!loadPayItems()) {
                        Toast.makeText(getActivityContext(), errmsg, Toast.LENGTH_SHORT).show();

                        payParams.notifyResult(-1, "找不到计费信息");
                        dismiss();
                        return;
                    }
                    showPayItems(set);

                    selectedIndex = findDefaultIndex();
                    itemAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();

                payParams.notifyResult(-1, "未知错误");
                dismiss();
            }
        }
    };

    /**
     * Walks back from the end past every item with a higher price, so items of equal price keep
     * the order they arrived in. With prices [10, 30, 50], inserting 30 stops at index 2 and gives
     * [10, 30, 30, 50].
     */
    private void insertSorted(List<PayItem> items, PayItem item) {
        int index = items.size();
        while (index > 0 && (items.get(index - 1).getPrice() > item.getPrice())) {
            index--;
        }
        items.add(index, item);
    }

    /**
     * Appends to payItems without clearing it and also sets payType, which the adapter reads for
     * the reward rate. Returns false when the session has no set or the pay way has no type.
     */
    private boolean loadPayItems() {
        this.payType = this.findPayType(this.payParams.getPayWay());
        if (this.payType == null) {
            Logger2.warn("[loadPayItems] type NOT found id(%s)", this.payParams.getPayWay());
            return false;
        }
        for (PayItem item : payType.getItems()) {
            insertSorted(this.payItems, item);
        }

        return true;
    }

    /**
     * Picks the server's default item first, then the first item priced 10000, then the last item,
     * which is the most expensive. An empty list gives size − 1 = −1, meaning no selection.
     */
    private int findDefaultIndex() {
        this.payType = this.findPayType(this.payParams.getPayWay());
        // pay items are not loaded yet
        if (this.payType == null) {
            return -1;
        }
        String defaultId = this.payType.getDefaultConsItem();
        for (int index = 0; index < payItems.size(); index++) {
            if (payItems.get(index).getItemId().equals(defaultId)) {
                return index;
            }
        }

        for (int index = 0; index < payItems.size(); index++) {
            if (payItems.get(index).getPrice() == 10000) {
                return index;
            }
        }

        return payItems.size() - 1;
    }

    /**
     * Returns null while selectedIndex is -1.
     */
    private PayItem getSelectedItem() {
        if (selectedIndex >= 0 && selectedIndex <= payItems.size()) {
            return payItems.get(selectedIndex);
        }
        return null;
    }


    /**
     * Only pay ways 1, 3, 5 and 6 log an extra event here; any other pay way goes straight on to
     * the order step.
     */
    private void confirmRecharge() {
        PayItem item = getSelectedItem();
        if (item == null) {
            Toast.makeText(getActivityContext(), "请选择支付金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payParams.getPayWay().equals("1")) {
            LogUtils.logEvent(payParams.getContext(), "", "4092", "", "");
        } else if (payParams.getPayWay().equals("3")) {
            LogUtils.logEvent(payParams.getContext(), "", "4094", "", "");
        } else if (payParams.getPayWay().equals("5")) {
            LogUtils.logEvent(payParams.getContext(), "", "4093", "", "");
        } else if (payParams.getPayWay().equals("6")) {
            LogUtils.logEvent(payParams.getContext(), "", "4095", "", "");
        }

        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("payvalue", "" + item.getPrice());
        EventLogger.logEvent(getActivityContext(), 769, 0, payParams.getEntryMode(), extra);


        // reuse a pending order for the same item, otherwise request a new one
        if (this.pendingState.isDifferentItem(item.getItemId())) {
            this.requestPayment();
        } else {
            // The three stored values are passed in order as submitRecharge's itemId, itemId2 and
            // orderNo. pendingState received them from LocalPayResultListener as its itemId, its
            // orderNo and its constructor argument.
            this.submitRecharge(this.pendingState.getItemId2(),
                    this.pendingState.getOrderNo(),
                    this.pendingState.getPayToken());
        }
    }

    /**
     * The loading dialog stays up until payResultListener dismisses it.
     */
    private void requestPayment() {
        PayItem item = getSelectedItem();
        if (item == null) {
            Toast.makeText(getActivityContext(), "请选择支付金额", Toast.LENGTH_SHORT).show();
            return;
        }
        requestTime = System.currentTimeMillis();
        EventLogger.logEvent(getActivityContext(), 770, 0,
                payParams.getPayWay(), item.getItemId(), null, item.getPrice(), -1, payParams.getEntryMode());

        showLoading("正在申请计费...");
        getApiClient().registerRechargeOrder(item.getItemId(), payResultListener);
    }

    /**
     * payConfig is set whenever payItems has entries, since both come from findPayType finding a
     * set. The button stays disabled until LocalPayResultListener answers, and orderNo is passed
     * as that listener's constructor argument.
     */
    private void submitRecharge(String itemId, String itemId2, String orderNo) {
        PayItem item = payConfig.findItem(itemId);
        if (item != null) {
            this.payedFee = item.getPrice();
        }

        EventLogger.logRechargeEvent(getActivityContext(),
                773,
                0,
                payParams.getPayWay(),
                itemId, itemId2, payedFee, -1, 2);
        rechargeStartTime = System.currentTimeMillis();
        payButton.setEnabled(false);
        getApiClient().rechargePay(getActivityContext(), payConfig, itemId, payParams.getPayWay(), itemId2, orderNo,
                new LocalPayResultListener(orderNo));
    }

    private void refreshAccount() {
        getApiClient().refreshAccount(refreshListener);
    }

    /**
     * Entry mode 2 reports a cancel with code -4 to the caller; any other mode reopens
     * PayTypeDialog with the same params so the user goes back one step.
     */
    @Override
    protected void onCancel() {
        EventLogger.logEvent(getActivityContext(), 768, 0, payParams.getEntryMode(),
                (HashMap<String, String>) null);
        if (payParams.getEntryMode() == 2) {
            payParams.notifyResult(-4, "用户取消操作");
        } else {
            new PayTypeDialog(payParams).show();
        }
        super.onCancel();
    }

    /**
     * An empty pay way closes the dialog at once. Items are loaded before the view is built, and
     * getConfirmButton and getGridView are read only after createContentView. If payConfig is
     * still null, the final showPayItems does nothing and queryListener shows the tip later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(this.payParams.getPayWay())) {
            this.dismiss();
            return;
        }
        if (!this.loadPayItems()) {
            showLoading("正在获取支付信息...");
            getApiClient().queryRechargePayItems(queryListener);
        }

        this.selectedIndex = this.findDefaultIndex();

        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("payway", payParams.getPayWay());
        EventLogger.logEvent(getActivityContext(), 767, 0, 2, extra);
        this.setContentLayout(this.contentView.createContentView(getActivityContext()));

        if (payParams.getPayWay().equals("1")) {
            LogUtils.logEvent(payParams.getContext(), "", "4087", "", "");
        } else if (payParams.getPayWay().equals("3")) {
            LogUtils.logEvent(payParams.getContext(), "", "4089", "", "");
        } else if (payParams.getPayWay().equals("5")) {
            LogUtils.logEvent(payParams.getContext(), "", "4088", "", "");
        } else if (payParams.getPayWay().equals("6")) {
            LogUtils.logEvent(payParams.getContext(), "", "4090", "", "");
        }

        this.setTitle("充值");
        if (this.payParams.getEntryMode() == 2) {
            this.setLeftButtonText((CharSequence) "取消");
            this.contentView.hideStepLabel();
        } else {
            this.setLeftButtonText((CharSequence) "上一步");
        }

        this.payButton = this.contentView.getConfirmButton();
        this.payItemGrid = this.contentView.getGridView();

        this.payButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                confirmRecharge();
            }
        });

        this.itemAdapter = new PayItemAdapter();
        if ("3".equals(payParams.getPayWay())) {
            this.contentView.setAmountLabel("选择充值卡面额");
        }
        this.payItemGrid.setAdapter(itemAdapter);
        this.payItemGrid.setOnItemClickListener(this.itemClickListener);
        this.showPayItems(this.payConfig);
    }

    /**
     * getItem returns null and getItemId returns 0, so the click listener and bindItem work from
     * the position alone.
     */
    private class PayItemAdapter extends BaseAdapter {


        public PayItemAdapter() {

        }

        @Override
        public int getCount() {
            return payItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A recycled view is reused only when it is a RechargeAmountItemView; anything else is
         * replaced by a new cell from createGridItem.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= payItems.size()) {
                return null;
            }
            View view;
            RechargeAmountPage.RechargeAmountItemView itemView;

            if (convertView == null || !(convertView instanceof RechargeAmountPage.RechargeAmountItemView)) {
                itemView = RechargePayAmountDialog.this.contentView.createGridItem(getActivityContext());
                view = itemView;
            } else {
                view = convertView;
                itemView = (RechargeAmountPage.RechargeAmountItemView) convertView;
            }
            bindItem(position, itemView);
            return view;
        }

        /**
         * Every cell is rebound on each redraw, so only the cell at selectedIndex gets the
         * selected style and the others are reset. The reward rate comes from payType and is
         * passed to bindFee.
         */
        private void bindItem(int position, RechargeAmountPage.RechargeAmountItemView itemView) {
            PayItem item = payItems.get(position);
            int rewardFeedback = payType.getRewardRate(item.getItemId());

            itemView.bindFee(item.getPrice(), rewardFeedback);
            if (position == RechargePayAmountDialog.this.selectedIndex) {
                itemView.applyBackground(getActivityContext(), true);
            } else {
                itemView.applyBackground(getActivityContext(), false);
            }
        }
    }
}
