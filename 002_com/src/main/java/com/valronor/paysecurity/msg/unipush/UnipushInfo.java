package com.valronor.paysecurity.msg.unipush;

/**
 * A unified push as UnipushCodec reads it from a message's content: its id, which the reply
 * acknowledges, and what it says.
 */
public class UnipushInfo {
    private final long pushId;
    private final String title;
    private final String content;

    public UnipushInfo(long pushId, String title, String content) {
        this.pushId = pushId;
        this.title = title;
        this.content = content;
    }

    public long getPushId() {
        return pushId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String toString() {
        return "UnipushInfo(pushId:" + pushId + ", title:" + title + ", content:" + content + ")";
    }
}
