/*
 * Runs the discover tab. Every button goes through onClick, which opens web pages, the rank list,
 * the image and text screens, a VIP dialog, the community screen or the share panel. Umeng share
 * setup is built on the first share and reused after that, and the post listener registered then
 * is unregistered in onDestroy. The community entry shows a message instead of opening when the
 * running version name is a key in the JSON map stored under json_versionsof_forbid_community.
 */
package cn.meltezo.countdown;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meltezo.countdown.app.BaseFragment;
import cn.meltezo.countdown.task.SettingKey;
import cn.meltezo.countdown.util.JsonUtils;

import com.adsdk.core.AdManager;
import com.umeng.community.example.CommunityActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    Context context;

    /**
     * Created once in setupShare and reused on later calls.
     */
    private UMSocialService shareService = null;
    private SocializeListeners.SnsPostListener shareListener = null;
    /**
     * Guards setupShare, so platform handlers and share media are configured only on the first
     * share.
     */
    private boolean shared = false;

    AdManager.AdListener adHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept as the context for dialogs, intents and SDK calls made after view
        // creation.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_discover, null);
        initViews();

        return rootView;
    }

    private void initViews() {
        rootView.findViewById(R.id.btn_community).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ranklist).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cheer_txts).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cheer_imgs).setOnClickListener(this);
        rootView.findViewById(R.id.btn_last_activites).setOnClickListener(this);
        rootView.findViewById(R.id.btn_weibo).setOnClickListener(this);
        rootView.findViewById(R.id.btn_tobe_vip1).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share).setOnClickListener(this);

        TextView weiboText = (TextView) rootView.findViewById(R.id.tv_weibo);
        weiboText.setText(getString(R.string.app_name) + "的微博");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed only when both objects exist, which happens only after a share
        // has been set up.
        if (shareService != null && shareListener != null) shareService.getConfig().unregisterListener(shareListener);
        if (adHandler != null) {
            AdManager.unregisterListener(context, adHandler);
            AdManager.close(context);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tobe_vip1:
                // Sharing and earning points go to separate listeners on the positive and negative
                // buttons.
                new AlertDialog.Builder(context).setTitle(R.string.tobe_vip).setPositiveButton("分享软件",
                        new DiscoverDialogClickListener(this)).setNegativeButton("赚积分", new DiscoverLoginClickListener(this)).setMessage(
                        R.string.tobe_vip_tip).setIcon(R.drawable.vip).create().show();
                break;
            case R.id.btn_ranklist:
                // 排行榜
                startActivity(new Intent(context, RanklistActivity.class));
                break;
            case R.id.btn_weibo:
                // 微博
                Intent intent = new Intent(context, WebViewActivity.class);
                // The URL comes from a preference with a resource fallback, and it is sent as the
                // "url" extra next to "title".
                intent.putExtra("url", getStringPref(SettingKey.url_weibo, getResources().getString(R.string.url_weibo)));
                intent.putExtra("title", getResources().getString(R.string.weibo));
                startActivity(intent);
                break;
            case R.id.btn_last_activites:
                // 最新活动
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url",
                        getStringPref(SettingKey.url_last_activites, getResources().getString(R.string.url_last_activites)));
                intent.putExtra("title", getResources().getString(R.string.last_activites));
                startActivity(intent);
                break;
            case R.id.btn_cheer_imgs:
                // 励志图片
                startActivity(new Intent(context, CheerImageSwitcherActivity.class));
                break;
            case R.id.btn_cheer_txts:
                // 励志文字
                startActivity(new Intent(context, CheerTxtActivity.class));
                break;
            case R.id.btn_share:
                share();
                break;
            case R.id.btn_community:
                // An empty string means no versions are blocked, so parsing is skipped.
                String versions = getStringPref(SettingKey.json_versionsof_forbid_community, "");
                String version = getApp().getVersionName();
                if (!versions.equals("")) {
                    Map<String, String> map = JsonUtils.parseMap(versions);
                    // Keys are version names and values are the messages to show. For example,
                    // with the map {"2.1": "msg"} and running version 2.1, the dialog shows "msg"
                    // and the method returns without opening the community screen.
                    for (String key : map.keySet()) {
                        if (key.equals(version)) {
                            String msg = map.get(key);
                            new AlertDialog.Builder(context).setMessage(msg).show();
                            return;
                        }
                    }
                }
                startActivity(new Intent(context, CommunityActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A stored value wins unless it is empty, in which case the default applies.
     */
    private String getShareText(SettingKey shareTextKey, String defaultText) {
        String shareText = getStringPref(shareTextKey, defaultText);
        if (!shareText.equals("")) {
            return shareText;
        }
        return defaultText;
    }

    private void setupShare() {

        String appname = getString(R.string.app_name);

        String shareText = getShareText(SettingKey.share_app_content, getString(R.string.share_app_content));
        String shareTextWx = getShareText(SettingKey.wx_share_app_content, getString(R.string.share_app_content));
        // The short title falls back to the app name when no value is stored.
        String shareTextShort = getShareText(SettingKey.wx_share_app_title, appname);
        String shareTargetUrl = getShareText(SettingKey.wx_share_app_url, getString(R.string.share_app_url));

        // Created lazily, so later setups reuse the same service.
        if (shareService == null)
            shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

        shareService.setShareContent(shareText);
        shareService.setEntityName(appname);

        // Renren and Douban are removed from the share panel.
        shareService.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);

        // The listener is created once, and setupShare registers it only on the first share
        // because share guards the call.
        if (shareListener == null)
            shareListener = new ShareCompleteListener(this);

        shareService.getConfig().registerListener(shareListener);

        // Separate handlers serve friend sharing and circle sharing; only the second calls
        // setToCircle(true).
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.setTitle(shareTextShort);
        wxHandler.setTargetUrl(shareTargetUrl);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTitle(shareTextShort);
        wxCircleHandler.setTargetUrl(shareTargetUrl);
        wxCircleHandler.addToSocialSDK();

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        weixinContent.setShareContent(shareTextWx);
        // 设置title
        weixinContent.setTitle(shareTextShort);
        // 设置分享内容跳转URL
        weixinContent.setTargetUrl(shareTargetUrl);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // The launcher icon is scaled to 120 by 120 pixels for the share thumbnail. The full-size
        // bitmap is recycled because only the scaled copy is used afterwards.
        Bitmap newbmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        bitmap.recycle();
        // 设置分享图片
        UMImage img = new UMImage(context, newbmp);
        weixinContent.setShareImage(img);
        shareService.setShareMedia(weixinContent);

        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareTextWx);
        // 设置朋友圈title
        circleMedia.setTitle(shareTextShort);
        // The same scaled bitmap is wrapped in a second UMImage for the circle content.
        circleMedia.setShareImage(new UMImage(context, newbmp));
        circleMedia.setTargetUrl(shareTargetUrl);
        // setShareMedia is called once for each content type, friend and circle.
        shareService.setShareMedia(circleMedia);

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // The QQ target URL and title use stored values, falling back to the resource string and
        // the app name.
        String share_app_qq_url = getShareText(SettingKey.share_app_qq_target_url, getString(R.string.share_app_qq_target_url));
        qqSsoHandler.setTargetUrl(share_app_qq_url);
        String share_app_qq_title = getShareText(SettingKey.share_app_qq_title, appname);
        qqSsoHandler.setTitle(share_app_qq_title);
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * On the first call, setupShare runs before openShare. The flag is set only after setupShare
     * returns, so if setup throws, the next call tries again.
     */
    final void share() {
        if (!shared) {
            setupShare();
            shared = true;
        }
        shareService.openShare(getActivity(), false);
    }

}
