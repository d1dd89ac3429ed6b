/*
 * A horizontal RecyclerView of video clips for composing, backed by a ScanComposeAdapter it
 * creates itself and exposes as a public field. The constructor sets a horizontal linear layout
 * and the default item animator. It then attaches an ItemTouchHelper whose callback passes moves
 * to the same adapter, used as an ItemTouchMoveListener. A long press starts a left/right drag,
 * and items only trade places with items of the same view type. The remaining public methods hand
 * lists, clearing and the line position straight to the adapter.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.adapter.ItemTouchMoveListener;
import com.qx.vedio.editor.adapter.ScanComposeAdapter;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.PositionBusBean;
import com.qx.vedio.editor.model.bean.VedioBean;
import com.qx.vedio.editor.util.EventBusUtil;

import java.util.List;

public class ComposeRycView extends RecyclerView {

    private Context mContext;
    public ScanComposeAdapter adapter;

    /**
     * Only the constructor taking an AttributeSet is defined, so creating this view in code needs
     * that argument.
     */
    public ComposeRycView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The adapter is created first because the touch callback below keeps it as its move
        // listener.
        adapter = new ScanComposeAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.setLayoutManager(layoutManager);
        this.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that adapter content changes do not change this view's own
        // size, so it can skip a full relayout.
        this.setHasFixedSize(true);

        // Passing the adapter here requires ScanComposeAdapter to implement ItemTouchMoveListener.
        MyItemTouchHelperCallback touchHelperCallback = new MyItemTouchHelperCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(touchHelperCallback);
        helper.attachToRecyclerView(this);
        this.setAdapter(adapter);
    }

    public void setRecycleList(List<VedioBean> list) {
        adapter.setList(list);
    }

    public void notifyDataSetLine(float left) {
        adapter.notifyDataSetLine(left);
    }

    public void clearData() {
        adapter.clear();
    }

    public int  getCount() {
        return adapter !=null ? adapter.getItemCount() : 0;
    }

    class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
        private ItemTouchMoveListener moveListener;

        public MyItemTouchHelperCallback(ItemTouchMoveListener listener) {
            this.moveListener = listener;
        }

        /**
         * item可以左右拖动
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Swipe flags are 0, so only horizontal dragging can start; no swipe gesture begins.
            int dragflag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlags = 0;
            return makeMovementFlags(dragflag, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Returning false refuses the move, so an item cannot be dropped among items of
            // another view type.
            if(source.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            // The adapter's return value decides whether ItemTouchHelper treats the move as done
            // and keeps tracking from the new position.
            return moveListener.onItemMove(source.getAdapterPosition(),target.getAdapterPosition());
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            moveListener.onItemRemove(viewHolder.getAdapterPosition());
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // Highlight the item while it is being dragged or swiped
                viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(R.color.color_333));
            }
            if(actionState == ItemTouchHelper.ACTION_STATE_DRAG){
                // The adapter is told "add_false" while a drag is in progress and "add_true" once
                // touch returns to idle. A COMPOSE_LONG event is posted at drag start.
                adapter.notifyDataSetItemCount("add_false");
                EventBusUtil.sendEvent(new PositionBusBean(Constant.COMPOSE_LONG,0));
            }
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE ) {
                adapter.notifyDataSetItemCount("add_true");
            }
            // The super call keeps ItemTouchHelper's own handling of selection changes after the
            // custom steps.
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            // Undoes the drag highlight from onSelectedChanged with a transparent color and
            // restores full opacity once the interaction ends.
            viewHolder.itemView.setBackgroundColor(0);
            viewHolder.itemView.setAlpha(1.0f);
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Fades with distance: for a 200-pixel-wide item and dX of -50 the alpha is 1 - 50/200
            // = 0.75. It is only applied while swiping.
            float alpha = 1 - (Math.abs(dX)) / (float) viewHolder.itemView.getWidth() ;
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                viewHolder.itemView.setAlpha(alpha);
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY,actionState, isCurrentlyActive);
        }
    }


}
