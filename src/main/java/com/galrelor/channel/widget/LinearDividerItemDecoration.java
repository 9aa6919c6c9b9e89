/*
 * Draws a divider between the items of a RecyclerView in a vertical or horizontal list, using one
 * Drawable. getItemOffsets reserves a strip after every item except the last: its intrinsic height
 * below the item, or its intrinsic width to the right. onDraw then paints the drawable into that
 * strip, using the item's decorated bounds plus any animation translation. Until a drawable is
 * set, no space is reserved and nothing is drawn. The orientation must be 0 or 1, and setDrawable
 * rejects null.
 */
package com.galrelor.channel.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Current orientation. Either {@link #HORIZONTAL} or {@link #VERTICAL}.
     */
    private int mOrientation;

    /**
     * HORIZONTAL puts dividers to the right of items and VERTICAL puts them below. Any other value
     * makes setOrientation throw.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Drawable for drawing line.
     */
    private Drawable mDivider;
    /**
     * Bounds for drawing divider line. Recycled to avoid allocations.
     */
    private final Rect mBounds = new Rect();

    /**
     * Leaves mDivider null, so the decoration adds no offsets and draws nothing until setDrawable
     * is called.
     */
    public LinearDividerItemDecoration(int orientation) {
        setOrientation(orientation);
    }

    /**
     * Constructor for custom divider drawable.
     *
     * @param orientation VERTICAL or HORIZONTAL.
     * @param drawable    Divider used to draw between items.
     * @see #setOrientation(int)
     * @see #setDrawable(Drawable)
     */
    public LinearDividerItemDecoration(int orientation, Drawable drawable) {
        setOrientation(orientation);
        setDrawable(drawable);
    }

    public void setOrientation(int orientation) {
        // Checked here so that onDraw and getItemOffsets can treat any value other than VERTICAL
        // as horizontal.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    /**
     * Set drawable that will be used to draw as divider. Drawable must have either
     * {@link Drawable#getIntrinsicHeight()} for vertical or {@link Drawable#getIntrinsicWidth()}
     * for horizontal orientation. It is used to determine distance between items.
     *
     * @param drawable the Drawable that will be used to draw as divider.
     */
    public void setDrawable(Drawable drawable) {
        // Null is rejected, so mDivider can be null only if setDrawable was never called.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Without a layout manager there are no item counts or decorated bounds to work with, and
        // without a drawable there is nothing to paint.
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;

        // When the RecyclerView clips to its padding, the divider spans only the inner width, and
        // the canvas clip stops dividers drawing over the top and bottom padding as items scroll
        // there. Otherwise it spans the full width, with no clip.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // For 5 items lastPosition is 4, so dividers are drawn for positions 0 to 3. For a single
        // item it is 0, and that item is skipped.
        final int lastPosition = parent.getLayoutManager().getItemCount() - 1;
        // Skips the last adapter item, matching getItemOffsets, which leaves no space after it.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= lastPosition) {
                continue;
            }
            getDecoratedBoundsWithMargins(child, mBounds);
            // The divider sits at the bottom of the decorated bounds, which includes the strip
            // reserved by getItemOffsets. Example: bounds bottom 200, translationY 10.4 gives
            // bottom 210, and an intrinsic height of 2 gives top 208.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }

        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;

        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        final int lastPosition = parent.getLayoutManager().getItemCount() - 1;
        // Same skip rule as drawVertical: the last adapter item gets no divider to its right.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= lastPosition) {
                continue;
            }
            getDecoratedBoundsWithMargins(child, mBounds);
            // Mirrors the vertical case: the divider's right edge is the decorated right plus the
            // rounded translationX, and it extends leftward by the intrinsic width.
            final int right = mBounds.right + Math.round(child.getTranslationX());
            final int left = right - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * Computes the rectangle the child occupies including item decoration insets and layout
     * margins, written into outBounds so one Rect can be reused for every child.
     */
    private void getDecoratedBoundsWithMargins(View view, Rect outBounds) {
        RecyclerView parent = (RecyclerView) view.getParent();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // If there is no layout manager, outBounds is left as it was. onDraw has already returned
        // in that case, so the drawing paths always reach the set call below.
        if (layoutManager != null) {
            final int topDecoration;
            final int leftDecoration;
            final int bottomDecoration;
            final int rightDecoration;

            final RecyclerView.LayoutParams lp =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            topDecoration = layoutManager.getTopDecorationHeight(view);
            bottomDecoration = layoutManager.getBottomDecorationHeight(view);
            leftDecoration = layoutManager.getLeftDecorationWidth(view);
            rightDecoration = layoutManager.getRightDecorationWidth(view);

            outBounds.set(
                    view.getLeft() - leftDecoration - lp.leftMargin,
                    view.getTop() - topDecoration - lp.topMargin,
                    view.getRight() + rightDecoration + lp.rightMargin,
                    view.getBottom() + bottomDecoration + lp.bottomMargin
            );
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // With state.getItemCount() of 3, positions 0 and 1 get space, and position 2 gets a zero
        // rect, which matches the skip in the drawing methods.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {  // 最后一个不绘制分割线
            if (mOrientation == VERTICAL) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
