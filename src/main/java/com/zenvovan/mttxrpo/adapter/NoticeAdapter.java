/*
 * Lists notices as rows of title and remark from two parallel lists, and opens
 * NoticeDetailActivity for the tapped row. The item count comes from titleList, so remarkList
 * needs at least as many entries.
 */
package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.ui.menu.NoticeDetailActivity;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder>
{
    //定义向下文
    private Context mContext;

    //定义标题集合
    private List<String> titleList;

    //定义备注集合
    private  List<String> remarkList;
    /**
     * The context starts the detail screen with an Intent that sets no new-task flag, which
     * Android allows only from an Activity context.
     */
    public NoticeAdapter(Context context, List<String> titleList,List<String> remarkList) {
        mContext = context;
        this.titleList = titleList;
        this.remarkList = remarkList;
    }

    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(NoticeAdapter.ViewHolder holder, final int position)
    {
        // Both lists are read at the same position, so their entries must stay in matching order.
        holder.tv_notice_title.setText(titleList.get(position));
        holder.tv_notice_mark.setText(remarkList.get(position));

        //跳转页面，携带项目名称数据和标题名称
        holder.layout_notice_item.setOnClickListener((View view) ->
        {
            // Each bind sets a fresh listener that captures this bind's position, so a recycled
            // row opens the notice it currently shows, and the title sent is the one displayed.
            Intent intent = new Intent(mContext, NoticeDetailActivity.class);
            intent.putExtra("INTENT_TO_USING_APP_DETIAL",position);//position项目名称对应的数据列表位置索引，方便展示不同的数据
            intent.putExtra("INTENT_TO_USING_APP_TITLE",titleList.get(position));
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows titleList alone.
        return titleList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_notice_item;
        TextView tv_notice_title,tv_notice_mark;
        public ViewHolder(View guide) {
            super(guide);
            layout_notice_item = guide.findViewById(R.id.layout_notice_item);
            tv_notice_title = guide.findViewById(R.id.tv_notice_title);
            tv_notice_mark = guide.findViewById(R.id.tv_notice_mark);
        }
    }
}
