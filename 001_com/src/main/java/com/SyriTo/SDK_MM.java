/*
 * Bills a pay code through CasgameInterface.orderView using SDK_LC's goods name, price, title and
 * company. msg.what 0 is reported as buySuccess and any other value as buyFailed. Unlike
 * SDK_LC.order, there is no offline check and no TongJi code.
 */
package com.SyriTo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.gu.game.sdk.CasgameInterface;

public class SDK_MM {
			
	public static void pay_MM(Activity activity,final String paycode,int type)
	{
		  try {  
  
              CasgameInterface.orderView(activity, SDK_LC.goodNames.get(paycode),SDK_LC.prices.get(paycode),SDK_LC.appname(type),SDK_LC.company(type),"4000000002", 
            		  new Handler(Looper.getMainLooper()){
                @Override  
                public void handleMessage(Message msg) {  
              	Log.i("", "apple-MM-msg="+msg);
                  if (msg.what == 0) {  
                	  SDKControler.buySuccess();
                	  Log.i("", "apple-MM 获取成功");
                  } else {  
                	  SDKControler.buyFailed();
                	  Log.i("", "apple-MM 获取失败");
                  }  
              }  
                }, 1, 1, 1, 0, 3, 1);  
          } catch (Exception e) {  
              // If orderView throws, the exception is only printed and neither success nor failure
              // is reported.
              e.printStackTrace();  
          }  
		
	}
	
}
