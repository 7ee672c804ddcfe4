/*
 * Builds the views for a record detail screen. createFooter makes a RelativeLayout with a
 * horizontal support-phone line pinned to the bottom centre and a white vertical container filling
 * the space above it. That inner container is kept in footer and handed out by getFooter, so
 * callers must call createFooter first; before that getFooter returns null. addDetailRow then
 * appends a divider plus a label/value row to whatever container it is given, usually that inner
 * one. The caller attaches the outer layout returned by createFooter and fills the inner one
 * through getFooter.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Each call to createFooter replaces the container held here, so getFooter always refers to the
 * most recently built footer.
 */
public class FooterViewBuilder extends BaseLayout {

    /**
     * Set only in createFooter; it is the inner white container, not the RelativeLayout that
     * createFooter returns.
     */
    private ViewGroup footer;

    /**
     * Appends one vertical block to container and returns it: a full-width divider on top, then a
     * horizontal row holding the label and the value. The label gets a colon and space appended,
     * so label "A" with data "B" shows "A: " in grey followed by "B" in darker grey. Nothing is
     * removed, so repeated calls stack rows in call order.
     */
    public View addDetailRow(Context context, ViewGroup container, String label, String data) {
        LinearLayout.LayoutParams params;
        LinearLayout lineContent = new LinearLayout(context);
        lineContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lineContent.setOrientation(LinearLayout.VERTICAL);
        //start----add top gray split line----//
        {
            ImageView lineNav = new ImageView(context);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getDividerHeight());
            lineNav.setLayoutParams(lineParams);
            // The divider is an ImageView whose height comes from getDividerHeight and whose only
            // content is the light grey background.
            setBackground(lineNav, getLightGrayBackground(context));
            lineContent.addView(lineNav);
        }
        //end----add top gray split line----//
        //start----item content----//
        {
            LinearLayout item = new LinearLayout(context);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The vertical gap of 10 on each side is passed through scale, as are the 40 and 15
            // horizontal margins below.
            params.topMargin = scale(10);
            params.bottomMargin = scale(10);
            item.setLayoutParams(params);
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            lineContent.addView(item);
            {
                TextView text = new TextView(context);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the label is indented from the left edge; the value sits a further scaled
                // 15 to the right of the label.
                params.leftMargin = scale(40);
                text.setLayoutParams(params);
                applyRowTextStyle(text);
                text.setTextColor(0xFF6D6D6D);
                text.setText(label + ": ");
                item.addView(text);
            }
            {
                TextView text = new TextView(context);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = scale(15);
                text.setLayoutParams(params);
                applyRowTextStyle(text);
                text.setTextColor(0xFF3B3B3B);
                // Keeping the value to one line with a marquee stops long values from wrapping and
                // pushing the row taller.
                text.setSingleLine();
                enableMarquee(text);
                text.setText(data + "");
                item.addView(text);
            }
        }
        //end----item content----//
        container.addView(lineContent);
        return lineContent;
    }

    public ViewGroup getFooter() {
        return footer;
    }

    public ViewGroup createFooter(Context context) {
        // This runs before any size or orientation lookup in the method, ahead of isLandscape,
        // scale and the padding getters used below.
        initScreenMetrics(context);
        RelativeLayout.LayoutParams relativeParams;
        //start----relative and bottom center layout for footer container----//
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The outer layout is given LinearLayout params, which suit a LinearLayout parent.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        {
            //start----bottom center rectangle----//
            LinearLayout rectangle = new LinearLayout(context);
            relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The phone line sits a scaled 20 above the bottom in landscape and a scaled 40
            // otherwise.
            relativeParams.bottomMargin = isLandscape() ? scale(20) : scale(40);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rectangle.setLayoutParams(relativeParams);
            rectangle.setOrientation(LinearLayout.HORIZONTAL);
            // Id 2 is what the footer container's ABOVE rule refers to, so the two values must
            // stay in step or the container will no longer stop above the phone line.
            rectangle.setId(2);
            relativeLayout.addView(rectangle);
            //start----bottom center rectangle text----//
            {
                TextView phoneLabel = new TextView(context);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                phoneLabel.setLayoutParams(lineParams);
                applyFooterTextStyle(phoneLabel);
                phoneLabel.setTextColor(0xFF6D6D6D);
                phoneLabel.setText("客服电话: ");
                rectangle.addView(phoneLabel);
            }
            {
                TextView phoneNumber = new TextView(context);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                phoneNumber.setLayoutParams(lineParams);
                applyFooterTextStyle(phoneNumber);
                phoneNumber.setTextColor(0xFF0584EC);
                // The autolink mask is applied when text is set, so it is set before setText to
                // make the number a tappable phone link.
                phoneNumber.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                phoneNumber.setText("4000-000-000");
                rectangle.addView(phoneNumber);
            }
            //end----bottom center rectangle text----//
            //end----bottom center rect----//
            // add main content container, to container all footer children view
            //start----footer content----//
            LinearLayout footerContainer = new LinearLayout(context);
            // Together with ALIGN_PARENT_TOP and ABOVE the rectangle with id 2, this stretches the
            // container from the top margin down to just above the phone line, inset on both sides
            // by the small padding.
            relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeParams.leftMargin = getSmallPadding();
            relativeParams.rightMargin = getSmallPadding();
            relativeParams.topMargin = getMediumPadding();
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeParams.addRule(RelativeLayout.ABOVE, 2);
            // Align content to center
            relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            footerContainer.setLayoutParams(relativeParams);
            footerContainer.setBackgroundColor(0xFFFFFFFF);
            footerContainer.setOrientation(LinearLayout.VERTICAL);
            footerContainer.setId(1);
            relativeLayout.addView(footerContainer);
            // The inner container is stored rather than returned; the method returns the outer
            // RelativeLayout so that both the phone line and the container get attached together.
            footer = footerContainer;
            //end----footer content----//
        }
        //end-----relative and bottom center layout for footer container----//
        return relativeLayout;
    }

    /**
     * Gives footer text a 16sp size; row text uses the same size through applyRowTextStyle.
     */
    public void applyFooterTextStyle(TextView text) {
        setTextSizeSp(text, 16.0F);
    }

    public void applyRowTextStyle(TextView text) {
        setTextSizeSp(text, 16.0F);
    }
}
