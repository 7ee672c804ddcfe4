/*
 * Builds the points query page in code and hands its key views to a caller. createContentView
 * stacks a summary row (available points, a rules link and an exchange button), a three-column
 * header and a ListView into one vertical white LinearLayout. It keeps the value view, rules view,
 * button and list in fields that the getters return. Rows for the list come from createRecordItem,
 * whose columns line up under the header; styleRecordItem restyles a built row. createFooterView
 * makes a list footer that switches among "more", "loading" and "empty" messages. The getters
 * return null and setExchangeEnabled does nothing until createContentView has run.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 积分查询页面视图构建器，构建单页积分查询页面。
 */
public class PointsListView extends BaseLayout {
	/** 积分使用规则 */
	private TextView rulesView;

	/** 可用积分数值 */
	private TextView valueView;

	/** 兑换按钮 */
	private ActionButton exchangeButton;
	
	/** 积分列表 */
	private ListView listView;
	
	/**
	 * Top and bottom margin of each vertical column divider, so the lines made by createDivider
	 * stop short of the row edges instead of spanning its full height.
	 */
	public int getDividerMargin() {
		return scale(10);
	}

	/**
	 * 构建主体部分视图。
	 */
	public View createContentView(Context context) {
		// Runs before the first scale() call, so every scaled size below is computed after the
		// screen metrics are set up.
		initScreenMetrics(context);
		
		LinearLayout content = new LinearLayout(context);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		content.setBackgroundColor(Color.WHITE);
		content.setLayoutParams(contentParams);
		content.setOrientation(LinearLayout.VERTICAL);

		// 顶部积分信息部分
		RelativeLayout top = new RelativeLayout(context);
		// Fixed-height summary row whose children are placed by RelativeLayout rules; the ids set
		// below only need to be unique within this row.
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, scale(115));
		topParams.topMargin = scale(10);
		topParams.bottomMargin = scale(5);
		top.setLayoutParams(topParams);
		content.addView(top);

		// [可用积分：]
		TextView pointsHead = new TextView(context);
		RelativeLayout.LayoutParams pointsHeadParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointsHeadParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pointsHeadParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pointsHeadParams.leftMargin = scale(20);
		pointsHead.setLayoutParams(pointsHeadParams);
		pointsHead.setTextColor(0xFF3B3B3B);
		pointsHead.setTextSize(15);
		pointsHead.setText("可用积分：");
		// Id 2 anchors a chain: value (3) RIGHT_OF 2, unit (4) RIGHT_OF 3, rules link (5) RIGHT_OF
		// 4. Changing or duplicating one of these ids breaks the left-to-right order of the row.
		pointsHead.setId(2);
		top.addView(pointsHead);

		// [100]
		TextView pointsValue = new TextView(context);
		RelativeLayout.LayoutParams pointsValueParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointsValueParams.addRule(RelativeLayout.RIGHT_OF, 2);
		pointsValueParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pointsValue.setLayoutParams(pointsValueParams);
		pointsValue.setId(3);
		setTextSize15(pointsValue);
		pointsValue.setTextColor(0xFFFF0000);
		// Starts empty; callers fill in the points number through getValueView.
		pointsValue.setText("");
		top.addView(pointsValue);
		valueView = pointsValue;

		// [分]
		TextView pointsUnit = new TextView(context);
		RelativeLayout.LayoutParams pointsUnitParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointsUnitParams.addRule(RelativeLayout.RIGHT_OF, 3);
		pointsUnitParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pointsUnit.setLayoutParams(pointsUnitParams);
		pointsUnit.setText(" 分");
		setTextSize15(pointsUnit);
		pointsUnit.setTextColor(0xFF3B3B3B);
		pointsUnit.setId(4);
		top.addView(pointsUnit);

