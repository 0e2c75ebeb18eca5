/*
 * Sends one sign-in, rank-list or level request and hands the parsed reply to callbacks on the
 * main thread. The caller creates it with an action string, sets user info, a list limit or a
 * level as that action needs, then calls execute once. doInBackground posts the form through
 * HttpUtils.postForJson, and onPostExecute uses the action to choose which reply keys to read and
 * which callback to call. A null reply, or an action that no branch matches, calls no callback.
 */
package cn.meltezo.countdown.net;

import android.content.Context;

import cn.meltezo.countdown.task.BackgroundTask;
import cn.meltezo.countdown.task.TaskResult;
import cn.meltezo.countdown.util.HttpUtils;
import cn.meltezo.countdown.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到任务
 */
public class SignInTask extends BackgroundTask<JSONObject> {
    private String baseUrl = "http://rank.example/";
    /**
     * Built once from baseUrl when the object is created, so a later change to baseUrl would not
     * reach requestUrl.
     */
    private String requestUrl = baseUrl +"ranklist/index.php";
    private Context context;
    private String action;
    /**
     * Zero or negative leaves GET_LIMIT out of the request.
     */
    private int limit = 0;
    private String userName = null;
    private String uid = null;
    private String signature;
    private SignInCallback callback = null;
    private LevelCallback levelCallback = null;
    private int level = 0;

    /**
     * Every value arrives as a string; a key missing from the reply is replaced by a default such
     * as "--" or "false".
     */
    public interface SignInCallback{
    	public void onSignUpResult(String flag, String detail, String lastRankNum, String continuousCount, String totalCount);
    	public void onSignUpMsgResult(String flag, String detail, String lastTime, String lastRankNum, String continuousCount, String totalCount);
    	public void onRankListResult(String flag, String detail, String rankList[][]);
    }
    
    public interface LevelCallback {
        public void onLevelResult(String flag, String level);
    }

    public SignInTask(Context context, String action, SignInCallback callback) {
        super();
        this.context = context;
        this.action = action;
        this.callback = callback;
    }

    public void setUserInfo(String uid, String userName, String signature) {
        this.userName = userName;
        this.uid = uid;
        this.signature = signature;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Overwrites any uid set earlier by setUserInfo; the level is sent for both level actions.
     */
    public void setLevel(String uid, int level, LevelCallback callback) {
        this.uid = uid;
        this.level = level;
        this.levelCallback = callback;
    }

    /**
     * Runs on the executor thread. Example: ACTION_SIGN_UP_AND_GET_LIST with limit 20 sends
     * ACTION, APP_PACKAGE_NAME, ITEM_NAME, USER_NAME, uid, INDIVIDUAL_SIGNATURE and GET_LIMIT=20,
     * while ACTION_GET_LIST_ONLY with limit 0 sends only the first three.
     */
    private JSONObject buildRequest() {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("ACTION", action));
        requestParams.add(new BasicNameValuePair("APP_PACKAGE_NAME", context.getPackageName()));
        requestParams.add(new BasicNameValuePair("ITEM_NAME", "get_up"));
        // action must be non-null, because equals is called on it here and again in onPostExecute.
        if (action.equals("ACTION_SIGN_UP_ONLY") || action.equals("ACTION_GET_SIGN_UP_MSG_ONLY") || action.equals("ACTION_SIGN_UP_AND_GET_LIST")) {
            requestParams.add(new BasicNameValuePair("USER_NAME", userName));
            requestParams.add(new BasicNameValuePair("uid", uid));
            requestParams.add(new BasicNameValuePair("INDIVIDUAL_SIGNATURE", signature));
        } else if (action.equals("ACTION_PUT_LEVEL") || action.equals("ACTION_GET_LEVEL")) {
            requestParams.add(new BasicNameValuePair("uid", uid));
            requestParams.add(new BasicNameValuePair("level", level + ""));
        }
        if ((action.equals("ACTION_GET_LIST_ONLY") || action.equals("ACTION_SIGN_UP_AND_GET_LIST")) && limit > 0) {
            requestParams.add(new BasicNameValuePair("GET_LIMIT", limit + ""));
        }
        return HttpUtils.postForJson(requestUrl,requestParams,context);
    }

    @Override
    protected TaskResult<JSONObject> doInBackground(TaskResult<JSONObject> result) {
        // Stores the reply as the task data; onPostExecute checks it for null before reading it.
        result.setData(buildRequest());
        return result;
    }

