/*
 * Shows a modal exit dialog with an ad banner and two buttons, sized as a square and laid out by
 * scaling from a 720 by 1280 design layout. The constructor reads the screen size and then builds
 * everything in setupContent. The banner image is decoded from the file AdHelper returns for the
 * BannerPic id, or a default drawable is used when no BannerPic is passed. The click handlers
 * report the user's choice through the DialogCallBack and close the dialog. Outside touches and
 * the first back press are both blocked, so the normal way out is through those handlers.
 */
package com.teltavik.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.teltavik.admanager.AdHelper;
import com.teltavik.admanager.BannerPic;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.ui.beans.AdvBanner;
import com.teltavik.widget.MyButtonClickListener;
import com.dalvavo.log.LogUtils;
import com.dalvavo.tools.PhoneInfoTools;

import java.io.File;
import java.io.FileInputStream;

import woshop.app.Dialog;

public class ExitBannerDialog extends Dialog {
    private Context context;

    private BannerPic bannerPic;
    private DialogCallBack callBack;
    private int screenHeight;
    private int whiteColor = PackageResourceUtils.getInstances().getColor("unicom_color_white");
    private int grayColor = PackageResourceUtils.getInstances().getColor("unicom_color_gray");
    private int screenWidth;
    /**
     * Reference layout size in portrait pixels; every size in setupContent is given in these units
     * and scaled by the real screen size. Because they are floats, the scaling divisions are done
     * in floating point and the int cast then truncates.
     */
    private float designWidth = 720;
    private float designHeight = 1280;

    public ExitBannerDialog(Context context, BannerPic pic, DialogCallBack callBack) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        this.bannerPic = pic;
        this.callBack = callBack;
        // Must come before setupContent calls setContentView, because window features cannot be
        // requested once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = this.context.getApplicationContext().getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Logged before any content is built, so the event is recorded even if setupContent later
        // fails.
        LogUtils.logEvent(context, "", "2901", "", "");
        setupContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the first back press so it does not reach the superclass; only
        // auto-repeat events, with a nonzero repeat count, are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupContent() {
        AdvBanner banner = new AdvBanner();
        // Inflates the layout by name and binds its child views into the AdvBanner bean, whose
        // getters are used for the rest of this method.
        View parentView = PackageResourceUtils.getInstances().getParentView(context, "adv_banner2");
        PackageResourceUtils.getInstances().initViews(banner, parentView);


        getWindow().setBackgroundDrawable(PackageResourceUtils.getInstances().getDrawable("unicom_boxbg"));
        ResourceUtils.getInstances().setImage(banner.getAdv_dialog_title(), "unicom_adv_title");
        banner.getAdv_dialog_banner_area().setBackgroundColor(grayColor);
        banner.getAdv_dialog_banner_area().setBackgroundDrawable(PackageResourceUtils.getInstances().getDrawable("unicom_relativebg"));