		// [积分使用规则]
		TextView pointsRules = new TextView(context);
		RelativeLayout.LayoutParams pointsRulesParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointsRulesParams.addRule(RelativeLayout.RIGHT_OF, 4);
		pointsRulesParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pointsRulesParams.leftMargin = scale(20);
		pointsRules.setLayoutParams(pointsRulesParams);
		pointsRules.setId(5);
		setTextSize15(pointsRules);
		pointsRules.setTextColor(0xFF0584EC);
		pointsRules.setText("积分使用规则");
		// Adds the underline flag while keeping the existing paint flags.
		pointsRules.setPaintFlags(pointsRules.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		top.addView(pointsRules);
		// Kept so getRulesView can hand the link to a caller that attaches the click handling.
		rulesView = pointsRules;

		// [立即兑换]
		ActionButton pointsExchange = new ActionButton(context);
		RelativeLayout.LayoutParams pointsExchangeParams = new RelativeLayout.LayoutParams(
				scale(160), scale(70));
		// Placed by the right edge and vertical center rather than by the id chain, so it stays at
		// the right however long the points text is.
		pointsExchangeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pointsExchangeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pointsExchangeParams.rightMargin = scale(20);
		pointsExchangeParams.topMargin = scale(20);
		pointsExchangeParams.bottomMargin = scale(20);
		pointsExchange.setLayoutParams(pointsExchangeParams);
		pointsExchange.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		pointsExchange.setTextColor(getWhiteTextColors());
		pointsExchange.setBackgroundDrawable(loadGreenButton(context));
		pointsExchange.setText(" 立即兑换");
		pointsExchange.setId(6);
		top.addView(pointsExchange);
		// Kept for getExchangeButton and for setExchangeEnabled, which later swaps this button's
		// background.
		exchangeButton = pointsExchange;

		// 顶部和底部的分隔线
		ImageView line1 = new ImageView(context);
		LinearLayout.LayoutParams line1Params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getDividerHeight());
		line1.setLayoutParams(line1Params);
		line1.setId(7);
		setBackground(line1, getLightGrayBackground(context));
		content.addView(line1);

		// 积分记录标题部分
		LinearLayout head = new LinearLayout(context);
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		headParams.topMargin = getDividerHeight();
		headParams.bottomMargin = getDividerHeight();
		headParams.addRule(RelativeLayout.BELOW, 7);
		head.setLayoutParams(headParams);
		head.setOrientation(LinearLayout.HORIZONTAL);
		head.setGravity(Gravity.CENTER_VERTICAL);
		content.addView(head);

		// [日期]
		TextView date = new TextView(context);
		LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// All three header columns are MATCH_PARENT with weight 1, so LinearLayout gives each the
		// same share of the width left after the two fixed-width dividers, forming equal thirds.
		// initRecordItem uses the same weights, which keeps the row columns lined up under these
		// headers.
		dateParams.weight = 1;
		dateParams.topMargin = scale(10);
		dateParams.bottomMargin = scale(10);
		date.setLayoutParams(dateParams);
		date.setGravity(Gravity.CENTER);
		date.setSingleLine();
		setBodyTextStyle(date);
		date.setTextColor(0xFF3B3B3B);
		date.setText("日期");
		head.addView(date);
		// Vertical divider between the date and detail headers; a second one follows the detail
		// header.
		head.addView(createDivider(context));

		// [明细]
		TextView detail = new TextView(context);
		LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		detailParams.weight = 1;
		detailParams.topMargin = scale(10);
		detailParams.bottomMargin = scale(10);
		detail.setLayoutParams(detailParams);
		detail.setGravity(Gravity.CENTER);
		detail.setSingleLine();
		setBodyTextStyle(detail);
		detail.setTextColor(0xFF3B3B3B);
		detail.setText("明细");
		head.addView(detail);
		// The detail header gets the same marquee treatment as the detail column of each row.
		enableMarquee(detail);
		head.addView(createDivider(context));

		// [金额]
		TextView amount = new TextView(context);
		LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		amountParams.weight = 1;
		amountParams.topMargin = scale(10);
		amountParams.bottomMargin = scale(10);
		amount.setLayoutParams(amountParams);
		amount.setGravity(Gravity.CENTER);
		amount.setSingleLine();
		setBodyTextStyle(amount);
		amount.setTextColor(0xFF3B3B3B);
		amount.setText("金额");
		head.addView(amount);

