/*
 * Shows the logged-in community user's profile (name, gender icon, avatar, signature and a VIP
 * badge) along with a list of setting rows. The VIP rank is the thousands digit of the user's
 * level; a larger rank stored locally is written back to the server, keeping the lower three
 * digits. onCreateView must run initViews and initCommunity before onResume, because
 * refreshUserInfo reads both the views and communitySDK. saveSignature, onUserInfoSaved and
 * showUpdateResult are never called inside this class; the listener objects that receive this
 * fragment handle the results of dialogs and network calls.
 */
package cn.meltezo.countdown;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltezo.countdown.app.MeBaseFragment;
import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.lockscreen.LockScreenSettingActivity;
import cn.meltezo.countdown.net.SignInTask;
import cn.meltezo.countdown.task.SettingKey;
import cn.meltezo.countdown.util.MiuiUtils;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.activities.GuideActivity;
import com.umeng.comm.ui.utils.ViewFinder;
import com.umeng.comm.ui.widgets.SquareImageView;
import com.umeng.community.example.CommunityActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

public class MeFragment extends MeBaseFragment implements View.OnClickListener {
	/*
	 * 用户信息UI，用户名、性别图标、头像、用户名
	 */
	private TextView nicknameView;
	private SquareImageView avatarView;
	/**
	 * Replaced from the SDK config on every refreshUserInfo, so every later method works on the
	 * user object loaded at the last resume.
	 */
	CommUser user;
	/**
	 * Changed by refreshUserInfo and updateDefaultAvatar, and read when building the avatar load
	 * option.
	 */
	private CommUser.Gender gender ;// 用户性别
	private ImageView genderIcon;
	String activityName;

	TextView signatureView,cdModeView;
	TextView aimDateView;

	private TextView vipView;
	private View rootView;
	private CommunitySDK communitySDK;
	Context context;
	MyApplication app;


