/*
 * Shows an about screen. onCreate sets up the shared base frame with a back button and a title.
 * initView then binds the text views and fills the company text from an HTML string resource.
 * initData writes the version and model values last, so it must run after initView has looked the
 * views up.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.util.HtmlUtil;

public class AboutActivity extends BaseEditActivity {
	private LinearLayout layout_detail;
	private TextView tv_company_info,tv_app_version,tv_firmwareVersion,tv_device_model;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseEditContentView(AboutActivity.this, R.layout.activity_about,
				R.color.background_gray,
				R.string.item_about);
		View.OnClickListener backListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		};
		// The about screen has no bottom bar; the only way out besides the system back key is the
		// header back button.
		setBottomGone();

		initHeaderLeftBtnImage(R.drawable.ic_back_grey, backListener);
		setHeaderRightBtnGone();
		setHeaderTitle(getString(R.string.item_about));
		initView();
		initData();
	}
	private void initData(){
		String firmwareVersion = SharePreferenceStore.getInstance(this).getDeviceFirmwareVersion();
		String serialNum = SharePreferenceStore.getInstance(this).getConnectedSerialNum();
		tv_app_version.setText("14");
		// A null firmware version from the preference store leaves the layout's own text in that
		// view; the app version and model views always get fixed literals.
		if(firmwareVersion!=null) {
			tv_firmwareVersion.setText(firmwareVersion);
		}
		tv_device_model.setText("BE1433");

	}
	private void initView(){
		layout_detail = findViewById(R.id.layout_detail);
		tv_company_info = findViewById(R.id.tv_company_info);
		tv_company_info.setText(HtmlUtil.setHtmlText(this,R.string.company_info));
        tv_app_version = findViewById(R.id.tv_app_version);
		tv_firmwareVersion = findViewById(R.id.tv_firmware_version);
		tv_device_model = findViewById(R.id.tv_device_model);
	}
}
