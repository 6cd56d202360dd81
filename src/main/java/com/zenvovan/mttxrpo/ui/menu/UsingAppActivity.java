/*
 * Builds the user-guide screen from two vertical lists, app-usage topics and transceiver topics.
 * For each list, DefaultUtil supplies parallel title, detail and picture lists, which go into a
 * UsingAppAdapter whose final flag is false for the app list and true for the transceiver list.
 * One divider decoration, set up with a left margin, is added to both RecyclerViews. defaultUtil
 * is created in onCreate before initView because initView reads every list from it.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.UsingAppAdapter;
import com.zenvovan.mttxrpo.ui.BaseBackgroundActivity;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.GridItemDecoration;

import java.util.List;

public class UsingAppActivity extends BaseBackgroundActivity {

    /**
     * Source of all topic titles, details and picture resources; it must be assigned before
     * initView runs.
     */
    private DefaultUtil defaultUtil;
    private RecyclerView recycleView_using_category;
    private RecyclerView recycleView_using_transceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentViewBackground(this, R.layout.activity_usingapp, R.string.user_guide);

        //返回响应
        View.OnClickListener backPressListener = view -> finish();

        initHeaderListener(backPressListener);

        defaultUtil = new DefaultUtil();

        initView();

        setScrollingEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        recycleView_using_category = findViewById(R.id.recycleView_using_category);
        recycleView_using_transceiver = findViewById(R.id.recycleView_using_transceiver);

        List<String> usingAppTtitleList = defaultUtil.getUsingAppTtitleList(this);
        List<String> usingAppDetailList = defaultUtil.getUsingAppDetailList(this);
        List<Integer> pictureList = defaultUtil.getUsingPicture();
        // The false flag marks the app-usage list; the transceiver adapter below passes true.
        UsingAppAdapter adapter = new UsingAppAdapter(this, usingAppTtitleList, usingAppDetailList, pictureList,false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleView_using_category.setLayoutManager(manager);
        recycleView_using_category.setAdapter(adapter);
        GridItemDecoration decoration = new GridItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getDrawable(R.drawable.divider));
        // This left margin also applies to the transceiver list, because the same decoration
        // instance is reused there.
        decoration.setUsingAppMarginLeft(true);
        recycleView_using_category.addItemDecoration(decoration);//添加分隔线

        List<String> transceiverTtitleList = defaultUtil.getUsingTransceiverTtitleList(this);
        List<String> transceiverDetailList = defaultUtil.getUsingTransceiverDetailList(this);
        List<Integer> transceiverPictureList = defaultUtil.getUsingTransceiverPicture();
        UsingAppAdapter adapterTT = new UsingAppAdapter(this, transceiverTtitleList, transceiverDetailList, transceiverPictureList,true);
        LinearLayoutManager managerTT = new LinearLayoutManager(this);
        recycleView_using_transceiver.setLayoutManager(managerTT);
        recycleView_using_transceiver.setAdapter(adapterTT);
        // Reuses the category list's decoration object, so both lists share the divider drawable
        // and the left-margin setting.
        recycleView_using_transceiver.addItemDecoration(decoration);//添加分隔线
    }

}
