/*
 * Shows a guide whose text and image depend on the intent action and a system extra, and closes on
 * any tap of the root view. The AutoStart action shows the auto-start image, with a variant for
 * miui_v5. CLOSE_SYSTEM_LOCKSCREEN shows the lock-screen image on miui_v6 and otherwise only
 * switches to a different text.
 */
package cn.meltezo.countdown;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltezo.countdown.util.MiuiUtils.MiuiIntentAction;
import cn.meltezo.countdown.util.MiuiUtils.MiuiSystemKey;

public class FloatGuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        View root = findViewById(R.id.rl_activity_guide);
        root.setOnClickListener(this);

        TextView guideText = (TextView) findViewById(R.id.tv_guide);
        ImageView guideImage = (ImageView) findViewById(R.id.iv_guide);
        // The action and the system extra are compared against enum names with equals called on
        // them, so callers must supply both. An action that matches neither case leaves the
        // layout's defaults.
        String action = getIntent().getAction();
        String system = getIntent().getStringExtra(MiuiSystemKey.KEY_SYSTEM.name());

        if (action.equals(MiuiIntentAction.AutoStart.name())) {
            guideText.setText(R.string.guide_check);
            guideImage.setImageResource(R.drawable.guide_auto_start);
            if (system.equals(MiuiSystemKey.miui_v5.name())) {
                guideImage.setImageResource(R.drawable.guide_auto_start_in_miui_v5);
            }
        }
        else if (action.equals(MiuiIntentAction.CLOSE_SYSTEM_LOCKSCREEN.name())) {
            guideText.setText(R.string.guide_check);

            if (system.equals(MiuiSystemKey.miui_v6.name())) {
                guideImage.setImageResource(R.drawable.guide_close_miui_v6_system_lockscreen);
            }
            else {
                guideText.setText(R.string.guide_close_other_system_lockscreen);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap anywhere on the root view ends the guide.
        finish();
    }

}
