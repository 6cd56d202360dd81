/*
 * Holds the app's external link constants and starts other apps through intents: openUrl views a
 * URL, and sendEmail opens a multi-send intent to one fixed recipient with a subject from a string
 * resource. Each constructor call stores its listener in a static field, so the newest instance's
 * listener replaces earlier ones for every caller.
 */
package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MainMenuUtil {
    private static final String HELP_LINK = "https://help.example/";
    private static final String YOUTUBE_LINK = "https://www.youtube.com/user/vendorchannel";
    private static final String FACEBOOK_LINK = "https://www.facebook.com/VendorPage/";
    private static final String PLAYSTORE_LINK = "market://details?id="+"com.example.app";
    public static final String RETAILERS_LINK = "https://vendor.example/en/find-retailers/";
    private static final String BELLMAN_WEBPAGE_LINK = "https://vendor.example/";

    public static SetupListener callback;

    public MainMenuUtil(SetupListener call) {
        MainMenuUtil.callback = call;
    }

    public interface SetupListener {
        void onsetup();
    }

    private static void openUrl(Context context, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }


    public static void sendEmail(Context context,int stringId){
        Intent data=new Intent(Intent.ACTION_SEND_MULTIPLE);
        data.setData(Uri.parse("mailto:"));
        String[] tos={"info@vendor.example"};
        // EXTRA_EMAIL takes an array of recipient addresses, here with one entry.
        data.putExtra(Intent.EXTRA_EMAIL, tos);
        data.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(stringId));
        data.setType("text/plain");
        context.startActivity(data);
    }
}
