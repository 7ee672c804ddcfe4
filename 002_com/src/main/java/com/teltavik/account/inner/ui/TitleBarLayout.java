/*
 * Builds a vertical screen frame entirely in code. At the top is a title bar with a back button,
 * back text, a centered title, a logo and a right-hand image; below it is a content area whose
 * inner LinearLayout receives page content. Metrics are measured first so every scaled size uses
 * the screen of this context. The views that callers need are kept in fields and returned by the
 * getters, which stay null until createTitleBar runs; AccountActivity reads them right after
 * building. Sibling ids 1 to 4 link the RelativeLayout placement rules, and they only need to be
 * unique within their parent.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBarLayout extends BaseLayout {
    private ImageButton backButton;
    private TextView backText;
    private TextView titleText;
    private LinearLayout contentLayout;
    private View logoView;

    /**
     * 制作一个TitleBar（返回按钮+标题+右侧Logo）以及下方的内容区域
     *
     * @param context
     * @return 标题栏layout
     */
    public View createTitleBar(Context context) {
        // Must come first, because getTitleBarHeight, getLargeIconSize and the other scaled sizes
        // read the metrics stored here.
        this.initScreenMetrics(context);
        // 1. 创建总体的LinearLayout用来返回LayoutView,竖排模式
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xffeeeeee);
        // 2. 创建使得控件不会自动选中的排除盒子
        LinearLayout noFocusBox = new LinearLayout(context);
        // A zero-size focusable box placed first in the layout takes the initial focus, so an
        // input field in the content is not focused automatically when the screen opens.
        noFocusBox.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        // 设置第一个获得焦点的控件
        noFocusBox.setFocusable(true);
        noFocusBox.setFocusableInTouchMode(true);
        rootLayout.addView(noFocusBox);

        // 3. Add Layout
        RelativeLayout titleBar = new RelativeLayout(context);
        // Title bar height is scale(95), which is 142 px on a 1920-high portrait screen.
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                this.getTitleBarHeight()));
        setBackground(titleBar, loadTitleBackground(context));
        rootLayout.addView(titleBar);
        // 4. BackButton
        BaseLayout.LayoutSize backSize = this.getLargeIconSize();
        ImageButton backButton = new ImageButton(context);
        RelativeLayout.LayoutParams backParams = createRelativeParams(backSize.width, backSize.height);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // 40 design units, for example 60 px at a 1920 px portrait height.
        backParams.leftMargin = this.scale(40);
        backButton.setLayoutParams(backParams);
        // 为backBUtton添加id
        backButton.setId(4);
        setBackground(backButton, loadBackButton(context));
        titleBar.addView(backButton);
        this.backButton = backButton;
        // 5. BackText
        TextView backText = new TextView(context);
        RelativeLayout.LayoutParams backTextParams = createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Places the back text just right of the back button through id 4, which is assigned
        // above.
        backTextParams.addRule(RelativeLayout.RIGHT_OF, 4);
        backTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The text is full height and centered by gravity, so its tap area spans the whole height
        // of the bar.
        backText.setGravity(Gravity.CENTER_VERTICAL);

        backText.setLayoutParams(backTextParams);

        backText.setTextColor(this.getTextColorList());

        this.setTextSize12(backText);
        backText.setText("返回");
        titleBar.addView(backText);
        this.backText = backText;
        // 6. 中间Text,
        TextView textView = new TextView(context);

        RelativeLayout.LayoutParams textParams = createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(textParams);
        textView.setTextColor(this.getPrimaryTextColor());
        // 设置文字大小和对齐方式
        this.setTextSize17(textView);
        // The title starts empty; AccountActivity.setTitle fills it in.
        textView.setText("");
        titleBar.addView(textView);
        this.titleText = textView;
        // 7. 右侧图标

        ImageView rightImage = new ImageView(context);
        // The right-hand image uses the close-icon size but shows the store logo.
        LayoutSize closeSize = this.getCloseIconSize();
        RelativeLayout.LayoutParams rightParams = createRelativeParams(closeSize.width, closeSize.height);
        rightParams.rightMargin = this.scale(40);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImage.setLayoutParams(rightParams);
        // 为右图片添加id
        rightImage.setId(3);
        setBackground(rightImage, loadStoreLogo(context)); // 小招牌
        titleBar.addView(rightImage);

        ImageView leftImage = new ImageView(context);
        LayoutSize logoSize = this.getLogoSize();
        RelativeLayout.LayoutParams leftParams = createRelativeParams(logoSize.width, logoSize.height);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The logo sits immediately left of the right-hand image through id 3, so the two stay
        // side by side at the right end of the bar.
        leftParams.addRule(RelativeLayout.LEFT_OF, 3);
        leftImage.setLayoutParams(leftParams);
        // 为左图片添加id
        leftImage.setId(2);
        setBackground(leftImage, loadLogo(context)); // 小招牌
        titleBar.addView(leftImage);
        this.logoView = leftImage;

        // 8. 内容布局
        RelativeLayout contentLayout = new RelativeLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(contentLayout);
        // 9. 底部分割线
        RelativeLayout bottomLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lineParams = createRelativeParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                this.getDividerHeight());
        // An empty 1-pixel view pinned to the bottom. realContent is placed ABOVE it through id 1,
        // which leaves a 1 px strip below the content.
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(lineParams);
        bottomLayout.setId(1);
        contentLayout.addView(bottomLayout);

        // 10. 内容布局
        LinearLayout realContent = new LinearLayout(context);
        RelativeLayout.LayoutParams contentParams = createRelativeParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentParams.addRule(RelativeLayout.ABOVE, 1);
        realContent.setLayoutParams(contentParams);
        contentLayout.addView(realContent);
        // AccountActivity.addContent fills this inner LinearLayout, not rootLayout.
        this.contentLayout = realContent;
        // 11. 返回标题栏布局
        return rootLayout;
    }

    public ImageButton getBackButton() {
        return backButton;
    }

    public TextView getBackText() {
        return backText;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Height is scale(58), and width keeps a 205:140 ratio. At 87 px high on a 1920-high portrait
     * screen, the width is 87*205/140 = 127 px.
     */
    public LayoutSize getLogoSize() {
        int height = scale(58);
        int width = height * 205 / 140;
        return new LayoutSize(width, height);
    }

    /**
     * Same height as the logo at a 44:58 ratio: 87 px high gives 87*44/58 = 66 px wide.
     */
    public LayoutSize getCloseIconSize() {
        int height = scale(58);
        int width = height * 44 / 58;
        return new LayoutSize(width, height);
    }

    public View getLogoView() {
        return logoView;
    }

}
