/*
 * Shows a draggable floating account icon inside the current activity's content view, with an
 * expandable panel beside it. A Timer polls every 500 ms, checks the AccountContext, login, the
 * canShowFloaticon flag, foreground status and the enabled flag, and posts message 1 (show), 0
 * (hide) or -10000 (shut down) to a Handler so the view changes run on that Handler's thread. The
 * touch listener moves the icon and panel together by their LinearLayout margins and snaps them to
 * the nearer side on release. A static FloatStateController switches between the icon, expanded
 * and hidden looks, and a runnable posted 5 s later sets Hide. Foreground and background durations
 * go to EventLogger under a lock shared by three methods.
 */
package com.teltavik.account.inner.ui.floaticon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.EventLogger;
import com.teltavik.account.inner.pop.PopConfigManager;
import com.teltavik.account.inner.protocol.Logger2;
import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.dalvavo.tools.PhoneInfoTools;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatIconManager2 {
   /**
    * Kept across calls to getInstance while the activity class stays the same; cancelTimer clears
    * it so the next call builds a new manager.
    */
   private static FloatIconManager2 instance = null;
   /**
    * Static and replaced on every non-null getInstance call, even when the existing instance is
    * kept, so views and reports use the latest activity.
    */
   private static Activity activity = null;
   /**
    * Set to true by the constructor and to false by the -10000 shutdown message;
    * FloatStateController reads it to decide whether to move the older manager's window.
    */
   public static boolean active = false;
   private static FloatStateController stateController = null;
   /**
    * Static, so the constructor can cancel the timer of a previous instance and leave one polling
    * task running.
    */
   private static Timer timer = null;

   enum TouchState {
      RELEASED,
      PRESSED;
   }

   enum VisibilityState {
      FOREGROUND,
      BACKGROUND;
   }

   private final int iconSize = DensityUtils.dpToPx(56.0F);
   /**
    * Set by the global layout listener on the full-height anchor view; while it is 0,
    * adjustPosition skips its bottom clamp.
    */
   private int contentHeight = 0;
   /**
    * Top of android.R.id.content in the window, added to the press offset so that rawY minus the
    * offset gives a top margin inside the content area.
    */
   private int statusBarHeight = 0;
   /**
    * Finger position inside the icon at press time, kept so a drag moves the icon without jumping
    * its corner to the finger.
    */
   private float touchOffsetX;
   private float touchOffsetY;
   LinearLayout.LayoutParams expandedParams;
   LinearLayout.LayoutParams iconParams;
   LinearLayout iconContainer;
   FloatIconButton iconButton;
   LinearLayout expandedContainer;
   FloatExpandedView expandedView;
   LinearLayout rootContainer;
   private View anchorView;
   WindowManager windowManager;
   /**
    * Start of the current foreground or background interval in milliseconds; 0 means no interval
    * has started.
    */
   private long lastTimestamp = 0L;
   private FloatIconManager2.VisibilityState currentState;
   /**
    * Device id captured by initState and used for the final duration report; it stays empty if
    * there was no AccountContext then.
    */
   private String sessionId = "";
   @SuppressLint("HandlerLeak")
private Handler handler = new Handler() {
      public void handleMessage(Message msg) {
         try {
            // Views are not built yet or were never built, so there is nothing to show or hide.
            if(FloatIconManager2.this.iconContainer == null) {
               return;
            }

            // Shutdown: flushes the open interval, then cancelTimer stops polling, removes the
            // views and clears the singleton.
            if(msg.what == -10000) {
               if(!TextUtils.isEmpty(FloatIconManager2.this.sessionId)) {
                  FloatIconManager2.this.reportDuration(FloatIconManager2.this.sessionId);
               }

               FloatIconManager2.this.cancelTimer();
               FloatIconManager2.active = false;
            } else if(msg.what == 0) {
               FloatIconManager2.this.iconContainer.setVisibility(View.GONE);
               FloatIconManager2.this.expandedContainer.setVisibility(View.GONE);
            } else {
               // Show path runs on every tick while the icon may be shown: it reattaches the
               // button to the current activity, resets the panel and re-clamps the position.
               FloatIconManager2.this.iconContainer.setVisibility(View.VISIBLE);
               FloatIconManager2.this.expandedContainer.setVisibility(View.VISIBLE);
               FloatIconManager2.this.iconButton.attach(FloatIconManager2.activity);
               FloatIconManager2.this.expandedView.reset();
               FloatIconManager2.this.adjustPosition();
            }

            super.handleMessage(msg);
         } catch (Exception e) {
            Logger2.logException(e);
         }

      }
   };
   /**
    * Runs 5 s after scheduleAutoHide; it puts the controller into Hide and reapplies both sets of
    * margins.
    */
   private Runnable hideRunnable = new Runnable() {
      public void run() {
         if(FloatIconManager2.stateController != null) {
            FloatIconManager2.stateController.setState(FloatStateController.FloatState.Hide);
            FloatIconManager2.this.iconButton.setLayoutParams(FloatIconManager2.this.iconParams);
            FloatIconManager2.this.expandedView.setLayoutParams(FloatIconManager2.this.expandedParams);
         }

      }
   };
   /**
    * Checked on every timer tick and set by setFloatEnabled; when false the timer keeps sending
    * hide.
    */
   boolean enabled = true;
   /**
    * Starts at 0, so the first adjustPosition call always recomputes the horizontal margins.
    */
   private int lastScreenWidth = 0;
   /**
    * PRESSED between touch down and up or cancel; adjustPosition skips while pressed so the timer
    * does not move the icon under the finger.
    */
   private FloatIconManager2.TouchState touchState;

   /**
    * Needs the static activity to be set first, which getInstance does before it constructs;
    * initViews in startTimer depends on it.
    */
   public FloatIconManager2() {
      this.touchState = FloatIconManager2.TouchState.RELEASED;
      if(timer != null) {
         timer.cancel();
         timer = null;
      }

      active = true;
      this.startTimer();
   }

   /**
    * Returns null for a null activity. If the new activity's class name equals the old one
    * ignoring case, the instance is kept; otherwise a new manager with its own views and timer is
    * built.
    */
   public static FloatIconManager2 getInstance(Activity newActivity) {
      FloatIconManager2 result;
      if(newActivity == null) {
         result = null;
      } else {
         boolean changed = isActivityChanged(newActivity);
         activity = newActivity;
         if(instance == null || changed) {
            instance = new FloatIconManager2();
         }

         result = instance;
      }

      return result;
   }

   /**
    * Called from the timer thread on each tick. It reports the interval that just ended, under the
    * state it ended in, when the state changes or the interval is over 30 s. Example: foreground
    * for 31 s sends reportForeground with about 31000 ms; switching to background after 10 s sends
    * reportForeground with about 10000 ms.
    */
   private void reportUsage(boolean isForeground) {
      // String literals are interned, so this literal is one lock object shared with initState and
      // reportDuration, which keeps the timer and handler threads from reading the interval fields
      // at the same time.
      synchronized("floaticonservicetslock") {
         AccountContext ctx = AccountContext.getInstance();
         if(ctx != null) {
            String deviceId = ctx.getDeviceId();
            VisibilityState newState = isForeground?FloatIconManager2.VisibilityState.FOREGROUND:FloatIconManager2.VisibilityState.BACKGROUND;
            // The first call with no interval started opens one now, so the duration comes out as
            // 0.
            if(this.lastTimestamp == 0L) {
               this.lastTimestamp = System.currentTimeMillis();
            }

            long timestamp = System.currentTimeMillis();
            long duration = timestamp - this.lastTimestamp;
            VisibilityState lastState = this.currentState;
            this.currentState = newState;
            boolean needSend = lastState != this.currentState || duration > 30000L;
            if(needSend) {
               // A null previous state falls through to the foreground report.
               if(lastState == FloatIconManager2.VisibilityState.BACKGROUND) {
                  EventLogger.reportBackground(activity, deviceId, duration);
               } else {
                  EventLogger.reportForeground(activity, deviceId, duration);
               }

               this.lastTimestamp = timestamp;
            }
         }
      }

   }

   /**
    * True when there was no previous activity or the class names differ ignoring case.
    */
   private static boolean isActivityChanged(Activity newActivity) {
      return activity == null || !newActivity.getComponentName().getClassName().equalsIgnoreCase(activity.getComponentName().getClassName());
   }

   /**
    * Order matters: initState opens the first interval, initViews builds the views the handler
    * touches, and only then does the timer start; its first tick comes after 500 ms.
    */
   private void startTimer() {
      this.initState();
      this.initViews();
      timer = new Timer();
      // Polls every 500 ms whether the icon should be shown
      timer.schedule(new TimerTask() {
         public void run() {
            AccountContext ctx = AccountContext.getInstance();
            // Without an AccountContext nothing can be checked, so the manager asks the handler to
            // shut itself down.
            if(ctx == null) {
               FloatIconManager2.this.handler.sendEmptyMessage(-10000);
            } else {
               boolean isForeground = FloatIconManager2.this.isAppForeground();
               FloatIconManager2.this.reportUsage(isForeground);
               // Each failed condition sends hide; only a logged-in, allowed, foreground and
               // enabled state sends show.
               if(!ctx.isLoggedIn()) {
                  FloatIconManager2.this.handler.sendEmptyMessage(0);
               } else if(!ctx.canShowFloaticon()) {
                  FloatIconManager2.this.handler.sendEmptyMessage(0);
               } else if(!isForeground) {
                  FloatIconManager2.this.handler.sendEmptyMessage(0);
               } else if(FloatIconManager2.this.enabled) {
                  FloatIconManager2.this.handler.sendEmptyMessage(1);
               } else {
                  FloatIconManager2.this.handler.sendEmptyMessage(0);
               }

            }
         }
      }, 500L, 500L);
   }

   /**
    * Uses the measured width once the panel has been laid out; before that it uses 236 dp when
    * PopConfigManager is enabled and 196 dp otherwise.
    */
   private int getExpandedWidth() {
      return this.expandedView.getWidth() > 0?this.expandedView.getWidth():(PopConfigManager.getInstance().isEnabled()?DensityUtils.dpToPx(236.0F):DensityUtils.dpToPx(196.0F));
   }

   /**
    * Stops polling, clears the singleton and detaches the root container and the anchor view from
    * their parents, so the next getInstance builds everything again.
    */
   private void cancelTimer() {
      if(timer != null) {
         timer.cancel();
         timer = null;
      }

      if(instance != null) {
         instance = null;
      }

      if(this.rootContainer != null && this.rootContainer.getParent() != null) {
         ((ViewGroup)this.rootContainer.getParent()).removeView(this.rootContainer);
      }

      if(this.anchorView != null && this.anchorView.getParent() != null) {
         ((ViewGroup)this.anchorView.getParent()).removeView(this.anchorView);
      }

   }

   /**
    * Builds a root LinearLayout holding the icon container (56 dp button) and the panel container
    * (panel starts GONE), adds it to the activity content, then wires the listeners and initial
    * margins.
    */
   private void initViews() {
      DensityUtils.init(activity);
      stateController = new FloatStateController(activity);
      this.windowManager = (WindowManager)activity.getSystemService("window");
      this.statusBarHeight = activity.getWindow().findViewById(android.R.id.content).getTop();
      this.iconContainer = new LinearLayout(activity);
      this.iconContainer.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      this.iconContainer.setBackgroundColor(0);
      this.iconButton = new FloatIconButton(activity);
      Logger2.log("mDefaultFloatView" + this.iconButton);
      this.iconButton.setLayoutParams(new LinearLayout.LayoutParams(this.iconSize, this.iconSize));
      this.iconButton.setNormalBackground(activity);
      this.iconContainer.addView(this.iconButton);
      this.expandedContainer = new LinearLayout(activity);
      this.expandedContainer.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      this.expandedContainer.setBackgroundColor(0);
      // 56 dp plus 8 dp gives 64 dp, the same value getExpandedHeight returns as its fallback.
      int expandedHeight = this.iconSize + DensityUtils.dpToPx(8.0F);
      this.expandedView = new FloatExpandedView(activity);
      this.expandedView.setLayoutParams(new LinearLayout.LayoutParams(-2, expandedHeight));
      this.expandedView.setVisibility(View.GONE);
      this.expandedContainer.addView(this.expandedView);
      this.rootContainer = new LinearLayout(activity);
      this.rootContainer.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      this.rootContainer.setBackgroundColor(0);
      this.rootContainer.addView(this.iconContainer);
      this.rootContainer.addView(this.expandedContainer);
      activity.addContentView(this.rootContainer, new LinearLayout.LayoutParams(-2, -2));
      this.addContentHeightListener();
      // Cancels the pending auto-hide first. An icon tap toggles the state. For a view tagged with
      // the panel, handleTap decides between toggle and Default. It then reschedules the hide and
      // re-pins the margins to the current side.
      View.OnClickListener onClickListener = new View.OnClickListener() {
         public void onClick(View v) {
            FloatIconManager2.this.handler.removeCallbacks(FloatIconManager2.this.hideRunnable);
            if(v == FloatIconManager2.this.iconButton) {
               FloatIconManager2.stateController.toggleState();
            } else if(v.getTag() == FloatIconManager2.this.expandedView && FloatIconManager2.this.expandedView != null) {
               if(FloatIconManager2.this.expandedView.handleTap(v)) {
                  FloatIconManager2.stateController.toggleState();
               } else {
                  FloatIconManager2.stateController.setState(FloatStateController.FloatState.Default);
               }
            }

            FloatIconManager2.this.scheduleAutoHide();
            // Gravity 5 is Gravity.RIGHT, so each view is placed flush right. Example: 1080 px
            // screen and a 588 px panel give leftMargin 492.
            if(FloatIconManager2.stateController.getGravity() == 5) {
               FloatIconManager2.this.expandedParams.leftMargin = FloatIconManager2.this.windowManager.getDefaultDisplay().getWidth() - FloatIconManager2.this.getExpandedWidth();
               FloatIconManager2.this.iconParams.leftMargin = FloatIconManager2.this.windowManager.getDefaultDisplay().getWidth() - FloatIconManager2.this.iconButton.getWidth();
            } else {
               LinearLayout.LayoutParams params = FloatIconManager2.this.expandedParams;
               FloatIconManager2.this.iconParams.leftMargin = 0;
               params.leftMargin = 0;
            }

            if(FloatIconManager2.this.iconContainer != null) {
               FloatIconManager2.this.iconButton.setLayoutParams(FloatIconManager2.this.iconParams);
            }

            if(FloatIconManager2.this.expandedContainer != null) {
               FloatIconManager2.this.expandedView.setLayoutParams(FloatIconManager2.this.expandedParams);
            }

         }
      };
      // Actions 0, 1, 2 and 3 are MotionEvent down, up, move and cancel. It returns true for the
      // button, consuming its events, so the up branch calls onClickListener itself when no drag
      // took place.
      View.OnTouchListener onTouchListener = new View.OnTouchListener() {
         @SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            if(v == FloatIconManager2.this.iconButton) {
               switch(event.getAction()) {
               case 0:
                  FloatDragHelper.onDown(rawX, rawY);
                  FloatIconManager2.this.handler.removeCallbacks(FloatIconManager2.this.hideRunnable);
                  FloatIconManager2.this.touchOffsetX = (float)((int)event.getX());
                  // Holds the press offset in the same coordinates as the raw screen Y used later.
                  FloatIconManager2.this.touchOffsetY = (float)((int)event.getY() + FloatIconManager2.this.statusBarHeight);
                  FloatIconManager2.this.touchState = FloatIconManager2.TouchState.PRESSED;
                  break;
               case 1:
                  if(!FloatDragHelper.isDragging()) {
                     if(onClickListener != null) {
                        onClickListener.onClick(v);
                     }
                  } else {
                     // Snap to the nearer screen edge
                     if((int)event.getRawX() > FloatIconManager2.this.windowManager.getDefaultDisplay().getWidth() / 2) {
                        FloatIconManager2.stateController.setGravity(Gravity.RIGHT);
                        int screenWidth = FloatIconManager2.this.windowManager.getDefaultDisplay().getWidth();
                        FloatIconManager2.this.iconParams.leftMargin = screenWidth - FloatIconManager2.this.iconButton.getWidth();
                        FloatIconManager2.this.expandedParams.leftMargin = screenWidth - FloatIconManager2.this.getExpandedWidth();
                     } else {
                        FloatIconManager2.this.iconParams.leftMargin = 0;
                        FloatIconManager2.stateController.setGravity(Gravity.LEFT);
                        FloatIconManager2.this.expandedParams.leftMargin = FloatIconManager2.this.iconParams.leftMargin;
                     }

                     // Vertical clamp on release. Example: status bar 72, content 2000 and icon
                     // 168 with rawY 2000 gives 2168 > 2072, so the icon's topMargin becomes 1832.
                     // Near the top the margin becomes 0; otherwise it follows the finger less the
                     // offset, floored at 0.
                     if((int)event.getRawY() + FloatIconManager2.this.iconButton.getHeight() > FloatIconManager2.this.statusBarHeight + FloatIconManager2.this.contentHeight) {
                        FloatIconManager2.this.iconParams.topMargin = FloatIconManager2.this.contentHeight - FloatIconManager2.this.iconButton.getHeight();
                        FloatIconManager2.this.expandedParams.topMargin = FloatIconManager2.this.contentHeight - FloatIconManager2.this.getExpandedHeight();
                     } else if((int)event.getRawY() - FloatIconManager2.this.iconButton.getHeight() < FloatIconManager2.this.statusBarHeight) {
                        FloatIconManager2.this.iconParams.topMargin = 0;
                        FloatIconManager2.this.expandedParams.topMargin = FloatIconManager2.this.iconParams.topMargin;
                     } else {
                        if((int)(rawY - FloatIconManager2.this.touchOffsetY) > 0) {
                           FloatIconManager2.this.iconParams.topMargin = (int)(rawY - FloatIconManager2.this.touchOffsetY);
                        } else {
                           FloatIconManager2.this.iconParams.topMargin = 0;
                        }

                        FloatIconManager2.this.expandedParams.topMargin = FloatIconManager2.this.iconParams.topMargin;
                     }

                     FloatIconManager2.this.iconButton.setLayoutParams(FloatIconManager2.this.iconParams);
                     FloatIconManager2.this.expandedView.setLayoutParams(FloatIconManager2.this.expandedParams);
                  }

                  // Every release restarts the 5 s hide and clears the press offsets and state for
                  // the next gesture.
                  FloatIconManager2.this.scheduleAutoHide();
                  FloatIconManager2.this.touchOffsetX = 0.0F;
                  FloatIconManager2.this.touchOffsetY = 0.0F;
                  FloatIconManager2.this.touchState = FloatIconManager2.TouchState.RELEASED;
                  FloatDragHelper.onUp();
                  break;
               case 2:
                  // Margins change only when FloatDragHelper.onMove returns true; the panel copies
                  // the icon's margins so both move as one.
                  if(v == FloatIconManager2.this.iconButton && FloatDragHelper.onMove(rawX, rawY)) {
                     // Brings a hidden icon back to Default before it is moved.
                     FloatIconManager2.stateController.restoreDefault();
                     FloatIconManager2.this.iconParams.leftMargin = (int)(rawX - FloatIconManager2.this.touchOffsetX);
                     FloatIconManager2.this.iconParams.topMargin = (int)(rawY - FloatIconManager2.this.touchOffsetY);
                     FloatIconManager2.this.iconButton.setLayoutParams(FloatIconManager2.this.iconParams);
                     FloatIconManager2.this.expandedParams.leftMargin = FloatIconManager2.this.iconParams.leftMargin;
                     FloatIconManager2.this.expandedParams.topMargin = FloatIconManager2.this.iconParams.topMargin;
                     FloatIconManager2.this.expandedView.setLayoutParams(FloatIconManager2.this.expandedParams);
                  }
                  break;
               // Cancel only resets touchState; the margins keep their last drag values.
               case 3:
                  FloatIconManager2.this.touchState = FloatIconManager2.TouchState.RELEASED;
               }

               return true;
            } else {
               return false;
            }
         }
      };
      this.iconButton.setIconBackgroundDrawable(PhoneInfoTools.loadAssetDrawable(activity, "accountsdk_2_float_logo.png"));
      this.iconButton.setOnTouchListener(onTouchListener);
      this.iconButton.setOnClickListener(onClickListener);
      this.expandedView.setOnClickListener(onClickListener);
      stateController.setIconView(this.iconButton);
      stateController.setExpandedView(this.expandedView);
      // The button has not been laid out yet, so getHeight returns 0 here. Its top margin becomes
      // half the display height, for example 1200 on a 2400 px display.
      stateController.setState(FloatStateController.FloatState.Default);
      this.iconParams = (LinearLayout.LayoutParams)this.iconButton.getLayoutParams();
      this.expandedParams = (LinearLayout.LayoutParams)this.expandedView.getLayoutParams();
      this.iconParams.topMargin = this.windowManager.getDefaultDisplay().getHeight() / 2 - this.iconButton.getHeight();
      this.iconButton.setLayoutParams(this.iconParams);
      this.expandedParams.topMargin = this.iconParams.topMargin;
      this.expandedView.setLayoutParams(this.expandedParams);
      // Both containers stay GONE until a timer tick sends show.
      this.iconContainer.setVisibility(View.GONE);
      this.expandedContainer.setVisibility(View.GONE);
      this.scheduleAutoHide();
   }

   // Measures the usable content height through a 1px wide, full height anchor view
   private void addContentHeightListener() {
      // MATCH_PARENT height with width 1 makes the anchor's measured height the height of the area
      // it is laid out in, which the listener reads as contentHeight.
      WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
      layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
      layoutParams.gravity = 53;
      layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      layoutParams.width = 1;
      layoutParams.height = -1;
      layoutParams.format = -2;
      final View anchorView = new View(activity);
      this.anchorView = anchorView;
      activity.addContentView(anchorView, layoutParams);
      ViewTreeObserver observer = anchorView.getViewTreeObserver();
      observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         // Runs on every global layout, so rotation or resizing refreshes contentHeight and
         // statusBarHeight before the next adjustPosition.
         public void onGlobalLayout() {
            FloatIconManager2.this.contentHeight = anchorView.getHeight();
            FloatIconManager2.this.statusBarHeight = activity.getWindow().findViewById(android.R.id.content).getTop();
         }
      });
   }

   /**
    * Each call posts another delayed hide; touch down and click remove pending posts before
    * reposting.
    */
   private void scheduleAutoHide() {
      this.handler.postDelayed(this.hideRunnable, 5000L);
   }

   /**
    * Runs on each show tick when not pressed. It clamps the bottom when contentHeight is known,
    * and recomputes horizontal margins only when the display width changes. Example: a right-side
    * icon of 168 px going from 1080 to 2400 px width gets leftMargin 2232.
    */
   private void adjustPosition() {
      if(this.windowManager != null && this.touchState == FloatIconManager2.TouchState.RELEASED) {
         if(this.contentHeight > 0 && this.iconParams.topMargin + this.iconButton.getHeight() >= this.contentHeight) {
            this.iconParams.topMargin = this.contentHeight - this.iconButton.getHeight();
            this.expandedParams.topMargin = this.contentHeight - this.getExpandedHeight();
            this.iconButton.setLayoutParams(this.iconParams);
            this.expandedView.setLayoutParams(this.expandedParams);
         }

         int width = this.windowManager.getDefaultDisplay().getWidth();
         if(width != this.lastScreenWidth) {
            this.lastScreenWidth = width;
            if(stateController.getGravity() == 5) {
               this.expandedParams.leftMargin = this.windowManager.getDefaultDisplay().getWidth() - this.getExpandedWidth();
               this.iconParams.leftMargin = this.windowManager.getDefaultDisplay().getWidth() - this.iconButton.getWidth();
            } else {
               this.expandedParams.leftMargin = 0;
               this.iconParams.leftMargin = 0;
            }

            if(this.contentHeight > 0 && this.iconParams.topMargin + this.iconButton.getHeight() >= this.contentHeight) {
               this.iconParams.topMargin = this.contentHeight - this.iconButton.getHeight();
               this.expandedParams.topMargin = this.contentHeight - this.getExpandedHeight();
            }

            this.iconButton.setLayoutParams(this.iconParams);
            this.expandedView.setLayoutParams(this.expandedParams);
         }
      }

   }

   /**
    * Opens the first interval in the current state under the shared lock, before the timer can
    * call reportUsage.
    */
   private void initState() {
      synchronized("floaticonservicetslock") {
         if(this.isAppForeground()) {
            this.currentState = FloatIconManager2.VisibilityState.FOREGROUND;
         } else {
            this.currentState = FloatIconManager2.VisibilityState.BACKGROUND;
         }

         this.lastTimestamp = System.currentTimeMillis();
         AccountContext ctx = AccountContext.getInstance();
         if(ctx != null) {
            this.sessionId = ctx.getDeviceId();
         }

      }
   }

   /**
    * Uses the measured height once laid out, otherwise 64 dp.
    */
   public int getExpandedHeight() {
      return this.expandedView.getHeight() > 0?this.expandedView.getHeight():DensityUtils.dpToPx(64.0F);
   }

   /**
    * Flushes the open interval at shutdown under the state it was in; it does nothing if no
    * interval was started.
    */
   public void reportDuration(String sessionId) {
      synchronized("floaticonservicetslock") {
         if(this.lastTimestamp != 0L) {
            long timestamp = System.currentTimeMillis();
            long duration = timestamp - this.lastTimestamp;
            if(this.currentState == FloatIconManager2.VisibilityState.BACKGROUND) {
               EventLogger.reportBackground(activity, sessionId, duration);
            } else {
               EventLogger.reportForeground(activity, sessionId, duration);
            }

            this.lastTimestamp = timestamp;
         }

      }
   }

   /**
    * Posts show or hide at once rather than waiting up to 500 ms; later ticks read the same flag,
    * so the choice holds.
    */
   public void setFloatEnabled(boolean isEnabled) {
      this.enabled = isEnabled;
      if(isEnabled) {
         this.handler.sendEmptyMessage(1);
      } else {
         this.handler.sendEmptyMessage(0);
      }

   }

   /**
    * True only when a running process whose name equals the app package has importance 100, which
    * is RunningAppProcessInfo.IMPORTANCE_FOREGROUND; a null context or process list gives false.
    */
   protected boolean isAppForeground() {
      if(AccountContext.getInstance() == null) {
         return false;
      } else {
         Context context = AccountContext.getInstance().getAppContext();
         ActivityManager activityManager = (ActivityManager)activity.getApplicationContext().getSystemService("activity");
         String packageName = context.getApplicationContext().getPackageName();
         List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
         if(procInfos == null) {
            return false;
         } else {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = procInfos.iterator();

            ActivityManager.RunningAppProcessInfo appProcess;
            do {
               if(!iterator.hasNext()) {
                  return false;
               }

               appProcess = iterator.next();
            } while(!appProcess.processName.equals(packageName) || appProcess.importance != 100);

            return true;
         }
      }
   }
}
