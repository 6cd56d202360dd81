/*
 * Runs the first welcome screen. It styles the status bar, sets the welcome layout, puts the
 * carousel background into the header image and waits for the start button. A tap builds an intent
 * to SetupActivity2 carrying a new PhoneTransceiver as the add-device model, starts it and
 * finishes this activity, so the flow moves forward without a way back here. The class also holds
 * a ViewPager carousel setup with dot indicators and a helper that logs which system features the
 * device reports.
 */
package com.zenvovan.mttxrpo.ui.setup;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.ImageAdapter3;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.ui.adddevice.device.PhoneTransceiver;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.StatusSetting;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseEditActivity {

    private LinearLayout ll_dot;
    private ImageView dot_red;
    private ViewPager viewpage;
    private Button btn_start_pair;
    private ImageView imageView_welcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling runs after the base class is created but before the layout is
        // attached to the window.
        StatusSetting.translucentStatusBar(this);
        setContentView(R.layout.activity_welcome);

        ImageView circleImageView3 = new ImageView(this);
        circleImageView3.setImageResource(R.drawable.circle_solid_white);

        btn_start_pair = findViewById(R.id.btn_start_pair);
        btn_start_pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, SetupActivity2.class);
                // A fresh model is built for every tap. putExtra accepts it only because
                // PhoneTransceiver matches one of the Serializable or Parcelable overloads.
                PhoneTransceiver model = new PhoneTransceiver();
                intent.putExtra(Constants.INTENT_ADD_DEVICE_MODEL, model);
                startActivity(intent);

                // Finishing takes the welcome screen off the back stack, so Back in the setup
                // screen does not land here again.
                finish();
            }
        });
        initImageViewBg();

        test2();
    }

    private void test2(){

        String aa = "Leer hoe u het signaalpatroon van uw Visit-ontvanger kunt aanpassen.";

        String lowerCase = aa.toLowerCase();
    }

    /**
     * Gathers every feature the system reports into a list. It logs true or false for six named
     * features at error level under the tag feature, then logs the whole list on one line.
     */
    private void test() {
        PackageManager packagemanager = this.getPackageManager();
        List list = new ArrayList();
        FeatureInfo features[] = packagemanager.getSystemAvailableFeatures();
        for (int i = 0; i < features.length; i++) {
            list.add(features[i]);
        }

        Log.e("feature","FEATURE_BLUETOOTH==="+packagemanager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH));
        Log.e("feature","FEATURE_BLUETOOTH_LE==="+packagemanager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
        Log.e("feature","FEATURE_FAKETOUCH==="+packagemanager.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH));
        Log.e("feature","FEATURE_LOCATION==="+packagemanager.hasSystemFeature(PackageManager.FEATURE_LOCATION));
        Log.e("feature","FEATURE_TELEPHONY==="+packagemanager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY));
        Log.e("feature","FEATURE_WIFI==="+packagemanager.hasSystemFeature(PackageManager.FEATURE_WIFI));
        Boolean telephone = packagemanager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        Log.e("feature",  "" + list.toString());
    }

    private void initImageViewBg() {
        // The image is set in code rather than by the layout, and the view is kept in a field.
        imageView_welcome = findViewById(R.id.imageView_welcome);
        imageView_welcome.setImageResource(R.drawable.background_carousel);
    }

    /**
     * 初始化图片轮播及指示点
     */
    private void initViewpage() {
        viewpage = findViewById(R.id.viewPager);
        ll_dot = findViewById(R.id.ll_dot);
        dot_red = findViewById(R.id.dot_red);
        ImageAdapter3 adapter = new ImageAdapter3();
        viewpage.setAdapter(adapter);
        // The pager opens on index 1 instead of the first page. The listener receives the pager,
        // the dot row and the red dot view together.
        viewpage.setCurrentItem(1);
        viewpage.addOnPageChangeListener(new MyPageChangeListener(viewpage, ll_dot, dot_red));
    }


    @Override
    protected void onDestroy() {
        // Only the base class teardown runs. No listener or view here is released explicitly.
        super.onDestroy();

    }
}
