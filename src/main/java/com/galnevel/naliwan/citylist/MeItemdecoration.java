/*
 * Draws a white divider line under every visible child of a RecyclerView except the item whose
 * adapter position is the last in the data set.
 */
package com.galnevel.naliwan.citylist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MeItemdecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by every onDraw call, so the colour and anti-aliasing are set once here.
     */
    Paint paint;
    public MeItemdecoration(){
        if(paint==null){
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#ffffff"));
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only non-last items get their bottom offset forced to zero; the last keeps whatever the
        // base class supplied.
        if(parent.getChildAdapterPosition(view)!=state.getItemCount()-1){
            outRect.bottom =0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        // The line spans from x 0 to the full parent width, ignoring padding.
        final int right = parent.getWidth() ;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The line is drawn at the child's bottom edge, so it overlaps the child rather than
            // sitting in a reserved gap.
            final int bottom = child.getBottom();
            if(position!=state.getItemCount()-1){// 最后一条不画
                c.drawLine(0, bottom,  right, bottom, paint);
            }
        }

    }
}
