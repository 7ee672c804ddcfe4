package com.teltavik.account.inner.beans.multimode;

/** The account SDK's client as the multimode settings keep it: its id and five more fields. */
public class MultimodeClientInfo {
	private final String[] fields;

	public MultimodeClientInfo(String clientId, String f1, String f2, String f3, String f4, String f5) {
		this.fields = new String[] { clientId, f1, f2, f3, f4, f5 };
	}
}
