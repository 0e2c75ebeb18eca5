/** Stand-in for the Umeng community home screen: a plain screen built in code; no social login is set up. */
package com.umeng.community.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.umeng.comm.core.CommunitySDK;

public class CommunityActivity extends Activity {

	/** There is no social login here: it configures nothing. */
	public static void useSocialLogin(Activity activity, CommunitySDK sdk) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Community");
		setContentView(text);
	}
}
