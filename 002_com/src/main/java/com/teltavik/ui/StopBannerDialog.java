/*
 * Shows a modal, title-less square dialog that offers a banner image, with a close button and a
 * tappable banner area. The constructor reads the screen's pixel size and then calls initDialog.
 * initDialog inflates the "stop_banner" layout into a StopBanner view holder, fills the banner
 * with a scaled default image or the cached file for bannerData, and wires the two click handlers.
 * It also sizes the window and child views from a 720x1280 design. Results reach the caller only
 * through the DialogCallBack: 3 from the close button, or whatever state AdvDetailDialog reports.
 */
package com.teltavik.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.teltavik.admanager.AdHelper;
import com.teltavik.admanager.BannerPic;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.ui.beans.StopBanner;
import com.teltavik.widget.MyButtonClickListener;
import com.dalvavo.log.LogUtils;
import com.dalvavo.tools.PhoneInfoTools;

import java.io.File;
import java.io.FileInputStream;

import woshop.app.Dialog;

public class StopBannerDialog extends Dialog {

    private Context context;

    /**
     * Banner to show. It may be null: then the default image stays and a banner tap only logs an
     * event.
     */
    private BannerPic bannerData;

    /**
     * Display size in pixels, read once in the constructor from the application context. Every
     * size that initDialog computes comes from these two values.
     */
    private int screenHeight;

    private int screenWidth;

    /**
     * Receives the dialog's result. It is called without a null check, so it must be non-null
     * before the close button or the detail dialog reports.
     */
    private DialogCallBack callback;

    private int whiteColor = PackageResourceUtils.getInstances().getColor("unicom_color_white");

    private int grayColor = PackageResourceUtils.getInstances().getColor("unicom_color_gray");

    /**
     * Reference design size in pixels. A design length L becomes screenSide * L / designSide, and
     * the two design sides trade places on the landscape path.
     */
    private float designWidth = 720;

    private float designHeight = 1280;

    /**
     * 构造
     */
    public StopBannerDialog(Context context, BannerPic bannerData, DialogCallBack _callback) {
        super(context, android.R.style.Theme_Dialog);

        this.context = context;
        this.bannerData = bannerData;
        this.callback = _callback;

        // Window features must be requested before initDialog calls setContentView, so this step
        // comes before it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取屏幕高宽
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        LogUtils.logEvent(this.context, "", "2801", "", "");

        initDialog();
    }

    /**
     * 生成Bitmap
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap. A drawable with
        // no intrinsic size, such as a plain color that reports -1, gives a non-positive size, and
        // Bitmap.createBitmap rejects that with an IllegalArgumentException.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        //判断图片是否有消失区域
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 :
                Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints only inside the drawable's bounds, and a drawable's default bounds are
        // empty, so without this call the canvas would stay blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;

    }

    /**
     * 缩放
     */
    public static Drawable scaleDrawable(Drawable drawable, int w, int h) {
        // Scales by rendering the drawable to a bitmap and copying it through a scale matrix.
        // Example: a 300x225 source with w=600 and h=450 gives sx=sy=2.0 and a 600x450 result.
        // Each axis scales on its own, so the aspect ratio is not kept when w/h differs from the
        // source.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap oldBmp = toBitmap(drawable);
        Matrix matrix = new Matrix();
        float sx = ((float) w / width);
        float sy = ((float) h / height);
        matrix.postScale(sx, sy);
        // The filter flag true smooths the resampled pixels while scaling.
        Bitmap newBmp = Bitmap.createBitmap(oldBmp, 0, 0, width, height, matrix, true);
        return new BitmapDrawable(newBmp);
    }

    /**
     * 加载并展现diglog
     */
    private void initDialog() {
        Log.e("TAG","initDialog");
        // initViews fills this holder with views found in contentView, and every getter used below
        // depends on that.
        StopBanner stopBanner = new StopBanner();

        // xml 生成view
        View contentView = PackageResourceUtils.getInstances().getParentView(context, "stop_banner");

        PackageResourceUtils.getInstances().initViews(stopBanner, contentView);

        getWindow().setBackgroundDrawable(PackageResourceUtils.getInstances()
                .getDrawable("unicom_boxbg"));

        //图片预填充灰色
        stopBanner.getStop_dialog_banner_area().setBackgroundColor(this.grayColor);
        stopBanner.getStop_dialog_banner_area().setBackgroundDrawable(PackageResourceUtils.getInstances()
                .getDrawable("unicom_relativebg"));

        //默认背景
        Drawable banner = PackageResourceUtils.getInstances()
                .getDrawable("default_banner");

        // When PhoneInfoTools.isLandscape is true, the design width and height swap roles in the divisors.
        // Example: on a 1280x720 screen this gives 1280*600/1280 = 600 by 720*450/720 = 450.
        if (PhoneInfoTools.isLandscape(this.context)) {
            //banner高度
            banner = scaleDrawable(banner,
                    (int) (screenWidth * 600 / this.designHeight),
                    (int) (screenHeight * 450 / this.designWidth));
        } else {
            //banner高度
            banner = scaleDrawable(banner,
                    (int) (screenWidth * 600 / this.designWidth),
                    (int) (screenHeight * 450 / this.designHeight));

        }

        // The scaled default image is applied first. With banner data, the cached file replaces it
        // when it decodes.
        stopBanner.getStop_dialog_banner().setBackgroundDrawable(banner);
        // Without bannerData, or when getBannerPath returns null, the scaled default image set
        // above stays.
        if (bannerData != null) {

            String path = AdHelper.getInstance().getBannerPath(bannerData.getId());

            if (path != null) {

                FileInputStream fis = null;

                try {
                    fis = new FileInputStream(new File(path));

                    // createFromStream returns null for data it cannot decode, and the check keeps
                    // the default image in that case. An I/O failure is printed and also leaves
                    // the default in place.
                    Drawable d = Drawable.createFromStream(fis, path);

                    if (d != null) {
                        stopBanner.getStop_dialog_banner().setBackgroundDrawable(d);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the file whether or not decoding succeeded; a
                    // failing close is ignored.
                    try {
                        if (fis != null) {
                            fis.close();
                        }

                    } catch (Exception e) {
                    }
                }

            }
        }

        ResourceUtils.getInstances().setText(stopBanner.getStop_banner_dialog_title(),
                "unicom_mark_continue_game");
        ResourceUtils.getInstances().setImage(stopBanner.getStop_banner_dialog_cancel(),
                "unicom_red_close", "unicom_red_close_press");

        // Banner tap with data: openmode 1 hands the hyperlink to an external ACTION_VIEW activity
        // and leaves this dialog open. Any other openmode shows AdvDetailDialog, whose result is
        // forwarded to callback before this dialog is dismissed.
        stopBanner.getStop_dialog_banner().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {

                if (bannerData != null) {

                    LogUtils.logEvent(context, "", "2802", "", "");

                    if (bannerData.getOpenmode() == 1) {
                        // 系统浏览器 打开连接

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(bannerData.getHyperlink()));
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else {
                        // SDK窗口 打开连接

                        new AdvDetailDialog(context, bannerData, new DialogCallBack() {
                            @Override
                            public void onResult(int state) {

                                callback.onResult(state);
                                dismiss();
                            }
                        }).show();

                    }

                } else {

                    // Without data a tap only logs an event, and the dialog stays open.
                    LogUtils.logEvent(context, "", "2804", "", "");
                }
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));

        stopBanner.getStop_banner_dialog_cancel().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logEvent(context, "", "2803", "", "");
                // The close button reports 3 to callback and then dismisses the dialog.
                callback.onResult(3);
                dismiss();
            }

