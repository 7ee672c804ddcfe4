/*
 * Switches the floating icon and its expanded panel between the Default, Hide and Expanded states
 * and remembers which side (gravity) the float sits on. setState hides both views, then makes the
 * one for the new state visible. Hide keeps the icon visible but calls its hide(). Expanded can
 * also move the older FloatIconManager's window when FloatIconManager2 is not active.
 */
package com.teltavik.account.inner.ui.floaticon;

import android.content.Context;
import android.view.View;

public class FloatStateController {
   private FloatIconButton iconView;
   private FloatExpandedView expandedView;
   private FloatState currentState;
   /**
    * Last of Default or Expanded that was shown; Hide never overwrites it.
    */
   private FloatState lastVisibleState;
   private View currentView;
   private int gravity;

   public FloatStateController(Context context) {
      this.lastVisibleState = FloatState.Default;
   }

   /**
    * Only for the older manager: when gravity is not 3 (Gravity.LEFT) and all its window fields
    * exist, it moves the window so the panel's right edge meets the screen edge, at the stored y
    * plus the status bar height.
    */
   private void updateWindowPosition() {
      FloatIconManager mIconManager = FloatIconManager.getInstance();
      if(mIconManager != null && this.gravity != 3 && mIconManager.windowManager != null && mIconManager.position != null && mIconManager.layoutParams != null && mIconManager.view != null) {
         int x = mIconManager.windowManager.getDefaultDisplay().getWidth() - this.expandedView.getWidth();
         int y = mIconManager.position.y + FloatIconManager.getStatusBarHeight();
         mIconManager.layoutParams.x = x;
         mIconManager.layoutParams.y = y;
         mIconManager.windowManager.updateViewLayout(mIconManager.view, mIconManager.layoutParams);
      }

   }

   /**
    * Default and Expanded swap and Hide opens Expanded; a null state changes nothing.
    */
   public void toggleState() {
      if(this.currentState == FloatState.Default) {
         this.setState(FloatState.Expanded);
      } else if(this.currentState == FloatState.Expanded) {
         this.setState(FloatState.Default);
      } else if(this.currentState == FloatState.Hide) {
         this.setState(FloatState.Expanded);
      }

   }

   public void setGravity(int gravity) {
      this.gravity = gravity;
   }

   public void setExpandedView(FloatExpandedView expandedView) {
      this.expandedView = expandedView;
   }

   public void setIconView(FloatIconButton iconView) {
      this.iconView = iconView;
   }

   public void setState(FloatState state) {
      this.applyState(state, 3);
   }

   /**
    * The state is always recorded, but the views change only when both have been set; both go GONE
    * first so only one is visible afterwards.
    */
   public void applyState(FloatState state, int flag) {
      this.currentState = state;
      if(this.iconView != null && this.expandedView != null) {
         this.iconView.setVisibility(View.GONE);
         this.expandedView.setVisibility(View.GONE);
         switch(state) {
         case Default:
            this.currentView = this.iconView;
            this.iconView.show();
            this.lastVisibleState = state;
            break;
         case Hide:
            this.currentView = this.iconView;
            this.iconView.hide();
            break;
         case Expanded:
            this.lastVisibleState = state;
            this.currentView = this.expandedView;
            this.expandedView.setGravity(this.gravity);
            if(!FloatIconManager2.active) {
               this.updateWindowPosition();
            }
            break;
         default:
            break;
         }

         this.currentView.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Acts only from Hide, returning to Default so a drag starts from the plain icon.
    */
   public void restoreDefault() {
      if(this.currentState == FloatState.Hide) {
         this.lastVisibleState = FloatState.Default;
         this.setState(this.lastVisibleState);
      }

   }

   public int getGravity() {
      return this.gravity;
   }

   public enum FloatState {
      Default,
      Hide,
      Expanded
   }
}
