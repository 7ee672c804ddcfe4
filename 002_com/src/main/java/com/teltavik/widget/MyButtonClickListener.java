package com.teltavik.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A button's click listener that lets one click through per interval: a click that follows the
 * last one passed within INTERVAL ms goes to onRepeatClick instead of onClick.
 */
public class MyButtonClickListener implements View.OnClickListener {

    public interface MyProxyListener {
        void onClick(View view);

        void onRepeatClick(View view);
    }

    private static final long INTERVAL = 800;
    private final MyProxyListener listener;
    private long lastClick = -INTERVAL;

    public MyButtonClickListener(MyProxyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < INTERVAL) {
            listener.onRepeatClick(view);
            return;
        }
        lastClick = now;
        listener.onClick(view);
    }
}