            @Override
            public void onRepeatClick(View v) {
            }
        }));

        this.setContentView(contentView);
        // An outside touch does not cancel the dialog, which leaves the close button and the
        // detail dialog's result as the ways out.
        this.setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // 高宽比例
        if (PhoneInfoTools.isLandscape(this.context)) {

            // The window is square: half the screen width when PhoneInfoTools.isLandscape is true, otherwise
            // half the height. Example: on 720x1280 with f false it is 640x640.
            lp.width = (int) (screenWidth * 0.5);
            lp.height = lp.width;
        } else {

            lp.height = (int) (screenHeight * 0.5);
            lp.width = lp.height;
        }
        dialogWindow.setAttributes(lp);

        //文字
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) stopBanner.getStop_banner_dialog_title()
                .getLayoutParams();

        // The title block uses a 200x48 design size with a top margin of 40. Example in portrait
        // on a 1080x1920 screen: 1080*200/720 = 300 wide, 1920*48/1280 = 72 high, and a margin of
        // 1920*40/1280 = 60.
        if (PhoneInfoTools.isLandscape(this.context)) {
            rlp.width = (int) (screenWidth * 200 / this.designHeight);
            rlp.height = (int) (screenHeight * 48 / this.designWidth);
            rlp.topMargin = (int) (screenHeight * 40 / this.designWidth);

        } else {

            rlp.width = (int) (screenWidth * 200 / this.designWidth);
            rlp.height = (int) (screenHeight * 48 / this.designHeight);
            rlp.topMargin = (int) (screenHeight * 40 / this.designHeight);

        }

        stopBanner.getStop_banner_dialog_title().setLayoutParams(rlp);

        RelativeLayout.LayoutParams close_params = (RelativeLayout.LayoutParams) stopBanner
                .getStop_banner_dialog_cancel().getLayoutParams();

        // The close button uses the same 200x48 design size as the title. Its top margin is 20
        // design pixels on the landscape path and 60 otherwise; on a 1080x1920 portrait screen
        // that gives 1920*60/1280 = 90.
        if (PhoneInfoTools.isLandscape(this.context)) {

            close_params.width = (int) (screenWidth * 200 / this.designHeight);
            close_params.height = (int) (screenHeight * 48 / this.designWidth);
            close_params.topMargin = (int) (screenHeight * 20 / this.designWidth);

        } else {

            close_params.width = (int) (screenWidth * 200 / this.designWidth);
            close_params.height = (int) (screenHeight * 48 / this.designHeight);
            close_params.topMargin = (int) (screenHeight * 60 / this.designHeight);
        }

        stopBanner.getStop_banner_dialog_cancel().setLayoutParams(close_params);

        //banner 区域
        RelativeLayout.LayoutParams banner_area_params = (RelativeLayout.LayoutParams) stopBanner
                .getStop_dialog_banner_area().getLayoutParams();

        // The banner area uses the same 600x450 design size as the default image scaled above,
        // plus a top margin of 40. On a 1080x1920 portrait screen that is 900x675.
        if (PhoneInfoTools.isLandscape(this.context)) {

            banner_area_params.width = (int) (screenWidth * 600 / this.designHeight);
            banner_area_params.height = (int) (screenHeight * 450 / this.designWidth);
            banner_area_params.topMargin = (int) (screenHeight * 40 / this.designWidth);

        } else {

            banner_area_params.width = (int) (screenWidth * 600 / this.designWidth);
            banner_area_params.height = (int) (screenHeight * 450 / this.designHeight);
            banner_area_params.topMargin = (int) (screenHeight * 40 / this.designHeight);

        }

        stopBanner.getStop_dialog_banner_area().setLayoutParams(banner_area_params);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press (repeat count 0) is consumed and never reaches the superclass.
        // Repeated events from a held key are passed on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
