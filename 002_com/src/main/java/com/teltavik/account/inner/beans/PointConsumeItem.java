package com.teltavik.account.inner.beans;

/**
 * A point spending record as the server sends it; AccountOperations reads it as a ConsumeRecord.
 */
public class PointConsumeItem {
	private String consumeId = "";
	private String consumeTime = "";
	private String consumeChannel = "";
	private String giftProvider = "";
	private String giftDeveloper = "";
	private String consumeGift = "";
	private String consumeVal = "";
	private String consBfPnt = "";
	private String consAfPnt = "";

	public void setConsumeId(String v) {
		this.consumeId = v;
	}

	public void setConsumeTime(String v) {
		this.consumeTime = v;
	}

	public void setConsumeChannel(String v) {
		this.consumeChannel = v;
	}

	public void setGiftProvider(String v) {
		this.giftProvider = v;
	}

	public void setGiftDeveloper(String v) {
		this.giftDeveloper = v;
	}

	public void setConsumeGift(String v) {
		this.consumeGift = v;
	}

	public void setConsumeVal(String v) {
		this.consumeVal = v;
	}

	public void setConsBfPnt(String v) {
		this.consBfPnt = v;
	}

	public void setConsAfPnt(String v) {
		this.consAfPnt = v;
	}

	public String getId() {
		return consumeId;
	}

	public String getOrderId() {
		return consumeId;
	}

	public String getPointAmount() {
		return consumeVal;
	}

	public String getDesc() {
		return consumeGift;
	}

	public String getStatus() {
		return "";
	}

	public String getTime() {
		return consumeTime;
	}

	public String getTypeName() {
		return consumeChannel;
	}

	public String getRemark() {
		return giftProvider;
	}
}
