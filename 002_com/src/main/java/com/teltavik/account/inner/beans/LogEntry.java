/*
 * Holds a tag and a message and writes them as "tag:message" through DebugLogger when log is
 * called.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

import com.teltavik.account.inner.tools.ext.DebugLogger;

/**
 * 记录一条日志。
 */
public class LogEntry implements Serializable {
	public String tag;
	public String message;
	
	public void log() {
		DebugLogger.log(this.tag + ":" + this.message);
	}
}
