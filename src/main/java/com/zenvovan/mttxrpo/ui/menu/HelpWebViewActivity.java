/*
 * Shows a help or privacy-policy web page chosen by an int extra. onCreate binds the views, reads
 * the type and maps it to a title and a URL. Most help URLs get a path segment derived from the
 * device's primary locale language. initWebview then configures the WebView and loads the URL
 * inside it.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.ui.BaseActivity;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.StatusSetting;

import java.util.Locale;

/**
 * @description 处理webview界面
 */
public class HelpWebViewActivity extends BaseActivity {
	private static final String TAG = "HelpWebViewActivity";

    private WebView webview;
	private TextView tv_help_title;
	private int type;

	private LinearLayout layout_back;
	private LinearLayout  layout_webview;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_webview);
		initView();
		Intent intent = getIntent();
		String url = "";
		String title="";
		if (intent != null) {
			// A missing extra falls back to INTENT_CHANGE_MOBILE, whose URL is fixed and ignores
			// the language.
			type = intent.getIntExtra(Constants.INTENT_WEBVIEW, Constants.INTENT_CHANGE_MOBILE);
			String languageStr = getLanguageStr();
			// A type matching no case leaves url as the empty string it started with, and that
			// value is still passed to initWebview.
			switch (type) {
				case Constants.INTENT_CHANGE_MOBILE:
					title = (String) getText(R.string.using_transceiver_changing);
					url = "https://vendor.example/en/be1432-help-section/en/change-mobile-phone/";
					break;
				case Constants.WEBVIEW_SIGNAL_PATTERN:
					title = (String) getText(R.string.using_transceiver_changing);
					url = getChangeSignalPatternUrl(languageStr);
					break;
				case Constants.WEBVIEW_CHANGE_RADIO_KEY:
					title = (String) getText(R.string.using_transceiver_key);
					url = getChangeRadioKeyUrl(languageStr);
					break;
				case Constants.WEBVIEW_TROUBLESHOOTING:
					title = (String) getText(R.string.using_transceiver_troubleshooting);
					url = getTroubleShootingUrl(languageStr);
					break;
				case Constants.WEBVIEW_POLICY:
					title = (String) getText(R.string.using_transceiver_troubleshooting);
					// The policy link skips languageStr and checks the raw language: German for
					// "de", English for everything else.
					url = getPolicyLink();
					break;

			}
			initWebview(url);
		}
	}
	private String getChangeRadioKeyUrl(String languageStr) {
		return "https://vendor.example/en/be1433-help-section/"+languageStr+"/changing-radio-key/";
	}

	private String getChangeSignalPatternUrl(String languageStr) {
		return "https://vendor.example/en/be1433-help-section/"+languageStr+"/signal-pattern/";
	}
	private String getTroubleShootingUrl(String languageStr) {
		return "https://vendor.example/en/be1433-help-section/"+languageStr+"/troubleshooting/";
	}


	private String getPolicyLink() {
		return getLanguage().equals("de") ? "https://vendor.example/de/legal/datenschutzrichtlinie/" : "https://vendor.example/en/legal/privacy-policy/";
	}


	/**
	 * Maps an ISO 639 language code to the site's path segment. Some codes differ: "sv" becomes
	 * "se", "nb" becomes "no" and "da" becomes "dk". "zh", "ja", "it", "hu" and any unlisted
	 * language fall back to "en".
	 */
	private String getLanguageStr() {
		String language = getLanguage();
		String languageStr;
		if (language.equals("zh")){
			languageStr = "en";
		}else if (language.equals("sv")){
			languageStr = "se";
		}else if (language.equals("ja")){
			languageStr = "en";
		}else if (language.equals("nl")){
			languageStr = "nl";
		}else if (language.equals("fr")){
			languageStr = "fr";
		}else if (language.equals("es")){
			languageStr = "es";
		}else if (language.equals("it")||language.equals("hu")){
			languageStr = "en";
		}else if (language.equals("fi")){
			languageStr = "fi";
		}else if (language.equals("nb")){
			languageStr = "no";
		}else if (language.equals("da")){
			languageStr = "dk";
		}else if (language.equals("de")){
			languageStr = "de";
		}else {
			languageStr = "en";
		}
		return languageStr;
	}

	/**
	 * From API 24 the first entry of the locale list is the primary locale; older versions only
	 * offer the single config.locale field.
	 */
	private String getLanguage() {

		Locale locale;
		Configuration config = getResources().getConfiguration();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = config.getLocales().get(0);
		}
		else {
			locale = config.locale;
		}
		return locale.getLanguage();
	}

	private void initView(){
		tv_help_title = findViewById(R.id.tv_help_title);
		webview = findViewById(R.id.webview);
		layout_back = findViewById(R.id.layout_back);
		layout_webview = findViewById(R.id.layout_webview);
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpWebViewActivity.this.finish();
			}
		});
		// Pads the page container by the status bar height so the back row and page start below
		// the status bar.
		int statusBarHeight = StatusSetting.getStatusBarHeight(HelpWebViewActivity.this);
		layout_webview.setPadding(0,statusBarHeight,0,0);
	}
    private void initWebview(final String url) {
		WebSettings settings = webview.getSettings();
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.supportMultipleWindows();
		settings.setAllowContentAccess(true);
		// Single-column layout plus a wide viewport and overview mode make the page fit the screen
		// width. An initial scale of 0 leaves the starting zoom to the WebView's default.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setBuiltInZoomControls(true);
		webview.setInitialScale(0);
        // Returning false makes the WebView load every tapped link itself instead of handing it to
        // another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return false;
            }
        });
		webview.loadUrl(url);
	}


}
