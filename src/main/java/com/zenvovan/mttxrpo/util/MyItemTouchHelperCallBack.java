/*
 * Keeps a list of Alert items and a RecyclerView adapter in step while the user drags rows around.
 * ItemTouchHelper calls this callback: getMovementFlags allows dragging in every direction and no
 * swiping, onMove swaps the two items in the list and tells the adapter, and clearView reports the
 * end of each drag to an optional OnItemClearViewListener. Long-press dragging is off, so a drag
 * starts only when ItemTouchHelper.startDrag is called. The list can be replaced through
 * updateList, and later moves act on the newest list.
 */
package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.os.Vibrator;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.model.Alert;

import java.util.Collections;
import java.util.List;

/**
 * Positions from the adapter are used as indexes into mDatas, so the list and the adapter's items
 * must line up one to one.
 */
public class MyItemTouchHelperCallBack extends ItemTouchHelper.Callback {
    private List<Alert> mDatas;
    private RecyclerView.Adapter mAdapter;
    private Context mContext;
    private OnItemClearViewListener mOnItemClearViewListener;

    public void setmOnItemClearViewListener(OnItemClearViewListener onItemClearViewListener) {
        mOnItemClearViewListener = onItemClearViewListener;
    }
    public void updateList(List<Alert> mAlerts){
        mDatas = mAlerts;
    }
    public MyItemTouchHelperCallBack(Context context, List<Alert> alerts,
                                     RecyclerView.Adapter adapter) {
        mDatas = alerts;
        mAdapter = adapter;
        mContext = context;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // START and END are relative to layout direction, so in right-to-left layouts dragging
        // still works to both sides.
        int dragFlag  = ItemTouchHelper.UP | ItemTouchHelper.DOWN | //Drag in the up and down directions
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | // and to both sides
                ItemTouchHelper.START | ItemTouchHelper.END;
        // Zero swipe flags, together with isItemViewSwipeEnabled returning false, means onSwiped
        // is never triggered by a gesture.
        int swipeFlag = 0;

        return makeMovementFlags(dragFlag ,swipeFlag );
    }

    /**
     * The interactive control layout moves
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        LogUtil.i("MyItemTouchHelperCallBack,onMove=");

        //Get the position of the dragged view in recyclerView
        int fromPosition = viewHolder.getAdapterPosition();


        //Get the position of the target control layout in recyclerView
        int toPosition = target.getAdapterPosition();
        // ItemTouchHelper calls onMove each time the dragged view passes one target, so a drag
        // from row 0 to row 3 arrives as swaps 0↔1, 1↔2, 2↔3 and the order stays right. Returning
        // true tells the helper the move was applied.
        if (mDatas.size() > 0) {
            Collections.swap(mDatas, fromPosition, toPosition);
            //Swap the two values

            mAdapter.notifyItemMoved(fromPosition, toPosition);
            //Notify the adapter to exchange control layouts
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        LogUtil.i("MyItemTouchHelperCallBack,onSwiped,direction=" + direction);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    //When a drag of the control layout starts
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        LogUtil.e("MyItemTouchHelperCallBack,onSelectedChanged,actionState=" + actionState);
        // Gives a 20 ms vibration only when a drag begins, not when the selection is cleared
        // (ACTION_STATE_IDLE).
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            //Control layout vibration
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

            vibrator.vibrate(20);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        LogUtil.e("MyItemTouchHelperCallBack,isLongPressDragEnabled");
        // Drags must be started explicitly through ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
        return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
    }

    @Override
    public int getBoundingBoxMargin() {
        // With no extra margin, only views that overlap the dragged view are candidates as move
        // targets.
        return 0;
    }

    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        // A target counts as reached once the dragged view covers 10% of it, so rows switch after
        // a short movement.
        return 0.1f;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs after the drag ends and the view has settled, so the listener sees the final order;
        // nothing is reported if no listener is set.
        super.clearView(recyclerView, viewHolder);
        LogUtil.e("MyItemTouchHelperCallBack,clearView");
        if (mOnItemClearViewListener != null) {
            mOnItemClearViewListener.onClearView(recyclerView, viewHolder);
        }
    }
}
