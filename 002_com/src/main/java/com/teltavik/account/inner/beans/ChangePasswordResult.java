package com.teltavik.account.inner.beans;

/**
 * A successful change_password reply; it carries nothing.
 */
public class ChangePasswordResult {
}
