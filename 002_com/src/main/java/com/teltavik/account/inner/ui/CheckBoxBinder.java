package com.teltavik.account.inner.ui;

import android.graphics.drawable.Drawable;

<<<<<<< HEAD
/** A check box that takes its unchecked and checked images from BaseLayout. */
public interface CheckBoxBinder {
	void setCheckDrawables(Drawable unchecked, Drawable checked);
=======
/**
 * A check box that takes its unchecked and checked images.
 */
public interface CheckBoxBinder {
    void setCheckDrawables(Drawable unchecked, Drawable checked);
>>>>>>> issue4
}
