/*
 * Holds the view builders that the device models share. getMiddleView wraps one drawable in a
 * centred, side-inset ImageView. getMiddleRecycleView turns three parallel lists of images, titles
 * and texts into a vertical RecyclerView driven by AddDeviceNotworkingAdapter, and
 * getMiddleRecycleViewForAccessary feeds it a fixed three-row set. isUK checks the country of the
 * resource locale.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.AddDeviceNotworkingAdapter;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.StatusSetting;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DeviceBase {

    protected View getMiddleView(Context context, int img) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Both side margins use the pixel value that StatusSetting.dp2px gives for 28; the top and
        // bottom margins stay 0.
        int dp1 = StatusSetting.dp2px(context, 28);
        int dp2 = StatusSetting.dp2px(context, 28);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(dp1, 0, dp1, 0);
        imageView.setLayoutParams(layoutParams);
        // Lets the ImageView adjust its bounds to keep the drawable's aspect ratio within the
        // match-parent space.
        imageView.setAdjustViewBounds(true);

        imageView.setImageResource(img);
        return imageView;
    }

    protected View getMiddleRecycleViewForAccessary(Context context, String deviceName) {
        // These are fixed preparation, power and position rows, identical to the lists ContactMat
        // builds by hand.
        List<Integer> imageList = Arrays.asList(R.drawable.help_circle_connector, R.drawable.help_circle_power_supply, R.drawable.help_circle_mobile_phone);
        List<Integer> titleList = Arrays.asList(R.string.preparation, R.string.not_working_items_power, R.string.not_working_items_position);
        List<String> contentList = Arrays.asList(context.getString(R.string.contact_notworking01), context.getString(R.string.contact_notworking02), context.getString(R.string.contact_notworking03));
        return getMiddleRecycleView(context, imageList, titleList, contentList);
    }

    protected View getMiddleRecycleView(Context context, List<Integer> imageList, List<Integer> titleList, List<String> contentList) {
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        LayoutInflater mLayoutInflater = ((Activity) context).getLayoutInflater();
        View view = mLayoutInflater.inflate(R.layout.middle_recycleview, null);

        RecyclerView recyclerView = view.findViewById(R.id.extraRecycleView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        LogUtil.e("recyclerView.computeVerticalScrollRange()=" + recyclerView.computeVerticalScrollRange());
        AddDeviceNotworkingAdapter addDeviceNotworkingAdapter = new AddDeviceNotworkingAdapter(context, imageList, titleList, contentList);
        recyclerView.setAdapter(addDeviceNotworkingAdapter);
        // Returns the RecyclerView found inside the inflated layout, not the layout root itself.
        return recyclerView;
    }

    protected boolean isUK(Context context) {
        Locale aDefault = Locale.getDefault();
        LogUtil.i("country2="+aDefault.getCountry());
        String country = context.getResources().getConfiguration().locale.getCountry();
        // Compares the country of the resources' configuration locale rather than
        // Locale.getDefault(), which is only logged. The result is true only for exactly "GB".
        if (country.equals("GB")) {
            return true;
        }
        return false;
    }
}
