/*
 * On receiving online configuration, converts the JSON object to a string map with JsonUtils and
 * saves each entry through the activity under the same key.
 */
package cn.meltezo.countdown;

import android.util.Log;

import cn.meltezo.countdown.util.JsonUtils;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class OnlineConfigListener implements UmengOnlineConfigureListener {
	final MainActivity activity;

	OnlineConfigListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onDataReceived(JSONObject data) {
		Log.i("TAG", "MobclickAgent.setOnlineConfigureListener--onDataReceived");
		//遍历JSONObject并逐项保存
		Map<String, String> map = JsonUtils.toMap(data);
		String key = "";
		// Each saved entry replaces any earlier value for its key, and an empty map saves nothing.
		for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
			key = it.next();
			String value = map.get(key);
			activity.saveString(key, value);
		}
	}
}
