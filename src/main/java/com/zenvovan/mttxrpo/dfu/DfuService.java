package com.zenvovan.mttxrpo.dfu;

import android.app.Activity;

import com.zenvovan.mttxrpo.ui.MainActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The DFU library's service, started by DFUUtil.update. A tap on its notification opens
 * MainActivity, which shows the update progress.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return MainActivity.class;
    }
}
