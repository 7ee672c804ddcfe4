/*
 * Prepares the process before any activity starts: Helper.install runs once the base context is
 * attached, then onCreate loads three native libraries and initialises ParamTool, SDK_WoShangDian
 * and Ed_Sdk in a fixed order.
 */
package com.ixdelin.Runningzombies.egame;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.SyriTo.Ed_Sdk;
import com.SyriTo.SDK_WoShangDian;
import com.LCSDK.ParamTool;
import com.secneo.mmb.Helper;

public class StartApplication extends Application {


	@Override
	protected void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
	    // Runs after super so the base context is already attached when Helper receives the
	    // application.
	    Helper.install(StartApplication.this);
	}
	@Override
	public void onCreate() {
        super.onCreate();
        Log.i("", "apple-进入StartApplication:onCreate函数");
        System.loadLibrary("gugame166");
        System.loadLibrary("h50");
        ParamTool.init(this);
        Log.i("", "apple-StartApplication:onCreate1");
        System.loadLibrary("megjb");
        Log.i("", "apple-StartApplication:onCreate2");
        SDK_WoShangDian.init(this);
        Ed_Sdk.onAppCreate(this);
        Log.i("", "apple-StartApplication:onCreate函数结束");
    }
	
}
