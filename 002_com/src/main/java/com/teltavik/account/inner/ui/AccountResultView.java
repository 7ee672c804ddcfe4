/*
 * Builds, in code and without XML, the dialog content for result, loading, success and
 * switch-account screens, plus the outer container and the size rules for the dialog. Each build
 * method first initialises screen metrics and then creates a fresh view tree. It stores the title,
 * icon, logo holder and buttons it creates in shared fields, so the getters, setLogo,
 * setWelcomeText and showSwitchAccount act on whichever layout was built last. Sizes come from
 * scale() applied to fixed design values, and the dialog width and height come from the screen
 * width and orientation.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;

/**
 * 结果、加载与切换账户等页面的布局
 */
public class AccountResultView extends BaseLayout {

    /**
     * In buildResultView, SUCCESS and FAILURE get an icon and FAILURE also gets a red title;
     * WARNING gets no icon and the default title colour.
     */
    public enum ResultType {
        SUCCESS, FAILURE, WARNING
    }

    /**
     * Selects the button row in buildResultView: ONEKEY adds a single confirm button, TWOKEY adds
     * retry and forget-password buttons side by side and uses larger top and bottom padding.
     */
    public enum LoginMode {
        ONEKEY, TWOKEY
    }

    // 对话框的边距
    public int getOuterPadding() {
        // Used as the left and right margin of the header and subtitle in buildSuccessLayout; it
        // has the same scaled value as getInnerPadding.
        return scale(60);
    }

    public ViewGroup createContainer(Context ctx) {
        // Metrics are initialised before any scaled padding is read, the same order every build
        // method here follows.
        this.initScreenMetrics(ctx);
        LinearLayout result = new LinearLayout(ctx);
        result.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        result.setGravity(Gravity.CENTER_HORIZONTAL);
        result.setOrientation(LinearLayout.VERTICAL);
        int cph = this.getContentPaddingH();
        int cpv = this.getContentPaddingV();
        result.setPadding(cph, cpv, cph, cpv);
        return result;
    }

    /**
     * These fields hold views from the most recent build call and are overwritten by the next one,
     * so a getter returns null, or a view from an earlier layout, if the matching build has not
     * run.
     */
    private TextView titleText;
    private ImageView iconView;
    private TextView subtitleText;
    private LinearLayout logoContainer;
    private View accountSwitchContainer;
    private View switchAccountView;
    private Button retryButton;
    private Button forgetPasswordButton;

