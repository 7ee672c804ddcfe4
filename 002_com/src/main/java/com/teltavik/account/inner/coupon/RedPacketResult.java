package com.teltavik.account.inner.coupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of the user's red packets (vouchers) and their rule text (query_red_voucher reply).
 */
public class RedPacketResult extends PointResult
{
    private List<RedPacket> packets = new ArrayList<RedPacket>();
    private String ruleContent = "";

    public static class RedPacket
    {
        private int id;
        private int amount;
        private String name;
        private int status;
        private String expireTime;
        private String appName;
        private String date;
        private String goodsId;
        private String goodsName;

        public int getId() { return id; }

        /** In fen. */
        public int getAmount() { return amount; }

        public String getName() { return name; }

        /** 0 usable, 1 used, else expired. */
        public int getStatus() { return status; }

        public String getExpireTime() { return expireTime; }

        public String getAppName() { return appName; }

        public String getDate() { return date; }

        public String getGoodsId() { return goodsId; }

        public String getGoodsName() { return goodsName; }
    }

    @Override
    public void parseJson(JSONObject jsonObject)
    {
        super.parseJson(jsonObject);
        ruleContent = jsonObject.optString("rule_content");
        JSONArray list = jsonObject.optJSONArray("result_list");
        for (int i = 0; list != null && i < list.length(); i++)
        {
            JSONObject o = list.optJSONObject(i);
            RedPacket p = new RedPacket();
            p.id = o.optInt("voucher_id");
            p.amount = o.optInt("amount");
            p.name = o.optString("name");
            p.status = o.optInt("status");
            p.expireTime = o.optString("expire_time");
            p.appName = o.optString("app_name");
            p.date = o.optString("use_time");
            p.goodsId = o.optString("goods_id");
            p.goodsName = o.optString("goods_name");
            packets.add(p);
        }
    }

    public List<RedPacket> getPackets()
    {
        return packets;
    }

    public String getRuleContent()
    {
        return ruleContent;
    }
}
