/*
 * Shows the recharge amounts of one pay type as a grid and runs the payment for the chosen amount.
 * onCreate reads the pay type id and an objective from the intent, fills payItems in ascending
 * value order, and preselects a default. The pay button either asks the API for a fee order
 * through feeCallback or reuses an order kept in pendingState, then startRecharge calls
 * rechargePay with a RechargeResultListener. Each step logs an event through EventLogger. On
 * success the page closes, or for objective 2 it waits five seconds, refreshes the account and
 * then reports the result.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.EventLogger;
import com.teltavik.account.inner.PayItem;
import com.teltavik.account.inner.PayItemSet;
import com.teltavik.account.inner.PayType;
import com.teltavik.account.inner.protocol.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargePayActivity extends AccountActivity {

    /**
     * Comes from the "local_paytype" extra; an empty or missing value makes onCreate close the
     * page at once.
     */
    private String payTypeId = "";
    /**
     * Comes from the "local_objective" extra, default 0; 1 and 2 change what happens after a
     * successful payment, and it is attached to every logged event.
     */
    private int objective = 0;

    private Button payButton;
    private GridView amountGrid;

    /**
     * Kept in ascending value order by insertSorted; the grid positions, selectedIndex and the
     * adapter all index into this list.
     */
    private List<PayItem> payItems = new ArrayList<PayItem>();
    /**
     * -1 means nothing is selected; onCreate replaces it with findDefaultIndex.
     */
    private int selectedIndex = -1;
    /**
     * Holds an order kept after a code 10 pay result, so a second tap on the same item can pay
     * without asking for a new fee order.
     */
    private PayOrderState pendingState = new PayOrderState();

    private PayItemAdapter adapter;
    private PayItemSet payChannels;
    private PayType selectedPayType;

    private Handler handler = new Handler();

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClicked(AdapterView<?> adapter, View view, int position, long id) {
            // Taps on positions beyond the list are ignored; a valid tap redraws the grid so the
            // highlight moves to the new item.
            if (position < payItems.size()) {
                selectedIndex = position;
                RechargePayActivity.this.adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Set when a fee request is sent and logged with the fee result.
     */
    private long requestTime = 0L;

    /**
     * A result of 0 means an order was created and goes straight on to startRecharge with the
     * returned item id, order number and token. Any other result shows msg as a toast. The value
     * logged with either outcome is the selected item's value, or 0 when nothing is selected.
     */
    private AccountApi.FeeCallback feeCallback = new AccountApi.FeeCallback() {

        @Override
        public void onFeeResult(int result, String msg, String payItemId, String orderNo, String token) {
            int feeValue = 0;
            PayItem item = getSelectedItem();
            if (item != null) {
                feeValue = item.getValue();
            }
            dismissLoading();
            if (result != 0) {
                //event log
                EventLogger.logFeeEvent(getContext(), 772, result, payTypeId, orderNo, token, feeValue, requestTime, objective);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                //event log
                EventLogger.logFeeEvent(getContext(), 771, result, payTypeId, orderNo, token, feeValue, requestTime, objective);
                startRecharge(payItemId, orderNo, token);
            }
        }
    };
    /**
     * payStartTime is set just before rechargePay is called and logged with the pay result.
     * payValue keeps its previous value when the item is not found in payChannels.
     */
    private long payStartTime = 0;
    private int payValue = 0;

    /**
     * Normalises null to an empty string on every set, so the equals calls in needsRefresh and
     * isComplete never run on null fields.
     */
    private class PayOrderState {

        private String payItemId = "";
        private String orderNo = "";
        private String token = "";

        public void clear() {
            set("", "", "");
        }

        public void set(String itemId, String orderNo, String token) {
            this.payItemId = itemId == null ? "" : itemId;
            this.orderNo = orderNo == null ? "" : orderNo;
            this.token = token == null ? "" : token;
        }

        /**
         * True when no complete order is kept or the kept order is for another item. For example,
         * with an order kept for item "A", selecting "A" gives false and the order is reused,
         * while selecting "B" gives true and a new fee is requested.
         */
        public boolean needsRefresh(String itemId) {
            return !isComplete() || !payItemId.equals(itemId);
        }

        /**
         * Complete means a non-empty item id and order number; the token may be empty.
         */
        public boolean isComplete() {
            return payItemId == null || "".equals(payItemId) || orderNo == null || "".equals(orderNo) ? false : true;
        }

        public String getPayItemId() {
            return payItemId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * Rows are read by position from payItems, not through getItem, which returns null while
     * getItemId returns 0.
     */
    private class PayItemAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= payItems.size()) {
                return null;
            }
            RechargeAmountPage.RechargeAmountItemView view;
            // A recycled view is reused only when it is the amount item type; otherwise
            // itemViewFactory builds a new one.
            if (convertView != null && convertView instanceof RechargeAmountPage.RechargeAmountItemView) {
                view = (RechargeAmountPage.RechargeAmountItemView) convertView;
            } else {
                view = itemViewFactory.createGridItem(getContext());
            }
            bindItem(position, view);
            return view;
        }

        private void bindItem(int position, RechargeAmountPage.RechargeAmountItemView view) {
            PayItem payItem = payItems.get(position);
            // The tip shown on each cell is looked up by item id in the currently resolved pay
            // type.
            int tips = selectedPayType.getItemTips(payItem.getId());
            view.bindFee(payItem.getValue(), tips);
            if (position == selectedIndex) {
                view.applyBackground(getContext(), true);
            } else {
                view.applyBackground(getContext(), false);
            }
        }
    }

    /**
     * Only objective 2 reacts to the refresh. Whatever result comes back, it closes the page and
     * sends result 0 with a submitted-request message to the account context.
     */
    private AccountApi.AccountRefreshCallback refreshCallback = new AccountApi.AccountRefreshCallback() {

        @Override
        public void onRefreshResult(int result, String msg) {
            Logger2.debug("[RechargePayAmountActivity.OnRefreshAccountResultListener] code(%d), errmsg(%s), objective(%d)", result, msg, objective);
            if (objective == 2) {
                Logger2.debug("[RechargePayAmountActivity.OnRefreshAccountResultListener] notify invoke_recharge result now");
                dismissLoading();
                finishPage();
                getAccountContext().sendRechargeResult(0, "充值请求已提交");
            }
        }
    };

    /**
     * Builds the content view, confirm button, grid and grid cells used by this page.
     */
    private RechargeAmountPage itemViewFactory = new RechargeAmountPage();

    public RechargePayActivity(Activity activity) {
        super(activity);
    }

    /**
     * Reads the pay item set from the account info. As a side effect it stores that set in
     * payChannels, which startRecharge and onCreate read later. It returns null when the set is
     * missing, otherwise whatever getPayType gives for the id.
     */
    private PayType resolvePayType(String typeId) {
        PayItemSet set = getAccountContext().getAccountInfo().getPayItemSet();
        PayType type = null;
        if (set == null) {
            Logger2.warn("[getPayType] empty set: %s", set);
        } else {
            payChannels = set;
            Logger2.debug("[getPayType] set: %s", set);
            type = set.getPayType(typeId);
        }
        return type;
    }

    /**
     * The pay callback does not pass the token back, so it is kept here so that a code 10 result
     * can store a full order in pendingState.
     */
    private class RechargeResultListener implements AccountApi.RechargePayCallback {

        private String token;

        public RechargeResultListener(String token) {
            this.token = token;
        }

        @Override
        public void onPayResult(int code, String msg, String payItemId, String paychannelId, String orderNo) {
            Logger2.debug("[LocalOnRechargePayResultListener] code(%d), errmsg(%s)", code, msg);
            dismissLoading();
            payButton.setEnabled(true);
            // Codes 0 and 11 count as success and clear any kept order. Objective 1 records result
            // code 0 and then closes the page. Objective 2 keeps the page open with the button
            // disabled and refreshes the account after 5000 ms, and refreshCallback then closes
            // it. Any other objective just closes the page.
            if (code == 0 || code == 11) {
                //event log
                EventLogger.logPayEvent(getContext(), 774, code, payTypeId, payItemId, orderNo, payValue, payStartTime, objective);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                pendingState.clear();
                if (objective == 1) {
                    getAccountContext().setResultCode(0);
                } else if (objective == 2) {
                    payButton.setEnabled(false);
                    showLoading("请稍候");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.debug("[LocalOnRechargePayResultListener.after_delayed] timeout, refresh account now");
                            refreshAccount();
                        }
                    }, 5000);
                    return;
                }
                finishPage();
            } else {
                //event log
                EventLogger.logPayEvent(getContext(), 775, code, payTypeId, payItemId, orderNo, payValue, payStartTime, objective);
                // Only code 10 keeps the order; every other failure clears it, so the next tap
                // requests a new fee.
                if (code == 10) {
                    // keep the order so the next attempt can reuse it once the plugin is installed
                    pendingState.set(payItemId, orderNo, token);
                    Toast.makeText(getContext(), "等待支付插件安装,请再试一次", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    pendingState.clear();
                }
            }
        }
    }

    /**
     * Needs payChannels already set by resolvePayType. It logs the start with time -1 before
     * recording payStartTime. The button stays disabled until the pay result re-enables it.
     */
    private void startRecharge(String payItemId, String orderNo, String token) {
        PayItem payItem = payChannels.getPayItem(payItemId);
        if (payItem != null) {
            payValue = payItem.getValue();
        }
        //event log
        EventLogger.logPayEvent(getContext(), 773, 0, payTypeId, payItemId, orderNo, payValue, -1, objective);
        payStartTime = System.currentTimeMillis();
        payButton.setEnabled(false);
        getApiClient().rechargePay(getContext(), payChannels, payItemId, payTypeId, orderNo, token,
                new RechargeResultListener(token));
    }

    /**
     * Walks back from the end while the previous item is worth more, so equal values keep arrival
     * order. For example, inserting 500 into [100, 500, 1000] stops at index 2 and gives [100,
     * 500, 500, 1000].
     */
    private void insertSorted(List<PayItem> items, PayItem payItem) {
        int position = items.size();
        for (; position > 0 && items.get(position - 1).getValue() > payItem.getValue(); --position)
            ;
        items.add(position, payItem);
    }

    /**
     * Adds the resolved pay type's items to payItems in value order and returns false when no pay
     * type is found. It appends and does not clear the list first.
     */
    private boolean initViews() {
        boolean result = true;
        selectedPayType = resolvePayType(payTypeId);
        if (selectedPayType == null) {
            Logger2.warn("[loadPayItems] type NOT found id(%s)", payTypeId);
            result = false;
        } else {
            for (PayItem payItem : selectedPayType.getPayItems()) {
                insertSorted(payItems, payItem);
            }
        }
        return result;
    }

    /**
     * Picks, in order, the item whose id matches the pay type's default id, then the first item
     * worth 10000, then the last, which is the largest value because the list is sorted. With
     * values [100, 5000, 20000] and no match, it returns 2. It assumes initViews succeeded,
     * because the resolved type is used without a null check.
     */
    private int findDefaultIndex() {
        selectedPayType = resolvePayType(payTypeId);
        String chl = selectedPayType.getDefaultItemId();
        for (int i = 0; i < payItems.size(); i++) {
            if (payItems.get(i).getId().equals(chl)) {
                return i;
            }
        }
        // otherwise prefer the item worth 10000
        for (int i = 0; i < payItems.size(); i++) {
            if (payItems.get(i).getValue() == 10000) {
                return i;
            }
        }
        return payItems.size() - 1;
    }

    private PayItem getSelectedItem() {
        PayItem selectedItem = null;
        // selectedIndex -1 gives null, which the callers turn into a "select an amount" toast.
        if (selectedIndex >= 0 && selectedIndex <= payItems.size()) {
            selectedItem = payItems.get(selectedIndex);
        }
        return selectedItem;
    }

    private void onPayClicked() {
        PayItem selectedItem = getSelectedItem();
        if (selectedItem != null) {
            //event log
            HashMap<String, String> props = new HashMap<String, String>();
            props.put("payvalue", "" + selectedItem.getValue());
            EventLogger.logPageEvent(getContext(), 769, 0, objective, props);
            // Reuse happens only when a complete order is kept for the same item id.
            if (pendingState.needsRefresh(selectedItem.getId())) {
                requestFee();
            } else {
                // reuse the pending order of the same item
                startRecharge(pendingState.getPayItemId(), pendingState.getOrderNo(),
                        pendingState.getToken());
            }
        } else {
            Toast.makeText(getContext(), "请选择支付金额", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the request with no order number and time -1, then shows a loading dialog that
     * feeCallback dismisses when the result arrives.
     */
    private void requestFee() {
        PayItem selectedItem = getSelectedItem();
        if (selectedItem != null) {
            requestTime = System.currentTimeMillis();
            //event log
            EventLogger.logFeeEvent(getContext(), 770, 0, payTypeId, selectedItem.getId(), null, selectedItem.getValue(), -1, objective);
            showLoading("正在申请计费...");
            getApiClient().requestFee(selectedItem.getId(), feeCallback);
        } else {
            Toast.makeText(getContext(), "请选择支付金额", Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshAccount() {
        getApiClient().refreshAccount(refreshCallback);
    }

    /**
     * Logs the back event, then starts the intent built by IntentFactory for 12, carrying the
     * objective and pay type id back, before the base class handles back.
     */
    @Override
    protected void onBackAction() {
        EventLogger.logPageEvent(getContext(), 768, 0, objective, (HashMap<String, String>) null);
        Intent intent = IntentFactory.createIntent(getContext(), 12);
        ObjectiveHelper.putObjective(intent, objective);
        intent.putExtra("local_paytype", payTypeId);
        getContext().startActivity(intent);
        super.onBackAction();
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Order matters: the extras are read first, then items are loaded, then the default index
        // is chosen from the loaded list, and only then are the views built.
        super.onCreate(savedState);
        Intent intent = getIntent();
        payTypeId = intent.getStringExtra("local_paytype");
        objective = intent.getIntExtra("local_objective", 0);
        if (payTypeId == null || "".equals(payTypeId)) {
            finishPage();
            return;
        }
        // When the pay type is not found, the page shows a toast and goes back rather than showing
        // an empty grid.
        if (!initViews()) {
            Toast.makeText(getContext(), "找不到计费点", Toast.LENGTH_SHORT).show();
            onBackAction();
            return;
        }
        selectedIndex = findDefaultIndex();
        //event log
        HashMap<String, String> props = new HashMap<String, String>();
        props.put("payway", payTypeId);
        EventLogger.logPageEvent(getContext(), 767, 0, objective, props);
        // The button and grid are fetched from itemViewFactory only after createContentView has
        // built the content.
        setScrollContent(itemViewFactory.createContentView(getContext()));
        setTitle("充值");
        setRightText("上一步");
        payButton = itemViewFactory.getConfirmButton();
        amountGrid = itemViewFactory.getGridView();
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClicked(View view) {
                onPayClicked();
            }
        });
        adapter = new PayItemAdapter();
        // payChannels is set by resolvePayType during initViews, so the tip text comes from the
        // same set the pay type was found in.
        if (payChannels != null) {
            itemViewFactory.setTipText(payChannels.getTipText());
        }
        amountGrid.setAdapter(adapter);
        amountGrid.setOnItemClickListener(itemClickListener);
    }
}