    /**
     * Returns a vertical layout with a header row (optional icon plus title) above a button row
     * chosen by mode; the title starts empty and callers fill it through getTitleView or
     * setWelcomeText.
     */
    public View buildResultView(Context ctx, ResultType type, LoginMode mode) {
        this.initScreenMetrics(ctx);
        LinearLayout result = new LinearLayout(ctx);
        result.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        result.setOrientation(LinearLayout.VERTICAL);
        result.setGravity(Gravity.CENTER_HORIZONTAL);
        // TWOKEY uses scale(50) on top and scale(40) on the bottom; any other mode, including
        // null, uses scale(30) on both.
        result.setPadding(this.getInnerPadding(), mode == LoginMode.TWOKEY ? this.scale(50) : this.scale(30),
                this.getInnerPadding(), mode == LoginMode.TWOKEY ? this.scale(40) : this.scale(30));
        // 布局
        LinearLayout header = new LinearLayout(ctx);
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.TOP);
        result.addView(header);
        // 图标
        Drawable iconDraw = null;
        if (type == ResultType.SUCCESS) {
            iconDraw = this.loadSuccessIcon(ctx);
        } else if (type == ResultType.FAILURE) {
            iconDraw = this.loadFailIcon(ctx);
        }
        // The icon is added only for SUCCESS or FAILURE; for WARNING iconView keeps whatever an
        // earlier build stored.
        if (type == ResultType.SUCCESS || type == ResultType.FAILURE) {
            ImageView icon = new ImageView(ctx);
            icon.setLayoutParams(new LayoutParams(this.getResultIconSize(), this.getResultIconSize()));
            this.setBackground(icon, iconDraw);
            header.addView(icon);
            this.iconView = icon;
        }
        // 标题
        TextView title = new TextView(ctx);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = this.scale(20);
        title.setLayoutParams(lp);
        title.setGravity(Gravity.TOP | Gravity.LEFT);
        this.setTextSize15Small(title);
        // Failure titles are drawn in opaque red; all other types use dark grey.
        if (type == ResultType.FAILURE) {
            title.setTextColor(0xFFFF0000);
        } else {
            title.setTextColor(0xFF3B3B3B);
        }
        title.setText("");
        header.addView(title);
        this.titleText = title;
        // 按钮的布局
        LayoutParams buttonContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonContainerParams.topMargin = this.scale(35);
        // A null mode adds no button row, and ONEKEY does not touch forgetPasswordButton, so it
        // keeps its earlier value.
        if (mode == LoginMode.ONEKEY) {
            View confirmLayout = buildConfirmLayout(ctx, buttonContainerParams);
            result.addView(confirmLayout);
        } else if (mode == LoginMode.TWOKEY) {
            View twoKeyLayout = buildTwoKeyLayout(ctx, buttonContainerParams);
            result.addView(twoKeyLayout);
        }
        return result;
    }

    /**
     * Only works after buildLoadingView or buildSwitchAccountLayout has set logoContainer; any
     * earlier logo is removed first, and a null logo just leaves the holder empty.
     */
    public void setLogo(Context ctx, Drawable logo) {
        if (this.logoContainer != null) {
            this.logoContainer.removeAllViews();
            if (logo != null) {
                int lh = this.getLogoSize();
                // The height is fixed and the width keeps the drawable's aspect ratio. For
                // example, a 200x100 logo with a logo size of 44 px gets a width of 200*44/100 =
                // 88 px; multiplying before dividing keeps integer precision.
                int lw = logo.getIntrinsicWidth() * lh / logo.getIntrinsicHeight();
                ImageView logoView = new ImageView(ctx);
                logoView.setLayoutParams(new LayoutParams(lw, lh));
                this.setBackground(logoView, logo);
                this.logoContainer.addView(logoView);
            }
        }
    }

    /**
     * Shows "欢迎 <phone> 回来" on one line with only the phone part coloured blue; nothing happens if
     * no layout has set titleText yet.
     */
    public void setWelcomeText(String phone) {
        if (this.titleText != null) {
            this.titleText.setSingleLine();
            this.enableMarquee(this.titleText);
            String wel = "欢迎 ";
            // so and eo bracket the phone number. For example, with "欢迎 " (3 chars) and an 11-char
            // phone the span covers offsets 3 to 14.
            int so = wel.length();
            wel += phone;
            int eo = wel.length();
            wel += " 回来";
            SpannableString sp = new SpannableString(wel);
            ForegroundColorSpan span = new ForegroundColorSpan(0xFF0584EC);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phone number out
            // of the blue colour.
            sp.setSpan(span, so, eo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.titleText.setText(sp);
            this.setTextSizeSp(this.titleText, 13);
        }
    }

    /**
     * Success screen: an icon and title row with equal top and bottom spacing, and a hidden
     * subtitle that callers can fill and reveal through getSubtitleView.
     */
    public View buildSuccessLayout(Context context) {
        this.initScreenMetrics(context);
        LinearLayout result = new LinearLayout(context);
        result.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        result.setOrientation(LinearLayout.VERTICAL);
        result.setGravity(Gravity.CENTER_HORIZONTAL);
        // 布局
        LinearLayout header = new LinearLayout(context);
        LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hp.leftMargin = this.getOuterPadding();
        hp.rightMargin = this.getOuterPadding();
        hp.topMargin = this.scale(52);
        header.setLayoutParams(hp);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.TOP);
        result.addView(header);
        // 图标
        Drawable iconDraw = this.loadDrawable(context, "accountsdk_2_icon_success.png");
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new LayoutParams(this.getSuccessIconSize(), this.getSuccessIconSize()));
        this.setBackground(icon, iconDraw);
        header.addView(icon);
        this.iconView = icon;
        // 标题
        TextView title = new TextView(context);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.leftMargin = this.scale(20);
        title.setLayoutParams(tp);
        title.setGravity(Gravity.LEFT);
        title.setTextColor(0xFF3B3B3B);
        this.setTextSize15Small(title);
        header.addView(title);
        this.titleText = title;
        // 副标题
        TextView subtitle = new TextView(context);
        LayoutParams subLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subLP.topMargin = this.scale(20);
        subLP.leftMargin = this.getOuterPadding();
        subLP.rightMargin = this.getOuterPadding();
        subtitle.setLayoutParams(subLP);
        subtitle.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setSmallCaption(subtitle);
        subtitle.setTextColor(0xFF6D6D6D);
        // The subtitle starts GONE, so it takes no space until a caller makes it visible.
        subtitle.setVisibility(View.GONE);
        result.addView(subtitle);
        this.subtitleText = subtitle;
        // 末尾的填充物
        LinearLayout footer = new LinearLayout(context);
        // This bottom spacer has the same scale(52) height as the header's top margin, which keeps
        // the content vertically balanced.
        footer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, this.scale(52)));
        result.addView(footer);
        return result;
    }

    /**
     * 构建加载页面
     */
    public View buildLoadingView(Context context) {
        // Loading screen: an empty logo holder for setLogo above a centred status text; the text
        // is stored as titleText so callers set it through getTitleView.
        this.initScreenMetrics(context);
        LinearLayout result = new LinearLayout(context);
        result.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        result.setOrientation(LinearLayout.VERTICAL);
        result.setGravity(Gravity.CENTER_HORIZONTAL);
        // LOGO
        LinearLayout logoLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = this.scale(46);
        logoLayout.setLayoutParams(lp);
        logoLayout.setOrientation(LinearLayout.VERTICAL);
        logoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        result.addView(logoLayout);
        this.logoContainer = logoLayout;
        // 文字
        TextView textView = new TextView(context);
        LayoutParams wlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wlp.leftMargin = this.scale(52);
        wlp.rightMargin = this.scale(52);
        wlp.topMargin = this.scale(30);
        wlp.bottomMargin = this.scale(50);
        textView.setLayoutParams(wlp);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(0xFF3B3B3B);
        this.setTextSize15Small(textView);
        result.addView(textView);
        this.titleText = textView;
        return result;
    }

    /**
     * 切换账户时的布局
     */
    public View buildSwitchAccountLayout(Context context) {
        // Switch-account screen with a fixed top spacer, a centred "登录中" status text, a logo
        // holder and a right-aligned "切换账户" link that stays hidden until showSwitchAccount.
        this.initScreenMetrics(context);
        LinearLayout result = new LinearLayout(context);
        result.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        result.setOrientation(LinearLayout.VERTICAL);
        result.setGravity(Gravity.CENTER_HORIZONTAL);
        // 高度
        int topPad = this.scale(26 + 20);
        int footPad = this.scale(50);
        // 顶部填充
        LinearLayout topPadding = new LinearLayout(context);
        topPadding.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, topPad));
        result.addView(topPadding);
        // 登录中
        RelativeLayout loginingLayout = new RelativeLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = this.scale(30);
        loginingLayout.setLayoutParams(lp);
        result.addView(loginingLayout);
        // 登录中：文字
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        wlp.leftMargin = this.scale(52);
        wlp.rightMargin = this.scale(52);
        wlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(wlp);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(0xFF6D6D6D);
        this.setTextSize15Small(textView);
        loginingLayout.addView(textView);
        this.titleText = textView;
        textView.setText("登录中");
        // LOGO
        LinearLayout logoLayout = new LinearLayout(context);
        logoLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        logoLayout.setOrientation(LinearLayout.VERTICAL);
        logoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        result.addView(logoLayout);
        this.logoContainer = logoLayout;
        // 切换账户按钮
        RelativeLayout switchAccountLayout = new RelativeLayout(context);
        LayoutParams salp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        salp.leftMargin = salp.rightMargin = this.scale(30);
        salp.topMargin = this.scale(30);
        switchAccountLayout.setLayoutParams(salp);
        this.accountSwitchContainer = switchAccountLayout;
        result.addView(switchAccountLayout);
        // 切换账户按钮：链接
        TextView gotoAccountView = new TextView(context);
        RelativeLayout.LayoutParams galp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        galp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        galp.addRule(RelativeLayout.CENTER_VERTICAL);
        galp.leftMargin = DensityUtils.dpToPx(5.0F);
        gotoAccountView.setLayoutParams(galp);
        this.setTextSizeSp(gotoAccountView, 12);
        this.setTextSize13Alt(gotoAccountView);
        gotoAccountView.setText("切换账户");
        this.setBackground(gotoAccountView, this.getTransparentDrawable());
        gotoAccountView.setTextColor(this.getLinkTextColors());
        gotoAccountView.setPaintFlags(gotoAccountView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        switchAccountLayout.addView(gotoAccountView);
        this.switchAccountView = gotoAccountView;
        // INVISIBLE, unlike GONE, keeps the link's space reserved, so revealing it later does not
        // resize the dialog; it is also disabled so it cannot be clicked while hidden.
        this.accountSwitchContainer.setVisibility(View.INVISIBLE);
        gotoAccountView.setEnabled(false);

        // 底部填充
        LinearLayout footPadding = new LinearLayout(context);
        footPadding.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, footPad));
        result.addView(footPadding);
        return result;
    }

    /**
     * The single confirm button is stored in retryButton, so getRetryButton returns it in ONEKEY
     * mode.
     */
    private View buildConfirmLayout(Context context, ViewGroup.LayoutParams lp) {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        // 确认按钮
        Button button = new Button(context);
        button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.getInputHeight()));
        this.setButtonTextSize(button);
        button.setTextColor(this.getWhiteTextColors());
        this.setBackground(button, this.loadGreenButton(context));
        button.setText("确认");
        container.addView(button);
        this.retryButton = button;
        return container;
    }

    /**
     * Horizontal row with a retry button, a fixed scale(20) gap and a forget-password button.
     */
    private View buildTwoKeyLayout(Context context, ViewGroup.LayoutParams lp) {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        // 再试一次
        Button button1 = new Button(context);
        LayoutParams b1lp = new LayoutParams(LayoutParams.MATCH_PARENT, this.getInputHeight());
        // Both buttons have weight 1 and the same base width, so they split the row's remaining
        // width evenly around the gap.
        b1lp.weight = 1;
        button1.setLayoutParams(b1lp);
        this.setButtonTextSize(button1);
        button1.setTextColor(this.getWhiteTextColors());
        this.setBackground(button1, this.loadBlueButton(context));
        button1.setText("再试一次");
        container.addView(button1);
        this.retryButton = button1;
        // 间隔
        ImageView gap = new ImageView(context);
        LayoutParams gaplp = new LayoutParams(this.scale(20), LayoutParams.MATCH_PARENT);
        gap.setLayoutParams(gaplp);
        container.addView(gap);
        // 忘记密码
        Button button2 = new Button(context);
        LayoutParams b2lp = new LayoutParams(LayoutParams.MATCH_PARENT, this.getInputHeight());
        b2lp.weight = 1;
        button2.setLayoutParams(b2lp);
        this.setButtonTextSize(button2);
        button2.setTextColor(this.getWhiteTextColors());
        this.setBackground(button2, this.loadGreenButton(context));
        button2.setText("忘记密码");
        container.addView(button2);
        this.forgetPasswordButton = button2;
        return container;
    }

    public int getContentHeight() {
        return this.getDialogHeight();
    }

    public int getLogoHeight() {
        return this.getDialogHeight();
    }

    public int getDialogHeight() {
        // In portrait a 1080 px screen width gives (int)(1080*0.65) = 702 px; in landscape a 1920
        // px width gives (int)(1920*0.45) = 864 px.
        return this.isLandscape() ? (int) (this.getScreenWidth() * 0.45f) : (int) (this.getScreenWidth() * 0.65f);
    }

    public int getContentPaddingH() {
        return this.scale(20);
    }

    public int getContentPaddingV() {
        return this.scale(20);
    }

    public int getLogoSize() {
        return this.scale(22);
    }

    public int getResultIconSize() {
        return this.scale(40);
    }

    public int getSuccessIconSize() {
        return this.scale(40);
    }

    /**
     * 内容边框距离
     */
    public int getInnerPadding() {
        // 背景与内容的留边距离
        return this.scale(60);
    }

    /**
     * 返回对话框的宽度 规则：当屏幕为横向时，为一半屏幕的宽度；当为竖向时，为屏幕宽度的0.8
     */
    public int getDialogWidth() {
        // For example, 1080 px wide in portrait gives 864 px, and 1920 px wide in landscape gives
        // 960 px.
        return this.isLandscape() ? (int) (this.getScreenWidth() * 0.5f) : (int) (this.getScreenWidth() * 0.8);
    }

    public Drawable getBackgroundDrawable(Context context) {
        return this.loadNinePatch(context, "accountsdk_2_bg_box");
    }

    public Button getRetryButton() {
        return this.retryButton;
    }

    public Button getForgetPasswordButton() {
        return this.forgetPasswordButton;
    }

    public View getSwitchAccountView() {
        return this.switchAccountView;
    }

    public TextView getTitleView() {
        return this.titleText;
    }

    public TextView getSubtitleView() {
        return this.subtitleText;
    }

    /**
     * Reveals and enables the link hidden by buildSwitchAccountLayout; it does nothing unless that
     * layout was built.
     */
    public void showSwitchAccount() {
        if (this.accountSwitchContainer != null && this.switchAccountView != null) {
            this.accountSwitchContainer.setVisibility(View.VISIBLE);
            this.switchAccountView.setEnabled(true);
            this.switchAccountView.setClickable(true);
        }
    }
}
