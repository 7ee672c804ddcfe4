/*
 * Builds a web page screen in code in one of two arrangements: a header bar above a WebView, or
 * the same header and WebView with a button row along the bottom. createPageView picks the
 * arrangement by type. Both arrangements share addHeader and addWebView, which store the title,
 * back button, WebView and loading indicator in fields. Layout B also creates the confirm and
 * no-remind buttons through addButtonRow. Callers then work on those fields through the setters
 * and getWebView, so createPageView must run first, and each call replaces the stored views with
 * new ones.
 */
package com.teltavik.account.inner.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teltavik.account.inner.tools.ext.DensityUtils;

/**
 * 网页页面视图构建器，构建通用的网页展示页面。
 */
public class WebPageView extends BaseLayout {
	/** WebView控件 */
	private WebView webView;
	
	/** 加载指示器 */
	private LoadingView loadingView;
	
	/** 确认按钮 */
	private TextView confirmView;

	/** 今日不再提示按钮 */
	private TextView noRemindView;
	
	/**
	 * Left header button; setBackIconStyle switches its drawable and setBackClickListener sets its
	 * click handler.
	 */
	private ImageView backView;
	
	private TextView titleView;

	/**
	 * 构建带标题栏的网页页面布局。
	 */
	private View buildLayoutA(Context context) {
		// 主布局
		RelativeLayout customLayout = new RelativeLayout(context);
		customLayout
				.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 标题
		RelativeLayout head = new RelativeLayout(context);
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, scale(100+10));
		headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Id 1 lets the body sit BELOW the header. RelativeLayout resolves ids among its own
		// children, so this does not clash with the id 1 used inside the header.
		head.setId(1);
		head.setLayoutParams(headParams);
		head.setBackgroundColor(Color.TRANSPARENT);
		addHeader(context, head);
		customLayout.addView(head);

		RelativeLayout body = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bodyParams.addRule(RelativeLayout.BELOW, 1);
		// Bottom margin of 10 converted through DensityUtils.dpToPx, unlike the scale() sizes used
		// elsewhere.
		bodyParams.bottomMargin = DensityUtils.dpToPx(10);

		body.setLayoutParams(bodyParams);
		body.setBackgroundColor(Color.TRANSPARENT);

		addWebView(context, body);

		customLayout.addView(body);

