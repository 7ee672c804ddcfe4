package com.teltavik.account.inner.ui;

import android.graphics.drawable.Drawable;

/**
 * A check box that takes its unchecked and checked images.
 */
public interface CheckBoxBinder {
    void setCheckDrawables(Drawable unchecked, Drawable checked);
}
