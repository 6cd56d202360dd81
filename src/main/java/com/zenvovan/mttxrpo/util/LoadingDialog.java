/*
 * Shows and hides a single borderless, centered loading dialog for the given context. The dialog
 * is built on the first show and reused by later calls. Show and dismiss catch exceptions from the
 * window, so a call at the wrong time only prints a stack trace.
 */
package com.zenvovan.mttxrpo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;

import com.zenvovan.mttxrpo.R;

public class LoadingDialog {
    public AlertDialog alertDialog;
    private Context context;
    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void showLoadingDialog() {

        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.setCancelable(false);
            // Swallowing back and search keys, together with setCancelable(false), stops the user
            // from closing it; only dismissLoadingDialog does.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
                @Override
                public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_SEARCH||keyCode==KeyEvent.KEYCODE_BACK){
                        return true;
                    }else{
                        return false; //默认返回 false
                    }
                }
            });
        }
        try {
            alertDialog.show();

            LogUtil.i("-----------------------------------showLoadingDialog");
            // The layout is set after show because AlertDialog installs its own content when first
            // shown, which would replace a layout set earlier.
            alertDialog.setContentView(R.layout.loading_alert);
            alertDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        LogUtil.i("dismissLoadingDialog");
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