    @Override
    protected void onPostExecute(TaskResult<JSONObject> result) {
        super.onPostExecute(result);
        JSONObject json = result.getData();
        if (json != null) {
        	// ACTION_SIGN_UP_AND_GET_LIST passes this test and the list test below, so it gets
        	// onSignUpResult first and then onRankListResult.
        	if(action.equals("ACTION_SIGN_UP_ONLY") || action.equals("ACTION_SIGN_UP_AND_GET_LIST")){
        		String flag = JsonUtils.getString(json, "flag", "false");
        		String detail = JsonUtils.getString(json, "detail", "error:unknown");
        		String lastRankNum = JsonUtils.getString(json, "LAST_RANKNUM", "--");
        		String continuousCount = JsonUtils.getString(json, "SIGNIN_CONTINOUS_COUNT", "--");
        		String totalCount = JsonUtils.getString(json, "SIGNIN_INALL_COUNT", "--");
        		
        		callback.onSignUpResult(flag, detail, lastRankNum, continuousCount, totalCount);
        	}
        	
        	if(action.equals("ACTION_GET_LIST_ONLY") || action.equals("ACTION_SIGN_UP_AND_GET_LIST")){
        		JSONArray jsonContentArray = JsonUtils.getJsonArray(json,"content", null);
                if(jsonContentArray != null && jsonContentArray.length() != 0){
                	// Each row holds user name, signature and sign-in time, in that order.
                	String rankList[][] = new String[jsonContentArray.length()][3];
                	 for (int i =0; i<rankList.length; i++) {
    					try {
    						rankList[i][0] = JsonUtils.getString(jsonContentArray.getJSONObject(i), "USER_NAME", "");
    						rankList[i][1] = JsonUtils.getString(jsonContentArray.getJSONObject(i), "INDIVIDUAL_SIGNATURE", "");
    						String datetime = JsonUtils.getString(jsonContentArray.getJSONObject(i), "SIGNIN_DATETIME", "0000-00-00 00:00:00");
    						// Keeps characters from index 11 on, dropping the date and the space
    						// of a "yyyy-MM-dd HH:mm:ss" value; the default gives "00:00:00".
    						datetime =datetime.substring(11, datetime.length());
    						rankList[i][2]= datetime;
    					} catch (JSONException e) {
    						e.printStackTrace();
    					}
    				}
                	 
                	 // The list outcome is read from flag_get_list, not from flag.
                	 String flag = JsonUtils.getString(json, "flag_get_list", "false");
             		 String detail = JsonUtils.getString(json, "detail", "error:unknown");
                	 callback.onRankListResult(flag, detail, rankList);
                } else {
                	String flag = JsonUtils.getString(json, "flag_get_list", "false");
               		 String detail = JsonUtils.getString(json, "detail", "error:unknown");
                	 callback.onRankListResult(flag, detail,null);
                }
        		
        	}
        	
        	// This is a separate if, not an else: only ACTION_GET_SIGN_UP_MSG_ONLY reaches it, so
        	// the earlier branches do not exclude it.
        	if(action.equals("ACTION_GET_SIGN_UP_MSG_ONLY")){
        		String flag = JsonUtils.getString(json, "flag", "false");
        		String detail = JsonUtils.getString(json, "detail", "error:unknown");
        		String lastTime = JsonUtils.getString(json, "LASTTIME", "--");
        		String lastRankNum = JsonUtils.getString(json, "LAST_RANKNUM", "--");
        		String continuousCount = JsonUtils.getString(json, "SIGNIN_CONTINOUS_COUNT", "--");
        		String totalCount = JsonUtils.getString(json, "SIGNIN_INALL_COUNT", "--");
        		
        		callback.onSignUpMsgResult(flag, detail,lastTime, lastRankNum, continuousCount, totalCount);
        	}
        	else if (action.equals("ACTION_PUT_LEVEL") || action.equals("ACTION_GET_LEVEL")) {
                // With no levelCallback set, a level reply is read but dropped.
                if (levelCallback != null) {
                    String flag = JsonUtils.getString(json, "flag", "false");
                    String level = JsonUtils.getString(json, "level", "0");
                    levelCallback.onLevelResult(flag, level);
                }
            }
        }
    }
}
