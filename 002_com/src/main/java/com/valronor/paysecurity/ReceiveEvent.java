package com.valronor.paysecurity;

import java.util.List;

import org.json.JSONObject;

/**
 * What MessageCommunication tells the SDK: messages received, the end of a delivery (after the
 * reply), errors (0: no network; 1: a connection or registration failed) and app settings.
 */
public interface ReceiveEvent
{
    void onReceive(List<UnicomMessage> messages);

    void onReceiveComplete();

    void onError(int code);

    void onConnectSuccess();

    void onConnectError(int code, String msg);

    void onReceiveAppSetting(JSONObject setting);
}
