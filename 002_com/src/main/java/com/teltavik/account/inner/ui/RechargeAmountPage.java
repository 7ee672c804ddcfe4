/*
 * Builds the recharge amount screen in code. It is a white vertical card holding a step and label
 * row, a hidden tip line, a grid of amount cells, a fixed rate note and a confirm button, and its
 * margins, spacing and column count switch on isLandscape. createContentView has to run first,
 * because it fills the fields that getGridView, getConfirmButton, setAmountLabel, setTipText and
 * hideStepLabel read; until then the setters do nothing. Grid cells come from createGridItem,
 * which wraps createItemView. Each cell is a RechargeAmountItemView holding both a centered single
 * fee text and a left/right fee-and-reward layer, and applyBackground restyles the cell for
 * selection through getInputBackground and getTextColor.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RechargeAmountPage extends BaseLayout {

    private GridView gridView;
    private Button confirmButton;

    private TextView selectAmountLabel;
    private TextView tipView;

    private TextView stepLabel;


    /**
     * Horizontal inset shared by the step row, tip line, grid, rate note and button, so their left
     * and right edges line up.
     */
    public int getEdgeMargin() {
        return scale(40);
    }

    /**
     * Selected cells use the same blue as the tip texts; unselected cells use the dark grey of the
     * labels.
     */
    public int getTextColor(boolean selected) {
        return selected ? 0xFF0584EC : 0xFF3B3B3B;
    }

    /**
     * Chooses between the focused and the normal nine-patch input box, so a selected amount cell
     * looks like a focused input field.
     */
    @SuppressWarnings("deprecation")
    public Drawable getInputBackground(Context context, boolean selected) {
        Drawable background;
        if (selected) {
            background = this.loadNinePatch(context, "accountsdk_2_inputbox_focus");
        } else {
            background = this.loadNinePatch(context, "accountsdk_2_inputbox");
        }
        return background;
    }

    /**
     * initScreenMetrics is called before any scale, padding or isLandscape call below, because
     * every margin, spacing and column count here is computed from them.
     */
    public View createContentView(Context context) {
        this.initScreenMetrics(context);

        LinearLayout rootLayout = new LinearLayout(context);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootParams.leftMargin = this.getSmallPadding();
        rootParams.rightMargin = this.getSmallPadding();
        rootParams.topMargin = this.getMediumPadding();
        rootLayout.setBackgroundColor(0xFFFFFFFF);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // The step row holds two labels side by side. The first is kept in stepLabel so
        // hideStepLabel can remove it, and the second in selectAmountLabel so setAmountLabel can
        // change its wording.
        LinearLayout stepLayout = new LinearLayout(context);
        LayoutParams stepParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        stepParams.leftMargin = this.getEdgeMargin();
        stepParams.rightMargin = this.getEdgeMargin();
        stepParams.topMargin = this.isLandscape() ? this.scale(20) : this.scale(40);
        stepLayout.setLayoutParams(stepParams);
        stepLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(stepLayout);

        TextView stepTextView = new TextView(context);
        LayoutParams stepTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stepTextView.setLayoutParams(stepTextParams);
        stepTextView.setTextColor(0xFF3B3B3B);
        this.setTextSize15(stepTextView);
        stepTextView.setText("第二步：");
        stepLayout.addView(stepTextView);
        this.stepLabel = stepTextView;

        TextView amountLabel = new TextView(context);
        LayoutParams amountLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amountLabel.setLayoutParams(amountLabelParams);
        amountLabel.setTextColor(0xFF3B3B3B);
        this.setTextSize15(amountLabel);
        amountLabel.setText("选择金额");
        this.selectAmountLabel = amountLabel;
        stepLayout.addView(amountLabel);

        // The tip line starts GONE and has no text; only a later setTipText with non-empty text
        // makes it visible.
        TextView tipTextView = new TextView(context);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.leftMargin = this.getEdgeMargin();
        tipParams.rightMargin = this.getEdgeMargin();
        tipParams.topMargin = this.isLandscape() ? this.scale(10) : this.scale(20);
        tipTextView.setLayoutParams(tipParams);
        this.setTextSize15(tipTextView);
        tipTextView.setTextColor(0xFF0584EC);
        tipTextView.setSingleLine(false);
        tipTextView.setGravity(Gravity.LEFT);
        this.tipView = tipTextView;
        this.tipView.setVisibility(View.GONE);
        rootLayout.addView(tipTextView);

        // Portrait gives 2 columns with scaled gaps of 36 across and 32 down; landscape gives 4
        // columns with gaps of 30 and 34.
        LayoutSize spacing = this.getGridSpacing();
        // FullHeightGridView measures every row, so the grid takes the full height of all its
        // cells inside the card instead of scrolling; its scrollbars are turned off to match.
        GridView payItemGrid = new FullHeightGridView(context);
        LayoutParams gridParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridParams.leftMargin = this.getEdgeMargin();
        gridParams.rightMargin = this.getEdgeMargin();
        gridParams.topMargin = this.isLandscape() ? this.scale(20) : this.scale(40);
        payItemGrid.setLayoutParams(gridParams);
        payItemGrid.setNumColumns(this.getColumnCount());
        payItemGrid.setHorizontalSpacing(spacing.width);
        payItemGrid.setVerticalSpacing(spacing.height);
        payItemGrid.setHorizontalScrollBarEnabled(false);
        payItemGrid.setVerticalScrollBarEnabled(false);
        rootLayout.addView(payItemGrid);
        this.gridView = payItemGrid;

        TextView tipText = new TextView(context);
        LayoutParams tipTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipTextParams.leftMargin = this.getEdgeMargin();
        tipTextParams.rightMargin = this.getEdgeMargin();
        tipTextParams.topMargin = this.isLandscape() ? this.scale(20) : this.scale(54);
        tipText.setLayoutParams(tipTextParams);
        this.setTextSize13Small(tipText);
        tipText.setTextColor(0xFF0584EC);
        tipText.setSingleLine(false);
        tipText.setGravity(Gravity.LEFT);
        tipText.setText("*充值比例：1元人民币=1沃币");
        rootLayout.addView(tipText);

        // The button is as tall as an input box, and its top and bottom margins shrink in
        // landscape so the card fits the shorter screen.
        Button confirmBtn = new Button(context);
        LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                this.getInputHeight());
        btnParams.leftMargin = this.getEdgeMargin();
        btnParams.rightMargin = this.getEdgeMargin();
        btnParams.topMargin = this.isLandscape() ? this.scale(24) : this.scale(47);
        btnParams.bottomMargin = this.isLandscape() ? this.scale(14) : this.scale(48);
        confirmBtn.setLayoutParams(btnParams);
        this.setBackground(confirmBtn, this.loadGreenButton(context));
        this.setButtonTextSize(confirmBtn);
        confirmBtn.setTextColor(getWhiteTextColors());
        confirmBtn.setText("确认充值");
        rootLayout.addView(confirmBtn);
        this.confirmButton = confirmBtn;

        return rootLayout;
    }

    /**
     * Does nothing until createContentView has created the label.
     */
    public void setAmountLabel(CharSequence text) {
        if (this.selectAmountLabel != null) {
            this.selectAmountLabel.setText(text);
        }
    }

    /**
     * Never hides the tip. Null or empty text clears it but leaves its visibility as it was, so a
     * tip shown earlier stays visible with no text.
     */
    public void setTipText(String text) {
        if (this.tipView != null) {
            this.tipView.setText(text);
            if (!TextUtils.isEmpty(text)) {
                this.tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The layout params are AbsListView.LayoutParams because the cell's parent is the GridView;
     * the cell fills its column's width and has a fixed height of scale(80).
     */
    public RechargeAmountItemView createGridItem(Context context) {
        RechargeAmountItemView itemView = this.createItemView(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                this.scale(80));
        itemView.setLayoutParams(params);
        return itemView;
    }

    /**
     * width is the gap between columns and height the gap between rows, and both are already
     * scaled.
     */
    public LayoutSize getGridSpacing() {
        int horizontalMargin = this.isLandscape() ? scale(30) : scale(36);
        int verticalMargin = this.isLandscape() ? scale(34) : scale(32);
        return new LayoutSize(horizontalMargin, verticalMargin);
    }

    public int getColumnCount() {
        return this.isLandscape() ? 4 : 2;
    }

    /**
     * Puts both layouts into one RelativeLayout: a centered single fee text, and a full-size layer
     * inset by scale(20) with the fee pinned left and the reward pinned right. Both start visible
     * until bindFee hides the layer, and the cell starts with the unselected background and
     * colors.
     */
    public RechargeAmountItemView createItemView(Context context) {
        RechargeAmountItemView itemView = new RechargeAmountItemView(context);
        this.setBackground(itemView, this.getInputBackground(context, false));

        TextView singleFeeText = new TextView(context);
        RelativeLayout.LayoutParams singleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        singleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        singleFeeText.setLayoutParams(singleParams);
        this.applyFeeTextSize(singleFeeText);
        singleFeeText.setTextColor(this.getTextColor(false));
        itemView.addView(singleFeeText);
        itemView.setTvSingleFee(singleFeeText);

        RelativeLayout richLayer = new RelativeLayout(context);
        RelativeLayout.LayoutParams richParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        richParams.leftMargin = scale(20);
        richParams.rightMargin = scale(20);
        richLayer.setLayoutParams(richParams);
        itemView.addView(richLayer);
        itemView.setRichLayer(richLayer);

        TextView feeText = new TextView(context);
        RelativeLayout.LayoutParams feeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        feeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        feeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        feeText.setLayoutParams(feeParams);
        feeText.setTextColor(this.getTextColor(false));
        this.applyFeeTextSize(feeText);
        richLayer.addView(feeText);
        itemView.setTvRichFee(feeText);

        TextView rewardText = new TextView(context);
        RelativeLayout.LayoutParams rewardParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rewardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rewardParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rewardText.setLayoutParams(rewardParams);
        rewardText.setTextColor(this.getTextColor(false));
        this.applyRewardTextSize(rewardText);
        richLayer.addView(rewardText);
        itemView.setTvRichReward(rewardText);

        return itemView;
    }

    public GridView getGridView() {
        return this.gridView;
    }

    public Button getConfirmButton() {
        return this.confirmButton;
    }

    public void hideStepLabel() {
        if (this.stepLabel != null) {
            this.stepLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The fee texts, single and rich, use 13sp and the reward text uses 12sp, so the fee reads
     * slightly larger.
     */
    public void applyFeeTextSize(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
    }

    public void applyRewardTextSize(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
    }

    /**
     * A GridView that reports the height of all its rows instead of the height it is offered.
     */
    public class FullHeightGridView extends GridView {

        public FullHeightGridView(Context context) {
            super(context);
        }

        /**
         * The height spec becomes AT_MOST with Integer.MAX_VALUE >> 2, the largest size a
         * MeasureSpec can hold because its top two bits store the mode; GridView then measures
         * every row and reports their total height.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }

    /**
     * Cell view whose child references are wired by createItemView through the setters. A cell
     * built any other way keeps them null, so bindFee and applyBackground would fail on it.
     */
    public class RechargeAmountItemView extends RelativeLayout {

        private View richLayer;
        private TextView tvRichFee;
        private TextView tvRichReward;
        private TextView tvSingleFee;

        public RechargeAmountItemView(Context context) {
            super(context);
        }

        /**
         * Shows the centered single fee text and hides the fee-and-reward layer, so only one of
         * the two layouts is visible after binding.
         */
        public void bindFee(int fee, int rewardRate) {
            this.updateFeeText(fee, rewardRate);
            this.tvSingleFee.setVisibility(View.VISIBLE);
            this.richLayer.setVisibility(View.GONE);
        }

        /**
         * Writes only tvSingleFee: the text UiUtils.formatAmount returns for fee, followed by 元.
         * The rich fee and reward texts are left as they were.
         */
        private void updateFeeText(int fee, int rewardRate) {
            String amount = "" + UiUtils.formatAmount(fee);

            String feeText = "" + amount + "元";
            this.tvSingleFee.setText(feeText);
        }

        /**
         * Sets the background and all three text colors together, hidden texts included, so the
         * rich layer already matches the selection if it is shown later.
         */
        public void applyBackground(Context context, boolean selected) {
            this.setBackgroundDrawable(RechargeAmountPage.this.getInputBackground(context, selected));

            this.tvSingleFee.setTextColor(RechargeAmountPage.this.getTextColor(selected));
            this.tvRichFee.setTextColor(RechargeAmountPage.this.getTextColor(selected));
            this.tvRichReward.setTextColor(RechargeAmountPage.this.getTextColor(selected));
        }

        public View getRichLayer() {
            return this.richLayer;
        }

        public TextView getTvRichFee() {
            return this.tvRichFee;
        }

        public TextView getTvRichReward() {
            return this.tvRichReward;
        }

        public TextView getTvSingleFee() {
            return this.tvSingleFee;
        }

        /**
         * The setters are called once each from createItemView to hand over the children it built.
         */
        public void setRichLayer(View layer) {
            this.richLayer = layer;
        }

        public void setTvRichFee(TextView fee) {
            this.tvRichFee = fee;
        }

        public void setTvRichReward(TextView reward) {
            this.tvRichReward = reward;
        }

        public void setTvSingleFee(TextView fee) {
            this.tvSingleFee = fee;
        }
    }

}
