/*
 * Builds the shared frame for the account screens. On creation it reads the process-wide
 * AccountContext, requests a screen orientation based on its settings, reports itself as created,
 * and then builds the title bar from TitleBarLayout, attaching click handlers to the back button,
 * back text and logo. Content passed to addContent or setScrollContent goes into the title bar's
 * content area, not the root. Only one loading dialog is tracked in loadingDialog, and a new one
 * replaces the old one rather than stacking on top of it. onDestroy reports the destruction to the
 * AccountContext at most once per creation, guarded by the destroyed flag.
 */
package com.teltavik.account.inner.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountOperations;
import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.protocol.Logger2;
import com.teltavik.account.inner.tools.ext.DebugLogger;

public class AccountActivity extends BaseActivity {

    /**
     * Set in onCreate from AccountContext.getInstance(). It stays null if that call returns null;
     * onCreate then finishes early and the destroy notice is skipped.
     */
    private AccountContext accountContext;
    private AccountOperations apiClient;
    private AccountHelper accountService;

    /**
     * Makes sure notifyInnerActivityDestroyed runs at most once per onCreate. onCreate resets it
     * to false.
     */
    private boolean destroyed = false;
    /**
     * The only dialog this screen keeps a reference to. showProgressDialog dismisses any earlier
     * one before creating a new one, and dismissLoading sets it back to null.
     */
    private LoadingDialog loadingDialog;

    private TitleBarLayout titleBar;

    private TextView titleTextView;

    private ViewGroup contentContainer;

    private TextView rightTextView;

    private View backButton;

    private View logoView;

    /**
     * Only the TitleBarLayout object is created here. Its views, and therefore titleTextView,
     * contentContainer and the buttons, stay null until initViews runs from onCreate.
     */
    public AccountActivity(Activity activity) {
        super(activity);
        this.titleBar = new TitleBarLayout();
    }

    //-------------------- 控件扩展

    private void initViews() {
        // Building the bar also measures the screen, so the getters below return views only after
        // this call. The root is added through super.addContent because this class's own
        // addContent puts views into the content area, which would place the frame inside itself.
        View titleBarView = titleBar.createTitleBar(getActivity());
        this.titleTextView = titleBar.getTitleText();
        this.rightTextView = titleBar.getBackText();
        this.contentContainer = titleBar.getContentLayout();

        // The back text and back button share one listener, so tapping either one leads to
        // onBackAction.
        rightTextView.setOnClickListener(backClickAction);

        this.backButton = titleBar.getBackButton();
        this.backButton.setClickable(true);
        this.backButton.setOnClickListener(backClickAction);
        this.logoView = titleBar.getLogoView();
        this.logoView.setOnClickListener(this.logoClickListener);

        // 将titleBarView加入
        super.addContent(titleBarView);
    }

    //-----------------------------------------回调函数

    protected void onBackAction() {
        finish();
    }

    //-----------------------------公用函数

    @Override
    public void addContent(View content) {
        // Content added before initViews has built the frame, or after onCreate returned early, is
        // dropped without any error.
        if (contentContainer != null) {
            contentContainer.addView(content);
        }
    }

    public void setTitle(CharSequence title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    protected void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        try {
            // Dismissing the old dialog first keeps a single dialog on screen, so the reference to
            // one that is still showing is not lost.
            if (loadingDialog != null) {
                Logger2.warn("progress dialog already exists!!!");
                loadingDialog.dismiss();// 挂掉之前的
                loadingDialog = null;
            }

            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(cancelable);

            if (cancelListener != null) {
                loadingDialog.setOnCancelListener(cancelListener);
            }
            loadingDialog.show();
        } catch (Exception e) {
            Logger2.error(e, "showProgressDialog");
        }
    }

    /**
     * INVISIBLE keeps the buttons' space in the title bar so the layout does not shift. The
     * buttons are also disabled so that hidden buttons ignore taps.
     */
    protected void setButtonsVisible(boolean visible) {
        if (visible) {
            rightTextView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        }

        backButton.setEnabled(visible);
        rightTextView.setEnabled(visible);
    }

    protected void onActivityDestroyed() {

        Logger2.debug("[notifyActivityDestroyed] flg(%s)", destroyed);

        // onDestroy can follow an onCreate that returned before notifyInnerActivityCreated. In
        // that case accountContext is null and nothing is sent.
        if (!destroyed) {
            destroyed = true;
            if (accountContext != null) {
                accountContext.notifyInnerActivityDestroyed(this);
            }
        }
    }

