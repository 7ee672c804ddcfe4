/*
 * Shows the details of one recharge, consume or red-packet record in a dialog. The static build
 * methods turn a record into an Intent with an item type and LOCAL_* string extras, replacing
 * blank text with a fallback. onCreate builds the footer layout and passes its inner container to
 * showDetails, which sets a title from the item type and adds one row per extra that is present.
 * An unknown or missing item type shows nothing and cancels the dialog.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.teltavik.account.inner.ConsumeRecord;
import com.teltavik.account.inner.PayItemSet;
import com.teltavik.account.inner.PayType;
import com.teltavik.account.inner.RechargeOrderItem;
import com.teltavik.account.inner.coupon.RedPacketResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordDetailActivity extends BaseDialog {

    /**
     * Item types stored under LOCAL_ITEM_TYPE; 0 is also the default when the extra is missing,
     * which makes showDetails return false.
     */
    public static final int LOCAL_ITEM_TYPE_NULL = 0;
    public static final int LOCAL_ITEM_TYPE_RECHARGE = 1;
    public static final int LOCAL_ITEM_TYPE_CONSUME = 2;
    public static final int LOCAL_ITEM_TYPE_REDPACKET = 3;

    public static final String LOCAL_ITEM_TYPE = "local_item_type";

    /**
     * Red-packet intents reuse these consume keys, so fillConsumeDetails shows both kinds.
     */
    public static final String LOCAL_CONSUME_DATE = "local_consume_date";
    public static final String LOCAL_CONSUME_POINT = "local_consume_point";
    public static final String LOCAL_CONSUME_APP = "local_consume_app";
    public static final String LOCAL_CONSUME_GOODS = "local_consume_goods";
    public static final String LOCAL_CONSUME_DEVELOPER = "local_consume_developer";

    public static final String LOCAL_RECHARGE_DATE = "local_recharge_date";
    public static final String LOCAL_RECHARGE_DATA_TYPE = "local_recharge_data_type";
    public static final String LOCAL_RECHARGE_POINT = "local_recharge_point";
    public static final String LOCAL_RECHARGE_FEE = "local_recharge_fee";
    public static final String LOCAL_RECHARGE_PAYWAY = "local_recharge_payway";

    private FooterViewBuilder footerBuilder;
    private Intent intent;

    /**
     * The intent is kept until onCreate reads it, and each dialog has its own builder and footer.
     */
    public RecordDetailActivity(Context context, Intent intent) {
        super(context);
        this.intent = intent;
        footerBuilder = new FooterViewBuilder();
    }

    /**
     * Returns null for a null packet. Blank date, goods name and app name fall back to "未知". No
     * developer extra is put, so that row is missing from a red-packet detail.
     */
    public static Intent buildRedPacketIntent(Context context, RedPacketResult.RedPacket rp) {
        if (rp == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra(LOCAL_ITEM_TYPE, LOCAL_ITEM_TYPE_REDPACKET);
        {
            String cr = rp.getDate();
            if (cr == null || "".equals(cr)) {
                cr = "未知";
            }
            intent.putExtra(LOCAL_CONSUME_DATE, cr);
        }
        {
            String cr = rp.getGoodsName();
            if (cr == null || "".equals(cr)) {
                cr = "未知";
            }
            intent.putExtra(LOCAL_CONSUME_GOODS, cr);
        }
        {
            String cr = UiUtils.formatAmount(rp.getAmount());
            if (cr == null || "".equals(cr)) {
                cr = "未知";
            } else {
                // The amount in fen is shown in yuan with a unit suffix, e.g. 500 becomes "5元".
                // The fallback text gets no suffix.
                cr = cr + "元";
            }
            intent.putExtra(LOCAL_CONSUME_POINT, cr);
        }
        {
            String cr = rp.getAppName();
            if (cr == null || "".equals(cr)) {
                cr = "未知";
            }
            intent.putExtra(LOCAL_CONSUME_APP, cr);
        }
        return intent;
    }

    /**
     * Returns null for a missing or invalid record. Text fields fall back to "未知" when blank. The
     * amount is put exactly as formatAmount returns it, without a unit suffix or fallback text.
     */
    public static Intent buildConsumeIntent(Context context, ConsumeRecord record) {
        if (record == null || !record.isValid()) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra(LOCAL_ITEM_TYPE, LOCAL_ITEM_TYPE_CONSUME);
        {
            String value = "";
            // Any exception while reading or formatting the date gives the fallback text.
            // SimpleDateFormat built this way uses the default locale and time zone.
            try {
                Date date = record.getDate();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                value = format.format(date);
            } catch (Exception e) {
                value = "未知";
            }
            intent.putExtra(LOCAL_CONSUME_DATE, value);
        }
        {
            String value = UiUtils.formatAmount(record.getAmount());
            intent.putExtra(LOCAL_CONSUME_POINT, value);
        }
        {
            String value = record.getAppName();
            if (value == null || "".equals(value)) {
                value = "未知";
            }
            intent.putExtra(LOCAL_CONSUME_APP, value);
        }
        {
            String value = record.getGoodsName();
            if (value == null || "".equals(value)) {
                value = "未知";
            }
            intent.putExtra(LOCAL_CONSUME_GOODS, value);
        }
        {
            String value = record.getDeveloper();
            if (value == null || "".equals(value)) {
                value = "未知";
            }
            intent.putExtra(LOCAL_CONSUME_DEVELOPER, value);
        }
        return intent;
    }

    /**
     * Returns null for a missing or invalid order. A gift shows a fee of "0 元" and the gift
     * points, and it gets no pay-way extra, so no pay-way row appears. A paid recharge shows its
     * fee and points.
     */
    public static Intent buildRechargeIntent(Context context,
                                             PayItemSet payItemSet, RechargeOrderItem item, boolean gift) {
        if (item == null || !item.isValid()) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra(LOCAL_ITEM_TYPE, LOCAL_ITEM_TYPE_RECHARGE);
        {
            String value = "";
            try {
                Date date = item.getDate();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                value = format.format(date);
            } catch (Exception e) {
                value = "未知";
            }
            intent.putExtra(LOCAL_RECHARGE_DATE, value);
        }
        if (gift) {
            intent.putExtra(LOCAL_RECHARGE_DATA_TYPE, "赠送");
            intent.putExtra(LOCAL_RECHARGE_FEE, "0 元");
            intent.putExtra(LOCAL_RECHARGE_POINT, UiUtils.formatAmount(item.getGiftPoints()) + " 沃币");
        } else {
            intent.putExtra(LOCAL_RECHARGE_DATA_TYPE, "充值");
            intent.putExtra(LOCAL_RECHARGE_FEE, UiUtils.formatAmount(item.getFee()) + " 元");
            intent.putExtra(LOCAL_RECHARGE_POINT, UiUtils.formatAmount(item.getPoints()) + " 沃币");
        }
        String channel = item.getPayTypeId();
        String payway = item.getPayWayName();
        // The pay type's name is looked up only when the order has no pay-way name and a pay item
        // set was given.
        if ((payway == null || "".equals(payway)) && payItemSet != null) {
            PayType payType = payItemSet.getPayType(channel);
            if (payType != null) {
                payway = payType.getPayTypeName();
            }
        }
        {
            if (!gift) {
                // When both names are blank, the default name for the channel id is used. For
                // example, an order with no name whose channel is absent from the set gets
                // getDefaultPayWayName of that channel.
                if (payway == null || "".equals(payway)) {
                    payway = PayItemSet.getDefaultPayWayName(channel);
                }
                intent.putExtra(LOCAL_RECHARGE_PAYWAY, payway);
            }
        }
        return intent;
    }

    /**
     * Red packets use the consume layout with their own title. Any other type leaves result false,
     * and onCreate then cancels the dialog.
     */
    private boolean showDetails(Intent intent, ViewGroup container) {
        boolean result = false;
        int type = intent.getIntExtra(LOCAL_ITEM_TYPE, LOCAL_ITEM_TYPE_NULL);
        if (type == LOCAL_ITEM_TYPE_CONSUME) {
            setTitle("消费记录明细");
            result = fillConsumeDetails(intent, container);
        } else if (type == LOCAL_ITEM_TYPE_REDPACKET) {
            setTitle("红包消费明细");
            result = fillConsumeDetails(intent, container);
        } else if (type == LOCAL_ITEM_TYPE_RECHARGE) {
            setTitle("充值记录明细");
            result = fillRechargeDetails(intent, container);
        }
        return result;
    }

    private boolean fillConsumeDetails(Intent intent, ViewGroup container) {
        {
            String value = intent.getStringExtra(LOCAL_CONSUME_DATE);
            if (value != null) {
                footerBuilder.addDetailRow(getContext(), container, "消费日期", value);
            }
        }
        {
            String value = intent.getStringExtra(LOCAL_CONSUME_POINT);
            if (value != null) {
                // The item type is read again only to choose the label for the amount row, the
                // red-packet label or the points label.
                int type = intent.getIntExtra(LOCAL_ITEM_TYPE, LOCAL_ITEM_TYPE_NULL);
                if (type == LOCAL_ITEM_TYPE_REDPACKET) {
                    footerBuilder.addDetailRow(getContext(), container, "消费红包", value);
                } else {
                    footerBuilder.addDetailRow(getContext(), container, "消费沃币", value);
                }
            }
        }
        {
            String value = intent.getStringExtra(LOCAL_CONSUME_APP);
            if (value != null) {
                footerBuilder.addDetailRow(getContext(), container, "消费应用", value);
            }
        }
        {
            String value = intent.getStringExtra(LOCAL_CONSUME_GOODS);
            if (value != null) {
                footerBuilder.addDetailRow(getContext(), container, "消费商品", value);
            }
        }
        {
            String value = intent.getStringExtra(LOCAL_CONSUME_DEVELOPER);
            if (value != null) {
                footerBuilder.addDetailRow(getContext(), container, "应用提供商", value);
            }
        }
        return true;
    }

    /**
     * Rows appear in this fixed order, and each extra missing from the intent is skipped; both
     * fill methods always return true.
     */
    private boolean fillRechargeDetails(Intent intent, ViewGroup container) {
        setTitle("充值记录明细");
        {
            String value = intent.getStringExtra(LOCAL_RECHARGE_DATE);
            if (value != null) {
                footerBuilder.addDetailRow(getContext(), container, "充值时间", value);
            }
        }
        {
            String value = intent.getStringExtra(LOCAL_RECHARGE_DATA_TYPE);
            if (value != null) {
                footerBuilder.addDetailRow(getContext(), container, "充值类型", value);
            }
        }
        {
            String value = intent.getStringExtra(LOCAL_RECHARGE_POINT);
            if (value != null) {
                footerBuilder.addDetailRow(getContext(), container, "充值沃币", value);
            }
        }
        {
            String value = intent.getStringExtra(LOCAL_RECHARGE_FEE);
            if (value != null) {
                footerBuilder.addDetailRow(getContext(), container, "消费金额", value);
            }
        }
        {
            String value = intent.getStringExtra(LOCAL_RECHARGE_PAYWAY);
            if (value != null) {
                footerBuilder.addDetailRow(getContext(), container, "支付方式", value);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedState) {
        // createFooter must run before getFooter, which returns the inner container it just built.
        // Rows go into that inner container, while the outer layout becomes the dialog content.
        ViewGroup container = footerBuilder.createFooter(getContext());
        boolean enabled = showDetails(intent, footerBuilder.getFooter());
        if (enabled) {
            setContentLayout(container);
        } else {
            onCancel();
        }
    }
}
