/*
 * Shows one user-guide topic, chosen by the integer extra sent from the topic list. That index
 * selects both the header title, looked up in DefaultUtil's app-usage title list, and the layout
 * that the switch inflates. Some layouts then have their TextViews filled with HTML-formatted
 * strings through HtmlUtil. The inflated view is finally appended to layout_detail below the
 * header.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.HtmlUtil;

public class UsingDetailActivity extends BaseEditActivity {

    private LinearLayout layout_detail;
    /**
     * Index into DefaultUtil's app-usage title list, 0 when the extra is absent. It must be a
     * valid index into that list, or the get() call below throws IndexOutOfBoundsException.
     */
    private int topicIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseEditContentView(this, R.layout.activity_usingapp_detail, R.color.background_gray, 0);

        //返回响应
        View.OnClickListener backListener = view -> finish();

        setHeaderRightBtnGone();
        setBottomGone();
        initHeaderLeftBtnImage(R.drawable.ic_back_grey, backListener);

        layout_detail = findViewById(R.id.layout_detail);


        Intent intent = getIntent();
        topicIndex = intent.getIntExtra("INTENT_TO_USING_APP_DETIAL", 0);
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View layoutView = null;

        DefaultUtil defaultUtil = new DefaultUtil();
        // The title lookup runs before the switch, so an index outside the title list fails here
        // before any layout is inflated.
        setHeaderTitle(defaultUtil.getUsingAppTtitleList(this).get(topicIndex));

        // Cases 0 through 5 each map to one layout. Any other value leaves layoutView null when it
        // reaches addView.
        switch (topicIndex) {
            case 0:
                // This layout is shown as inflated, with no text set from code.
                layoutView = mLayoutInflater.inflate(R.layout.activity_using_know, null);
                break;
            case 1:
                layoutView = mLayoutInflater.inflate(R.layout.activity_using_connect, null);

                TextView connect_transceiver_2 = layoutView.findViewById(R.id.connect_transceiver_2);
                TextView connect_transceiver_3 = layoutView.findViewById(R.id.connect_transceiver_3);
                TextView connect_transceiver_4 = layoutView.findViewById(R.id.connect_transceiver_4);
                TextView connect_transceiver_5 = layoutView.findViewById(R.id.connect_transceiver_5);

                // Each string resource is rendered as HTML, so its markup shows as styled text
                // rather than raw tags.
                connect_transceiver_2.setText(HtmlUtil.setHtmlText(this, R.string.connect_transceiver_2));
                connect_transceiver_3.setText(HtmlUtil.setHtmlText(this, R.string.connect_transceiver_3));
                connect_transceiver_4.setText(HtmlUtil.setHtmlText(this, R.string.connect_transceiver_4));

                break;
            case 2:
                layoutView = mLayoutInflater.inflate(R.layout.activity_using_explore, null);

                TextView explore_06 = layoutView.findViewById(R.id.explore_06);
                explore_06.setText(HtmlUtil.setHtmlText(this, R.string.explore_06));
                break;
            case 3:
                layoutView = mLayoutInflater.inflate(R.layout.activity_using_manage, null);
                TextView manage_05 = layoutView.findViewById(R.id.manage_05);
                manage_05.setText(HtmlUtil.setHtmlText(this, R.string.manage_05));
                break;
            case 4:
                layoutView = mLayoutInflater.inflate(R.layout.activity_using_control, null);

                TextView control_02 = layoutView.findViewById(R.id.control_02);
                TextView control_03 = layoutView.findViewById(R.id.control_03);

                control_02.setText(HtmlUtil.setHtmlText(this, R.string.control_02));
                control_03.setText(HtmlUtil.setHtmlText(this, R.string.control_03));
                break;
            case 5:
                layoutView = mLayoutInflater.inflate(R.layout.activity_using_history, null);

                TextView viewhistory_02 = layoutView.findViewById(R.id.view_history_02);
                viewhistory_02.setText(HtmlUtil.setHtmlText(this, R.string.view_history_02));
                break;
        }

        // Inflating with a null parent drops the root's layout_* attributes, so addView gives the
        // topic view default layout params from layout_detail.
        layout_detail.addView(layoutView);
    }


}
