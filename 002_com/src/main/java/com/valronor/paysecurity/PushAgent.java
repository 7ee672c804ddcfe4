package com.valronor.paysecurity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;
import com.valronor.paysecurity.core.storage.MessageStorageHelper;
import com.valronor.paysecurity.util.Logger;
import com.valronor.paysecurity.util.SharedPref;

import java.util.List;

import org.json.JSONObject;

/**
 * The SDK's push channel: started with the SDK, it sets MessageCommunication up and connects it on
 * a background thread under the user id it kept before, and keeps the messages it receives
 * (MessageStorageHelper) and shows each as a notification.
 */
public class PushAgent implements ReceiveEvent
{
    private static final String TAG = PushAgent.class.getName();

    static PushAgent sAgent;

    private final Context mContext;

    final MessageCommunication mCommunication;

    private final Thread mStarter;

    private PushAgent(Context context)
    {
        mContext = context;
        mCommunication = new MessageCommunication(context);
        mCommunication.setBizReceiveEvent(this);
        mStarter = new Thread("valronor-push-start")
        {
            public void run()
            {
                if (mCommunication.init())
                {
                    // kept, so that the next start is the same user to the server (SessionTool)
                    new SharedPref().putString(mContext, "session_id", mCommunication.getmUserID());
                    mCommunication.connect("start");
                }
            }
        };
    }

    public static synchronized void start(Context context)
    {
        if (sAgent == null)
        {
            sAgent = new PushAgent(context.getApplicationContext());
            sAgent.mStarter.start();
        }
    }

    public static synchronized void stop()
    {
        if (sAgent != null)
        {
            try
            {
                sAgent.mStarter.join();
            }
            catch (InterruptedException e)
            {
            }
            sAgent.mCommunication.stop();
            sAgent = null;
        }
    }

    public void onReceive(List<UnicomMessage> messages)
    {
        try
        {
            MessageStorageHelper.save(mContext, messages);
            for (UnicomMessage message : messages)
                show(message.toJSONObject());
        }
        catch (Exception e)
        {
            Logger.e(TAG, "cannot store messages:" + e.toString());
        }
    }

    /** Shows a received message to the person, as a notification with its title and content. */
    private void show(JSONObject message)
    {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext).setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.optString("title")).setContentText(message.optString("content")).setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= 26)
        {
            manager.createNotificationChannel(new NotificationChannel("valronor_push", "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("valronor_push");
        }
        manager.notify((int) message.optLong("pushId"), builder.build());
    }

    public void onReceiveComplete()
    {
        Logger.i(TAG, "receive complete");
    }

    public void onError(int code)
    {
        Logger.e(TAG, "error:" + code);
    }

    /** Noted, so that connect() keeps to the connect period from here on. */
    public void onConnectSuccess()
    {
        new SharedPref().putLong(mContext, "lastconnecttime", System.currentTimeMillis());
    }

    public void onConnectError(int code, String msg)
    {
        Logger.e(TAG, "connect error:" + code + " " + msg);
    }

    public void onReceiveAppSetting(JSONObject setting)
    {
        Logger.i(TAG, "app setting:" + setting);
    }
}