	/**
	 * onUserInfoSaved clears it, so the guide screen is launched at most once per time it is set.
	 */
	private boolean guideShown = false;
	public boolean loginChecked = false;


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity();
		this.app = getApp();
		rootView = inflater.inflate(R.layout.fragment_me, container, false);
		this.activityName = getActivity().getClass().getName();
		// Views must exist before the community setup and before onResume fills them.
		initViews();
		initCommunity();
		return rootView;
	}

	private void initCommunity() {
		communitySDK = CommunityFactory.getCommSDK(context);
		// 退出时回调
		communitySDK.getConfig().setInnerLogoutStrategy(new LogoutListener(this));
	}

	private void refreshUserInfo() {
		// Fields are read with no null check, so the SDK config must already hold a user object by
		// the time onResume runs.
		user = communitySDK.getConfig().loginedUser;

		// The locally stored signature always overwrites the server's levelTitle. An empty stored
		// value leaves the signature view's existing text unchanged.
		user.levelTitle = getStringPref(SettingKey.individual_signature, "");
		if(user.levelTitle!=null &&!user.levelTitle.equals(""))signatureView.setText(user.levelTitle);
		gender = user.gender;
		if (!TextUtils.isEmpty(user.name))
			nicknameView.setText(user.name);
		else
			nicknameView.setText(getString(R.string.unlogin));
		// The online level is fetched only for a logged-in user, and only while the preference
		// allows it (default true). The result arrives later through VipLevelListener.
		if(communitySDK.isLogined(context)&&getBoolPref(SettingKey.is_must_get_levelOnline_now, true)){
			fetchLevelOnline();
		}
		// Runs at once with the level already on the user object, without waiting for the online
		// fetch.
		updateVipLevel();
		// 设置性别图标
		if (user.gender == CommUser.Gender.MALE) {
			genderIcon.setImageResource(R.drawable.umeng_comm_gender_male);
			this.updateDefaultAvatar(CommUser.Gender.MALE);
		} else {
			genderIcon.setImageResource(R.drawable.umeng_comm_gender_female);
			this.updateDefaultAvatar(CommUser.Gender.FEMALE);
		}
		// 设置头像
		if (!TextUtils.isEmpty(user.iconUrl)) {
			// With an icon URL, the gender-based placeholder from createAvatarOption is shown
			// while the image loads and if it fails.
			mImageLoader.reset();
			mImageLoader.displayImage(user.iconUrl, avatarView,
                    createAvatarOption(gender));
			mImageLoader.resume();
		}
	}

	/**
	 * 使用社交登录，登录成功后执行回调
	 * @param user
	 */
	public void checkLoginThen( CommUser user){
		CommunityActivity.useSocialLogin(getActivity(), communitySDK);
		// The callback gets the user object passed in, which onClick gives as the current user
		// field.
		CommonUtils.checkLoginAndFireCallback(getActivity(), new OpenFindOnLoginListener(this,user));
	}
	private void initViews() {
		ViewFinder viewFinder = new ViewFinder(rootView);
		avatarView = (SquareImageView) viewFinder
				.findViewById(R.id.umeng_comm_user_icon);
		rootView.findViewById(R.id.ll_usermsg).setOnClickListener(this);
		
		genderIcon = (ImageView) viewFinder
				.findViewById(R.id.umeng_comm_gender_icon);
		nicknameView = (TextView) viewFinder
				.findViewById(R.id.umeng_comm_nickname_edt);
		
		signatureView = (TextView) rootView.findViewById(R.id.tv_individual_signature);
		signatureView.setOnClickListener(this);
		rootView.findViewById(R.id.rl_btn_aim_date_setting).setOnClickListener(this);
		rootView.findViewById(R.id.rl_btn_set_cd_mode).setOnClickListener(this);
		rootView.findViewById(R.id.rl_btn_set_lockscreen).setOnClickListener(this);
		rootView.findViewById(R.id.rl_btn_set_autostart).setOnClickListener(this);
		rootView.findViewById(R.id.rl_btn_help).setOnClickListener(this);
		rootView.findViewById(R.id.rl_btn_user_feedback).setOnClickListener(this);
		rootView.findViewById(R.id.rl_btn_about).setOnClickListener(this);
		rootView.findViewById(R.id.rl_btn_check_update_app).setOnClickListener(this);
		rootView.findViewById(R.id.rl_btn_help_set_appwidget).setOnClickListener(this);
		
		aimDateView = (TextView) rootView.findViewById(R.id.tv_aim_date);
		cdModeView = (TextView) rootView.findViewById(R.id.tv_cd_mode);

		vipView = (TextView) rootView.findViewById(R.id.vip_show);
	}

	/**
	 * 如果本地存储的等级的千位数比服务端的大，则更新服务端
	 */
	final void updateVipLevel(){
		// Example: stored VIP 2 and server level 1345 give onlineVip 1, so vip becomes 2 and
		// saveLevel(2345) keeps 345 and raises the thousands digit.
		int vip = getIntPref(SettingKey.vip_level, 0);
		int onlineVip = user.level/1000;
		vip = Math.max(vip, onlineVip);
		// The server is written only when the local rank is strictly higher; an equal or lower
		// local rank changes nothing.
		if(user.level/1000<vip){//如果本地存储的等级比服务端的等级高，则跟新服务端
			this.saveLevel(vip*1000+user.level%1000);
		}
		if(vip>0){//有VIP资格，让其显示VIP标识
			int dID=0, sID = 0;
			// Only ranks 1–3 have a badge. A higher rank leaves dID at 0, so vipView keeps
			// whatever it showed before.
			switch (vip) {
				case 1:
					dID= R.drawable.vip1;
					sID = R.string.VIP1;
					break;
				case 2:
					dID= R.drawable.vip2;
					sID = R.string.VIP2;					
					break;
				case 3:
					dID= R.drawable.vip3;
					sID = R.string.VIP3;					
					break;
	
				default:
					break;
				}
			if(dID!=0){			
			vipView.setText(sID);		
			Drawable leftDrawable = getResources().getDrawable(dID);
			// setCompoundDrawables needs explicit bounds; without them the drawable would not
			// appear.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			vipView.setCompoundDrawables(leftDrawable, null, null, null);
			}
		} else {
			// Both text and drawable are cleared, so a badge from an earlier resume does not stay.
			vipView.setText(R.string.notVip);
			vipView.setCompoundDrawables(null, null, null, null);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		aimDateView.setText(this.app.getAimDateText());//显示目标日期		
		// The mode preference defaults to true, so the not-include-today label is shown when
		// nothing is stored.
		cdModeView.setText(this.app.readBoolean(SettingKey.is_countdown_not_include_today,true)?getString(R.string.mode_cd_notIncludeToday):getString(R.string.mode_cd_includeToday));
		// 初始化用户信息
		refreshUserInfo();
	}

	// 从服务端获取等级
	private void fetchLevelOnline(){
		SignInTask task = new SignInTask(context, "ACTION_GET_LEVEL",null);
		// Sends the current id and level; VipLevelListener receives the server's answer with this
		// fragment and user.
		task.setLevel(user.id,user.level, new VipLevelListener(this, user));
		task.execute();
	}
	//保存等级
	private void saveLevel(int level){
		// The level is set on the user before updateUserProfile, so the profile sent carries the
		// new value.
		user.level = level;
		communitySDK.updateUserProfile(user, new UserUpdateListener(this, user));
		SignInTask task = new SignInTask(getActivity(),"ACTION_PUT_LEVEL",null);
		// A second write goes through SignInTask with no listener, so its outcome is not observed
		// here.
		task.setLevel(user.id,level, null);
		task.execute();	
	}
	
	//设置个性签名
	void saveSignature(String levelTitle){

		// Only the user object is changed here; the listener gets the new title for whatever
		// happens after the update.
		user.levelTitle = levelTitle;
		communitySDK.updateUserProfile(user, new SignatureUpdateListener(this, user,levelTitle));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_usermsg:
			this.checkLoginThen(user);
			break;
		case R.id.tv_individual_signature:			
			final EditText inputView = new EditText(getActivity());
			inputView.setText(getStringPref(SettingKey.individual_signature, ""));
			// Limits input to 50 characters, prefilled with the stored signature.
			inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setTitle("编辑个性签名/高考宣言/目标大学:\n").setMessage("早起排行榜会展示每天前100位报到者的个性签名哦").setIcon(android.R.drawable.ic_dialog_info)
					.setView(inputView);
			builder.setPositiveButton("确定", new SignatureDialogListener(this, inputView));
			builder.setNegativeButton("取消", null);
			builder.show();

			break;

		case R.id.rl_btn_aim_date_setting:
			// Receives the stored aim year, month and day, each with a hard-coded fallback when
			// nothing is saved, and DateSetListener for the result.
			net.simonvt.datepicker.e dialog  =	new net.simonvt.datepicker.e(getActivity(),

                    // 通过getBaseActivity().getIntPref获取设置中保存的年日期值，设置日期对话框的默认起始日期
                    getBaseActivity().getIntPref(SettingKey.aim_year, 2015),
                    getBaseActivity().getIntPref(SettingKey.aim_month, 6),
                    getBaseActivity().getIntPref(SettingKey.aim_day, 7),"日期选择", "确定","取消",  new DateSetListener(this));
			dialog.show();
			break;
		case R.id.rl_btn_set_cd_mode:		
			new AlertDialog.Builder(getBaseActivity())
            .setItems(new String[]{getString(R.string.mode_cd_notIncludeToday),getString(R.string.mode_cd_includeToday)},  new CdModeSelectListener(this)).show();
			break;
		case R.id.rl_btn_set_autostart:
			MiuiUtils.openAutoStartSettings(getActivity(), FloatGuideActivity.class);
			break;
		case R.id.rl_btn_set_lockscreen:
			startActivity(new Intent(getBaseActivity(),LockScreenSettingActivity.class));
			break;
		case R.id.rl_btn_help_set_appwidget:
			Intent intent = new Intent(getActivity(),WebViewActivity.class);
			// The help URL can be replaced by a stored preference; otherwise the string resource
			// is used.
			intent.putExtra("url", getBaseActivity().getStringPref(SettingKey.url_help_set_appwidget, getResources().getString(R.string.url_help_set_appwidget)));
			intent.putExtra("title", getResources().getString(R.string.settingtitle_appwidget));
			startActivity(intent);
			break;
		case R.id.rl_btn_help:
			// Reuses the intent variable declared in an earlier case; this compiles because all
			// cases share one switch scope.
			intent = new Intent(getBaseActivity(),HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_btn_check_update_app:
			// The automatic popup is turned off and the listener set before the forced check, so
			// UpdateCheckListener handles the result.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
			UmengUpdateAgent.forceUpdate(getActivity());
			break;
		case R.id.rl_btn_about:
			startActivity(new Intent(getBaseActivity(), AboutActivity.class));
			break;
		case R.id.rl_btn_user_feedback:
            FeedbackAgent agent = new FeedbackAgent(getActivity());
            agent.startFeedbackActivity();
			break;

		default:
			break;
		}
	}

	/**
	 * 更新默认头像
	 *
	 * @param gender
	 *            用户性别
	 */
	private void updateDefaultAvatar(CommUser.Gender gender) {

		this.gender = gender;
		// A default drawable is set only when the user has no icon URL, so a real avatar is never
		// replaced.
		if (TextUtils.isEmpty(this.user.iconUrl)) {// 如果没有头像，则设置默认头像
			int resId = gender == CommUser.Gender.MALE ? ResFinder
					.getResourceId(ResFinder.ResType.DRAWABLE,
							"umeng_comm_male") : ResFinder.getResourceId(
					ResFinder.ResType.DRAWABLE, "umeng_comm_female");
			avatarView.setImageResource(resId);
		}
	}

	/**
	 * 根据性别创建默认的头像加载选项
	 *
	 * @param gender
	 * @return
	 */
	private ImgDisplayOption createAvatarOption(CommUser.Gender gender) {
		ImgDisplayOption option = new ImgDisplayOption();
		// Starts with the male drawable and switches only for FEMALE, so a null gender gets the
		// male placeholder here, unlike the female icon chosen in refreshUserInfo.
		int resId = ResFinder.getResourceId(ResFinder.ResType.DRAWABLE,
				"umeng_comm_male");
		if (gender == CommUser.Gender.FEMALE) {
			resId = ResFinder.getResourceId(ResFinder.ResType.DRAWABLE,
					"umeng_comm_female");
		}
		option.setLoadingResId(resId).setLoadFailedResId(resId);
		return option;
	}

/** 保存信息回调后操作 */
	void onUserInfoSaved(Response response, CommUser user) {
		// 保存到数据库中
		DatabaseAPI.getInstance().getUserDBAPI().saveUserInfoToDB(user);
		// The user is saved to the local database and as the login user before any navigation.
		CommonUtils.saveLoginUserInfo(getActivity(), user);
		if (guideShown) {
			// Cleared before the guide starts, so a repeated save does not open it again; the
			// hosting activity is then finished.
			guideShown = false;
			Intent intent = new Intent(getActivity(), GuideActivity.class);
			getActivity().startActivity(intent);
			getActivity().finish();
		}
	}

	void showUpdateResult(Response response) {
		// Zero means success; any error code other than the two handled below shows the generic
		// failure message.
		if (response.errCode == 0) {
			ToastMsg.showShortMsgByResName(getActivity(),
					"umeng_comm_update_info_success");
		} else if (response.errCode == 10012) {// 用户名含敏感词
			ToastMsg.showShortMsgByResName(getActivity(),
					"umeng_comm_username_sensitive");
		} else if (response.errCode == 10013) {// 用户名重复
			ToastMsg.showShortMsgByResName(getActivity(),
					"umeng_comm_duplicate_name");
		} else {
			ToastMsg.showShortMsgByResName(getActivity(),
					"umeng_comm_update_userinfo_failed");
		}
	}
}
