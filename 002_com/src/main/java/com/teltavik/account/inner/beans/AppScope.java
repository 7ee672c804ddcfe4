/*
 * Holds one app id and name, as Voucher and ConsumedVoucher fill them from scope entries.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

/**
 * 简化版本的权益使用Bean
 */
public class AppScope implements Serializable {

    public String appId;
    public String appName;
}
