package com.teltavik.account.inner.beans;

/**
 * A successful bound_phone_only reply; it carries nothing.
 */
public class BindPhoneResult {
}
