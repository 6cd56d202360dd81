/*
 * Splash screen that holds the user on the privacy-policy agreement and then forwards to the main
 * or welcome screen. If SharePreferenceStore already records agreement, the checkbox row and
 * greeting are hidden and the shared thread starts at once. Otherwise the first check of the box
 * stores agreement and starts that same thread. The thread waits sleepTime milliseconds, then
 * opens MainActivity when a stored MAC address is non-empty, or WelcomeActivity when it is empty,
 * and finishes the splash. The link text is a span-built string whose clickable part opens the
 * policy page in HelpWebViewActivity.
 */
package com.zenvovan.mttxrpo.ui.setup;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.ui.MainActivity;
import com.zenvovan.mttxrpo.ui.menu.HelpWebViewActivity;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.StatusSetting;

import java.util.Locale;

public class FirstActivity extends BaseEditActivity {

    /**
     * Delay before forwarding. Both paths that start the thread set it to 1000 first, so the
     * initial 1500 is never the value the thread sleeps.
     */
    private int sleepTime = 1500;
    private TextView tv_hello;
    private CheckBox checkbox;
    private TextView tv_link;
    private LinearLayout layout_checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusSetting.translucentStatusBar(this);
        setContentView(R.layout.activity_splash);
        // Zero enter and exit animations, so the splash appears with no transition.
        overridePendingTransition(0, 0);

        int flags = getResources().getConfiguration().screenLayout;

        tv_hello = findViewById(R.id.tv_hello);
        checkbox = findViewById(R.id.checkbox);
        tv_link = findViewById(R.id.tv_link);
        layout_checkbox = findViewById(R.id.layout_checkbox);

        //已同意隐私协议
        if (isAgree()) {
            layout_checkbox.setVisibility(View.INVISIBLE);
            tv_hello.setVisibility(View.INVISIBLE);
            sleepTime = 1000;
            // A Thread can be started only once. Starting it here moves its state past NEW, so the
            // checkbox listener below cannot start it a second time.
            thread.start();
        } else {//没有同意条约
            layout_checkbox.setVisibility(View.VISIBLE);
            tv_hello.setVisibility(View.VISIBLE);
        }

        // Only the first check saves agreement and starts the countdown. Unchecking does nothing.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The NEW check also covers the already-agreed path, where the thread was started
                // above before the listener was attached.
                if (b && thread.getState() == Thread.State.NEW) {
                    SharePreferenceStore.getInstance(FirstActivity.this).setAgreePolicy(true);
                    sleepTime = 1000;
                    thread.start();
                }
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The text is the agree string, a space, then the condition string. agree_length is
        // therefore the index of the space, so spans that start there include it. For example,
        // with a 5-character agree string and a 10-character condition, the length is 16 and the
        // link covers 5 to 16.
        builder.append(getString(R.string.agree)).append(" ").append(getString(R.string.condition));

        int agree_length = getString(R.string.agree).length();
        // Converts 20 dp to pixels so the absolute text size scales with screen density.
        int px = StatusSetting.dp2px(this, 20.0F);

        builder.setSpan(new AbsoluteSizeSpan(px), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // For German the last two characters are kept out of the link and coloured grey. In the
        // 16-character example, the red link spans 5 to 14 and 14 to 16 stays grey.
        if (getLanguage().equals("de")) {
            builder.setSpan(new TextClick(), agree_length, builder.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan_status = new ForegroundColorSpan(getColor(R.color.color_grey));
            builder.setSpan(colorSpan_status, 0, agree_length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpan_status1 = new ForegroundColorSpan(getColor(R.color.color_red));
            builder.setSpan(colorSpan_status1, agree_length, builder.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpan_status2 = new ForegroundColorSpan(getColor(R.color.color_grey));
            builder.setSpan(colorSpan_status2, builder.length() - 2, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // In every other language the red, clickable part runs from the space to the end of
            // the text.
            builder.setSpan(new TextClick(), agree_length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan_status = new ForegroundColorSpan(getColor(R.color.color_grey));
            builder.setSpan(colorSpan_status, 0, agree_length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpan_status1 = new ForegroundColorSpan(getColor(R.color.color_red));
            builder.setSpan(colorSpan_status1, agree_length, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv_link.setText(builder);
        tv_link.setLetterSpacing((float) -0.048);
        tv_link.setMovementMethod(LinkMovementMethod.getInstance());//设置点击事件才有效果
    }

    /**
     * Opens the notification-policy access settings when that access is not granted, then logs the
     * current notification policy.
     */
    private void test() {

        NotificationManager mNotificationManager;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivity(intent);
        }

        Log.e("memory", "mNotificationManager.getCurrentInterruptionFilter()=" + mNotificationManager.getNotificationPolicy().toString());
    }

    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }

    /**
     * Single-use forwarding thread created with the activity. It reads sleepTime only when it
     * runs, so a value set before start() takes effect. startActivity and finish are called
     * directly from this background thread.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (hasMacAddress()) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    });

    //查询当前语言
    private String getLanguage() {
        Locale locale;
        Configuration configuration = getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale.getLanguage();
    }

    private boolean hasMacAddress() {
        String macAddress = SharePreferenceStore.getInstance(this).getMACAddress();
        LogUtil.e("hasMacAddress,mac=" + macAddress);
        // equals is called on the stored value, so this relies on the store returning a non-null
        // string. An empty value routes the thread to WelcomeActivity.
        if (!macAddress.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    //隐私协议
    private boolean isAgree() {
        return SharePreferenceStore.getInstance(this).getAgreePolicy();
    }

    /**
     * Clickable span over the condition text. A tap opens HelpWebViewActivity with INTENT_WEBVIEW
     * set to WEBVIEW_POLICY.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(FirstActivity.this, HelpWebViewActivity.class);
            intent.putExtra(Constants.INTENT_WEBVIEW, Constants.WEBVIEW_POLICY);
            startActivity(intent);
        }
    }

}
