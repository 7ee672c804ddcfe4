/*
 * Static helpers shared by the account UI: they read display metrics, mask phone numbers, format
 * fen amounts as yuan strings and map server error codes to Chinese messages. They also hash
 * strings with MD5, start activities from any context, and show a two-second overlay toast built
 * from SuccessPageView that slides in from the top.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.teltavik.account.inner.beans.LogEntry;
import com.teltavik.account.inner.protocol.Logger2;
import com.dalvavo.crypt.Md5Utils;

import java.util.HashMap;

public class UiUtils {

    /**
     * Built lazily on the first getErrorMessage call with a non-null entry, and only read after
     * that.
     */
    private static HashMap<String, String> errorMessages;

    /**
     * 获取屏幕尺寸信息<br>
     * Activity 通过其窗口的默认显示获取，其他 context 通过 application 的 resources 获取
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics displayMetrics = null;
        // An Activity reports the metrics of its window's display; any other context falls back to
        // the application's resource metrics.
        if (context instanceof Activity) {
            displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        } else {
            displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    public static String maskPhoneNumber(String phoneNumber) {
        String result = "";
        try {
            if (phoneNumber == null || "".equals(phoneNumber)) {
                return "";
            }
            int len = phoneNumber.length();

            // Strings of up to 4 chars become just "****". Longer ones keep the first 3 and last 4
            // chars, for example "13812345678" becomes "138****5678". A null or empty input, or
            // any exception, yields "".
            if (len <= 4) {
                result = "****" + result;
            } else {
                StringBuffer sbResult = new StringBuffer();
                if (len >= 3) {
                    sbResult.append(phoneNumber.subSequence(0, 3));
                }
                sbResult.append("****");
                if (len >= 4) {
                    sbResult.append(phoneNumber.subSequence(len - 4, len));
                }
                result = sbResult.toString();
            }
        } catch (Exception ex) {
            result = "";
        }
        return result;
    }

    public static String formatAmount(int value) {
        String result = "";
        if (value < 0) {
            result += "-";
            value = -value;
        }
        // The value is read as fen and trailing zeros are dropped: 1205 gives "12.05", 1250 gives
        // "12.5", 1200 gives "12", and -300 gives "-3".
        int yuan = value / 100;
        int fen = value % 100;
        result += yuan;
        if (fen > 0) {
            result += ".";

            int jiao = fen / 10;
            int qifen = fen % 10;
            if (jiao > 0) {
                result += jiao;
            } else {
                result += "0";
            }
            if (qifen > 0) {
                result += qifen;
            }
        }
        return result;
    }

    public static String formatSignedAmount(int value) {
        String result = "";
        // Only positive values get a "+"; negatives already get "-" from formatAmount, so 150
        // gives "+1.5", 0 gives "0" and -150 gives "-1.5".
        if (value > 0) {
            result += "+";
        }
        return result + formatAmount(value);
    }

    /**
     * Returns a readable message for the entry's tag, falling back to rspDesc when the entry is
     * null, its tag is null or empty, or the code is not in the table.
     */
    public static String getErrorMessage(LogEntry logEntry, String rspDesc) {

        if (logEntry != null) {

            Logger2.log("[WML_ERRMSG] cd(%s), msg(%s)", logEntry.tag, logEntry.message);

            // The lock guards the lazy creation of the shared map so concurrent callers do not
            // build it twice.
            synchronized ("UIUTILS_LOCK") {
                if (errorMessages == null) {
                    errorMessages = new HashMap<String, String>();
                    // 参数非法
                    errorMessages.put("1001", "参数非法(类型不一致)");
                    errorMessages.put("1002", "参数page_size必须在1到50的范围");
                    errorMessages.put("1101", "用户不存在");
                    errorMessages.put("1102", "帐号或密码错误");
                    errorMessages.put("1103", "该手机号码已被注册");
                    errorMessages.put("1104", "该手机号码尚未被注册");
                    errorMessages.put("1105", "验证码错误");
                    errorMessages.put("1106", "原始密码错误");
                    errorMessages.put("1107", "email地址不符合要求");
                    errorMessages.put("1108", "密保回答不符合要求");
                    errorMessages.put("1109", "未经用户授权");
                    errorMessages.put("1110", "用户鉴权失败");
                    errorMessages.put("1111", "code已被使用");
                    errorMessages.put("1112", "code非法");
                    errorMessages.put("1113", "用户尚未绑定手机");
                    errorMessages.put("1114", "登录鉴权级别不满足接口鉴权要求");
                    errorMessages.put("1115", "该邮箱已被绑定");
                    errorMessages.put("1116", "该号码已加为好友");
                    errorMessages.put("1117", "不能加自己为好友");
                    errorMessages.put("1118", "该用户不存在");
                    errorMessages.put("1119", "该业务不允许跨月查询");
                    errorMessages.put("1120", "该业务只可查询最近六个月记录");
                    errorMessages.put("1121", "该业务不允许查询大于当月记录");
                    errorMessages.put("1122", "暂不支持异网手机号码");

                    // 2001 积分处理
                    errorMessages.put("2001", "用户积分不足");
                    errorMessages.put("2002", "消费订单号重复提交");
                    errorMessages.put("2003", "安全码不合法");

                    // 系统错误
                    errorMessages.put("1996", "非有效的接口服务编码请求");
                    errorMessages.put("1997", "应用的接口访问权限受限");
                    errorMessages.put("1998", "请求参数错误(必填项参数必传)");
                    errorMessages.put("1999", "系统错误");

                    errorMessages.put("1124", "达到最大登录失败次数");
                    errorMessages.put("1125", "该账号已存在");
                    errorMessages.put("1200", "1200错误");
                }
                String key = logEntry.tag;
                if (key != null && !"".equals(key)) {
                    String value = errorMessages.get(key);
                    // For code 1105, a non-empty message from the entry overrides the fixed table
                    // text.
                    if ("1105".equals(key)) {
                        // 验证码错误时优先使用返回的信息
                        if (!TextUtils.isEmpty(logEntry.message)) {
                            value = logEntry.message;
                        }
                    }
                    // A null lookup result leaves the caller's rspDesc unchanged.
                    if (value != null) {
                        rspDesc = value;
                    }
                }
            }
        }
        return rspDesc;
    }

    public static String md5(String value) {
        // A null input is hashed as an empty string rather than passed on.
        if (value == null) {
            value = "";
        }
        return Md5Utils.md5(value, null);
    }


    public static void startActivitySafely(Context context, Intent intent) {
        // A non-Activity context has no task to launch into, so it needs FLAG_ACTIVITY_NEW_TASK;
        // SINGLE_TOP also reuses the activity if it is already on top.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    public static void showToast(final Context context, String msg) {
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        SuccessPageView successPageView = new SuccessPageView();
        View successView = successPageView.createSuccessView(context, msg);

        // Slides the view down from one header height above its final position to its place over
        // one second.
        TranslateAnimation upanim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -successPageView.getHeaderHeight(), Animation.ABSOLUTE, 0);
        AnimationSet panim = new AnimationSet(true);
        panim.addAnimation(upanim);
        panim.setDuration(1000);
        successView.startAnimation(panim);
        linearLayout.addView(successView);
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use TYPE_PHONE.
        windowManagerParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        windowManagerParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE stops the overlay from taking key focus away from the app underneath.
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManagerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        windowManagerParams.x = 0;
        windowManagerParams.y = 0;
        windowManagerParams.width = LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = LayoutParams.WRAP_CONTENT;
        try {
            // Removal is scheduled on the main looper 2000 ms ahead, so it runs after the addView
            // below; any failure, such as the view never being added, is only logged.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        windowManager.removeView(linearLayout);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }, 2000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // If adding the window fails, the error is only logged and the scheduled removal then
            // fails the same way.
            windowManager.addView(linearLayout, windowManagerParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
