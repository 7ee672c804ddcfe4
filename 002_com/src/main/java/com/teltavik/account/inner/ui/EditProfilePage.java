package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teltavik.account.inner.AccountContext;

/** Page 19, the user center page's edit button: the nickname, saved to the account server. */
public class EditProfilePage extends AccountActivity {

	public EditProfilePage(Activity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setTitle("修改资料");
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		final EditText nickname = new EditText(getActivity());
		nickname.setText(AccountContext.getCurrentUser().getNickname());
		content.addView(nickname);
		Button save = new Button(getActivity());
		save.setText("保存");
		save.setOnClickListener(v -> getApiClient().changeNickname(nickname.getText().toString(), (code, msg, name) -> {
			Toast.makeText(getActivity(), code == 0 ? "修改成功" : msg, Toast.LENGTH_SHORT).show();
			if (code == 0)
				finish();
		}));
		content.addView(save);
		addContent(content);
	}
}
