/*
 * Hosts the Unity player full screen and bridges the game to the payment and analytics SDKs. The
 * small int and String methods report switches to the game, several read straight from
 * ServiceControler flags. Order hands a purchase to GamePurchase, and its result comes back
 * through onBillingFinish, which relays it to the Unity object UICommunicator. The static activity
 * field is set in onCreate, so the static helpers and the background thread need onCreate to have
 * run first.
 */
package com.ixdelin.Runningzombies.egame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.Funny.PaymentCtl;
import com.Funny.UMeng_SDK;
import com.SyriTo.SDKControler;
import com.SyriTo.ServiceControler;
import com.LCSDK.Ed_ShowActive;
import com.LCSDK.StartActive;
import com.Unity.IAP.GamePurchase;
import com.Unity.IAP.IPurchase;
import com.unity3d.player.UnityPlayer;



public class UnityPlayerActivity extends Activity implements IPurchase 
{
	protected UnityPlayer mUnityPlayer;
	/**
	 * Set in onCreate and read by GameActStart, the thread started in onCreate and exitGame_Game;
	 * null until the first onCreate.
	 */
	public static Activity activity;
	/**
	 * Volatile because a background thread started in onCreate writes it while GameAct reads it on
	 * another thread; it stays 0 unless showHuoDong returns true and is never reset to 0.
	 */
	private static volatile int isHuoDong = 0;
	public int LimitTimeGift()
	{
		return 0;
	}
	public int RawPlayerGift()
	{
		return 1;
	}
	public int EGameSpe()
	{
		return 0;
	}
	public String GameName()
	{
		return "猪猪侠大冒险";
	}
	public String DevelopersTip()
	{
		return "示例游戏工作室";
	}
	public String PhoneNumTip()
	{
		return "4000000000";
	}
	public String Version()
	{
		return "";
	}
	public String StateMent()
	{
		return "";
	}
	public int AboutInfoShow()
	{
		return 1;
	}
	public int MoreGame()
	{
		return 0;
	}
	public int MoreGameStart()
	{
		Log.e("GameLog", "MoreGameStart");
		return 1;
	}
	public int GameAct()
	{
		return isHuoDong;
	}
	public int GameActStart()
	{
		Log.e("GameLog", "apple-GameActStart");
		StartActive.start(activity);
		return 1;
	}
	public int QuitGameCtr()
	{
		return 0;
	}
	public int V_Image()
	{
		return 0;
	}
	public int DropA()
	{
		return ServiceControler.payIdFlag;
	}
	/**
	 * Maps offlineFlag 1 or 2 to 1 and 0 to 0; any other value also yields 0 because r starts at
	 * 0, e.g. 3 gives 0.
	 */
	public int DropB()
	{
		int r = 0;
		if (ServiceControler.offlineFlag == 1){
			r = 1;
		}else if (ServiceControler.offlineFlag == 2){
			r = 1;
		}else if (ServiceControler.offlineFlag == 0){
			r = 0;
		}
		return r;
	}
	public int ShowTip()
	{
		return ServiceControler.initFlag;
	}
	public int Buy()
	{
		return ServiceControler.purchaseFlag;
	}
	public int OpenMusic()
	{
		return 1;
	}
	public int ChannelVersion()
	{
		return 0;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		activity = this;
		
		getWindow().setFormat(PixelFormat.RGBX_8888);
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mUnityPlayer = new UnityPlayer(this);
		// Goes fullscreen when the Unity setting hide_status_bar is true, and defaults to true
		// when the key is absent.
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
			getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		Log.e("GameLog", "UnityPlayerActivity onCreate");
		
		// The context is registered with GamePurchase before Init is called.
		GamePurchase.Instance().RegisterContext(this);
		GamePurchase.Instance().Init(this);
		
		

        PaymentCtl.initFunction(this, this);
               
        UMeng_SDK.init(this);
        
        SDKControler.onCreate();
        
        // Asks Ed_ShowActive off the UI thread whether to show the event; until the thread
        // finishes GameAct reports 0, and a false answer leaves it at 0.
        Thread thread_HD = new Thread(new Runnable() {
			public void run(){
				boolean huoDong = Ed_ShowActive.showHuoDong(activity);
				Log.i("", "apple-huoDong="+huoDong);
				if (huoDong)
					isHuoDong = 1;
			}
		});
		thread_HD.start();
        
	}
	
	@Override 
	protected void onDestroy () 
	{
		// Purchase cleanup runs before the Unity player quits and before super.onDestroy.
		GamePurchase.Instance().onDestroy();
    	mUnityPlayer.quit();
    	super.onDestroy();
	}

    @Override 
    protected void onPause()
    {
    	super.onPause();
    	
    	UMeng_SDK.OnPause(this);
    	// Pauses analytics, then the Unity player, then purchases; onResume follows the same order
    	// after super.
    	mUnityPlayer.pause();
    	GamePurchase.Instance().onPause();  	
    }
    
    @Override 
    protected void onResume()
    {
    	super.onResume();
    	UMeng_SDK.OnResume(this);
    	
    	mUnityPlayer.resume();
    	GamePurchase.Instance().onResume();
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override 
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE key events go straight to Unity here; other keys pass through
		// normal dispatch to onKeyDown and onKeyUp, which inject them as well.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	
	public void Order(int orderType)
	{
		Log.e("GameLog", "Order orderType=" + orderType);
		// The result arrives later through onBillingFinish.
		GamePurchase.Instance().order(orderType);
	}
	@Override
	public void OnInitFinish(int code)
	{
		
	}
	
	@Override
	public void onBillingFinish(int code, String payCode, String tradeId) 
	{
		Log.e("GameLog", "onBillingFinish code=" + code + " payCode=" + payCode + " tradeId=" + tradeId);
		// Sends payCode and tradeId joined by '@', e.g. payCode 5 and tradeId T1 give "5@T1"; code
		// is logged but not sent.
		UnityPlayer.UnitySendMessage("UICommunicator","OnBillingFinish", payCode + "@" + tradeId);
		
	}
	
	public static void GameActGift(int ID, int count)
	{
		// Payload is ID and count joined by ':', e.g. ID 3 and count 2 give "3:2".
		UnityPlayer.UnitySendMessage("UICommunicator","ActivityGift", ID+":"+count);
	}
	
    public void QuitGame() {
    	Log.i("", "apple-非内置退出");
    	SDKControler.exit();
    }
    
    public static void exitGame_Game() {
        // Builds the dialog on the UI thread because callers may be on another thread; it cannot
        // be cancelled, so the player has to press one of the two buttons.
        activity.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("确定要退出游戏吗?");
                builder.setTitle("提示");
                builder.setCancelable(false);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                    	 dialog.dismiss();
                         try {
                        	 activity.finish();
                             // Confirm finishes the activity, then ends the process with status 0.
                             System.exit(0);
                         } catch (Exception e) {
                        	 e.printStackTrace();
                         }
                     }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();
                 		  // Cancel notifies UICommunicator.QuitGameUIPanel with an empty message.
                 		  UnityPlayer.UnitySendMessage("UICommunicator", "QuitGameUIPanel","");
                         }
                 });
                 builder.create().show();
            }  
        });  
    }
	
}
