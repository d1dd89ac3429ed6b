/*
 * Spaces the cells of a grid or staggered grid list: items whose adapter position is a multiple of
 * the span count get a 10 px left inset, every item gets a 10 px right inset, and the bottom inset
 * is 10 px except for the last item, which gets 100 px. The span count is read from the layout
 * manager on each call.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.qx.vedio.editor.R;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

	private int dividerHeight;
	private int isF = 1;

	public SimpleDividerDecoration(Context context) {
		Resources resources = context.getResources();
		dividerHeight = resources.getDimensionPixelSize(R.dimen.dp_30);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int childCount = parent.getChildCount();
		RecyclerView.LayoutManager manager = parent.getLayoutManager();
		int count=0;
		if (manager instanceof GridLayoutManager) {
			count=((GridLayoutManager) manager).getSpanCount();
		}else if (manager instanceof StaggeredGridLayoutManager){
			count=((StaggeredGridLayoutManager) manager).getSpanCount();
		}
		// With a span count of 3, positions 0, 3 and 6 get the left inset.
		if(parent.getChildAdapterPosition(view)%count==0){
			outRect.left=10;
		}
		outRect.right=10;
		childCount=state.getItemCount()-1;
		// childCount holds the last adapter position.
		if(parent.getChildAdapterPosition(view)== childCount){
			// The larger bottom inset leaves room below the last item when the list is scrolled to
			// its end.
			outRect.bottom=100;
		}else{
			outRect.bottom=10;
		}
	}

}
