/*
 * Parses a string resource as HTML for display, using compact mode on Android N and later and the
 * older one-argument parse below that.
 */
package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;

public class HtmlUtil {
    public static CharSequence setHtmlText(Context context, int resId){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(context.getString(resId), Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(context.getString(resId));
        }
    }
}
