/*
 * Builds the login-success box in code. A fixed-width vertical panel with a nine-patch background
 * holds an icon-and-title row and, below it, a welcome line. createSuccessView returns the panel,
 * using getIconSize for the icon and setTitleStyle and setSubtitleStyle for the two texts.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 成功页面视图构建器，构建登录成功页面。
 */
public class SuccessPageView extends BaseLayout {
	/**
	 * Square icon, scale(40) on each side.
	 */
	public LayoutSize getIconSize() {
		int size=scale(40);
		return new LayoutSize(size, size);
	}
	
	public int getHeaderHeight() {
		return scale(185);
	}
	
	/**
	 * 构造成功页面视图。
	 * 
	 * @param context
	 *            上下文环境。
	 * @param welcome
	 *            欢迎语。
	 * @return 成功页面视图。
	 */
	public View createSuccessView(Context context, String welcome) {
		// Set up before any scale() call below.
		initScreenMetrics(context);
		
		// 主布局
		LinearLayout layout = new LinearLayout(context);
		// Width scale(510) with wrap-content height; scale(20) of padding follows on every side.
		layout.setLayoutParams(new LinearLayout.LayoutParams(scale(510), LayoutParams.WRAP_CONTENT));
		setBackground(layout, loadNinePatch(context, "accountsdk_2_bg_box"));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = scale(20);
		layout.setPadding(padding, padding, padding, padding);

		LinearLayout group = new LinearLayout(context);
		LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		groupParams.topMargin = scale(22);
		group.setLayoutParams(groupParams);
		group.setOrientation(LinearLayout.HORIZONTAL);
		group.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(group);

		LayoutSize iconSize = getIconSize();
		// 提示图片
		ImageView success = new ImageView(context);
		LinearLayout.LayoutParams successParams = new LinearLayout.LayoutParams(
				iconSize.width, iconSize.height);
		success.setLayoutParams(successParams);
		success.setImageDrawable(loadSuccessIcon(context));
		group.addView(success);

		// 提示文字
		TextView title = new TextView(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.leftMargin = scale(20);
		title.setLayoutParams(titleParams);
		setTitleStyle(title);
		title.setTextColor(0xFF3B3B3B);
		title.setText("登录成功");
		group.addView(title);

		TextView welcomeView = new TextView(context);
		LinearLayout.LayoutParams welcomeViewParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		welcomeViewParams.topMargin = scale(14);
		welcomeViewParams.bottomMargin = scale(28);
		welcomeView.setLayoutParams(welcomeViewParams);
		setSubtitleStyle(welcomeView);
		welcomeView.setTextColor(0xFF3B3B3B);
		layout.addView(welcomeView);

		// The caller's welcome text becomes the colored prefix. Its length is taken before the
		// suffix is appended, so the span covers exactly the original characters. For "abc", index
		// is 3, the text becomes "abc 欢迎回来!", and only characters 0 to 2 get the 0xFF0584EC color.
		// A null welcome throws NullPointerException here.
		int index = welcome.length();
		welcome = welcome + " 欢迎回来!";
		SpannableString welcomeText = new SpannableString(welcome);
		welcomeText.setSpan(new ForegroundColorSpan(0xFF0584EC), 0, index,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		welcomeView.setText(welcomeText);

		return layout;
	}
	
	/**
	 * 设置标题的样式。
	 * 
	 * @param textView
	 *            标题控件。
	 */
	public void setTitleStyle(TextView textView) {
		setTextSizeSp(textView, 15);
	}

	/**
	 * 设置欢迎语的样式。
	 * 
	 * @param textView
	 *            欢迎语控件。
	 */
	public void setSubtitleStyle(TextView textView) {
		setTextSizeSp(textView, 15);
	}
}