		ImageView line2 = new ImageView(context);
		LinearLayout.LayoutParams line2Params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getDividerHeight());
		line2.setLayoutParams(line2Params);
		line2.setId(8);
		setBackground(line2, getLightGrayBackground(context));
		content.addView(line2);

		// 列表
		ListView listView = new ListView(context);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(listParams);
		content.addView(listView);
		this.listView = listView;
		// Built-in list dividers are switched off because every row draws its own bottom line
		// (dividerView in initRecordItem); keeping both would double the separators.
		listView.setDividerHeight(0);

		return content;
	}
	
	/**
	 * 构建竖线。
	 * 
	 * @param context
	 *            上下文环境。
	 * @return 竖线视图。
	 */
	private ImageView createDivider(Context context) {
		// Width uses getDividerHeight, so vertical dividers are as thick as the horizontal
		// separator lines. The height fills the row minus getDividerMargin at the top and the
		// bottom.
		ImageView line = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getDividerHeight(), LayoutParams.MATCH_PARENT);
		params.topMargin = getDividerMargin();
		params.bottomMargin = getDividerMargin();
		line.setLayoutParams(params);
		setBackground(line, getLightGrayBackground(context));
		return line;
	}

	
	/**
	 * Fills an empty RecordItemView with a three-column row and stores its views in the item's
	 * public fields, which the item's setters and styleRecordItem rely on afterwards;
	 * createRecordItem is the usual entry point.
	 */
	public void initRecordItem(Context context, RecordItemView layout) {
		// AbsListView params because the item is meant to be a ListView row; styleRecordItem later
		// overrides the height on this same object.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);

		LinearLayout detail = new LinearLayout(context);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// One divider height of margin above and below keeps the columns clear of the row's bottom
		// line.
		mainParams.topMargin = getDividerHeight();
		mainParams.bottomMargin = getDividerHeight();
		detail.setLayoutParams(mainParams);
		detail.setOrientation(LinearLayout.HORIZONTAL);
		detail.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(detail);

		// [日期]
		TextView date = new TextView(context);
		LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dateParams.weight = 1;
		date.setLayoutParams(dateParams);
		date.setGravity(Gravity.CENTER);
		date.setSingleLine();
		setBodyTextStyle(date);
		date.setTextColor(0xFF6D6D6D);
		// Placeholder; setTimeText replaces it for each record.
		date.setText("2014年12月");
		detail.addView(date);
		// Stored so setTimeText and styleRecordItem can reach the date column.
		layout.timeView = date;

		detail.addView(createDivider(context));

		// [明细]
		TextView content = new TextView(context);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentParams.weight = 1;
		content.setLayoutParams(contentParams);
		content.setGravity(Gravity.CENTER);
		content.setSingleLine();
		setBodyTextStyle(content);
		content.setTextColor(0xFF6D6D6D);
		content.setText("");
		detail.addView(content);
		enableMarquee(content);

		// Stored so setNameText and styleRecordItem can reach the detail column.
		layout.nameView = content;
		detail.addView(createDivider(context));

		// [金额]
		TextView points = new TextView(context);
		LinearLayout.LayoutParams pointsParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pointsParams.weight = 1;
		points.setLayoutParams(pointsParams);
		points.setGravity(Gravity.CENTER);
		points.setSingleLine();
		setBodyTextStyle(points);
		points.setTextColor(0xFF6D6D6D);
		// Placeholder; setValueText replaces it for each record.
		points.setText("10000");
		detail.addView(points);
		layout.valueView = points;

		LayoutSize mark = getSmallIconSize();

		// [箭头]
		ImageView arrow = new ImageView(context);
		// The arrow is a child of the item itself, not of the column row, so it overlays the right
		// side of the amount column, scale(40) in from the right edge.
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
				mark.width, mark.height);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.rightMargin = scale(40);
		arrow.setLayoutParams(arrowParams);
		arrow.setImageDrawable(loadArrowRight(context));
		layout.addView(arrow);
		layout.arrowView = arrow;

		ImageView line4 = new ImageView(context);
		RelativeLayout.LayoutParams line4Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getDividerHeight());
		// Pinned to the item's bottom edge; this line takes the place of the ListView dividers
		// switched off in createContentView.
		line4Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		line4.setLayoutParams(line4Params);
		line4.setImageDrawable(getLightGrayBackground(context));
		layout.addView(line4);
		layout.dividerView = line4;
	}

	/**
	 * Must run after initRecordItem, because it changes the layout params and views that method
	 * creates. On a bare RecordItemView, getLayoutParams() and the view fields are null, and this
	 * throws NullPointerException. It sets the row height to scale(85), the same height the footer
	 * uses.
	 */
	public void styleRecordItem(RecordItemView item) {
		item.getLayoutParams().height = scale(85);
		item.setBackgroundColor(0xFFF8F8F8);
		item.timeView.setTextColor(0xFF6D6D6D);
		item.nameView.setTextColor(0xFF6D6D6D);
		item.valueView.setTextColor(0xFF6D6D6D);
		item.arrowView.setVisibility(View.VISIBLE);
	}

	/**
	 * Row view whose public fields are assigned by initRecordItem; the methods below only forward
	 * to those fields.
	 */
	public class RecordItemView extends RelativeLayout {
		public ImageView arrowView;
		public TextView timeView;
		public TextView nameView;
		public TextView valueView;
		public View dividerView;

		public RecordItemView(Context context) {
			super(context);
		}

		/**
		 * Does nothing when the arrow was never built. Hiding uses INVISIBLE, so the arrow keeps
		 * its space in the layout.
		 */
		public void setArrowVisible(boolean visible) {
			if (arrowView != null) {
				if (visible) {
					arrowView.setVisibility(VISIBLE);
				} else {
					arrowView.setVisibility(INVISIBLE);
				}
			}
		}

		/**
		 * These text setters have no null check, so initRecordItem must have filled the fields
		 * first.
		 */
		public void setNameText(CharSequence text) {
			nameView.setText(text);
		}

		public void setTimeText(CharSequence text) {
			timeView.setText(text);
		}

		public void setValueText(CharSequence text) {
			valueView.setText(text);
		}
	}

	/**
	 * List footer holding three centered messages. Each show method makes one message visible and
	 * the other two GONE, so exactly one shows at a time.
	 */
	public class FooterView extends RelativeLayout {
		public View moreView;
		public View loadingView;
		public View emptyView;

		public FooterView(Context context) {
			super(context);
		}

		/**
		 * Needs all three fields, which createFooterView sets; on a bare FooterView the show
		 * methods throw NullPointerException.
		 */
		public void showMore() {
			moreView.setVisibility(VISIBLE);
			loadingView.setVisibility(GONE);
			emptyView.setVisibility(GONE);
		}

		public void showLoading() {
			moreView.setVisibility(GONE);
			loadingView.setVisibility(VISIBLE);
			emptyView.setVisibility(GONE);
		}

		public void showEmpty() {
			moreView.setVisibility(GONE);
			loadingView.setVisibility(GONE);
			emptyView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Does nothing before createContentView has created the button. Enabling restores the green
	 * background used at build time and makes the button focusable. Disabling swaps in the grey
	 * background and drops focusability. Only the background and focus change here.
	 */
	public void setExchangeEnabled(boolean isEnableExchange) {
		if (exchangeButton != null) {
			if (isEnableExchange) {
				exchangeButton.setBackgroundDrawable(loadGreenButton(getContext()));
				exchangeButton.setFocusable(true);
			} else {
				exchangeButton.setBackgroundDrawable(loadGreyButton(getContext()));
				exchangeButton.setFocusable(false);
			}
		}
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Creates a new row and fills it through initRecordItem; styleRecordItem can then be applied
	 * to the result.
	 */
	public RecordItemView createRecordItem(Context context) {
		RecordItemView layout = new RecordItemView(context);
		initRecordItem(context, layout);
		return layout;
	}

	public TextView getValueView() {
		return valueView;
	}

	/**
	 * Starts in the "more" state: loadingView and emptyView are created GONE, so the initial look
	 * matches showMore. The height of scale(85) equals the row height that styleRecordItem sets.
	 */
	public FooterView createFooterView(Context context) {
		// 列表底部视图
		FooterView footerView = new FooterView(context);
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, scale(85)));
		footerView.setBackgroundColor(0xFFF8F8F8);

		TextView moreView = new TextView(context);
		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		moreParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		moreView.setLayoutParams(moreParams);
		moreView.setTextColor(0xFF6D6D6D);
		setTextSizeSp(moreView, 17);
		moreView.setText("更多");
		footerView.addView(moreView);
		footerView.moreView = moreView;

		TextView loadingView = new TextView(context);
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingView.setLayoutParams(loadingParams);
		loadingView.setTextColor(0xFF6D6D6D);
		setTextSizeSp(loadingView, 17);
		loadingView.setText("加载中...");
		loadingView.setVisibility(View.GONE);
		footerView.addView(loadingView);
		footerView.loadingView = loadingView;

		TextView emptyView = new TextView(context);
		RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		emptyView.setLayoutParams(emptyParams);
		emptyView.setTextColor(0xFFB7B7B7);
		setTextSizeSp(emptyView, 17);
		emptyView.setText("没有更多记录了");
		emptyView.setVisibility(View.GONE);
		footerView.addView(emptyView);
		footerView.emptyView = emptyView;
		return footerView;
	}

	public ActionButton getExchangeButton() {
		return exchangeButton;
	}

	public TextView getRulesView() {
		return rulesView;
	}

	/**
	 * 设置正文文字的样式。
	 * 
	 * @param textView
	 *            正文文字控件。
	 */
	public void setBodyTextStyle(TextView textView) {
		// Header texts and row column texts all go through here, so changing this size changes
		// them together.
		setTextSizeSp(textView, 15);
	}
}
