/*
 * Shows the about screen: onCreate fills the version label from the application object, and two
 * handlers open the author link in a viewer and offer a pick-list of contact strings. onCreate
 * uses the annotated view fields right after setContentView, so they are expected to be bound by
 * then.
 */
package cn.meltezo.countdown;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.inject.ViewInject;
import cn.meltezo.countdown.task.SettingKey;

public class AboutActivity extends BaseActivity {

    @ViewInject(viewId = R.id.about_version)
    private TextView versionText;

    @ViewInject(viewId = R.id.btn_copy)
    private TextView copyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        versionText.setText(getApp().getVersionName());
        copyButton.setOnClickListener(new AboutCopyListener(this));
    }

    public void onAuthorUrlClick(View v) {
        // A stored author_url preference takes precedence, and the bundled string resource is the
        // fallback when none is stored.
        Uri uri = Uri.parse(getStringPref(SettingKey.author_url, getString(R.string.about_author_url)));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void onCopyClick(View v) {
        // The same array goes to the listener, so a tapped index maps back to the string shown at
        // that position.
        final String[] authorInfos = {getString(R.string.about_author_mail), getString(R.string.about_author_qq), getString(R.string.about_author_weixin)};
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getSelf());
        builder.setItems(authorInfos, new CopyItemClickListener(this, authorInfos)).show();
    }

}
