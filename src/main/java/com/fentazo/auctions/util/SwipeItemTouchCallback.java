/*
 * Base ItemTouchHelper callback for RecyclerView rows that can be swiped but not dragged: drag
 * directions are 0, onMove refuses every move, and subclasses handle onSwiped. While a row moves,
 * onChildDraw fills the strip it uncovers with the color from setColor. It then centers the icon
 * from setIcon vertically in that strip and lets the superclass translate the row on top.
 */
package com.fentazo.auctions.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

public abstract class SwipeItemTouchCallback extends ItemTouchHelper.SimpleCallback {

  private final ColorDrawable mBackgroundDrawable = new ColorDrawable();
  @ColorInt private int mColor = Color.TRANSPARENT;
  private Drawable mIcon;

  public SwipeItemTouchCallback(int flags) {
    super(0, flags);
  }

  public void setColor(@ColorInt int color) {
    mColor = color;
  }

  public void setIcon(Drawable icon) {
    mIcon = icon;
  }

  @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
    return false;
  }

  @Override public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {

    int swipeDirection = ItemTouchHelper.RIGHT;

    // A positive dX means the row has moved right, leaving the gap on its left; the constants only
    // choose the background bounds and the icon side below.
    if (dX > 0) {
      swipeDirection = ItemTouchHelper.LEFT;
    }

    mBackgroundDrawable.setColor(mColor);
    // For a row spanning 0 to 1080, dX = 200 gives a background from 0 to 200, and dX = -300 gives
    // 780 to 1080, always from the row's top to its bottom.
    mBackgroundDrawable.setBounds(
        swipeDirection == ItemTouchHelper.LEFT ? viewHolder.itemView.getLeft()
            : viewHolder.itemView.getRight() + (int) dX, viewHolder.itemView.getTop(),
        swipeDirection == ItemTouchHelper.RIGHT ? viewHolder.itemView.getRight()
            : viewHolder.itemView.getLeft() + (int) dX, viewHolder.itemView.getBottom());
    mBackgroundDrawable.draw(c);

    drawIcon(c, viewHolder.itemView, swipeDirection);

    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }

  private void drawIcon(Canvas c, View view, int swipeDirection) {
    if (mIcon == null || view == null) {
      return;
    }

    int iconHeight = mIcon.getIntrinsicHeight();
    int iconWidth = mIcon.getIntrinsicWidth();

    // One padding value both centers the icon vertically and insets it from the row edge: a
    // 150-pixel row with a 48-pixel icon gives 51.
    int padding = ((view.getBottom() - view.getTop()) - iconHeight) / 2;

    int top = view.getTop() + padding;
    int bottom = top + iconHeight;
    int left;
    int right;

    if (swipeDirection != ItemTouchHelper.RIGHT) {
      left = view.getLeft() + padding;
      right = view.getLeft() + padding + iconWidth;
    } else {
      left = view.getRight() - padding - iconWidth;
      right = view.getRight() - padding;
    }

    mIcon.setBounds(left, top, right, bottom);
    mIcon.draw(c);
  }

}
