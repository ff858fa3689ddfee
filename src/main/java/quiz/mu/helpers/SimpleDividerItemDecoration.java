/*
 * RecyclerView decoration that draws a drawable resource as a line under each attached child,
 * starting from a given child index. Constructor overloads optionally set fixed left/right insets
 * and a fixed child count. The value -1 marks each option as unset. onDrawOver computes the
 * horizontal span once, then positions and draws the same drawable below every selected child.
 */
package quiz.mu.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
     
	private Drawable mDivider;
	/**
	 * -1 means no explicit inset, in which case the RecyclerView's own padding is used.
	 */
	int leftItemPadding = -1;
	int rightItemPadding = -1;
	/**
	 * -1 means draw up to the current number of attached children. Any other value is used
	 * directly as the loop bound.
	 */
	int lastitem = -1;
	int idResource;
	
	/**
	 * Index among attached child views of the first child that gets a divider. Lower indices are
	 * skipped.
	 */
	private int numberOfFirstItemWithDecoration;
     
    public SimpleDividerItemDecoration(Context cont, int firstItem, int resid){
    	// idResource must be assigned before getDrawable, because getDrawable loads whichever id
    	// the field holds.
    	idResource = resid;
    	getDrawable(cont);
    	numberOfFirstItemWithDecoration = firstItem;
    }
    
    public SimpleDividerItemDecoration(Context cont, int firstItem, int itemAmount, int resid){
    	idResource = resid;
    	getDrawable(cont);
    	numberOfFirstItemWithDecoration = firstItem;
    	lastitem = itemAmount;
    }
    
    public SimpleDividerItemDecoration(Context cont, int firstItem, int leftPadding, int rightPadding, int resid) {
    	idResource = resid;
    	getDrawable(cont);
    	numberOfFirstItemWithDecoration = firstItem;
    	leftItemPadding = leftPadding;
    	rightItemPadding = rightPadding;
	}
    
    public SimpleDividerItemDecoration(Context cont, int firstItem, int leftPadding, int rightPadding, int itemAmount, int resid) {
    	idResource = resid;
    	getDrawable(cont);
    	lastitem = itemAmount;
    	numberOfFirstItemWithDecoration = firstItem;
    	leftItemPadding = leftPadding;
    	rightItemPadding = rightPadding;
	}


	private void getDrawable(Context cont) {
    	mDivider = ContextCompat.getDrawable(cont, idResource);
	}


	@Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
       int left;
       int right;
       
       // Parent padding is used only when both insets are -1. Otherwise both values are used as
       // offsets. For example, width 1000 with insets 16 and 16 gives a line from 16 to 984.
       if (rightItemPadding == -1 && leftItemPadding == -1)
       {
    	   left = parent.getPaddingLeft();
    	   right = parent.getWidth() - parent.getPaddingRight();
       }	   
       else
       {
    	   left = leftItemPadding;
    	   right = parent.getWidth() - rightItemPadding;
       }
     
       int childCount;
       if (lastitem == -1)
    	   childCount = parent.getChildCount();
       else
    	   childCount = lastitem;
       

       // i indexes the currently attached views, not adapter positions, so after scrolling the
       // skipped first items are whichever views are on screen first.
       for (int i = numberOfFirstItemWithDecoration; i < childCount; i++) {
           View child = parent.getChildAt(i);
           // getChildAt returns null when i is past the attached children, which can happen when a
           // fixed count exceeds them.
           if (child != null) {
	           RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
	     
	           // The line sits just below the child's bottom margin. A bottom of 200, a margin of
	           // 8 and an intrinsic height of 2 give bounds 208 to 210.
	           int top = child.getBottom() + params.bottomMargin;
	           int bottom = top + mDivider.getIntrinsicHeight();
	     
	           mDivider.setBounds(left, top, right, bottom);
	           mDivider.draw(c);
           }
       }
    }
     
}
