/*
 * Shows a vertically scrolling list of notices inside the shared background screen. onCreate fills
 * two parallel lists, titles and remarks, and only then calls initView, which hands both lists to
 * a NoticeAdapter, so the lists must be filled before the adapter is built. Entries at the same
 * index form one row. The header back action just finishes the activity, and scrolling is switched
 * on after the list view is set up.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.NoticeAdapter;
import com.zenvovan.mttxrpo.ui.BaseBackgroundActivity;
import com.zenvovan.mttxrpo.util.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseBackgroundActivity {

    /**
     * Titles and remarks are paired by index, so every title added needs a matching remark at the
     * same position.
     */
    private List<String> titleList;
    private List<String> remarkList;
    private RecyclerView recycleView_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentViewBackground(this, R.layout.activity_notice, R.string.item_notices);

        //返回响应
        View.OnClickListener backPressListener = view -> finish();

        initHeaderListener(backPressListener);

        titleList = new ArrayList<>();
        remarkList = new ArrayList<>();

        // One notice entry: a title string resource paired with a fixed remark text.
        titleList.add(getString(R.string.notice_title_thanks));
        remarkList.add("2021-07-07");

        initView();

        setScrollingEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        recycleView_notice = findViewById(R.id.recycleView_notice);

        NoticeAdapter adapter = new NoticeAdapter(this, titleList, remarkList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleView_notice.setLayoutManager(manager);
        recycleView_notice.setAdapter(adapter);
        // Vertical divider decoration, drawn with the divider drawable between rows.
        GridItemDecoration decoration = new GridItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getDrawable(R.drawable.divider));
        recycleView_notice.addItemDecoration(decoration);//添加分隔线
    }

}
