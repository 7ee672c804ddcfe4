/*
 * Builds the account-information screen in code and keeps references to the views that callers
 * need. createLayout reads the screen metrics and picks an orientation. Portrait puts a header
 * above the rows; landscape puts a fixed-width header column to the left of them. buildSections
 * then adds the same rows, in the same order, for both orientations. Each builder stores the views
 * it makes in fields, and the public getters and setters work on those fields, so createLayout
 * must run first: until then every field is null. Several views start hidden and appear only
 * through the setters here or through callers using the getters.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.teltavik.tools.SharedPrefUtils;

/**
 * Inherits from BaseLayout the helpers used throughout: scale, loadDrawable, the text-size
 * setters, createTextRow, createDividedRow and isLandscape, plus the metrics that createLayout
 * sets up.
 */
public class AccountInfoView
  extends BaseLayout
{
  /**
   * Underlined text beside the level text in the header; updateLevelAndAccount writes it, and it
   * stays empty until then.
   */
  private TextView accountText;
  private ImageView avatarView;
  /**
   * Button in the bind-phone row; callers attach the bind action through getBindButton.
   */
  private ActionButton bindButton;
  private TextView cardCountText;
  private TextView cardUnitText;
  private View changePasswordView;
  /**
   * A TextView used only for its background icon, sitting left of the coin row's arrow; no text is
   * set on it here.
   */
  private TextView coinArrowView;
  private View coinLayout;
  /**
   * Value text of the recharge row, which comes first among the money rows. Not the same view as
   * coinValueText.
   */
  private TextView coinText;
  /**
   * Value text of the row made by buildCoinRow, followed by its own unit label.
   */
  private TextView coinValueText;
  private ImageButton editButton;
  /**
   * Shows "LV." plus the level number once updateLevelAndAccount runs; empty until then.
   */
  private TextView levelText;
  private RelativeLayout levelLayout;
  /**
   * Scrolling single-line text inside noticeLayout; setUnclaimedCoin puts the unclaimed-amount
   * message here.
   */
  private AlwaysMarqueeTextView marqueeNotice;
  private TextView nameText;
  private TextView phoneText;
  private View phonePaymentView;
  private View phoneLimitView;
  private TextView pointsText;
  private TextView pointsUnitText;
  private ImageView pointsDot;
  private View pointsLayout;
  /**
   * Dot above the privilege label; its visibility comes from the shared preference read while the
   * row is built.
   */
  private ImageView privilegeDot;
  private View privilegeLayout;
  private View rechargeButton;
  private View rechargeLayout;
  private View redPacketLayout;
  private View refreshButton;
  /**
   * Header image button, created GONE in both orientations; different from switchAccountRow, which
   * is a full row in the list.
   */
  private View switchAccountButton;
  /**
   * Row near the end of the list, made by createDividedRow, and visible from the start.
   */
  private View switchAccountRow;
  /**
   * Dot above the red-packet label. setRedPacketDotVisible toggles it between VISIBLE and
   * INVISIBLE.
   */
  private ImageView redPacketDot;
  /**
   * Badge over the avatar's bottom-right corner, created disabled and INVISIBLE; callers change
   * both through getVipBadge.
   */
  private ImageView vipBadge;
  private View helpView;
  private TextView subtitleText;
  /**
   * Notice bar at the top of the rows, GONE until setUnclaimedCoin gets a nonzero amount.
   */
  private RelativeLayout noticeLayout;
  private View transactionView;

  /**
   * Returns a LinearLayout that fills its parent in both directions (-1 is MATCH_PARENT) on a
   * white (-1) background. paramInt is passed straight to setOrientation: createPortraitLayout and
   * createLandscapeLayout pass 1 for vertical, and createLandscapeLayout passes 0 for its
   * horizontal root.
   */
  private LinearLayout createColumnLayout(Context paramContext, int paramInt)
  {
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    localLinearLayout.setBackgroundColor(-1);
    localLinearLayout.setLayoutParams(localLayoutParams);
    localLinearLayout.setOrientation(paramInt);
    return localLinearLayout;
  }

  /**
   * Each builder appends to paramLinearLayout, so the call order here is the top-to-bottom order
   * of the rows on screen in both orientations. Moving a call moves that row, and the notice bar
   * shows up at the very top only because it is built first.
   */
  private void buildSections(Context paramContext, LinearLayout paramLinearLayout)
  {
    buildNoticeBar(paramContext, paramLinearLayout);
    buildBindPhoneRow(paramContext, paramLinearLayout);
    buildRechargeRow(paramContext, paramLinearLayout);
    buildRedPacketRow(paramContext, paramLinearLayout);
    buildCoinRow(paramContext, paramLinearLayout);
    buildPointsRow(paramContext, paramLinearLayout);
    buildPrivilegeRow(paramContext, paramLinearLayout);
    buildTransactionRow(paramContext, paramLinearLayout);
    buildPhonePaymentRow(paramContext, paramLinearLayout);
    buildPhoneLimitRow(paramContext, paramLinearLayout);
    buildChangePasswordRow(paramContext, paramLinearLayout);
    buildHelpRow(paramContext, paramLinearLayout);
    buildSwitchAccountRow(paramContext, paramLinearLayout);
  }

  /**
   * The header is a RelativeLayout holding three parts: a square avatar frame at the left, a text
   * block to its right (name, subtitle, level and account), and a right-hand column of three
   * square buttons stacked with BELOW rules.
   */
  private void buildPortraitHeader(Context paramContext, LinearLayout paramLinearLayout)
  {
    // The width is MATCH_PARENT (-1) and the height is WRAP_CONTENT (-2), so the header is as tall
    // as its tallest child plus the scale(10) bottom padding.
    RelativeLayout localRelativeLayout1 = new RelativeLayout(paramContext);
    localRelativeLayout1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    localRelativeLayout1.setBackgroundDrawable(loadDrawable(paramContext, "accountsdk_2_bg_uinfo.jpg"));
    localRelativeLayout1.setPadding(0, 0, 0, scale(10));
    paramLinearLayout.addView(localRelativeLayout1);
    RelativeLayout localRelativeLayout2 = new RelativeLayout(paramContext);
    // The avatar frame is scale(190) square and vertically centered (rule 15) against the left
    // edge (rule 9). Its top and bottom margins of scale(30) set the header height. Id 1 is what
    // the text block's RIGHT_OF rule refers to.
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(scale(190), scale(190));
    localLayoutParams1.leftMargin = scale(36);
    localLayoutParams1.bottomMargin = scale(30);
    localLayoutParams1.topMargin = scale(30);
    localLayoutParams1.addRule(15);
    localLayoutParams1.addRule(9);
    localRelativeLayout2.setLayoutParams(localLayoutParams1);
    localRelativeLayout2.setId(1);
    localRelativeLayout1.addView(localRelativeLayout2);

    // The text block wraps its content, sits RIGHT_OF id 1 and is vertically centered. The
    // scale(50) right margin keeps it clear of the button column.
    RelativeLayout localRelativeLayout3 = new RelativeLayout(paramContext);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams2.addRule(1, 1);
    localLayoutParams2.addRule(15);
    localLayoutParams2.rightMargin = scale(50);
    localRelativeLayout3.setLayoutParams(localLayoutParams2);
    localRelativeLayout1.addView(localRelativeLayout3);
    // The avatar fills its frame and is centered in it (rule 13). It starts with the default
    // portrait image, and callers swap the image through getAvatarView.
    BorderedCircleImageView avatarView = new BorderedCircleImageView(paramContext);
      RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(-1, -1);
      avatarParams.addRule(13);
      avatarView.setLayoutParams(avatarParams);
      avatarView.setImageDrawable(loadDrawable(paramContext, "accountsdk_2_portrait_default.png"));
      // The border width comes from DensityUtils.dpToPx rather than scale(), so it does not
      // follow the same scaling as the other sizes.
      int borderThickness = DensityUtils.dpToPx(1f);
      avatarView.setBorderThickness(borderThickness);
      avatarView.setBorderColors(-527639, -2764344);
      localRelativeLayout2.addView(avatarView);
      this.avatarView = avatarView;

    ImageView localImageView1 = new ImageView(paramContext);

    // The badge size comes from getVipIconSize. Rules 12 and 11 pin it to the bottom-right of the
    // avatar frame. It is added after the avatar, so RelativeLayout draws it on top of the
    // avatar's corner.
    LayoutSize localLayoutSize = getVipIconSize();
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(localLayoutSize.width, localLayoutSize.height);

    
    localLayoutParams4.addRule(12);
    localLayoutParams4.addRule(11);
    localImageView1.setLayoutParams(localLayoutParams4);
    localImageView1.setImageDrawable(createVipIconDrawable(paramContext));
    localRelativeLayout2.addView(localImageView1);
    this.vipBadge = localImageView1;
    this.vipBadge.setEnabled(false);
    this.vipBadge.setVisibility(View.INVISIBLE);

    // The name text gets id 3 and sits at the top-left (rules 10 and 9) of the text block; the
    // subtitle's RIGHT_OF rule and the level row's BELOW rule both point to id 3.
    TextView textView1 = new TextView(paramContext);
    RelativeLayout.LayoutParams scaledTextParams = new RelativeLayout.LayoutParams(-2, -2);
    scaledTextParams.addRule(10);
    scaledTextParams.addRule(9);
    scaledTextParams.leftMargin = scale(20);
    textView1.setLayoutParams(scaledTextParams);
    setTextSizeSp(textView1, 16.0F);
    textView1.setTextColor(-1);
    textView1.setId(3);
    localRelativeLayout3.addView(textView1);
    this.nameText = textView1;

    // The subtitle sits RIGHT_OF id 3 with a scale(15) gap. It has no vertical rule, so it aligns
    // with the top of the text block, level with the name.
    TextView textView2 = new TextView(paramContext);
    RelativeLayout.LayoutParams scaledTextParams2 = new RelativeLayout.LayoutParams(-2, -2);
    scaledTextParams2.addRule(1, 3);
    scaledTextParams2.leftMargin = scale(15);
    textView2.setLayoutParams(scaledTextParams2);
    setTextSizeSp(textView2, 16.0F);
    textView2.setTextColor(-1);
    localRelativeLayout3.addView(textView2);
    this.subtitleText = textView2;

    // The level row is BELOW the name (id 3). Its scale(20) left margin matches the name's, so the
    // two lines start at the same x.
    RelativeLayout localRelativeLayout5 = new RelativeLayout(paramContext);
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams6.addRule(3, 3);
    localLayoutParams6.leftMargin = scale(20);
    localLayoutParams6.topMargin = scale(15);
    localRelativeLayout5.setLayoutParams(localLayoutParams6);
    localRelativeLayout3.addView(localRelativeLayout5);
    this.levelLayout = localRelativeLayout5;

    // Id 7 anchors the account text's RIGHT_OF rule. The text starts empty and is filled by
    // updateLevelAndAccount.
    TextView textView4 = new TextView(paramContext);
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams7.addRule(9);
    localLayoutParams7.addRule(15);
    textView4.setLayoutParams(localLayoutParams7);
    setTextSizeSp(textView4, 16.0F);
    textView4.setTextColor(-1);
    textView4.setId(7);
    textView4.setText("");
    localRelativeLayout5.addView(textView4);
    this.levelText = textView4;

    TextView textView5 = new TextView(paramContext);
    RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams8.addRule(1, 7);
    localLayoutParams8.addRule(15);
    localLayoutParams8.leftMargin = scale(15);
    textView5.setLayoutParams(localLayoutParams8);
    setTextSizeSp(textView5, 16.0F);
    textView5.setTextColor(-1);
    textView5.setText("");
    // The underline flag is ORed into the existing paint flags, so any flags the TextView already
    // set are kept rather than replaced.
    TextPaint paint = textView5.getPaint();
    paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    localRelativeLayout5.addView(textView5);
    this.accountText = textView5;

    // In portrait, getButtonSize returns scale(65) square. The edit button is pinned to the
    // header's right edge (rule 11) with a scale(35) top margin. Id 9 is what the refresh button's
    // BELOW rule refers to.
    ImageButton localImageButton5 = new ImageButton(paramContext);

    LayoutSize size = getButtonSize();
    RelativeLayout.LayoutParams localLayoutParams9 = new RelativeLayout.LayoutParams(size.width, size.height);

    localLayoutParams9.addRule(11);
    localLayoutParams9.topMargin = scale(35);
    localLayoutParams9.rightMargin = scale(20);
    localImageButton5.setLayoutParams(localLayoutParams9);
    localImageButton5.setBackgroundDrawable(createModifyDrawable(paramContext));
    localImageButton5.setId(9);
    localRelativeLayout1.addView(localImageButton5);
    this.editButton = localImageButton5;

    // The refresh button sits BELOW id 9 at the same right margin, and its id 10 anchors the
    // switch button below it.
    ImageButton viewRefresh = new ImageButton(paramContext);
    LayoutSize layoutSize10 = getButtonSize();
    RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(
       layoutSize10.width, layoutSize10.height);
       params10.addRule(3, 9);
       params10.addRule(11);
       params10.topMargin = scale(30);
       params10.rightMargin = scale(20);
       
       viewRefresh.setLayoutParams(params10);
       viewRefresh.setId( 10);
       viewRefresh.setBackgroundDrawable(createRefreshDrawable(paramContext));
       
       
        localRelativeLayout1.addView(viewRefresh);
        this.refreshButton = viewRefresh;
        
        
        // The switch button is third in the right column, BELOW id 10. It is set GONE straight
        // after creation, and callers show it through getSwitchAccountButton.
        ImageButton localImageButton6 = new ImageButton(paramContext);
        LayoutSize size2 = getButtonSize();
        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(size2.width,size2.height);

        params11.addRule(3, 10);
        params11.addRule(11);
        params11.topMargin = scale(30);
        params11.rightMargin = scale(20);
        
        localImageButton6.setLayoutParams(params11);
        localImageButton6.setBackgroundDrawable(createSwitchDrawable(paramContext));
        localRelativeLayout1.addView(localImageButton6);
        this.switchAccountButton = localImageButton6;
        this.switchAccountButton.setVisibility(View.GONE);
  }

  /**
   * The header column is scale(386) wide and as tall as the horizontal root. It holds a
   * top-centered avatar, a centered text block below the avatar, and three buttons under the text
   * block at the left, right and center.
   */
  private void buildLandscapeHeader(Context paramContext, LinearLayout paramLinearLayout)
  {
    RelativeLayout container = new RelativeLayout(paramContext);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scale(386), -1);
    container.setLayoutParams(layoutParams);
    container.setBackgroundDrawable(loadDrawable(paramContext, "accountsdk_2_bg_uinfo_landscape.jpg"));
    paramLinearLayout.addView(container);

    RelativeLayout localRelativeLayout2 = new RelativeLayout(paramContext);
    // The avatar frame is scale(165) square, pinned to the top (rule 10) and centered horizontally
    // (rule 14) with a scale(36) top margin. Id 1 is what the text block's BELOW rule refers to.
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(scale(165), scale(165));
    localLayoutParams1.topMargin = scale(36);
    localLayoutParams1.addRule(10);
    localLayoutParams1.addRule(14);
    localRelativeLayout2.setLayoutParams(localLayoutParams1);
    localRelativeLayout2.setId(1);
    container.addView(localRelativeLayout2);
    
    BorderedCircleImageView avatarView = new BorderedCircleImageView(paramContext);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(-1, -1);
        avatarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarView.setLayoutParams(avatarParams);
        avatarView.setImageDrawable(loadDrawable(paramContext, "accountsdk_2_portrait_default.png"));
        int borderThickness = DensityUtils.dpToPx(1f);
        avatarView.setBorderThickness(borderThickness);
        avatarView.setBorderColors(-527639, -2764344);
        localRelativeLayout2.addView(avatarView);
        this.avatarView = avatarView;
        
    // The badge is placed as in portrait: bottom-right of the avatar frame, added after the avatar
    // so it draws on top, and left disabled and INVISIBLE.
    ImageView localImageView1 = new ImageView(paramContext);

    LayoutSize size = getVipIconSize();
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(size.width, size.height);

    
    localLayoutParams3.addRule(12);
    localLayoutParams3.addRule(11);
    localImageView1.setLayoutParams(localLayoutParams3);
    localImageView1.setImageDrawable(createVipIconDrawable(paramContext));
    localRelativeLayout2.addView(localImageView1);
    this.vipBadge = localImageView1;
    this.vipBadge.setEnabled(false);
    this.vipBadge.setVisibility(View.INVISIBLE);

    // The text block sits BELOW the avatar frame (id 1) and is centered horizontally. Its id 9 is
    // the anchor that all three button BELOW rules use.
    RelativeLayout localRelativeLayout3 = new RelativeLayout(paramContext);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams2.topMargin = scale(30);
    localLayoutParams2.addRule(3, 1);
    localLayoutParams2.addRule(14);
    localRelativeLayout3.setLayoutParams(localLayoutParams2);
    localRelativeLayout3.setId(9);
    container.addView(localRelativeLayout3);

    TextView textView1 = new TextView(paramContext);
    RelativeLayout.LayoutParams scaledTextParams = new RelativeLayout.LayoutParams(-2, -2);
    scaledTextParams.addRule(10);
    scaledTextParams.addRule(14);
    textView1.setLayoutParams(scaledTextParams);
    setTextSizeSp(textView1, 16);
    textView1.setTextColor(-1);
    // Id 12 anchors the subtitle (RIGHT_OF 12) and the level line (BELOW 12).
    textView1.setId(12);
    localRelativeLayout3.addView(textView1);
    this.nameText = textView1;

    // The subtitle sits at the top, RIGHT_OF the name (id 12), in 13sp text where portrait uses
    // 16.
    TextView textView2 = new TextView(paramContext);
    RelativeLayout.LayoutParams scaledTextParams2 = new RelativeLayout.LayoutParams(-2, -2);
    scaledTextParams2.addRule(10);
    scaledTextParams2.addRule(1, 12);
    scaledTextParams2.leftMargin = scale(20);
    textView2.setLayoutParams(scaledTextParams2);
    setTextSizeSp(textView2, 13);
    textView2.setTextColor(-1);
    textView2.setId(13);
    
     localRelativeLayout3.addView(textView2);
    this.subtitleText = textView2;

    // The level row is BELOW the name (id 12), and has no left margin of its own because the level
    // text inside it carries scale(20).
    RelativeLayout localRelativeLayout5 = new RelativeLayout(paramContext);
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams6.addRule(3, 12);
    localLayoutParams6.topMargin = scale(15);
    localRelativeLayout5.setLayoutParams(localLayoutParams6);
    localRelativeLayout3.addView(localRelativeLayout5);
    this.levelLayout = localRelativeLayout5;

    // The level text has no rules, so it sits at the top-left of the level row. Its id 14 anchors
    // the account text's RIGHT_OF rule.
    TextView textView4 = new TextView(paramContext);
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams7.leftMargin = scale(20);
    textView4.setLayoutParams(localLayoutParams7);
    setTextSizeSp(textView4, 16);
    textView4.setTextColor(-1);
    textView4.setId(14);
    textView4.setText("");
    localRelativeLayout5.addView(textView4);
    this.levelText = textView4;

    TextView textView5 = new TextView(paramContext);
    RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams8.addRule(1, 14);
    localLayoutParams8.leftMargin = scale(20);
    textView5.setLayoutParams(localLayoutParams8);
    setTextSizeSp(textView5, 16);
    textView5.setTextColor(-1);
    textView5.setText("");
    TextPaint paint = textView5.getPaint();
    paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    localRelativeLayout5.addView(textView5);
    this.accountText = textView5;

    // In landscape, getButtonSize returns scale(70). The edit button sits BELOW the text block (id
    // 9), pinned to the left (rule 9), with a scale(70) top margin and a scale(50) left inset.
    ImageButton localImageButton5 = new ImageButton(paramContext);
    LayoutSize size2 = getButtonSize();
    RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(
       size2.width, size2.height);
       
       
       params10.addRule(3, 9);
       params10.addRule(9);
       params10.topMargin = scale(70);
       params10.leftMargin = scale(50);
       localImageButton5.setLayoutParams(params10);
       localImageButton5.setBackgroundDrawable(createModifyDrawable(paramContext));
       localImageButton5.setId(4);
       container.addView(localImageButton5);
       this.editButton = localImageButton5;
       
       
       // The refresh button mirrors the edit button on the right side (rule 11), with the same
       // scale(70) top margin and scale(50) inset.
       ImageButton localImageButton6 = new ImageButton(paramContext);
       size = getButtonSize();
       RelativeLayout.LayoutParams params11 =
         new RelativeLayout.LayoutParams(size.width, size.height);
         params11.addRule(3, 9);
         params11.addRule(11);
         params11.topMargin = scale(70);
         params11.rightMargin = scale(50);
          localImageButton6.setLayoutParams(params11);
          localImageButton6.setBackgroundDrawable(createRefreshDrawable(paramContext));
          localImageButton6.setId(6);
          container.addView(localImageButton6);
          this.refreshButton = localImageButton6;
          
        // The switch button is centered horizontally (rule 14) under the text block with a larger
        // scale(90) top margin. Like the portrait one, it is set GONE at build.
        ImageButton localImageButton7 = new ImageButton(paramContext);
          LayoutSize  size4 = getButtonSize();
          RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(size4.width, size4.height);
         params12.addRule(3, 9);
         params12.addRule(14);
         params12.topMargin = scale(90);
         params12.rightMargin = scale(100);
         localImageButton7.setLayoutParams(params12);
         localImageButton7.setBackgroundDrawable(createSwitchDrawable(paramContext));
          localImageButton7.setId(5);
          container.addView(localImageButton7);
        this.switchAccountButton = localImageButton7;
        this.switchAccountButton.setVisibility(View.GONE);
        
  }

  /**
   * The notice bar is scale(80) tall with the same side margins as the rows and scale(20) above
   * and below. It has a fixed background color and is GONE at build; setUnclaimedCoin is what
   * shows it.
   */
  private void buildNoticeBar(Context paramContext, LinearLayout paramLinearLayout)
  {
    RelativeLayout localRelativeLayout1 = new RelativeLayout(paramContext);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1,
        scale(80));
    localLayoutParams1.leftMargin = getHorizontalMargin();
    localLayoutParams1.rightMargin = getHorizontalMargin();
    localLayoutParams1.topMargin = scale(20);
    localLayoutParams1.bottomMargin = scale(20);
    localRelativeLayout1.setLayoutParams(localLayoutParams1);
    localRelativeLayout1.setBackgroundColor(-26317);
    
    paramLinearLayout.addView(localRelativeLayout1);
       localRelativeLayout1.setVisibility(View.GONE);
    this.noticeLayout = localRelativeLayout1;

    new RelativeLayout.LayoutParams(-1, getDividerHeight());

    // The marquee text wraps its content and is centered (rule 13) in the bar, with scale(10) side
    // margins.
    AlwaysMarqueeTextView localAlwaysMarqueeTextView = new AlwaysMarqueeTextView(paramContext);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams3.addRule(13);

    localLayoutParams3.leftMargin = scale(10);
    localLayoutParams3.rightMargin = scale(10);
    localAlwaysMarqueeTextView.setLayoutParams(localLayoutParams3);

    // MARQUEE ellipsizing together with single-line mode makes a TextView scroll overlong text
    // instead of wrapping it, and a repeat limit of -1 keeps it scrolling without end.
    localAlwaysMarqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

    localAlwaysMarqueeTextView.setMarqueeRepeatLimit(-1);
    localAlwaysMarqueeTextView.setSingleLine(true);
    localAlwaysMarqueeTextView.setFocusable(true);
    localAlwaysMarqueeTextView.setFocusableInTouchMode(true);

    localAlwaysMarqueeTextView.setId(19);
    setTextSize17Alt(localAlwaysMarqueeTextView);
    localAlwaysMarqueeTextView.setTextColor(-1);
    localRelativeLayout1.addView(localAlwaysMarqueeTextView);
    this.marqueeNotice = localAlwaysMarqueeTextView;
  }

  /**
   * This row sets the pattern the other hand-built rows follow. Each is scale(110) tall with
   * horizontal margins, has a divider at the top, a label with id 1 at the left, a value with id 2
   * RIGHT_OF the label, and a control at the right. Ids 1, 2 and 3 repeat in every row. This works
   * because a RelativeLayout resolves rules only among its own children, so an id need only be
   * unique within one row.
   */
  private void buildBindPhoneRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      // 绑定手机号
      RelativeLayout bindPhoneLayout = new RelativeLayout(paramContext);
      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, scale(110));
      
      params2.leftMargin = getHorizontalMargin();
      params2.rightMargin = getHorizontalMargin();
      bindPhoneLayout.setLayoutParams(params2);
      paramLinearLayout.addView(bindPhoneLayout);

      ImageView bindPhoneBackground = new ImageView(paramContext);
      // The divider is full width and getDividerHeight tall, aligned to the top of the row. Each
      // row therefore draws its own line above itself.
      RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
          -1, getDividerHeight());
      params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      bindPhoneBackground.setLayoutParams(params3);
      bindPhoneBackground.setBackgroundDrawable(getLightGrayBackground(paramContext));
      bindPhoneLayout.addView(bindPhoneBackground);
      
      TextView bindPhoneHintText = new TextView(paramContext);
      RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-2, -2);
      params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params4.addRule(RelativeLayout.CENTER_VERTICAL);
      params4.leftMargin = getSmallMargin();
      bindPhoneHintText.setLayoutParams(params4);
      bindPhoneHintText.setId(1);
      setTextSize17Alt(bindPhoneHintText);
      bindPhoneHintText.setTextColor(-12895429);
      
      bindPhoneHintText.setText("绑定手机：");
      bindPhoneLayout.addView(bindPhoneHintText);

      // Value text for the phone number (id 2), RIGHT_OF the label. It has no text here; callers
      // set it through getPhoneText.
      TextView bindPhoneNumberText = new TextView(paramContext);
      RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-2, -2);
      params5.addRule(RelativeLayout.RIGHT_OF, 1);
      params5.addRule(RelativeLayout.CENTER_VERTICAL);
      bindPhoneNumberText.setLayoutParams(params5);
      bindPhoneNumberText.setId(2);
      setTextSize15(bindPhoneNumberText);
      bindPhoneNumberText.setTextColor(-16415508);
      
      this.phoneText = bindPhoneNumberText;
      bindPhoneLayout.addView(this.phoneText);
      
      // The action button is scale(160) by scale(70), pinned right and vertically centered, with
      // text colors from getWhiteTextColors over a green button drawable.
      ActionButton actionButton = new ActionButton(paramContext);
      RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(scale(160), scale(70));
      layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
      
      actionButton.setLayoutParams(layoutParams2);
      actionButton.applyTextSize(2, 15.0F);
      actionButton.setTextColor(getWhiteTextColors());
      actionButton.setBackgroundDrawable(loadGreenButton(paramContext));
      
      actionButton.setText(" 立即绑定 ");
      bindPhoneLayout.addView(actionButton);
      this.bindButton = actionButton;
  }

  /**
   * The phone-payment row is built by createTextRow, added with the usual margins and height, and
   * set GONE. setPaymentText writes its text through setViewText.
   */
  private void buildPhonePaymentRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      View createdRow = createTextRow(paramContext, "话费支付方式设置（密码支付）", getSmallMargin());
      LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, scale(110));
      params1.leftMargin = getHorizontalMargin();
      params1.rightMargin = getHorizontalMargin();
      createdRow.setLayoutParams(params1);
      paramLinearLayout.addView(createdRow);
      
      this.phonePaymentView = createdRow;
      this.phonePaymentView.setVisibility(View.GONE);
  }

  /**
   * Same shape as the phone-payment row, but this one stays visible.
   */
  private void buildPhoneLimitRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      View createdRow = createTextRow(paramContext, "话费支付限额设置", getSmallMargin());
      LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, scale(110));
      params1.leftMargin = getHorizontalMargin();
      params1.rightMargin = getHorizontalMargin();
      createdRow.setLayoutParams(params1);
      paramLinearLayout.addView(createdRow);
      
      this.phoneLimitView = createdRow;
  }

  /**
   * The recharge row has a label, a value (id 2, stored as coinText), a unit RIGHT_OF id 2, and a
   * scale(160) by scale(74) button at the right. Both the whole row and the button are kept, so
   * callers can hook either one.
   */
  private void buildRechargeRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      RelativeLayout rechargeLayout = new RelativeLayout(paramContext);
      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, scale(110));
      
      params2.leftMargin = getHorizontalMargin();
      params2.rightMargin = getHorizontalMargin();
      rechargeLayout.setLayoutParams(params2);
      paramLinearLayout.addView(rechargeLayout);

      ImageView rechargeBackground = new ImageView(paramContext);
      RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
          -1, getDividerHeight());
      params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      rechargeBackground.setLayoutParams(params3);
      rechargeBackground.setBackgroundDrawable(getLightGrayBackground(paramContext));
      rechargeLayout.addView(rechargeBackground);
      
      TextView WhiteCoinsHintText = new TextView(paramContext);
      RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-2, -2);
      params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params4.addRule(RelativeLayout.CENTER_VERTICAL);
      params4.leftMargin = getSmallMargin();
      WhiteCoinsHintText.setLayoutParams(params4);
      WhiteCoinsHintText.setId(1);
      setTextSize17Alt(WhiteCoinsHintText);
      WhiteCoinsHintText.setTextColor(-12895429);
      
      WhiteCoinsHintText.setText("我的沃币：");
      rechargeLayout.addView(WhiteCoinsHintText);

      TextView WhiteCoinsText = new TextView(paramContext);
      RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-2, -2);
      params5.addRule(RelativeLayout.RIGHT_OF, 1);
      params5.addRule(RelativeLayout.CENTER_VERTICAL);
      WhiteCoinsText.setLayoutParams(params5);
      WhiteCoinsText.setId(2);
      setTextSize15(WhiteCoinsText);
      WhiteCoinsText.setTextColor(-16415508);
      this.coinText = WhiteCoinsText;
      rechargeLayout.addView(this.coinText);
      
      TextView WhiteCoinsHint1Text = new TextView(paramContext);
      RelativeLayout.LayoutParams h1Params = new RelativeLayout.LayoutParams(-2, -2);
      h1Params.addRule(RelativeLayout.RIGHT_OF, 2);
      h1Params.addRule(RelativeLayout.CENTER_VERTICAL);
      WhiteCoinsHint1Text.setLayoutParams(h1Params);
      WhiteCoinsHint1Text.setText(" 元");
      setTextSize15(WhiteCoinsHint1Text);
      WhiteCoinsHint1Text.setTextColor(-12895429);
      rechargeLayout.addView(WhiteCoinsHint1Text);
      
      ActionButton actionButton = new ActionButton(paramContext);
      RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(scale(160), scale(74));
      layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
      
      actionButton.setLayoutParams(layoutParams2);
      actionButton.applyTextSize(2, 15.0F);
      actionButton.setTextColor(getWhiteTextColors());
      actionButton.setBackgroundDrawable(loadGreenButton(paramContext));
     
      actionButton.setText(" 立即充值 ");
      rechargeLayout.addView(actionButton);
      this.rechargeButton = actionButton;
      this.rechargeLayout = rechargeLayout;
  }

  /**
   * The points row has a label, a dot, a value with a unit, and a green arrow at the right. The
   * whole row is stored as pointsLayout so it can take clicks.
   */
  private void buildPointsRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      RelativeLayout pointLayout = new RelativeLayout(paramContext);
      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, scale(110));
      
      params2.leftMargin = getHorizontalMargin();
      params2.rightMargin = getHorizontalMargin();
      pointLayout.setLayoutParams(params2);
      paramLinearLayout.addView(pointLayout);

      ImageView background = new ImageView(paramContext);
      RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
          -1, getDividerHeight());
      params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      background.setLayoutParams(params3);
      background.setBackgroundDrawable(getLightGrayBackground(paramContext));
      pointLayout.addView(background);
      
      TextView WhiteCoinsHintText = new TextView(paramContext);
      RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-2, -2);
      params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params4.addRule(RelativeLayout.CENTER_VERTICAL);
      params4.leftMargin = getSmallMargin();
      WhiteCoinsHintText.setLayoutParams(params4);
      WhiteCoinsHintText.setId(1);
      setTextSize17Alt(WhiteCoinsHintText);
      WhiteCoinsHintText.setTextColor(-12895429);
      
      WhiteCoinsHintText.setText("我的积分：");
      pointLayout.addView(WhiteCoinsHintText);
      
      // The dot is scale(18) square, aligned left and placed ABOVE the label (id 1), so it sits
      // just over the label's start. It starts INVISIBLE.
      ImageView levelPoint = new ImageView(paramContext);
      RelativeLayout.LayoutParams point1Params = new RelativeLayout.LayoutParams(scale(18),
      scale(18));
      point1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      point1Params.addRule(RelativeLayout.ABOVE, 1);
      levelPoint.setLayoutParams(point1Params);
      levelPoint.setImageDrawable(loadDrawable(paramContext, "privilege_dot.png"));
      pointLayout.addView(levelPoint);
      this.pointsDot = levelPoint;
      this.pointsDot.setVisibility(View.INVISIBLE);

      // The value (id 2) starts empty; setPointsCount fills it. The unit text follows RIGHT_OF id
      // 2.
      TextView WhitePointsText = new TextView(paramContext);
      RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-2, -2);
      params5.addRule(RelativeLayout.RIGHT_OF, 1);
      params5.addRule(RelativeLayout.CENTER_VERTICAL);
      WhitePointsText.setLayoutParams(params5);
      WhitePointsText.setId(2);
      setTextSize15(WhitePointsText);
      WhitePointsText.setTextColor(-16415508);
      WhitePointsText.setText("");
      pointLayout.addView(WhitePointsText);
      this.pointsText = WhitePointsText;
      
      TextView pointsHint1Text = new TextView(paramContext);
      RelativeLayout.LayoutParams h1Params = new RelativeLayout.LayoutParams(-2, -2);
      h1Params.addRule(RelativeLayout.RIGHT_OF, 2);
      h1Params.addRule(RelativeLayout.CENTER_VERTICAL);
      pointsHint1Text.setLayoutParams(h1Params);
      pointsHint1Text.setText(" 分");
      setTextSize15(pointsHint1Text);
      pointsHint1Text.setTextColor(-12895429);
      pointLayout.addView(pointsHint1Text);
      this.pointsUnitText = pointsHint1Text;
      
      // The arrow size comes from getArrowIconSize. It is pinned right with the small margin as
      // its inset.
      ImageView pointsArrowImage = new ImageView(paramContext);
      LayoutSize pointsArrowImageSize = getArrowIconSize();
      RelativeLayout.LayoutParams h2Params = new RelativeLayout.LayoutParams(pointsArrowImageSize.width,
          pointsArrowImageSize.height);
      h2Params.rightMargin = getSmallMargin();
      h2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      h2Params.addRule(RelativeLayout.CENTER_VERTICAL);
      pointsArrowImage.setLayoutParams(h2Params);
      pointsArrowImage.setBackgroundDrawable(loadArrowGreen(paramContext));
      pointsArrowImage.setId(3);
      pointLayout.addView(pointsArrowImage);
      this.pointsLayout = pointLayout;
  }

  /**
   * The coin row has a label, a value (coinValueText, id 2) with a unit, a right arrow with id 3,
   * and an icon view placed left of that arrow. The row itself is stored as coinLayout.
   */
  private void buildCoinRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      RelativeLayout localLayout1 = new RelativeLayout(paramContext);
      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, scale(110));
      
      params2.leftMargin = getHorizontalMargin();
      params2.rightMargin = getHorizontalMargin();
      localLayout1.setLayoutParams(params2);
      paramLinearLayout.addView(localLayout1);

      ImageView localImgView = new ImageView(paramContext);
      RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
          -1, getDividerHeight());
      params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      localImgView.setLayoutParams(params3);
      localImgView.setBackgroundDrawable(getLightGrayBackground(paramContext));
      localLayout1.addView(localImgView);
      
      TextView coinsTextView = new TextView(paramContext);
      RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-2, -2);
      params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params4.addRule(RelativeLayout.CENTER_VERTICAL);
      params4.leftMargin = getSmallMargin();
      coinsTextView.setLayoutParams(params4);
      coinsTextView.setId(1);
      setTextSize17Alt(coinsTextView);
      coinsTextView.setTextColor(-12895429);
      
      coinsTextView.setText("我的沃券：");
      localLayout1.addView(coinsTextView);
      
      TextView coinValueTextView = new TextView(paramContext);
      RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-2, -2);
      params5.addRule(RelativeLayout.RIGHT_OF, 1);
      params5.addRule(RelativeLayout.CENTER_VERTICAL);
      coinValueTextView.setLayoutParams(params5);
      coinValueTextView.setId(2);
      setTextSize15(coinValueTextView);
      coinValueTextView.setTextColor(-16415508);
      localLayout1.addView(coinValueTextView);
      this.coinValueText = coinValueTextView;
      
      TextView arrow1TextView = new TextView(paramContext);
      RelativeLayout.LayoutParams h1Params = new RelativeLayout.LayoutParams(-2, -2);
      h1Params.addRule(RelativeLayout.RIGHT_OF, 2);
      h1Params.addRule(RelativeLayout.CENTER_VERTICAL);
      arrow1TextView.setLayoutParams(h1Params);
      arrow1TextView.setText(" 元");
      setTextSize15(arrow1TextView);
      arrow1TextView.setTextColor(-12895429);

      localLayout1.addView(arrow1TextView);
      
      ImageView arrowImageView = new ImageView(paramContext);
      LayoutSize arrowImageViewSize = getArrowIconSize();
      RelativeLayout.LayoutParams h2Params = new RelativeLayout.LayoutParams(arrowImageViewSize.width,
          arrowImageViewSize.height);
      h2Params.rightMargin = getSmallMargin();
      h2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      h2Params.addRule(RelativeLayout.CENTER_VERTICAL);
      arrowImageView.setLayoutParams(h2Params);
      arrowImageView.setBackgroundDrawable(loadArrowGreen(paramContext));
      arrowImageView.setId(3);
      localLayout1.addView(arrowImageView);
      
      // The icon view is sized by getCoinArrowSize and sits LEFT_OF id 3 with a scale(20) gap. The
      // arrow ImageView must keep id 3 for this rule to find it.
      TextView arrowTextView = new TextView(paramContext);
      LayoutSize textViewSize = getCoinArrowSize();
      RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(textViewSize.width,
          textViewSize.height);
      textParams.addRule(RelativeLayout.LEFT_OF, 3);
      textParams.addRule(RelativeLayout.CENTER_VERTICAL);
      textParams.rightMargin = scale(20);
      arrowTextView.setLayoutParams(textParams);
      arrowTextView.setBackgroundDrawable(loadIcon(paramContext));
      localLayout1.addView(arrowTextView);
      this.coinArrowView = arrowTextView;
      this.coinLayout = localLayout1;
  }

  /**
   * The red-packet row has a label, a dot above it, an empty spacer (id 2), the count (id 3), a
   * unit, and a right arrow. The row is stored as redPacketLayout.
   */
  private void buildRedPacketRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      RelativeLayout packetLayout = new RelativeLayout(paramContext);
      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, scale(110));
      
      params2.leftMargin = getHorizontalMargin();
      params2.rightMargin = getHorizontalMargin();
      packetLayout.setLayoutParams(params2);
      paramLinearLayout.addView(packetLayout);

      ImageView dividerImageView = new ImageView(paramContext);
      RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
          -1, getDividerHeight());
      params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      dividerImageView.setLayoutParams(params3);
      dividerImageView.setBackgroundDrawable(getLightGrayBackground(paramContext));
      packetLayout.addView(dividerImageView);
      
      TextView couponHintText = new TextView(paramContext);
      RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-2, -2);
      params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params4.addRule(RelativeLayout.CENTER_VERTICAL);
      params4.leftMargin = getSmallMargin();
      couponHintText.setLayoutParams(params4);
      couponHintText.setId(1);
      setTextSize17Alt(couponHintText);
      couponHintText.setTextColor(-12895429);
      couponHintText.setText("我的红包：");
      packetLayout.addView(couponHintText);
      
      // Despite the variable name, this is the scale(18) dot placed ABOVE the label (id 1). It is
      // stored as redPacketDot and starts INVISIBLE.
      ImageView pointsArrowImage = new ImageView(paramContext);
      RelativeLayout.LayoutParams h2Params = new RelativeLayout.LayoutParams(scale(18),
          scale(18));
      h2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      h2Params.addRule(RelativeLayout.ABOVE, 1);
      pointsArrowImage.setLayoutParams(h2Params);
      pointsArrowImage.setImageDrawable(loadDrawable(paramContext, "privilege_dot.png"));
      packetLayout.addView(pointsArrowImage);
      this.redPacketDot = pointsArrowImage;
      this.redPacketDot.setVisibility(View.INVISIBLE);
      
      // empty spacer between the label and the count
      TextView couponPrefixText = new TextView(paramContext);
      RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-2, -2);
      params5.addRule(RelativeLayout.RIGHT_OF, 1);
      params5.addRule(RelativeLayout.CENTER_VERTICAL);
      couponPrefixText.setLayoutParams(params5);
      couponPrefixText.setId(2);
      setTextSize15(couponPrefixText);
      couponPrefixText.setText("");
      packetLayout.addView(couponPrefixText);
      
      // The count (id 3) sits RIGHT_OF the spacer and starts empty; setCardCount writes the
      // number.
      TextView couponCountText = new TextView(paramContext);
      RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(-2, -2);
      countParams.addRule(RelativeLayout.RIGHT_OF, 2);
      countParams.addRule(RelativeLayout.CENTER_VERTICAL);
      couponCountText.setLayoutParams(countParams);
      couponCountText.setId(3);
      setTextSize15(couponCountText);
      couponCountText.setTextColor(-16415508);
      couponCountText.setText("");
      packetLayout.addView(couponCountText);
      this.cardCountText = couponCountText;
      
      // The unit sits RIGHT_OF the count (id 3) and stays INVISIBLE until setCardCount reveals it,
      // so a row with no count shows no bare unit.
      TextView couponUnitText = new TextView(paramContext);
      RelativeLayout.LayoutParams h1Params = new RelativeLayout.LayoutParams(-2, -2);
      h1Params.addRule(RelativeLayout.RIGHT_OF, 3);
      h1Params.addRule(RelativeLayout.CENTER_VERTICAL);
      couponUnitText.setLayoutParams(h1Params);
      couponUnitText.setText(" 个");
      setTextSize15(couponUnitText);
      couponUnitText.setTextColor(-12895429);
      packetLayout.addView(couponUnitText);
      this.cardUnitText = couponUnitText;
      this.cardUnitText.setVisibility(View.INVISIBLE);
      
      ImageView arrowImageView = new ImageView(paramContext);
      LayoutSize arrowImageViewSize = getArrowIconSize();
      RelativeLayout.LayoutParams h2Params_1 = new RelativeLayout.LayoutParams(arrowImageViewSize.width,
          arrowImageViewSize.height);
      h2Params_1.rightMargin = getSmallMargin();
      h2Params_1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      h2Params_1.addRule(RelativeLayout.CENTER_VERTICAL);
      arrowImageView.setLayoutParams(h2Params_1);
      arrowImageView.setBackgroundDrawable(loadArrowGreen(paramContext));
      packetLayout.addView(arrowImageView);
      
      this.redPacketLayout = packetLayout;
  }

  /**
   * The privilege row has a label, a dot above it, a value (id 2), and a right arrow (id 3). The
   * whole row starts GONE and is stored so callers can show it.
   */
  private void buildPrivilegeRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      RelativeLayout privilegeLayout = new RelativeLayout(paramContext);
      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, scale(110));
      
      params2.leftMargin = getHorizontalMargin();
      params2.rightMargin = getHorizontalMargin();
      privilegeLayout.setLayoutParams(params2);
      paramLinearLayout.addView(privilegeLayout);

      ImageView dividerImageView = new ImageView(paramContext);
      RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
          -1, getDividerHeight());
      params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      dividerImageView.setLayoutParams(params3);
      dividerImageView.setBackgroundDrawable(getLightGrayBackground(paramContext));
      privilegeLayout.addView(dividerImageView);
      
      TextView levelTextView = new TextView(paramContext);
      RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-2, -2);
      params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params4.addRule(RelativeLayout.CENTER_VERTICAL);
      params4.leftMargin = getSmallMargin();
      levelTextView.setLayoutParams(params4);
      levelTextView.setId(1);
      setTextSize17Alt(levelTextView);
      levelTextView.setTextColor(-12895429);
      
      levelTextView.setText("会员特权");
      privilegeLayout.addView(levelTextView);
      
      ImageView privilegeImageView = new ImageView(paramContext);
      RelativeLayout.LayoutParams h1Params = new RelativeLayout.LayoutParams(scale(18),
          scale(18));
      h1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      h1Params.addRule(RelativeLayout.ABOVE, 1);
      privilegeImageView.setLayoutParams(h1Params);
      privilegeImageView.setImageDrawable(loadDrawable(paramContext, "privilege_dot.png"));
      privilegeLayout.addView(privilegeImageView);
      this.privilegeDot = privilegeImageView;
      // The preference is read once, while the row is built. Only a state of 1 shows the dot; any
      // other value makes it GONE, not INVISIBLE. A later change to the preference shows only
      // after a rebuild or a direct change through getPrivilegeDot.
      if (SharedPrefUtils.getPrivilegeDotState(paramContext) == 1 ) {
        privilegeImageView.setVisibility(View.VISIBLE);
      }else{
    	  privilegeImageView.setVisibility(View.GONE);
      }
      
      TextView privilegeLevelTextView = new TextView(paramContext);
      RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-2, -2);
      params5.addRule(RelativeLayout.RIGHT_OF, 1);
      params5.addRule(RelativeLayout.CENTER_VERTICAL);
      privilegeLevelTextView.setLayoutParams(params5);
      privilegeLevelTextView.setId(2);
      setTextSize15(privilegeLevelTextView);
      privilegeLevelTextView.setTextColor(-16415508);
      privilegeLayout.addView(privilegeLevelTextView);
      
      ImageView arrowImageView = new ImageView(paramContext);
      LayoutSize arrowImageViewSize = getArrowIconSize();
      RelativeLayout.LayoutParams h2Params = new RelativeLayout.LayoutParams(arrowImageViewSize.width,
          arrowImageViewSize.height);
      h2Params.rightMargin = getSmallMargin();
      h2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      h2Params.addRule(RelativeLayout.CENTER_VERTICAL);
      arrowImageView.setLayoutParams(h2Params);
      arrowImageView.setBackgroundDrawable(loadArrowGreen(paramContext));
      arrowImageView.setId(3);
      
      
      privilegeLayout.addView(arrowImageView);
      
      // The row is set GONE after all its children are added; getPrivilegeLayout is how a caller
      // makes it visible.
      privilegeLayout.setVisibility(View.GONE);
      this.privilegeLayout = privilegeLayout;
      
  }

  /**
   * The row comes from createTextRow with the small margin as its inset, and is stored so callers
   * can attach the transaction-detail action.
   */
  private void buildTransactionRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      
      View transactionView = createTextRow(paramContext, "交易明细", getSmallMargin());
      LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, scale(110));
      params1.leftMargin = getHorizontalMargin();
      params1.rightMargin = getHorizontalMargin();
      transactionView.setLayoutParams(params1);
      paramLinearLayout.addView(transactionView);
      this.transactionView = transactionView;
  }

  /**
   * Built the same way as the transaction row; stored for getChangePasswordView.
   */
  private void buildChangePasswordRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      View passwordChangeView = createTextRow(paramContext, "修改密码", getSmallMargin());
      LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, scale(110));
      params1.leftMargin = getHorizontalMargin();
      params1.rightMargin = getHorizontalMargin();
      passwordChangeView.setLayoutParams(params1);
      paramLinearLayout.addView(passwordChangeView);
      this.changePasswordView = passwordChangeView;
  }

  /**
   * Built with createDividedRow instead of createTextRow, and stays visible, unlike the header
   * switch button.
   */
  private void buildSwitchAccountRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      View createdRow = createDividedRow(paramContext, true, true, "切换账号", getSmallMargin());
      LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, scale(110));
      params1.leftMargin = getHorizontalMargin();
      params1.rightMargin = getHorizontalMargin();
      createdRow.setLayoutParams(params1);
      paramLinearLayout.addView(createdRow);
      
      this.switchAccountRow = createdRow;
  }

  /**
   * Built the same way as the switch-account row; stored for getHelpView.
   */
  private void buildHelpRow(Context paramContext, LinearLayout paramLinearLayout)
  {
      View createdRow = createDividedRow(paramContext, true, true, "帮助说明", getSmallMargin());
      LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, scale(110));
      params1.leftMargin = getHorizontalMargin();
      params1.rightMargin = getHorizontalMargin();
      createdRow.setLayoutParams(params1);
      paramLinearLayout.addView(createdRow);
      
      this.helpView = createdRow;
  }

  /**
   * This getter and the ones after it return views assigned during createLayout. Each returns null
   * before the first createLayout call, and after a second call it returns the newer view.
   */
  public ImageButton getEditButton() {
    return this.editButton;
  }

  public View getRechargeButton() {
    return this.rechargeButton;
  }

  public View getTransactionView() {
    return this.transactionView;
  }

  public View getChangePasswordView()
  {
    return this.changePasswordView;
  }

  public View getPrivilegeLayout()
  {
    return this.privilegeLayout;
  }

  public View getSwitchAccountButton()
  {
    return this.switchAccountButton;
  }

  public View getRefreshButton()
  {
    return this.refreshButton;
  }

  public View getHelpView()
  {
    return this.helpView;
  }

  public View getCoinLayout()
  {
    return this.coinLayout;
  }

  public TextView getCoinValueText()
  {
    return this.coinValueText;
  }

  public TextView getCoinArrowView()
  {
    return this.coinArrowView;
  }

  public TextView getPhoneText()
  {
    return this.phoneText;
  }

  public ActionButton getBindButton()
  {
    return this.bindButton;
  }

  public View getPhonePaymentView()
  {
    return this.phonePaymentView;
  }

  public View getPhoneLimitView()
  {
    return this.phoneLimitView;
  }

  public TextView getLevelText()
  {
    return this.levelText;
  }

  public TextView getPointsText()
  {
    return this.pointsText;
  }

  public View getPointsLayout()
  {
    return this.pointsLayout;
  }

  public RelativeLayout getNoticeLayout() {
    return this.noticeLayout;
  }

  public View getRedPacketLayout()
  {
    return this.redPacketLayout;
  }

  public View getSwitchAccountRow()
  {
    return this.switchAccountRow;
  }

  /**
   * initScreenMetrics runs first, ahead of the isLandscape check and every scale() call the
   * builders make. Each call builds a fresh tree and replaces every field.
   */
  public View createLayout(Context paramContext)
  {
      initScreenMetrics(paramContext);
    if (isLandscape()) {
      return createLandscapeLayout(paramContext);
    }
    return createPortraitLayout(paramContext);
  }
  
  /**
   * Requires createLayout to have run, since levelText and accountText are assigned only by the
   * header builders. A level of 5 becomes "LV.5", and paramString goes to the underlined account
   * text unchanged.
   */
  public void updateLevelAndAccount(int paramInt, String paramString)
  {
    this.levelText.setText("LV." + paramInt);
    this.accountText.setText(paramString);
  }

  /**
   * The text goes into the phone-payment row through setViewText. That row stays GONE unless a
   * caller shows it.
   */
  public void setPaymentText(String paramString) {
    setViewText(this.phonePaymentView, paramString);
  }


  /**
   * False gives INVISIBLE, not GONE, so the dot keeps its space and the label below it does not
   * shift when the dot toggles.
   */
  public void setRedPacketDotVisible(boolean paramBoolean)
  {
    if (paramBoolean) {
      this.redPacketDot.setVisibility(View.VISIBLE);
      return;
    }

    this.redPacketDot.setVisibility(View.INVISIBLE);
  }

  public AlwaysMarqueeTextView getMarqueeNotice() {
    return this.marqueeNotice;
  }

  /**
   * scale(40) is used as both side margins of every row and of the notice bar, so those line up.
   */
  public int getHorizontalMargin()
  {
    return scale(40);
  }

  public View getRechargeLayout() {
    return this.rechargeLayout;
  }

  /**
   * The height is scale(30), and the width follows a 40:29 ratio, multiplied before dividing so
   * the integer division truncates only once. If scale(30) returns 30, the width is 1200 / 29 =
   * 41.
   */
  public LayoutSize getVipIconSize() {
    int h = scale(30);
    int w = h * 40 / 29;
    return new LayoutSize(w, h);
  }

  /**
   * The height is scale(40), and the width follows a 40:23 ratio, again multiplied before
   * dividing. If scale(40) returns 40, the width is 1600 / 23 = 69.
   */
  public LayoutSize getCoinArrowSize() {
    int h = scale(40);
    int w = 40 * h / 23;
    return new LayoutSize(w, h);
  }

  /**
   * Returns a square: scale(70) in landscape and scale(65) in portrait. Every header button of one
   * orientation gets the same size.
   */
  public LayoutSize getButtonSize() {
    int side;
    if (isLandscape()) {
      side = scale(70);
    } else {
      side = scale(65);
    }
    return new LayoutSize(side, side);
  }

  /**
   * scale(14): the left inset of row labels and the right inset of row arrows.
   */
  public int getSmallMargin() {
    return scale(14);
  }

  /**
   * A vertical column with the header on top and the rows below it in buildSections order.
   */
  public View createPortraitLayout(Context paramContext)
  {
    LinearLayout layout = createColumnLayout(paramContext, 1);
    buildPortraitHeader(paramContext, layout);
    buildSections(paramContext, layout);
    return layout;
  }

  public ImageView getAvatarView() {
    return this.avatarView;
  }

  /**
   * A value of 0 hides the bar. Any other value, negative included, puts a message with
   * UiUtils.formatAmount of that value into the marquee and shows the bar. Calls must come after
   * createLayout.
   */
  public void setUnclaimedCoin(int paramInt) {
    if (paramInt == 0) {
      this.noticeLayout.setVisibility(View.GONE);
    }
    else {
      String str = "您还有 " + UiUtils.formatAmount(paramInt) + " 元沃币没领呢！立即领取";
      
      this.marqueeNotice.setText(str);
      this.noticeLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A horizontal root with the fixed-width header column at the left, followed by a vertical
   * column that takes the rows from buildSections.
   */
  public View createLandscapeLayout(Context paramContext)
  {
    LinearLayout root = createColumnLayout(paramContext, 0);
    buildLandscapeHeader(paramContext, root);
    LinearLayout content = createColumnLayout(paramContext, 1);
    root.addView(content);
    buildSections(paramContext, content);
    return root;
  }

  public ImageView getPrivilegeDot()
  {
    return this.privilegeDot;
  }
  
  /**
   * A value of 120 becomes the text "120". The unit is set VISIBLE here, although the points unit
   * is not hidden when it is built.
   */
  public void setPointsCount(int paramInt){
      this.pointsText.setText(paramInt + "");
      this.pointsUnitText.setVisibility(View.VISIBLE);
  }

  /**
   * Passes the enabled image twice, then the disabled image, to DrawableUtils.createStateDrawable.
   */
  public Drawable createVipIconDrawable(Context paramContext)
  {
    Drawable drawable = loadDrawable(paramContext, "accountsdk_2_icon_vip_enable.png");
    Drawable localDrawable2 = loadDrawable(paramContext, "accountsdk_2_icon_vip_enable.png");
    Drawable localDrawable3 = loadDrawable(paramContext, "accountsdk_2_icon_vip_disable.png");

    return DrawableUtils.createStateDrawable(drawable, localDrawable2, localDrawable3);
  }
  
  public ImageView getVipBadge() {
    return this.vipBadge;
  }

  /**
   * A value of 3 becomes "3", and the unit hidden at build time is revealed. 0 is also written as
   * "0" with its unit shown.
   */
  public void setCardCount(int paramInt){
      this.cardCountText.setText(paramInt + "");
      this.cardUnitText.setVisibility(View.VISIBLE);
  }

 
  /**
   * Passes the normal image, then the pressed one, to createPressedDrawable. createSwitchDrawable and
   * createRefreshDrawable follow the same order.
   */
  public Drawable createModifyDrawable(Context paramContext)
  {
    Drawable drawable = loadDrawable(paramContext, "accountsdk_2_btn_modify_uinfo.png");
    Drawable localDrawable2 = loadDrawable(paramContext, "accountsdk_2_btn_modify_uinfo_press.png");

    return DrawableUtils.createPressedDrawable(drawable, localDrawable2);
  }

  public TextView getSubtitleText()
  {
    return this.subtitleText;
  }

  public Drawable createSwitchDrawable(Context paramContext)
  {
    return DrawableUtils.createPressedDrawable(loadDrawable(paramContext, "accountsdk_2_btn_switch_account.png"),
        loadDrawable(paramContext, "accountsdk_2_btn_switch_account_press.png"));
  }

  public TextView getCoinText()
  {
    return this.coinText;
  }

  public Drawable createRefreshDrawable(Context paramContext)
  {
    Drawable drawable = loadDrawable(paramContext, "accountsdk_2_reflesh.png");
    Drawable localDrawable2 = loadDrawable(paramContext, "accountsdk_2_reflesh_press.png");

    return DrawableUtils.createPressedDrawable(drawable, localDrawable2);
  }

  public TextView getNameText()
  {
    return this.nameText;
  }

  public RelativeLayout getLevelLayout()
  {
    return this.levelLayout;
  }
}
