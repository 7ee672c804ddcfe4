package com.teltavik.account.inner.ui;

import android.view.View;
import android.widget.AdapterView;

/** A list or grid item listener, with the account screens' method name. */
public abstract class ItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onItemClicked(parent, view, position, id);
	}

	public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
