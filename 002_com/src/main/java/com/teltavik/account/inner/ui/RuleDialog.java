package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;

/**
 * A page of rules or help under its title: the level list, the red-packet rules, or the online
 * help that the account server gave at start (helptype). With html set the text is HTML.
 */
public class RuleDialog extends BaseDialog {
	private final String content;
	private final String title;
	private final boolean html;

	public enum RuleType {
		lvtype, helptype, redpacket
	}

	public RuleDialog(Context context, String content, String title, boolean html, RuleType type) {
		super(context);
		this.content = type == RuleType.helptype ? getAccountContext().getOnlineHelp() : content;
		this.title = title;
		this.html = html;
	}

	public RuleDialog(Context context, String title, boolean html, RuleType type) {
		this(context, "", title, html, type);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		addText("").setText(html ? Html.fromHtml(content) : content);
		setTitle(title);
	}
}
