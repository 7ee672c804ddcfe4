package com.teltavik.account.inner.beans;

/**
 * A successful feedback reply; it carries nothing.
 */
public class FeedbackResult {
}
