package cn.meltezo.countdown.task;

/**
 * Keys for stored settings. Where a constant's name() serves as the stored key, renaming it drops
 * any value saved under the old name.
 */
public enum SettingKey{
	is_first_run_app,//是否第一次运行
	is_auto_startup,//是否随系统启动
	is_showed_click_ads_tip,//是否显示过 首页广告位 误点击提示
	is_countdown_not_include_today,//是否从明天开始算
	is_allow_show_noti,//允许显示通知栏
	is_allow_show_lockscreen,//允许显示锁屏页
	is_ads_on,//允许显示全部
	/**
	 * The target date is kept as three separate keys: year, month and day.
	 */
	aim_year,
	aim_month,
	aim_day,
	counter_run_soft,//使用过程的计数器
	counter_cheer_txt,//点击计数器，用于变换激励语
	length_cheer_txts,//激励语句数量
	counter_cheer_img,//点击计数器，用于变换背景图
	counter_today,//今天桌面被合并成 1 次天数的计数器
	time_show_welcome,//介绍页面显示开始的时间
	is_locksceen_time_24h_mode,//日期时间显示为24小时制
	record_sunday_of_first_week,//记住 第一个周日 用于以周为单位的记录

	individual_signature,//个性签名 不可用输入
	author_url,//作者网址
	url_weibo,//用户的微博链接
	url_help_set_appwidget,//设置桌面小部件的帮助链接
	length_cheer_img,//激励图总数
	current_app_version,
	url_last_activites,//活动地址
	app_version_of_showed_guide_pagers,//展示过首次引导页的版本
	time_begin_signin_setup,//自定义签到 开始区间 时间
	time_end_signin_setup,//自定义签到 结束区间 时间
	record_dayof_lastest_signin,//记录今天签了到的时间
	ad_pointsBalance,//广告积分余额
	is_lockscreen_paper_mode_everyday,//锁屏页显示模式为刷新图片
	lockscreen_nochange_cheer_img,//固定的锁屏页面
	last_pointsBalance,//上次广告积分余额
	vip_level,//会员等级
	has_added_share_app_pointBalance,//是否获得过 分享App地址的积分奖励
	is_must_get_levelOnline_now,// 是否强制从服务器获取vip等级
	is_ads_off_online,//控制台控制 去除广告
	record_string_signin_show_msg,//签到 消息 数组字符串
	share_app_content,//分享app地址 的文字 不可用输入
	wx_share_app_url,//微信分享app下载地址的 网址
	wx_share_app_title,//微信分享app下载地址的  标题
	wx_share_app_description,//微信分享app下载地址的 描述
	share_app_qq_title,//QQ分享app下载地址的 标题
	maxRunTimesOfNotShowAd,//限制没有广告显示的 最大运行次数
	is_must_reflash_user_msg_now,//是否必须立即刷新用户 积分余额 签到信息
	counter_run_soft_when_show_spot_ad,//显示积分墙广告时的 软件运行次数
	wx_share_app_content,//微信分享app下载地址的  文本
	share_app_qq_target_url,//QQ分享app下载地址的目标网址 不可以带有中文
	json_versionsof_forbid_community,//版本号数组 json字符串
	frequency_show_ad;
}