        if (bannerPic != null) {
            // If no path is known for this id, nothing is set and the banner keeps the layout's
            // background; the default drawable is used only when bannerPic itself is null.
            String path = AdHelper.getInstance().getBannerPath(bannerPic.getId());
            if (path != null) {

                FileInputStream fis = null;
                try {

                    fis = new FileInputStream(new File(path));
                    Drawable drawable = null;


                    // A file that cannot be decoded yields null and is skipped; read errors are
                    // caught below, and the stream is closed in finally either way.
                    drawable = Drawable.createFromStream(fis, path);
                    if (drawable != null) {
                        banner.getAdv_dialog_banner().setBackgroundDrawable(drawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) try {
                        fis.close();
                    } catch (Exception e2) {
                    }
                }
            }
        } else {
            banner.getAdv_dialog_banner().setBackgroundDrawable(PackageResourceUtils.getInstances().getDrawable("default_banner"));
        }


        ResourceUtils.getInstances().setText(banner.getAdv_dialog_button(), "unicom_mark_exit_games");
        ResourceUtils.getInstances().setText(banner.getAdv_dialog_button_ensure(), "unicom_mark_contin_games");

        banner.getAdv_dialog_button().setTextColor(whiteColor);
        banner.getAdv_dialog_button_ensure().setTextColor(whiteColor);

        ResourceUtils.getInstances().setImage(banner.getAdv_dialog_button(), "unicom_greybutton", "unicom_greybutton_press");
        ResourceUtils.getInstances().setImage(banner.getAdv_dialog_button_ensure(), "unicom_greenbutton", "unicom_greenbuttonpress");

        ResourceUtils.getInstances().setText(banner.getAdv_dialog_title_text(), "unicom_adv_exit");

        // With openmode 1 the hyperlink opens in an external viewer and this dialog stays open;
        // any other mode shows AdvDetailDialog, whose result goes straight to callBack before this
        // dialog is dismissed. With no bannerPic the click is only logged.
        banner.getAdv_dialog_banner().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View view) {
                if (bannerPic != null) {
                    LogUtils.logEvent(context, "", "2902", "", "");
                    if (bannerPic.getOpenmode() == 1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(bannerPic.getHyperlink()));
                        // NEW_TASK is needed when the stored context is not an Activity; without
                        // it startActivity throws.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        new AdvDetailDialog(context, bannerPic, new DialogCallBack() {
                            @Override
                            public void onResult(int res) {
                                callBack.onResult(res);
                                dismiss();
                            }
                        }).show();
                    }

                } else {
                    LogUtils.logEvent(context, "", "2905", "", "");
                }
            }

            @Override
            public void onRepeatClick(View view) {
            }
        }));
        // This button reports result 3 and the ensure button below reports 2; each logs its own
        // event first and then dismisses. Repeat clicks are ignored on all three listeners.
        banner.getAdv_dialog_button().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View view) {
                LogUtils.logEvent(context, "", "2903", "", "");
                callBack.onResult(3);
                dismiss();
            }

            @Override
            public void onRepeatClick(View view) {
            }
        }));
        banner.getAdv_dialog_button_ensure().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onClick(View view) {
                LogUtils.logEvent(context, "", "2904", "", "");
                callBack.onResult(2);
                dismiss();
            }

            @Override
            public void onRepeatClick(View view) {
            }
        }));

        this.setContentView(parentView);

        this.setCanceledOnTouchOutside(false);

        // The window becomes a square taken from half the screen width in landscape or half the
        // height in portrait; for example, a 720 by 1280 portrait screen gives 640 by 640.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (PhoneInfoTools.isLandscape(context)) {
            params.width = (int) (screenWidth * 0.5);
            params.height = params.width;
        } else {
            params.height = (int) (screenHeight * 0.5);
            params.width = params.height;
        }

        getWindow().setAttributes(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) banner.getAdv_dialog_title().getLayoutParams();
        // In landscape the design axes swap, so widths scale by the 1280 side and heights by the
        // 720 side. On a 1080 by 1920 portrait screen the title is 1080*200/720 = 300 wide and
        // 1920*48/1280 = 72 high, with a top margin of 60. The same screen in landscape, 1920 by
        // 1080, gives the same 300 by 72.
        if (PhoneInfoTools.isLandscape(context)) {
            params1.width = (int) (screenWidth * 200 / designHeight);
            params1.height = (int) (screenHeight * 48 / designWidth);
            params1.topMargin = (int) (screenHeight * 40 / designWidth);
        } else {
            params1.width = (int) (screenWidth * 200 / designWidth);
            params1.height = (int) (screenHeight * 48 / designHeight);
            params1.topMargin = (int) (screenHeight * 40 / designHeight);
        }
        banner.getAdv_dialog_title().setLayoutParams(params1);

        // The banner area is 600 by 300 design units, which is 900 by 450 on a 1080-wide portrait
        // screen.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) banner.getAdv_dialog_banner_area().getLayoutParams();
        if (PhoneInfoTools.isLandscape(context)) {
            params2.width = (int) (screenWidth * 600 / designHeight);
            params2.height = (int) (screenHeight * 300 / designWidth);
        } else {
            params2.width = (int) (screenWidth * 600 / designWidth);
            params2.height = (int) (screenHeight * 300 / designHeight);
        }
        banner.getAdv_dialog_banner_area().setLayoutParams(params2);

        // Only the bottom bar's side margins are scaled, 20 design units on each side, which is 30
        // pixels at 1080 wide.
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) banner.getAdv_dialog_bottom().getLayoutParams();
        if (PhoneInfoTools.isLandscape(context)) {
            params3.leftMargin = (int) (screenWidth * 20 / designHeight);
            params3.rightMargin = (int) (screenWidth * 20 / designHeight);
        } else {
            params3.leftMargin = (int) (screenWidth * 20 / designWidth);
            params3.rightMargin = (int) (screenWidth * 20 / designWidth);
        }
        banner.getAdv_dialog_bottom().setLayoutParams(params3);
    }

}
