/*
 * Shows help topics as rows of title, text and picture built from three parallel lists, and opens
 * a screen when a row is tapped. Which screen opens depends on isAccessory, which is fixed at
 * construction. When false, UsingDetailActivity opens with the row position. When true,
 * HelpWebViewActivity opens with a page constant picked by position.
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
import com.zenvovan.mttxrpo.ui.menu.HelpWebViewActivity;
import com.zenvovan.mttxrpo.ui.menu.UsingDetailActivity;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.view.CustomRoundAngleImageView;

import java.util.List;

public class UsingAppAdapter extends RecyclerView.Adapter<UsingAppAdapter.ViewHolder> {
    //定义向下文
    private Context mContext;

    //定义标题集合
    private List<String> getUsingAppTtitleList;
    //内容集合
    private List<String> getUsingAppDetailList;
    //图片集合
    private List<Integer> getUsingAppPicList;
    //是否从配件跳進來
    private boolean isAccessory;

    /**
     * The three lists are read at the same index while the count comes from the title list, so the
     * detail and picture lists need at least as many entries. The context starts activities with
     * no new-task flag, so it has to be an Activity context.
     */
    public UsingAppAdapter(Context context, List<String> getUsingAppTtitleList, List<String> getUsingAppDetailList, List<Integer> getUsingAppPicList,boolean isAccessory) {
        mContext = context;
        this.getUsingAppTtitleList = getUsingAppTtitleList;
        this.getUsingAppDetailList = getUsingAppDetailList;
        this.getUsingAppPicList = getUsingAppPicList;
        this.isAccessory = isAccessory;
    }

    @Override
    public UsingAppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_using_app, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(UsingAppAdapter.ViewHolder holder, final int position) {
        holder.tv_using_title.setText(getUsingAppTtitleList.get(position));
        holder.tv_using_content.setText(getUsingAppDetailList.get(position));
        // Picture entries are drawable resource ids passed straight to setImageResource.
        holder.iv_using_image.setImageResource(getUsingAppPicList.get(position));
        //跳转页面，携带项目名称数据和标题名称
        holder.layout_using_app_item.setOnClickListener((View view) -> {
            // The listener is replaced on each bind and captures this position, so a recycled row
            // opens the topic it currently shows.
            if (!isAccessory){
                Intent intent = new Intent(mContext, UsingDetailActivity.class);
                intent.putExtra("INTENT_TO_USING_APP_DETIAL",position);//position项目名称对应的数据列表位置索引，方便展示不同的数据
                mContext.startActivity(intent);
            }else {
                Intent intent = new Intent(mContext, HelpWebViewActivity.class);
                // Only positions 0, 1 and 2 have a web page; any later position starts
                // HelpWebViewActivity without an INTENT_WEBVIEW extra.
                if (position ==0){
                    intent.putExtra("INTENT_WEBVIEW", Constants.WEBVIEW_SIGNAL_PATTERN);
                }else if (position ==1){
                    intent.putExtra("INTENT_WEBVIEW", Constants.WEBVIEW_CHANGE_RADIO_KEY);
                }else if (position ==2){
                    intent.putExtra("INTENT_WEBVIEW", Constants.WEBVIEW_TROUBLESHOOTING);
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the title list alone.
        return getUsingAppTtitleList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_using_app_item;
        TextView tv_using_title,tv_using_content;
        CustomRoundAngleImageView iv_using_image;
        public ViewHolder(View guide) {
            super(guide);
            layout_using_app_item = guide.findViewById(R.id.layout_using_app_item);
            tv_using_title = guide.findViewById(R.id.tv_using_title);
            tv_using_content = guide.findViewById(R.id.tv_using_content);
            iv_using_image = guide.findViewById(R.id.iv_using_image);
        }
    }
}
