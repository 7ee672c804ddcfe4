package com.valronor.paysecurity;

import android.content.Context;

import com.valronor.paysecurity.core.msg.protocol.MessageCommunication;
import com.valronor.paysecurity.core.storage.MessageStorageHelper;
import com.valronor.paysecurity.util.Logger;
import com.valronor.paysecurity.util.SharedPref;

import java.util.List;

import org.json.JSONObject;

/**
 * The SDK's push channel: started with the SDK, it sets MessageCommunication up and connects it on
 * a background thread under the user id it kept before, and keeps the messages it receives
 * (MessageStorageHelper).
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
        }
        catch (Exception e)
        {
            Logger.e(TAG, "cannot store messages:" + e.toString());
        }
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
