/*
 * Shows a detail screen with a grey back-arrow header, no right header button and no bottom bar.
 * The header title comes from the launching intent's string extra, and an integer extra under the
 * same key that UsingDetailActivity reads is also read here.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;

public class NoticeDetailActivity extends BaseEditActivity {

    private LinearLayout layout_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseEditContentView(this, R.layout.activity_notice_detail, R.color.background_gray,0);

        //返回响应
        View.OnClickListener backListener = view -> finish();

        setBottomGone();

        initHeaderLeftBtnImage(R.drawable.ic_back_grey, backListener);
        setHeaderRightBtnGone();
        layout_detail = findViewById(R.id.layout_detail);
        Intent intent = getIntent();
        int param = intent.getIntExtra("INTENT_TO_USING_APP_DETIAL", 0);
        // If the launcher omits this extra, getStringExtra returns null and that null is what
        // reaches setHeaderTitle.
        String title = intent.getStringExtra("INTENT_TO_USING_APP_TITLE");

        setHeaderTitle(title);
    }


}
