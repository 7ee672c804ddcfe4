package com.zalrarex.query.bean;

import android.net.Uri;

/**
 * 下载地址查询的参数.
 */
public class AppDownloadUrlRequest {
    private int usertype;
    private String productIndex;
    private String orderType;
    private int update;
    private String areaID;
    private int channel;

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * 参数加到查询地址上
     */
    public String appendTo(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("usertype", String.valueOf(usertype))
                .appendQueryParameter("productIndex", productIndex)
                .appendQueryParameter("orderType", orderType)
                .appendQueryParameter("update", String.valueOf(update))
                .appendQueryParameter("channel", String.valueOf(channel));
        if (areaID != null) {
            builder.appendQueryParameter("areaID", areaID);
        }
        return builder.build().toString();
    }
}
