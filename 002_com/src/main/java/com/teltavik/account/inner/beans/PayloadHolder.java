/*
 * Wraps one JSONObject and makes it survive Java serialization by writing it as JSON text after
 * the default fields and parsing that text back on read. writeObject and readObject must keep the
 * same order, and a null payload round-trips as null.
 */
package com.teltavik.account.inner.beans;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装一个JSONObject的Bean。
 */
public class PayloadHolder implements Serializable {
    // JSONObject is not Serializable: the payload goes as its JSON text
    private transient JSONObject payload;

    public PayloadHolder() {
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(payload == null ? null : payload.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String text = (String) in.readObject();
        try {
            payload = text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            // Text that no longer parses is reported as an IOException, so deserialization fails
            // instead of yielding a broken holder.
            throw new IOException(e);
        }
    }

}