    /**
     * Goes through onBackAction, so a subclass that overrides it changes both on-screen back
     * controls and the onBackPressed_ path together.
     */
    private ClickListener backClickAction = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            onBackAction();
        }
    };
    // 连续点击Logo三次显示调试信息
    private View.OnClickListener logoClickListener = new View.OnClickListener() {
        // The counter and timestamp live in the listener object, so they carry over from tap to
        // tap for the whole life of this screen.
        private int clickCount = 0;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Each tap must come within 300 ms of the previous one. Taps at 0, 200 and 450 ms
            // count 1, 2, 3 and show the debug toast. With taps at 0, 200 and 600 ms the third
            // resets the count to 1, because 400 ms passed.
            if (now - lastClickTime <= 300) {
                clickCount++;
            } else {
                clickCount = 1;
            }
            lastClickTime = now;
            if (clickCount >= 3) {
                // Both values are reset, so a fourth quick tap starts a new count at 1 instead of
                // showing the toast again.
                clickCount = 0;
                lastClickTime = 0;
                Toast.makeText(getActivity(), "" + DebugLogger.getDebugInfo(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    protected void showLoading(String message) {
        // The dialog is not cancelable and has no cancel listener, so only dismissLoading removes
        // it.
        showProgressDialog(message, false, null);
    }

    protected void dismissLoading() {
        // Any exception from dismiss is ignored. The field is cleared only when dismiss returns
        // normally.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            // nothing
        }
    }

    protected void updateLoadingText(String text) {
        // Does nothing when no dialog is tracked. Failures are logged together with the text that
        // was to be set.
        if (loadingDialog != null) {
            try {
                loadingDialog.setMessage(text);
            } catch (Exception e) {
                Logger2.error(e, String.format("setProgressDialogText(%s)", text));
            }
        }
    }

    //------------------ 便利函数

    public void setScrollContent(View view) {

        // With fillViewport, the ScrollView stretches a short child to its full height, so the
        // content area stays filled even when the view is small.
        final ScrollView sv = new ScrollView(getActivity());
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sv.setLayoutParams(lp);
        sv.setFillViewport(true);

        ViewGroup.LayoutParams vlp = view.getLayoutParams();
        View childView = view;

        // A view with LinearLayout margins is wrapped. For example, leftMargin 16 and topMargin 8
        // become wrapper padding of 16 and 8, and the view's own margins are set to 0, so the
        // spacing lives inside the scrolled area exactly once. The view's existing params object
        // is changed in place.
        if (vlp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) vlp;
            LinearLayout lnr = new LinearLayout(getActivity());
            lnr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            lnr.setPadding(llp.leftMargin, llp.topMargin, llp.rightMargin, llp.bottomMargin);
            llp.leftMargin = 0;
            llp.rightMargin = 0;
            llp.topMargin = 0;
            llp.bottomMargin = 0;

            lnr.addView(view);
            childView = lnr;
        }

        // Views whose params are not LinearLayout params, including views with no params, go
        // straight into the ScrollView.
        sv.addView(childView);
        addContent(sv);
    }

    //---------------- 基本函数
    protected AccountContext getAccountContext() {
        return accountContext;
    }

    protected AccountOperations getApiClient() {
        return apiClient;
    }

    protected DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills a new DisplayMetrics from the default display on every call, so callers get the
        // current size after a rotation.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public void setRightText(CharSequence text) {
        if (rightTextView != null) {
            rightTextView.setText(text);
        }
    }

    //------------------------- 屏幕方向判定
    protected int getScreenOrientationMode() {

        // Returns 0 for landscape and 1 for portrait. The cases 0 and 1 are the ActivityInfo
        // values for fixed landscape and fixed portrait.
        int ret = 0;
        switch (getRequestedOrientation()) {
            case 0:
                ret = 0;
                break;

            case 1:
                ret = 1;
                break;

            default:
                // Any other requested orientation, such as unspecified or a sensor mode, is judged
                // from the current display. Taller than wide gives portrait; anything else,
                // including a square display, gives landscape.
                DisplayMetrics metrics = getDisplayMetrics();
                if (metrics.heightPixels > metrics.widthPixels) {
                    ret = 1;
                } else {
                    ret = 0;
                }
                break;
        }
        return ret;
    }

    protected boolean isLandscape() {
        int currentMode = getScreenOrientationMode();
        return (currentMode == 0);
    }

    //-------------------------------------- 标准流程

    @Override
    public boolean onBackPressed_() {
        // Returns true in every case, after taking the same onBackAction path used by the
        // on-screen back controls.
        onBackAction();
        return true;
    }

    @SuppressLint({"InlinedApi"})
    @Override
    public void onCreate(Bundle bundle) {
        // 1. 父类的初始化
        super.onCreate(bundle);

        // 2. 初始化环境信息
        this.accountContext = AccountContext.getInstance();
        // Without a context the screen cannot read its settings, so it closes before any
        // orientation or view setup. onDestroy then sends nothing because accountContext stays
        // null.
        if (this.accountContext == null) {
            Logger2.warn("Account Context NOT initialized yet! bye");
            finish();
            return;
        }

        // 3. 初始化屏幕
        int tmpOrientation = accountContext.getScreenOrientation();
        // A value of 0 from getScreenOrientation falls back to getScreenOrientationValue.
        if (tmpOrientation == 0) {
            tmpOrientation = accountContext.getScreenOrientationValue();
        }

        // 低版本不支持传感器方向，退化为固定方向
        if (Build.VERSION.SDK_INT < 9) {
            // For example, a setting of 4 on an older platform becomes 2 and is then applied below
            // as fixed landscape; 3 becomes 1, fixed portrait.
            if (tmpOrientation == 4) {
                tmpOrientation = 2;
            } else if (tmpOrientation == 3) {
                tmpOrientation = 1;
            }
        }

        // Codes 1 to 4 map to portrait, landscape, sensor portrait and sensor landscape. Any other
        // value keeps whichever of landscape or portrait the screen has now, as reported by
        // isLandscape.
        if (tmpOrientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (tmpOrientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (tmpOrientation == 4) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (tmpOrientation == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (this.isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // 4. 引入外部的配置文件
        this.accountService = accountContext.getAccountService();
        this.apiClient = accountContext.getApiClient();
        // Reset here so that a screen created again can report its next destruction.
        destroyed = false;
        // 5. 告知账户上下文本页已打开
        accountContext.notifyInnerActivityCreated(this);
        // 6. 当前窗口的操作
        setTheme(android.R.style.Theme_NoTitleBar);
        // A window feature has to be requested before any content is added, so this stays
        // ahead of initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 7. 加载布局文件
        this.initViews();
    }

    @Override
    public void onDestroy() {
        // Reports the destruction before super.onDestroy runs.
        onActivityDestroyed();
        super.onDestroy();
    }

}
