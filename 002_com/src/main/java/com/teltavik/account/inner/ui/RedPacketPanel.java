/*
 * Builds every view of the red-packet list screen in code, with no layout resources. buildHeader
 * creates a vertical stack: the available count and rule link, a hidden expiring tip, column
 * titles, and a ListView; it must run before the getters and setWarningCount, which read the
 * fields it sets. createRecordItem builds a list row with three equal columns for time, name and
 * amount, separated by thin dividers, with an arrow on the right and a line along the bottom;
 * styleRecordItem restyles such a row each time it is bound. createFooter builds the list footer,
 * which switches between three labels. Sizes go through scale and the BaseLayout helpers.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RedPacketPanel extends BaseLayout {

    private TextView ruleText;
    private TextView availableText;
    /**
     * countText and expiringCountText refer to the same view; buildHeader assigns one to the
     * other.
     */
    private TextView countText;
    private TextView tipPrefixText;
    private TextView expiringCountText;
    private TextView tipSuffixText;
    private ListView listView;

    /**
     * Its five fields are set by initRecordItem, so the setters and setGrayColor need a row made
     * by createRecordItem.
     */
    public class RecordItemView extends RelativeLayout {
        public ImageView arrowView;
        public View dividerView;
        public TextView nameText;
        public TextView timeText;
        public TextView valueText;

        public RecordItemView(Context context) {
            super(context);
        }

        /**
         * Uses INVISIBLE rather than GONE, so the arrow keeps its space and the row layout
         * does not shift between states. Without an arrow nothing happens.
         */
        public void setArrowVisible(boolean visible) {
            if (this.arrowView != null) {
                if (visible) {
                    this.arrowView.setVisibility(View.VISIBLE);
                } else {
                    this.arrowView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * This colour is not undone here; styleRecordItem restores the normal colour the next time
         * the row is bound. The footer's "no more" label uses the same value.
         */
        public void setGrayColor() {
            int i = -4737097;
            this.timeText.setTextColor(i);
            this.nameText.setTextColor(i);
            this.valueText.setTextColor(i);
        }

        public void setNameText(CharSequence charSequence) {
            this.nameText.setText(charSequence);
        }

        public void setTimeText(CharSequence charSequence) {
            this.timeText.setText(charSequence);
        }

        public void setValueText(CharSequence charSequence) {
            this.valueText.setText(charSequence);
        }
    }

    /**
     * Exactly one of the three children is VISIBLE; the other two are GONE. The fields are
     * set only by createFooter.
     */
    public class FooterView extends RelativeLayout {
        public View emptyView;
        public View loadingView;
        public View moreView;

        public FooterView(Context context) {
            super(context);
        }

        public void showEmpty() {
            this.moreView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }

        public void showLoading() {
            this.moreView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }

        public void showMore() {
            this.moreView.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Used as the top and bottom inset of each vertical column divider.
     */
    public int defaultMargin() {
        return scale(10);
    }

    public View buildHeader(Context context) {
        initScreenMetrics(context);
        LinearLayout linearLayout = new LinearLayout(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and orientation 1 is vertical, so the
        // header sections stack top to bottom at full width.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.setBackgroundColor(-1);
        linearLayout.setOrientation(1);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = scale(20);
        layoutParams.bottomMargin = scale(20);
        relativeLayout.setLayoutParams(layoutParams);
        linearLayout.addView(relativeLayout);
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 9 is ALIGN_PARENT_LEFT.
        layoutParams2.addRule(9);
        layoutParams2.leftMargin = scale(20);
        textView.setLayoutParams(layoutParams2);
        textView.setTextColor(-12895429);
        textView.setTextSize(15.0f);
        textView.setText("可用红包：");
        // Ids let the RelativeLayout rules below refer to siblings: the count sits RIGHT_OF (rule
        // 1) id 2, and the " 个" label RIGHT_OF id 3.
        textView.setId(2);
        relativeLayout.addView(textView);
        this.availableText = new TextView(context);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams3.addRule(1, 2);
        this.availableText.setLayoutParams(layoutParams3);
        this.availableText.setId(3);
        setTextSize15(this.availableText);
        this.availableText.setTextColor(-65536);
        this.availableText.setText("");
        relativeLayout.addView(this.availableText);
        TextView textView2 = new TextView(context);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams4.addRule(1, 3);
        textView2.setLayoutParams(layoutParams4);
        textView2.setText(" 个");
        setTextSize15(textView2);
        textView2.setTextColor(-12895429);
        textView2.setId(4);
        relativeLayout.addView(textView2);
        this.ruleText = new TextView(context);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 11 is ALIGN_PARENT_RIGHT, which puts the rule link at the far end of the first
        // line.
        layoutParams5.addRule(11);
        layoutParams5.rightMargin = scale(30);
        this.ruleText.setLayoutParams(layoutParams5);
        this.ruleText.setId(5);
        setTextSize15(this.ruleText);
        this.ruleText.setTextColor(-16415508);
        this.ruleText.setText("红包使用规则");
        // The underline, added to the paint's flags, makes the rule text look like a link.
        this.ruleText.setPaintFlags(this.ruleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        relativeLayout.addView(this.ruleText);
        RelativeLayout relativeLayout2 = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams6.bottomMargin = scale(20);
        relativeLayout2.setLayoutParams(layoutParams6);
        linearLayout.addView(relativeLayout2);
        TextView textView3 = new TextView(context);
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams7.addRule(9);
        layoutParams7.addRule(3, 2);
        layoutParams7.leftMargin = scale(20);
        textView3.setLayoutParams(layoutParams7);
        textView3.setTextColor(-12895429);
        textView3.setTextSize(15.0f);
        // The tip reads as one line: prefix, count, then suffix, each placed RIGHT_OF the previous
        // id.
        textView3.setText("温馨提示：你有");
        textView3.setId(6);
        relativeLayout2.addView(textView3);
        this.tipPrefixText = textView3;
        this.countText = new TextView(context);
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams8.addRule(3, 2);
        layoutParams8.addRule(1, 6);
        layoutParams8.leftMargin = scale(10);
        layoutParams8.rightMargin = scale(10);
        this.countText.setLayoutParams(layoutParams8);
        this.countText.setId(7);
        setTextSize15(this.countText);
        this.countText.setTextColor(-65536);
        this.countText.setText("");
        relativeLayout2.addView(this.countText);
        this.expiringCountText = this.countText;
        this.tipSuffixText = new TextView(context);
        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams9.addRule(3, 2);
        layoutParams9.addRule(1, 7);
        this.tipSuffixText.setLayoutParams(layoutParams9);
        this.tipSuffixText.setTextColor(-12895429);
        this.tipSuffixText.setTextSize(15.0f);
        this.tipSuffixText.setText("个红包即将过期");
        relativeLayout2.addView(this.tipSuffixText);
        // All three parts start GONE; only setWarningCount with a positive count shows them.
        this.tipPrefixText.setVisibility(View.GONE);
        this.expiringCountText.setVisibility(View.GONE);
        this.tipSuffixText.setVisibility(View.GONE);
        ImageView imageView = new ImageView(context);
        // A full-width horizontal line, getDividerHeight() tall, separates the summary lines from
        // the column titles.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, getDividerHeight()));
        imageView.setId(8);
        setBackground(imageView, getLightGrayBackground(context));
        linearLayout.addView(imageView);
        LinearLayout linearLayout2 = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams10.topMargin = getDividerHeight();
        layoutParams10.bottomMargin = getDividerHeight();
        layoutParams10.addRule(3, 8);
        linearLayout2.setLayoutParams(layoutParams10);
        // Orientation 0 is horizontal; this row holds the three column titles with vertical
        // dividers between them.
        linearLayout2.setOrientation(0);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(linearLayout2);
        TextView textView4 = new TextView(context);
        LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(-1, -1);
        // Each title has width MATCH_PARENT and weight 1, so the three share the row equally, the
        // same way the columns of each record row do; this keeps titles and values aligned.
        layoutParams11.weight = 1.0f;
        layoutParams11.topMargin = scale(10);
        layoutParams11.bottomMargin = scale(10);
        textView4.setLayoutParams(layoutParams11);
        textView4.setGravity(Gravity.CENTER);
        textView4.setSingleLine();
        styleColumnText(textView4);
        textView4.setTextColor(-12895429);
        textView4.setText("有效期");
        linearLayout2.addView(textView4);
        linearLayout2.addView(createDivider(context));
        TextView textView5 = new TextView(context);
        LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(-1, -1);
        layoutParams12.weight = 1.0f;
        layoutParams12.topMargin = scale(10);
        layoutParams12.bottomMargin = scale(10);
        textView5.setLayoutParams(layoutParams12);
        textView5.setGravity(Gravity.CENTER);
        textView5.setSingleLine();
        styleColumnText(textView5);
        textView5.setTextColor(-12895429);
        textView5.setText("明细");
        linearLayout2.addView(textView5);
        // The middle column gets the same helper that initRecordItem applies to each row's name
        // column.
        enableMarquee(textView5);
        linearLayout2.addView(createDivider(context));
        TextView textView6 = new TextView(context);
        LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(-1, -1);
        layoutParams13.weight = 1.0f;
        layoutParams13.topMargin = scale(10);
        layoutParams13.bottomMargin = scale(10);
        textView6.setLayoutParams(layoutParams13);
        textView6.setGravity(Gravity.CENTER);
        textView6.setSingleLine();
        styleColumnText(textView6);
        textView6.setTextColor(-12895429);
        textView6.setText("金额");
        linearLayout2.addView(textView6);
        ImageView imageView2 = new ImageView(context);
        // A second line closes the title row, directly above the list.
        imageView2.setLayoutParams(new LinearLayout.LayoutParams(-1, getDividerHeight()));
        imageView2.setId(9);
        setBackground(imageView2, getLightGrayBackground(context));
        linearLayout.addView(imageView2);
        this.listView = new ListView(context);
        this.listView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.addView(this.listView);
        // List dividers are turned off because each row draws its own bottom line through
        // dividerView.
        this.listView.setDividerHeight(0);
        return linearLayout;
    }

    public TextView getAvailableText() {
        return this.availableText;
    }

    public TextView getRuleText() {
        return this.ruleText;
    }

    /**
     * A positive count, such as 3, shows the prefix, "3" and the suffix; zero or a negative count
     * hides all three.
     */
    public void setWarningCount(int i) {
        if (i > 0) {
            this.tipPrefixText.setVisibility(View.VISIBLE);
            this.expiringCountText.setVisibility(View.VISIBLE);
            this.tipSuffixText.setVisibility(View.VISIBLE);
            this.expiringCountText.setText("" + i);
            return;
        }
        this.tipPrefixText.setVisibility(View.GONE);
        this.expiringCountText.setVisibility(View.GONE);
        this.tipSuffixText.setVisibility(View.GONE);
    }

    public void styleColumnText(TextView textView) {
        setTextSizeSp(textView, 15.0f);
    }

    /**
     * A vertical line getDividerHeight() wide, spanning the row height less defaultMargin at top
     * and bottom.
     */
    private ImageView createDivider(Context context) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getDividerHeight(), -1);
        layoutParams.topMargin = defaultMargin();
        layoutParams.bottomMargin = defaultMargin();
        imageView.setLayoutParams(layoutParams);
        setBackground(imageView, getLightGrayBackground(context));
        return imageView;
    }

    public ListView getListView() {
        return this.listView;
    }

    /**
     * The only builder for rows; styleRecordItem depends on the layout params and child fields set
     * here.
     */
    public RecordItemView createRecordItem(Context context) {
        RecordItemView recordItemView = new RecordItemView(context);
        initRecordItem(context, recordItemView);
        return recordItemView;
    }

    public void styleRecordItem(RecordItemView recordItemView) {
        // This needs non-null layout params, which initRecordItem provides. The height scale(85)
        // matches the footer row.
        recordItemView.getLayoutParams().height = scale(85);
        recordItemView.setBackgroundColor(-460552);
        int i = -9605779;
        recordItemView.timeText.setTextColor(i);
        recordItemView.nameText.setTextColor(i);
        recordItemView.valueText.setTextColor(i);
        // The arrow is always made visible here; bindDetails then decides whether it stays visible
        // for the packet's status.
        recordItemView.arrowView.setVisibility(View.VISIBLE);
    }

    public void initRecordItem(Context context, RecordItemView recordItemView) {
        // AbsListView.LayoutParams are used because the row is a direct child of the ListView;
        // styleRecordItem replaces this height on every bind.
        recordItemView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        LinearLayout linearLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // A divider-height gap above and below the column row keeps clear of the bottom line drawn
        // by dividerView.
        layoutParams.topMargin = getDividerHeight();
        layoutParams.bottomMargin = getDividerHeight();
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        recordItemView.addView(linearLayout);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -1);
        layoutParams2.weight = 1.0f;
        textView.setLayoutParams(layoutParams2);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        styleColumnText(textView);
        textView.setTextColor(-9605779);
        textView.setText("");
        linearLayout.addView(textView);
        // The order of the three columns (time, name, value) matches the header titles above the
        // list.
        recordItemView.timeText = textView;
        linearLayout.addView(createDivider(context));
        TextView textView2 = new TextView(context);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -1);
        layoutParams3.weight = 1.0f;
        textView2.setLayoutParams(layoutParams3);
        textView2.setGravity(Gravity.CENTER);
        textView2.setSingleLine();
        styleColumnText(textView2);
        textView2.setTextColor(-9605779);
        textView2.setText("");
        linearLayout.addView(textView2);
        recordItemView.nameText = textView2;
        enableMarquee(textView2);
        linearLayout.addView(createDivider(context));
        TextView textView3 = new TextView(context);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -1);
        layoutParams4.weight = 1.0f;
        textView3.setLayoutParams(layoutParams4);
        textView3.setGravity(Gravity.CENTER);
        textView3.setSingleLine();
        styleColumnText(textView3);
        textView3.setTextColor(-9605779);
        textView3.setText("");
        linearLayout.addView(textView3);
        recordItemView.valueText = textView3;
        LayoutSize smallIconSize = getSmallIconSize();
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(smallIconSize.width, smallIconSize.height);
        // Rules 15 and 11 are CENTER_VERTICAL and ALIGN_PARENT_RIGHT, so the arrow overlays the
        // amount column, inset scale(40) from the right edge.
        layoutParams5.addRule(15);
        layoutParams5.addRule(11);
        layoutParams5.rightMargin = scale(40);
        imageView.setLayoutParams(layoutParams5);
        imageView.setImageDrawable(loadArrowRight(context));
        recordItemView.addView(imageView);
        recordItemView.arrowView = imageView;
        ImageView imageView2 = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-1, getDividerHeight());
        // Rule 12 is ALIGN_PARENT_BOTTOM, which draws this line along the row's lower edge in
        // place of the ListView dividers.
        layoutParams6.addRule(12);
        imageView2.setLayoutParams(layoutParams6);
        imageView2.setImageDrawable(getLightGrayBackground(context));
        recordItemView.addView(imageView2);
        recordItemView.dividerView = imageView2;
    }

    public FooterView createFooter(Context context) {
        FooterView footerView = new FooterView(context);
        // The footer has the same height and background as a record row, so it reads as the last
        // row of the list.
        footerView.setLayoutParams(new AbsListView.LayoutParams(-1, scale(85)));
        footerView.setBackgroundColor(-460552);
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is CENTER_IN_PARENT; all three labels overlap in the centre, and visibility
        // decides which one shows.
        layoutParams.addRule(13);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(-9605779);
        setTextSizeSp(textView, 17.0f);
        textView.setText("更多");
        footerView.addView(textView);
        // The "more" label starts visible and the other two start GONE, which is the same state
        // showMore sets.
        footerView.moreView = textView;
        TextView textView2 = new TextView(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(13);
        textView2.setLayoutParams(layoutParams2);
        textView2.setTextColor(-9605779);
        setTextSizeSp(textView2, 17.0f);
        textView2.setText("加载中...");
        textView2.setVisibility(View.GONE);
        footerView.addView(textView2);
        footerView.loadingView = textView2;
        TextView textView3 = new TextView(context);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams3.addRule(13);
        textView3.setLayoutParams(layoutParams3);
        // The "no more records" label uses the grey that setGrayColor gives used and expired rows.
        textView3.setTextColor(-4737097);
        setTextSizeSp(textView3, 17.0f);
        textView3.setText("没有更多记录了");
        textView3.setVisibility(View.GONE);
        footerView.addView(textView3);
        footerView.emptyView = textView3;
        return footerView;
    }
}
