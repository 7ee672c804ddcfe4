/*
 * Supplies the sizes, colors, font sizes, asset drawables and row builders that the account
 * screens use to assemble their views in code. Sizes scale from a design height, so
 * initScreenMetrics must run with a context before scale, getDesignHeight or the fallback in
 * isLandscape; it stores the context and display metrics those methods read. The row builders
 * combine these pieces: createDividedRow stacks optional dividers, a label with a fixed id and a
 * green arrow in an EnabledTextLayout, while createEditRow lays a caption over the padded left end
 * of an EditText. Drawables are loaded from asset files by name through PhoneInfoTools, and state
 * drawables are combined through DrawableUtils.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.protocol.Logger2;
import com.teltavik.account.inner.tools.ext.ColorUtils;
import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.dalvavo.tools.PhoneInfoTools;

public class BaseLayout {

    /**
     * A RelativeLayout that passes its enabled state on to one stored TextView, so disabling a row
     * also disables its label.
     */
    public static class EnabledTextLayout extends RelativeLayout {

        private TextView textView = null;

        public EnabledTextLayout(Context context) {
            super(context);
        }

        /**
         * 将自己的Enabled状态同步到textView
         */
        public void syncEnabled() {
            // Called both from setEnabled and when a text view is attached, so the label matches
            // whichever of the two happens last. A null text view is skipped.
            boolean flag = this.isEnabled();
            if (textView != null) {
                textView.setEnabled(flag);
            }
        }

        /**
         * 同步状态
         */
        @Override
        public void setEnabled(boolean enabled) {
            // super runs first so that syncEnabled reads the new value through isEnabled.
            super.setEnabled(enabled);
            syncEnabled();
        }

        public void setText(String text) {
            if (textView != null) {
                textView.setText(text);
            }

        }

        /**
         * 设置当前的textView并同步状态
         *
         * @param txtView
         */
        public void setTextView(TextView txtView) {
            // Syncing right away covers a layout that was disabled before its label was attached.
            textView = txtView;

            syncEnabled();
        }

    }

    /**
     * 输入框的包裹布局类
     */
    public class EditRowLayout extends RelativeLayout {
        // 编辑控件的描述
        private TextView editIndView = null;
        // 编辑控件
        private EditText editView = null;

        public EditRowLayout(Context context) {
            super(context);
        }

        public TextView getEditIndView() {
            return editIndView;
        }

        public EditText getEditView() {
            return editView;
        }

        /**
         * These setters only keep references; createEditRow adds the views to the layout
         * separately.
         */
        public void setEditIndView(TextView editIndView) {
            this.editIndView = editIndView;
        }

        public void setEditView(EditText editView) {
            this.editView = editView;
        }
    }

    /**
     * 设置尺寸用来进行间距和尺寸的设定，统一布置的UI过程
     */
    public static class LayoutSize {
        // 宽度
        public int width = 0;
        // 高度
        public int height = 0;

        /**
         * Plain pixel sizes, already scaled by the getters that create them.
         */
        public LayoutSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 通用创建RelativeLayout.LayoutParams的方法
     */
    public static RelativeLayout.LayoutParams createRelativeParams(int width,
                                                                   int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * 设置背景Drawable
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // Uses the older setter, which is why deprecation warnings are suppressed here.
        view.setBackgroundDrawable(drawable);
    }

    /**
     * 通用创建Linear.LayoutParams的方法
     */
    public static LinearLayout.LayoutParams createLinearParams(int width,
                                                               int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * 获取普通text控件的颜色选择
     *
     * @return 颜色选择
     */
    public ColorStateList getTextColorList() {
        // Shared by the row labels and the title bar's back text.
        return ColorUtils.createColorStateList(0xFF3B3B3B, 0xFF6D6D6D, 0xFFB7B7B7);
    }

    /**
     * 透明的select drawable
     *
     * @return 透明的状态存储的drawable
     */
    public Drawable getTransparentStateDrawable() {
        return DrawableUtils.createStateDrawable(new ColorDrawable(0x00000000),
                new ColorDrawable(0x00000000), new ColorDrawable(0x00000000));
    }

    /**
     * 编辑框的高度
     *
     * @return 编辑框的高度
     */
    public int getEditHeight() {

        // Design units converted to pixels. On a 1080x1920 portrait screen this is 1920*80/1280 =
        // 120 px.
        return scale(80);
    }

    /**
     * 编辑框的边距
     *
     * @return 编辑框的边距
     */
    public int getEditMargin() {

        return scale(20);
    }

    /**
     * 小按钮和箭头icon的大小，用来设置图标的大小
     *
     * @return 长宽
     */
    public LayoutSize getSmallIconSize() {
        int size = scale(20);
        return new LayoutSize(size, size);
    }

    /**
     * 小按钮和箭头icon的大小，用来设置图标的大小
     *
     * @return 长宽
     */
    public LayoutSize getArrowIconSize() {
        // Width and height scale separately. At a 1920 px portrait height, 20 and 29 become 30 and
        // 43 (1920*29/1280 = 43.5, truncated).
        int width = scale(20);
        int height = scale(29);
        return new LayoutSize(width, height);
    }

    /**
     * 通用大小转换
     *
     * @param size 原始大小
     * @return 实际大小
     */
    public int scale(int size) {
        // Converts design units to pixels as screen height over design height, multiplying before
        // dividing to keep precision. Portrait 1080x1920 gives 1920*40/1280 = 60; landscape
        // 1920x1080 gives 1080*40/720 = 60. Integer division truncates. initScreenMetrics must
        // have run first, because getDesignHeight reads the metrics directly.
        return (this.getScreenHeight() * size / this.getDesignHeight());
    }

    /**
     * 加载Drawable
     *
     * @param context 上下文
     * @param name    图片名字
     * @return Drawable
     */
    public Drawable loadDrawable(Context context, String name) {
        return PhoneInfoTools.loadAssetDrawable(context, name);
    }

    /**
     * 构造基础的选项Text控件，将会渲染为如下结构：
     * ---------------
     * --Text-末尾带箭头--
     * ---------------
     *
     * @param context 上下文
     * @param text    显示的文本
     * @param margin  边距
     * @return Layout（RelativeLayout）
     */
    public View createTextRow(Context context, String text, int margin) {
        // Always draws the top divider and never the bottom one.
        return createRow(context, true, text, margin);
    }

    /**
     * 构造基础的选项Text控件，将会渲染为如下结构：
     * ---------------
     * --Text-末尾带箭头--
     * ---------------
     *
     * @param context   上下文
     * @param isGreen   格子上方是否带分割线
     * @param msg       显示的文本
     * @param kDistance 边距
     * @return Layout（RelativeLayout）
     */
    public View createRow(Context context, boolean isGreen, String msg,
                          int kDistance) {
        // isGreen chooses only the top divider; the bottom divider is always off on this path.
        return createDividedRow(context, isGreen, false, msg,
                kDistance);
    }

    /**
     * 构造基础的选项Text控件可以选择上下是否带上分割线
     *
     * @param context    上下文
     * @param isGreen    格子上方是否带分割线
     * @param isUpdown   格子下方是否带分割线
     * @param msg        显示的文本
     * @param kDistance  格子左右的边距
     * @return Layout（RelativeLayout）
     */
    public View createDividedRow(Context context, boolean isGreen,
                                 boolean isUpdown, String msg, int kDistance) {
        // 1. 创建Layout
        EnabledTextLayout rowLayout = new EnabledTextLayout(context);
        // 2. 组装控件

        // 2. 1 上面分割线（灰色）
        if (isGreen) {
            ImageView divideView = new ImageView(context);
            // The divider is 1 raw pixel tall from getDividerHeight and is not scaled.
            RelativeLayout.LayoutParams divideImageParams = createRelativeParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, this.getDividerHeight());
            divideImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            divideView.setLayoutParams(divideImageParams);
            divideView.setBackgroundDrawable(this
                    .getLightGrayBackground(context));
            rowLayout.addView(divideView);
        }
        // 2.2 message内容（黑色或者灰色用文字控件颜色）
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textParams = createRelativeParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The same kDistance sets the label's left margin and the arrow's right margin, keeping
        // the row symmetric.
        textParams.leftMargin = kDistance;
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setLayoutParams(textParams);
        // 设置文字的色彩
        (textView).setTextColor(this.getTextColorList());
        textView.setText(msg);
        this.setTextSize17Alt(textView);
        // 给textView添加一个id
        textView.setId(112233);
        // setViewText can relabel rows built here later, because it looks up the fixed id 112233
        // assigned just above.
        rowLayout.addView(textView);
        // 将textView保存到rowLayout中,同步enable的状态
        rowLayout.setTextView(textView);

        // 2.3 后面箭头（绿色）
        ImageView arrowView = new ImageView(context);
        // The arrow is 20 by 29 design units, scaled like every other size.
        BaseLayout.LayoutSize arrowSize = this.getArrowIconSize();
        RelativeLayout.LayoutParams arrowParams = createRelativeParams(
                arrowSize.width, arrowSize.height);
        arrowParams.rightMargin = kDistance;
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowView.setLayoutParams(arrowParams);
        arrowView.setBackgroundDrawable(loadArrowGreen(context));
        rowLayout.addView(arrowView);
        // 2.4 下面分割线（灰色）
        if (isUpdown) {
            ImageView divideView2 = new ImageView(context);
            RelativeLayout.LayoutParams divideImageParams2 = createRelativeParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, this.getDividerHeight());
            // The bottom divider aligns to the row's bottom edge, so with both dividers the row is
            // bracketed above and below.
            divideImageParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            divideView2.setLayoutParams(divideImageParams2);
            divideView2.setBackgroundDrawable(this
                    .getLightGrayBackground(context));
            rowLayout.addView(divideView2);
        }
        // 返回组装好的布局
        return rowLayout;
    }

    /**
     * 构造基础的文字输入控件，将会渲染为如下结构：<br/>
     * ---------------------<br/>
     * - Text: Edit Hint - <br/>
     * ---------------------<br/>
     *
     * @param context 上下文
     * @param idName  描述名称
     * @param hint    默认展示的提示字符
     * @return Layout（RelativeLayout），已经包含了（editView, editIndView）的对象
     */
    public EditRowLayout createEditRow(Context context, String idName,
                                       String hint) {
        // 1. 创建输入EditRowLayout
        BaseLayout.EditRowLayout inputRow = new EditRowLayout(context);
        // 2. 创建EditText并且说增加到输入框内
        EditText editText = new EditText(context);
        // The edit box spans the full width at a height of scale(80), for example 120 px on a
        // 1920-high portrait screen.
        RelativeLayout.LayoutParams editParams = createRelativeParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.getEditHeight());
        editParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        editParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        editText.setLayoutParams(editParams);
        // Built from a normal and a focus nine-patch through DrawableUtils.createFocusedDrawable.
        setBackground(editText, loadInputBackground(context));
        this.setEditTextSize13(editText);
        // 为输入框设置内边距
        this.setEditPadding(editText);
        editText.setSingleLine();
        editText.setTextColor(this.getPrimaryTextColor());
        editText.setHintTextColor(0xFFB7B7B7);
        editText.setHint(hint);
        // 将editText加入到组合控件中
        inputRow.addView(editText);
        // 将控件保存到编辑布局中
        inputRow.setEditView(editText);
        // 3. 生成内置的EditText Ind控件
        TextView editInd = new TextView(context);
        // The caption is added after the EditText, so it draws on top of it inside the
        // RelativeLayout. The EditText's 70 dp left padding keeps typed text clear of the caption.
        RelativeLayout.LayoutParams textParams = createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editInd.setLayoutParams(textParams);
        editInd.setTextColor(this.getPrimaryTextColor());
        // 设置文字大小和对齐方式
        this.setTextSize15Alt(editInd);
        // The margin is set on the params object already attached to the caption, so it takes
        // effect at layout time: scale(20) on the left, for example 30 px at a 1920 px portrait
        // height.
        this.setEditMargin(textParams);
        editInd.setText(idName);
        // 加入到Edit布局中
        inputRow.addView(editInd);
        inputRow.setEditIndView(editInd);
        // 4. 返回最终的Layout布局
        return inputRow;
    }

    /**
     * 为CheckBox赋上Drawable
     *
     * @param context 上下文
     */
    public void bindCheckBoxDrawables(Context context, CheckBoxBinder cb) {
        Drawable unsetImage = this.loadDrawable(context, "accountsdk_2_checkbox_unset.png");
        Drawable setImage = this.loadDrawable(context, "accountsdk_2_checkbox_set.png");
        // Passes the unchecked image first and the checked image second.
        cb.setCheckDrawables(unsetImage, setImage);
    }

    /**
     * 给指定Layout中的指定id的text文本赋值
     *
     * @param layout 布局
     * @param text   文字
     */
    public void setViewText(View layout, String text) {
        // Searches the whole subtree for id 112233, the label id used by createDividedRow. If
        // nothing is found, or the match is not a TextView, the call does nothing.
        View textView = layout.findViewById(112233);
        if (textView != null && textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
    }

    /**
     * 设置按钮的文字大小
     *
     * @param btn 按钮
     */
    public void setButtonTextSize(Button btn) {
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * 为EditText增加padding
     *
     * @param editText 输入框的Text控件
     */
    public void setEditPadding(EditText editText) {
        // 70 dp converted by density rather than by scale(), so the room left for the caption is
        // fixed in dp, while the caption's font size is set in sp.
        editText.setPadding(DensityUtils.dpToPx(70.0F), 0, 0, 0);
    }

    /**
     * 为输入框的描述设置边距
     *
     * @param params 布局描述
     */
    public void setEditMargin(RelativeLayout.LayoutParams params) {
        // Sets only the left margin; right, top and bottom margins are reset to 0.
        params.setMargins(this.getEditMargin(), 0, 0, 0);
    }

    /**
     * 设置文字大小
     */
    public void setTextSize17(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    }

    /**
     * 设置文字大小
     */
    public void setTextSizeSp(TextView tv, float sp) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * 加载九宫背景
     *
     * @param context 上下文
     * @param name    Drawable名字
     * @return Drawable
     */
    public Drawable loadNinePatch(Context context, String name) {
        // Appends ".9.png", so callers pass the base name: "accountsdk_2_btn_green" loads
        // "accountsdk_2_btn_green.9.png".
        return PhoneInfoTools.loadAssetDrawable(context, name + ".9.png");
    }

    /**
     * 设置EditText的textSize
     *
     * @param et EditText
     */
    public void setEditTextSize13(EditText et) {
        this.setTextSizeSp(et, 13);
    }

    /**
     * 设置文字大小
     *
     * @param tv
     */
    public void setTextSize15(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    /**
     * 12号字体
     */
    public void setTextSize12(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    /**
     * 13号字
     *
     * @param tv
     */
    public void setTextSize13(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    /**
     * 设置文字大小
     */
    public void setTextSize13Alt(TextView tv) {
        this.setTextSizeSp(tv, 13);
    }

    /**
     * 设置文字大小
     */
    public void setTextSize17Alt(TextView tv) {
        this.setTextSizeSp(tv, 17);
    }

    /**
     * 设置文字大小
     */
    public void setTextSize15Alt(TextView tv) {
        this.setTextSizeSp(tv, 15);
    }

    private Context mContext;
    private DisplayMetrics mDisplayMetrics;

    public DisplayMetrics initScreenMetrics(Context context) {
        mContext = context;
        // Must run before scale, getDesignHeight, getScreenWidth, getScreenHeight or the metrics
        // fallback in isLandscape can return real values. TitleBarLayout.createTitleBar calls it
        // first.
        mDisplayMetrics = UiUtils.getDisplayMetrics2(context);
        Logger2.warn("<<<<<<<<<<<<<<<<<%d, %d>>>>>>>>>>>>>>>>", mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
        return mDisplayMetrics;
    }

    /**
     * 设置文字大小
     *
     * @param tv
     */
    public void setTextSize13Small(TextView tv) {
        this.setTextSizeSp(tv, 13);
    }

    /**
     * 获取度量
     *
     * @return 屏幕度量
     */
    public DisplayMetrics getScreenMetrics() {
        return mDisplayMetrics;
    }

    /**
     * 标题栏背景
     *
     * @param context
     * @return
     */
    public Drawable loadTitleBackground(Context context) {
        return PhoneInfoTools.loadAssetDrawable(context, "accountsdk_2_bg_title.9.png");
    }

    public void setTextSize15Small(TextView tv) {
        this.setTextSizeSp(tv, 15);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 浅灰色背景色（单色，用于分割线）
     *
     * @param context
     * @return
     */
    public Drawable getLightGrayBackground(Context context) {
        return new ColorDrawable(0xFFD3D3D3);
    }

    /**
     * 设置小字大小
     *
     * @param tv
     */
    public void setSmallCaption(TextView tv) {
        this.setTextSize13Small(tv);
    }

    /**
     * 蓝色的背景
     *
     * @param context
     * @return
     */
    public Drawable getDarkBackground(Context context) {
        return new ColorDrawable(0xFF0584EC);
    }

    /**
     * 激活marquee滚动模式
     *
     * @param textView
     */
    public void enableMarquee(TextView textView) {
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end. Selecting the view lets the marquee start
        // scrolling.
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
    }

    /**
     * 是否是横屏
     *
     * @return
     */
    public boolean isLandscape() {
        boolean result = false;

        // Only an Activity context exposes the requested orientation. Fixed or sensor landscape
        // returns true immediately.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            int requestedOrientation = activity.getRequestedOrientation();
            switch (requestedOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    result = true;
                    Logger2.debug("[BaseLayout.isLandscape] >>>>>>>>>>>>>>>>>>>>>>>>>landscape detected!!<<<<<<<<<<<<<<<<<<<<<<<");
                    return result;
            }
        }

        if (mDisplayMetrics == null) {
            Logger2.warn("[BaseLayout.isLandscape] >>>>>>>>>>>>>>>>>>>>>>>>>invalid mDisplayMetrics!!<<<<<<<<<<<<<<<<<<<<<<<");
        } else if (mDisplayMetrics.widthPixels <= 10 || mDisplayMetrics.heightPixels <= 10) {
            Logger2.warn("[BaseLayout.isLandscape] >>>>>>>>>>>>>>>>>>>>>>>>>invalid size(%d/%d)!!<<<<<<<<<<<<<<<<<<<<<<<",
                    mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
        } else if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels) {
            result = true;
            Logger2.debug("[BaseLayout.isLandscape] >>>>>>>>>>>>>>>>>>>>>>>>>landscape detected2!!<<<<<<<<<<<<<<<<<<<<<<<");
        }

        return result;
    }

    public int getScreenWidth() {
        // Returns 0 until initScreenMetrics has stored metrics; getScreenHeight does the same.
        return (mDisplayMetrics != null) ? mDisplayMetrics.widthPixels : 0;
    }

    /**
     * Logo图标
     *
     * @param context 上下文
     * @return Drawable
     */
    public Drawable loadLogo(Context context) {
        return this.loadDrawable(context, "accountsdk_2_uicom_logo.png");
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public int getScreenHeight() {
        return (mDisplayMetrics != null) ? mDisplayMetrics.heightPixels : 0;
    }

    /**
     * 商店Logo
     *
     * @param context 上下文
     * @return Drawable
     */
    public Drawable loadStoreLogo(Context context) {
        return this.loadDrawable(context, "accountsdk_2_valronor_logo.png");
    }

    /**
     * 设计UI高度
     *
     * @return
     */
    public int getDesignHeight() {
        // Portrait uses a design height of 1280; landscape and square screens use 720. This keeps
        // sizes matched across orientations: scale(95) is 1920*95/1280 = 142 px in portrait and
        // 1080*95/720 = 142 px in landscape, both truncated from 142.5.
        if (mDisplayMetrics.heightPixels > mDisplayMetrics.widthPixels) {
            return 1280;
        }

        return 720;
    }

    /**
     * 图标
     *
     * @param context 上下文
     * @return Drawable
     */
    public Drawable loadIcon(Context context) {
        return this.loadDrawable(context, "accountsdk_2_icon_new.png");
    }

    /**
     * 标题栏高度
     *
     * @return 标题栏高度
     */
    public int getTitleBarHeight() {
        return scale(95);
    }

    /**
     * 构成盒子的背景圆角框
     *
     * @param context 上下文
     * @return Drawable
     */
    public Drawable loadBoxBackground(Context context) {
        return this.loadDrawable(context, "accountsdk_2_bg_box.9.png");
    }

    /**
     * 关闭图标
     *
     * @param context 上下文
     * @return Drawable
     */
    public Drawable loadCloseIcon(Context context) {
        return this.loadDrawable(context, "accountsdk_2_webdialog_pop_close.png");
    }

    /**
     * 有关按钮和图标的尺寸
     *
     * @return 长宽
     */
    public LayoutSize getLargeIconSize() {
        int size = scale(40);
        return new LayoutSize(size, size);
    }

    /**
     * 线的高度
     *
     * @return 线的高度
     */
    public int getDividerHeight() {
        // A fixed 1 pixel, unlike the other sizes, so dividers stay hairlines at any resolution.
        return 1;
    }

    public Drawable loadKnowIcon(Context context) {
        return this.loadDrawable(context, "accountsdk_2_konw_icon.png");

    }

    /**
     * 主要的前景黑色色彩
     *
     * @return 黑色
     */
    public int getPrimaryTextColor() {
        return 0xFF3B3B3B;
    }

    /**
     * 返回按钮的drawable
     *
     * @param context 上下文
     * @return Drawale
     */
    public Drawable loadBackButton(Context context) {
        Drawable normal = this.loadDrawable(context, "accountsdk_2_btn_back.png");
        Drawable press = this.loadDrawable(context, "accountsdk_2_btn_back_press.png");
        return DrawableUtils.createPressedDrawable(normal, press);
    }

    /**
     * 小Padding
     *
     * @return 尺寸大小
     */
    public int getSmallPadding() {
        // scale(14), for example 21 px at a 1920 px portrait height; getMediumPadding's scale(20)
        // gives 30 px.
        return scale(14);
    }

    /**
     * 绿色按钮
     *
     * @param context 上下文
     * @return 绿色按钮Drawable
     */
    public Drawable loadGreenButton(Context context) {
        Drawable normal = this.loadNinePatch(context, "accountsdk_2_btn_green");
        Drawable press = this.loadNinePatch(context, "accountsdk_2_btn_green_press");
        Drawable disable = this.loadNinePatch(context, "accountsdk_2_btn_grey");
        // The gray nine-patch is passed as the third image for both the green and the blue
        // buttons.
        return DrawableUtils.createStateDrawable(normal, press, disable);
    }

    /**
     * 中等的Padding
     *
     * @return 尺寸大小
     */
    public int getMediumPadding() {
        return scale(20);
    }

    /**
     * 蓝色按钮
     *
     * @param context 上下文
     * @return 蓝色按钮drawable
     */
    public Drawable loadBlueButton(Context context) {
        Drawable normal = this.loadNinePatch(context, "accountsdk_2_btn_blue");
        Drawable press = this.loadNinePatch(context, "accountsdk_2_btn_blue_press");
        Drawable disable = this.loadNinePatch(context, "accountsdk_2_btn_grey");
        return DrawableUtils.createStateDrawable(normal, press, disable);
    }

    /**
     * 灰色按钮
     *
     * @param context 上下文
     * @return 灰色按钮Drawable
     */
    public Drawable loadGreyButton(Context context) {
        Drawable normal = this.loadNinePatch(context, "accountsdk_2_btn_grey");
        Drawable press = this.loadNinePatch(context, "accountsdk_2_btn_grey");
        Drawable disable = this.loadNinePatch(context, "accountsdk_2_btn_grey");
        // All three images are the same gray nine-patch, so every state looks alike.
        return DrawableUtils.createStateDrawable(normal, press, disable);
    }

    /**
     * 中型图标按钮的大小
     *
     * @return 大小尺寸
     */
    public LayoutSize getMediumIconSize() {
        int size = scale(32);
        return new LayoutSize(size, size);
    }

    /**
     * 输入框高度
     *
     * @return 输入框高度
     */
    public int getInputHeight() {
        // scale(83), for example 1920*83/1280 = 124 px in portrait; getButtonHeight's scale(93)
        // gives 139 px.
        return scale(83);
    }

    /**
     * 输入框
     *
     * @param context 上下文
     * @return Drawable
     */
    public Drawable loadInputBackground(Context context) {
        Drawable normal = this.loadNinePatch(context, "accountsdk_2_inputbox");
        Drawable press = this.loadNinePatch(context, "accountsdk_2_inputbox_focus");
        return DrawableUtils.createFocusedDrawable(normal, press);
    }

    /**
     * 普通按钮高度
     *
     * @return 普通按钮高度
     */
    public int getButtonHeight() {
        return scale(93);
    }

    /**
     * 正常的箭头
     *
     * @return Drawale
     */
    public Drawable loadArrowRight(Context context) {
        return this.loadDrawable(context, "accountsdk_2_arrow_right.png");
    }

    /**
     * 白色文字的颜色选择，失效时用浅银灰色表示（#b7b7b7）
     *
     * @return 白色和灰色的选择
     */
    public ColorStateList getWhiteTextColors() {
        return ColorUtils.createColorStateList(0xffffffff, 0xffffffff, 0xFFB7B7B7);
    }

    /**
     * 绿色右箭头的drawable
     *
     * @param context 上下文
     * @return Drawable
     */
    public Drawable loadArrowGreen(Context context) {
        return this.loadDrawable(context, "accountsdk_2_arrow_right_green.png");
    }

    /**
     * 链接文字的颜色列表
     *
     * @return 颜色列表
     */
    public ColorStateList getLinkTextColors() {
        return ColorUtils.createColorStateList(0xFF0584EC, 0xff0000ff, 0xFFB7B7B7);
    }

    /**
     * 成功图标
     *
     * @param context 上下文
     * @return Drawable
     */
    public Drawable loadSuccessIcon(Context context) {
        return this.loadDrawable(context, "accountsdk_2_icon_success.png");
    }

    /**
     * 透明的状态drawable
     *
     * @return Drawable
     */
    public Drawable getTransparentDrawable() {
        return DrawableUtils.createStateDrawable(new ColorDrawable(0x00000000), new ColorDrawable(0x00000000),
                new ColorDrawable(0x00000000));
    }

    /**
     * 失败图标
     *
     * @param context
     * @return Drawable
     */
    public Drawable loadFailIcon(Context context) {
        return this.loadDrawable(context, "accountsdk_2_icon_fail.png");
    }

}
