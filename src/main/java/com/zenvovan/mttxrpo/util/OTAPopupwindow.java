/*
 * Shows a full-screen popup for a firmware update that steps through three states: offer, in
 * progress and done. showUpdateDialog closes any earlier popup, inflates the layout, saves its
 * views in fields, attaches the caller's close and install listeners and shows the offer state.
 * The OTA_ methods then switch which of the three sections is visible and set the title and body
 * text, and updateProgressBar shows the percent while updating. The popup is kept in a static
 * field, so cancleUpdateDialog on any instance closes the popup that was shown last.
 */
package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvovan.mttxrpo.R;

public class OTAPopupwindow {
    public LinearLayout main_title;
    /**
     * Static, so it holds only one popup for all instances; a new showUpdateDialog replaces the
     * reference to the previous popup.
     */
    public static PopupWindow updatePopupWindow;
    private Context               context;
    private LinearLayout layout_start_update;
    private LinearLayout layout_updating;
    private LinearLayout layout_update_successful;
    private TextView ota_title;
    private TextView ota_content;
    private TextView tv_progress;
    private Button btn_ota_close;
    private ProgressBar progressBar;
    public OTAPopupwindow(Context context) {
        this.context = context;
    }

    /** Display update dialog */
    public void showUpdateDialog(View.OnClickListener cancelListener, View.OnClickListener installListener) {
        // Closes an earlier popup first so two dialogs are never stacked.
        cancleUpdateDialog();
        View contentView = LayoutInflater.from(context).inflate(R.layout.updatedialog,
                null);
        LinearLayout layout_update = contentView.findViewById(R.id.layout_update);
        Button btn_notnow = contentView.findViewById(R.id.btn_not_now);
        btn_notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Not now" only dismisses; the caller's cancelListener is used only by the close
                // button.
                cancleUpdateDialog();
            }
        });
        Button btn_install = contentView.findViewById(R.id.btn_install);
        layout_start_update = contentView.findViewById(R.id.layout_start_update);
        layout_updating = contentView.findViewById(R.id.layout_updating);
        layout_update_successful = contentView.findViewById(R.id.layout_update_successful);
        ota_title = contentView.findViewById(R.id.ota_title);
        ota_content = contentView.findViewById(R.id.ota_content);
        btn_ota_close = contentView.findViewById(R.id.btn_ota_close);
        tv_progress = contentView.findViewById(R.id.tv_progress);
        progressBar = contentView.findViewById(R.id.progressBar);
        btn_ota_close.setOnClickListener(cancelListener);
        btn_install.setOnClickListener(installListener);
        // Resets to the offer state, since the views were just inflated and all three sections
        // need a set visibility.
        OTA_StartUpdate();

        updatePopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
      updatePopupWindow.setBackgroundDrawable(null);
        updatePopupWindow.setOutsideTouchable(false);//Touches outside the popup window do not dismiss it
        // A popup that is not focusable does not take key events, so the back key goes to the
        // window below.
        updatePopupWindow.setFocusable(false);
        updatePopupWindow.setClippingEnabled(false);

        updatePopupWindow.showAtLocation(layout_update, Gravity.CENTER, 0, 0);
    }

    public void cancleUpdateDialog() {
        if (updatePopupWindow != null && updatePopupWindow.isShowing()) {
            updatePopupWindow.dismiss();
        }
    }
    /**
     * This and the other two state methods use fields set in showUpdateDialog, so they must be
     * called after it.
     */
    public void OTA_StartUpdate(){
        layout_start_update.setVisibility(View.VISIBLE);
        layout_updating.setVisibility(View.GONE);
        layout_update_successful.setVisibility(View.GONE);
        ota_title.setText(R.string.ota_update);
        ota_content.setText(R.string.ota_new_version);
    }
    public void OTA_Updating(){
        layout_start_update.setVisibility(View.GONE);
        layout_updating.setVisibility(View.VISIBLE);
        layout_update_successful.setVisibility(View.GONE);
        ota_title.setText(R.string.ota_updateing_mttx);
        ota_content.setText(R.string.ota_install_new);
    }

    public void OTA_Successfully(){
        layout_start_update.setVisibility(View.GONE);
        layout_updating.setVisibility(View.GONE);
        layout_update_successful.setVisibility(View.VISIBLE);
        ota_title.setText(R.string.ota_success);
        ota_content.setText(R.string.ota_complete);
    }
    /**
     * For example, 42 sets the bar to 42 and the label to "42%". The guard skips the update when
     * the dialog has not been built yet.
     */
    public void updateProgressBar(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            tv_progress.setText(progress+"%");
        }
    }

}
