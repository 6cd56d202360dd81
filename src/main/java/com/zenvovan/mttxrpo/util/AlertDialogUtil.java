/*
 * Builds the app's two custom alert popups. Each method creates a cancelable AlertDialog, shows
 * it, then inflates its own layout and installs it with window.setContentView, which replaces the
 * builder's empty content. showNewAlertDialog fills a title, description and image, then shows
 * either an accessory list or a now button, and wires caller-supplied listeners. showAlertDialog
 * fills a full-screen repeat-signal popup whose title colour depends on the alarm flag and whose
 * backdrop follows the background style stored in SharePreferenceStore. Both return the dialog
 * already on screen, so callers keep the reference to dismiss it.
 */
package com.zenvovan.mttxrpo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.ChooseAccessoriesAdapter;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;

import java.util.List;

public class AlertDialogUtil {

    /**
     * @param context          上下文
     * @param isAddAccessory   true 显示配件列表并隐藏"now"按钮，false 隐藏配件列表并显示"now"按钮
     * @param title            title
     * @param description      description
     * @param imageId          资源id，弹窗上方显示的图片
     * @param accessoriesList  配件列表
     * @param later_listener   "later"按钮的监听
     * @param confirm_listener "now"按钮的监听
     * @param deleteClickListener 配件列表的删除监听
     * @return 已显示的AlertDialog
     */
    public AlertDialog showNewAlertDialog(Context context, boolean isAddAccessory, String title,
                                          String description, int imageId, List<String> accessoriesList,
                                          View.OnClickListener later_listener,
                                          View.OnClickListener confirm_listener,ChooseAccessoriesAdapter.OnDeleteDeviceClickLister deleteClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable, so Back dismisses the dialog without any button listener running.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // AlertDialog installs its own content the first time it is shown. Setting the custom
        // layout after show() keeps that step from overwriting it.
        dialog.show();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML size attributes are not applied. The window
        // content call below gives it its parameters.
        View layout = inflater.inflate(R.layout.popup_alert_comes, null, false);

        LinearLayout alert_comes = layout.findViewById(R.id.alert_comes);
        TextView tv_title = layout.findViewById(R.id.alert_title);
        ImageView call_imageview = layout.findViewById(R.id.imageView_device);
        TextView tv_description = layout.findViewById(R.id.alert_description);

        Button btn_never = layout.findViewById(R.id.btn_alert_never);
        Button btn_later = layout.findViewById(R.id.btn_alert_later);
        Button btn_now = layout.findViewById(R.id.btn_alert_now);

        //layout_accessory 用于布局配件里的RecyclerView
        RelativeLayout layout_accessory = layout.findViewById(R.id.layout_accessory);
        RecyclerView recyclerview_accessory = layout.findViewById(R.id.recycleView_choose_accessoryType);
        recyclerview_accessory.setLayoutManager(new LinearLayoutManager(context));
        // The list and its adapter are built on every call, even when isAddAccessory hides them.
        // The delete listener goes straight to the adapter, and the divider drawable decorates the
        // rows.
        ChooseAccessoriesAdapter mChooseAdapter = new ChooseAccessoriesAdapter(accessoriesList, context);
        recyclerview_accessory.setAdapter(mChooseAdapter);
        mChooseAdapter.setOnDeleteClickListener(deleteClickListener);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(context, 1);
        gridItemDecoration.setDrawable(context.getDrawable(R.drawable.divider));
        recyclerview_accessory.addItemDecoration(gridItemDecoration);

        if (isAddAccessory) {
            layout_accessory.setVisibility(View.VISIBLE);
            // GONE, not INVISIBLE, so the hidden part takes no room and the popup fits its visible
            // content.
            btn_now.setVisibility(View.GONE);
        } else {
            layout_accessory.setVisibility(View.GONE);
            btn_now.setVisibility(View.VISIBLE);
        }

        tv_title.setText(title);
        tv_description.setText(description);
        call_imageview.setImageResource(imageId);

        // Only the never button dismisses the dialog here. The later and now listeners come from
        // the caller and nothing here closes the dialog for them, so a caller wanting it closed
        // must dismiss the returned dialog itself.
        btn_never.setOnClickListener(v -> {
            dialog.dismiss();
        });
          btn_now.setOnClickListener(confirm_listener);
        btn_later.setOnClickListener(later_listener);

        Window window = dialog.getWindow();
        // A transparent background and zero decor padding let the inflated layout draw edge to
        // edge without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setContentView(layout);
        return dialog;
    }


    /**
     * 用于显示'repeating signal(WITH OK BUTTON)'的AlertDialog
     * @param context 上下文
     * @param title title
     * @param description description
     * @param imageId  资源id，弹窗上方显示的图片
     * @param isSmokeAlarm 为true时标题显示红色
     * @param confirm_listener 未使用，OK和Close按钮都只关闭弹框
     * @return 已显示的AlertDialog
     */
    public AlertDialog showAlertDialog(Context context, String title,
                                       String description, int imageId,boolean isSmokeAlarm,View.OnClickListener confirm_listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // If show throws, the stack trace is printed, and the window is still configured and the
        // dialog returned.
        try {
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_alert, null, false);

        LinearLayout frameLayout = layout.findViewById(R.id.framelayout_bg);
        // Replaces the background container's XML params so it fills its parent and is centered.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(layoutParams);

        // Read on every call, so a changed style applies to the next popup.
        int background = SharePreferenceStore.getInstance(context).getBackgroundStyle();

        TextView repeat_alert_title = layout.findViewById(R.id.repeat_alert_title);
        TextView tv_description = layout.findViewById(R.id.repeat_alert_description);
        ImageView call_imageview = layout.findViewById(R.id.repeat_imageView_device);

        Button btn_ok = layout.findViewById(R.id.repeat_btn_ok);
        Button btn_close = layout.findViewById(R.id.btn_close_dialog);
        if (isSmokeAlarm){
            repeat_alert_title.setTextColor(context.getColor(R.color.color_red));
        }else {
            repeat_alert_title.setTextColor(context.getColor(R.color.color_black));
        }
        repeat_alert_title.setText(title);
        tv_description.setText(description);
        call_imageview.setImageResource(imageId);

        btn_close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        btn_ok.setOnClickListener(v -> {
            dialog.dismiss();
        });

        Window window = dialog.getWindow();
        // Only the dog and branch styles set a blurred backdrop. Any other stored value leaves the
        // window's default background.
        if(background == SharePreferenceStore.BACKGROUND_STYLE_DOG){
            window.setBackgroundDrawableResource(R.drawable.background_dog_blurred);
        } else if(background == SharePreferenceStore.BACKGROUND_STYLE_BRANCH){
            window.setBackgroundDrawableResource(R.drawable.background_branch_blurred);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.gravity = Gravity.CENTER;
        // Width and height set to match parent make the popup cover the screen, with the content
        // centered by gravity.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setContentView(layout);
        return dialog;
    }
}