		return customLayout;
	}

	private void addButtonRow(Context context, LinearLayout buttonRow) {
		noRemindView = new TextView(context);
		LinearLayout.LayoutParams noRemindParams = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT, 2);
		noRemindParams.gravity = Gravity.CENTER_VERTICAL;
		noRemindParams.rightMargin = DensityUtils.dpToPx(5);
		noRemindParams.leftMargin = -25;
		noRemindView.setLayoutParams(noRemindParams);
		noRemindView.setBackgroundColor(Color.TRANSPARENT);
		noRemindView.setText("今日不再提示");
		noRemindView.setTextSize(10);
		noRemindView.setGravity(Gravity.CENTER);
		int padding = scale(10);
		noRemindView.setPadding(0, padding, 0, padding);
		buttonRow.addView(noRemindView);

		confirmView = new TextView(context);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
				0, 80, 1);
		confirmParams.gravity = Gravity.CENTER_VERTICAL;
		confirmView.setLayoutParams(confirmParams);
		confirmView.setBackgroundColor(Color.TRANSPARENT);
		confirmView.setText("朕知道了");
		confirmView.setTypeface(null, Typeface.BOLD);
		// The params object is already attached by reference, so this margin still applies when
		// the row is first laid out.
		confirmParams.rightMargin = 20;
		confirmView.setGravity(Gravity.CENTER);
		setBackground(confirmView, loadKnowIcon(context));
		padding = scale(20);
		confirmView.setPadding(padding, 0, padding, 0);
		buttonRow.addView(confirmView);
	}

	private void addHeader(Context context, RelativeLayout head) {
			// Two header images sit at the right and are INVISIBLE, so they keep their space
			// without showing. The logo is placed LEFT_OF the right-pinned image through id 1, and
			// both ids count only within the header.
			ImageView pinLogo = new ImageView(context);
			LayoutSize pinLogoSize2 = getBackIconSize();
			RelativeLayout.LayoutParams slogoParams=new RelativeLayout.LayoutParams(pinLogoSize2.width, pinLogoSize2.height);
			slogoParams.setMargins(0, 0, scale(10), 0);
			slogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
			slogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			pinLogo.setLayoutParams(slogoParams);
			pinLogo.setId(1);
			setBackground(pinLogo, loadStoreLogo(context));
			pinLogo.setVisibility(View.INVISIBLE);
			head.addView(pinLogo);

			ImageView logo = new ImageView(context);
			LayoutSize logoSize = getLogoSize();
			RelativeLayout.LayoutParams logoParams=new RelativeLayout.LayoutParams(logoSize.width, logoSize.height);
			logoParams.setMargins(0, 0, DensityUtils.dpToPx(2), 0);
			logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
			logoParams.addRule(RelativeLayout.LEFT_OF, 1);
			logo.setLayoutParams(logoParams);
			logo.setId(2);
			setBackground(logo, loadLogo(context));
			logo.setVisibility(View.INVISIBLE);
			head.addView(logo);
			
		titleView = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centered in the whole header, independent of the side images.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleView.setTextColor(getPrimaryTextColor());
		setTextSize17(titleView);
		head.addView(titleView);

		backView = new ImageView(context);
		RelativeLayout.LayoutParams backImageParams = new RelativeLayout.LayoutParams(
				scale(50), scale(50));
		backImageParams.setMargins(scale(10), 0, 0, 0);
		backImageParams
				.addRule(RelativeLayout.CENTER_VERTICAL);
		backImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backView.setLayoutParams(backImageParams);
		setBackground(backView, loadCloseIcon(context));
		head.addView(backView);
		
		// Separator along the header's bottom edge.
		ImageView line = new ImageView(context);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getDividerHeight());
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		line.setLayoutParams(lineParams);
		setBackground(line, getLightGrayBackground(context));
		head.addView(line);
	}

	/**
	 * 构建带标题栏及底部操作按钮的网页页面布局。
	 */
	private View buildLayoutB(Context context) {
		// 主布局
		RelativeLayout customLayout = new RelativeLayout(context);
		customLayout
				.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		customLayout.setBackgroundColor(Color.TRANSPARENT);

		// 标题
		RelativeLayout head = new RelativeLayout(context);
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, scale(100+10));
		headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		head.setId(1);
		head.setLayoutParams(headParams);
		head.setBackgroundColor(Color.TRANSPARENT);
		addHeader(context, head);
		customLayout.addView(head);

		LinearLayout buttonRow = new LinearLayout(context);
		// Same height as the header; id 2 lets the body and the bottom line sit ABOVE the row.
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, scale(100+10));
		rowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonRow.setId(2);
		buttonRow.setLayoutParams(rowParams);
		buttonRow.setBackgroundColor(Color.TRANSPARENT);
		addButtonRow(context, buttonRow);
		customLayout.addView(buttonRow);

		// WebView占满中间区域
		RelativeLayout body = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// BELOW 1 together with ABOVE 2 makes the body fill exactly the space between the header
		// and the button row.
		bodyParams.addRule(RelativeLayout.BELOW, 1);
		bodyParams.addRule(RelativeLayout.ABOVE, 2);

		body.setLayoutParams(bodyParams);
		body.setBackgroundColor(Color.TRANSPARENT);

		addWebView(context, body);
		customLayout.addView(body);

		// Added after the body, so it is drawn on top of it, on the edge just above the button
		// row.
		ImageView bottomLine = new ImageView(context);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getDividerHeight());
		lineParams.addRule(RelativeLayout.ABOVE, 2);
		bottomLine.setLayoutParams(lineParams);
		setBackground(bottomLine, getLightGrayBackground(context));
		customLayout.addView(bottomLine);

		return customLayout;
	}

	@SuppressLint("NewApi")
	private void addWebView(Context context, RelativeLayout body) {
		webView = new WebView(context);
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		webParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		webView.setLayoutParams(webParams);
		webView.setBackgroundColor(Color.TRANSPARENT);
		body.addView(webView);

		// Added after the WebView so it draws over it; it stays centered and hidden until
		// setLoading(true).
		loadingView = new LoadingView(context);
		RelativeLayout.LayoutParams loadingViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		loadingView.setLayoutParams(loadingViewParams);
		loadingView.setMessage("加载中...");
		loadingView.setVisibility(View.GONE);
		body.addView(loadingView);
	}

	/**
	 * 构建网页页面。
	 * 
	 * @param context
	 *            上下文。
	 * @param type
	 *            网页页面类型。
	 * @return 网页页面布局视图。
	 */
	public View createPageView(Context context, int type) {
		initScreenMetrics(context);

		View pageView = null;
		// Types 0 and 2 both give layout A, and type 1 gives layout B. Any other type returns null
		// and leaves the fields from an earlier call unchanged.
		switch (type) {
		case 0:
			pageView = buildLayoutA(context);
			break;
		case 1:
			pageView = buildLayoutB(context);
			break;
		case 2:
			pageView = buildLayoutA(context);
			break;
		}
		return pageView;
	}

	/**
	 * 获取标题栏右侧图标的大小。
	 */
	public LayoutSize getBackIconSize() {
		// Keeps a 44:58 width-to-height ratio; if scale(50) is 100, the width is 100*44/58 = 75
		// after integer division.
		int height=scale(50);
		int width=height*44/58;
		return new LayoutSize(width,
				height);
	}
	
	public LayoutSize getIconSize() {
		int width;
		int height;
		// Portrait: the width is 80% of the screen width and the height is 1.5 times that, so 1080
		// gives 864 by 1296 (multiplying before dividing). Landscape: a square of 80% of the
		// screen height, so 720 gives 576.
		if (!isLandscape()) {
			width = (int) (getScreenWidth() * 0.8f);
			height = width * 6 / 4;
		} else {
			height = width = (int) (getScreenHeight() * 0.8f);
		}

		return new LayoutSize(width, height);
	}

	
	/**
	 * 设置返回按钮的样式。
	 * 
	 * @param context
	 *            上下文。
	 * @param icon
	 *            是否使用返回图标，否则使用关闭图标。
	 */
	public void setBackIconStyle(Context context, boolean icon) {
		// true loads the back image by name; false restores the close icon used at build time.
		// backView must exist, so createPageView has to have run.
		if (icon) {
			setBackground(backView, loadDrawable(context, "accountsdk_2_btn_back.png"));
		} else {
			setBackground(backView, loadCloseIcon(context));
		}

	}

	/**
	 * 设置返回按钮的单击回调。
	 * 
	 * @param listener
	 *            回调。
	 */
	public void setBackClickListener(OnClickListener listener) {
		// No null check; this throws NullPointerException if no page has been built yet, and
		// setTitle behaves the same way.
		backView.setOnClickListener(listener);
	}

	/**
	 * 设置标题文字。
	 * 
	 * @param text
	 *            标题。
	 */
	public void setTitle(String text) {
		titleView.setText(text);
	}

	/**
	 * 设置加载状态。
	 * 
	 * @param loading
	 *            是否正在加载。
	 */
	public void setLoading(boolean loading) {
		// Visibility and animation change together: showing starts the indicator and hiding stops
		// it. Does nothing before any page is built.
		if (loadingView != null) {
			if (loading) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.start();
			} else {
				loadingView.setVisibility(View.GONE);
				loadingView.stop();
			}
		}
	}

	public WebView getWebView() {
		return webView;
	}

	public void setConfirmClickListener(OnClickListener listener) {
		// The confirm and no-remind views exist only once layout B has been built; before that,
		// this setter and setNoRemindClickListener do nothing.
		if (confirmView != null) {
			confirmView.setOnClickListener(listener);
		}
	}

	/**
	 * 获取logo的大小。
	 */
	public LayoutSize getLogoSize() {
		int height=scale(50);
		// Keeps a 205:140 width-to-height ratio; if scale(50) is 100, the width is 20500/140 = 146
		// after integer division.
		int width=height*205/140;
		return new LayoutSize(width,
				height);
	}

	public void setNoRemindClickListener(OnClickListener listener) {
		if (noRemindView != null) {
			noRemindView.setOnClickListener(listener);
		}
		
	}
}
