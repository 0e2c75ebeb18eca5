/** Stand-in for the Umeng community profile screen: shows the "user" extra's name and offers logout. */
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.strategy.logout.InnerLogoutStrategy;

public class FindActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object extra = getIntent().getSerializableExtra("user");
		CommUser user = extra instanceof CommUser ? (CommUser) extra : null;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText(user != null && !TextUtils.isEmpty(user.name) ? user.name : "Not signed in");
		root.addView(name);
		Button logout = new Button(this);
		logout.setText("Log out");
		logout.setOnClickListener(this);
		root.addView(logout);
		setContentView(root);
	}

	/** Logout: clears the signed-in user, then hands over to the app's strategy (or just closes). */
	@Override
	public void onClick(View v) {
		CommConfig config = CommConfig.getConfig();
		config.loginedUser = new CommUser();
		InnerLogoutStrategy strategy = config.getInnerLogoutStrategy();
		if (strategy != null) {
			strategy.afterLogout(this, typeClass());
		} else {
			finish();
		}
	}

	private Class<?> typeClass() {
		String name = getIntent().getStringExtra("type_class");
		if (name == null) {
			return null;
		}
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
