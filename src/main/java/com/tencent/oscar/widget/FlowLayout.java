/*
 * Lays out children left to right and starts a new row when the next child's width plus horizontal
 * margins would pass the content width. onMeasure measures every visible child and adds up the row
 * heights to size the container. onLayout repeats the same row split, storing each row's children,
 * height and left offset in three parallel lists. It then shifts all rows by the container's
 * vertical gravity and places each child, using its own FlowLayoutParams gravity inside its row.
 * Children must carry FlowLayoutParams, because both passes cast to that type. The generate and
 * check overrides make sure of this.
 */
package com.tencent.oscar.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.Styleable;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
        /**
         * Holds both a horizontal and a vertical part: the constructor and setGravity fill in
         * whichever part is missing.
         */
        private int gravity;

        /**
         * Rebuilt on every onLayout; index i of rows, rowHeights and rowOffsets describes the same
         * row.
         */
        private final List<List<View>> rows;
        private final List<Integer> rowHeights;
        private final List<Integer> rowOffsets;

        /**
         * Children added without params get FlowLayoutParams that match the parent in both
         * directions.
         */
        @Override
        protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return this.createDefaultLayoutParams();
        }

        @Override
        public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
            return this.createLayoutParams(attrs);
        }

        @Override
        protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams lp) {
            return this.convertLayoutParams(lp);
        }

        public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            // Resolves to TOP | START from API 14 and TOP | LEFT on older releases.
            this.gravity = Gravity.TOP | (!isRtlSupported() && Gravity.LEFT != 0?Gravity.LEFT:Gravity.START);
            this.rows = new ArrayList<>();
            this.rowHeights = new ArrayList<>();
            this.rowOffsets = new ArrayList<>();
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.FlowLayout, defStyle, 0);

            try {
                // A missing attribute gives -1. Only positive values replace the default gravity,
                // and they go through setGravity so missing parts are filled in.
                int value = array.getInt(0, -1);
                if(value > 0) {
                    this.setGravity(value);
                }
            } finally {
                array.recycle();
            }

        }

        public FlowLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Content width available to rows. When the width spec is UNSPECIFIED with size 0, any
            // child with a nonzero width overflows it and so gets a row to itself.
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int maxChildWidth = 0;
            // Accumulates the total content height, starting from the vertical padding.
            int totalHeight = this.getPaddingTop() + this.getPaddingBottom();
            int rowWidth = 0;
            int rowHeight = 0;
            int count = this.getChildCount();

            for(int i = 0; i < count; ++i) {
                View child = this.getChildAt(i);
                boolean lastChild = i == count - 1;
                // A gone last child still closes the final row so its height is counted.
                if(child.getVisibility() == View.GONE) {
                    if(lastChild) {
                        maxChildWidth = Math.max(maxChildWidth, rowWidth);
                        totalHeight += rowHeight;
                    }
                } else {
                    // The explicit measure call below replaces this result. The call still passes
                    // the used row width and height to the standard margin-aware measurement.
                    this.measureChildWithMargins(child, widthMeasureSpec, rowWidth, heightMeasureSpec, totalHeight);
                    int childWidthMode;
                    int childWidthSize;
                    FlowLayoutParams lp = (FlowLayoutParams)child.getLayoutParams();
                    // MATCH_PARENT (-1) gets the full content width minus margins, and
                    // WRAP_CONTENT is capped at that width.
                    if(lp.width == -1) {
                        childWidthMode = MeasureSpec.EXACTLY;
                        childWidthSize = maxWidth - (lp.leftMargin + lp.rightMargin);
                    } else if(lp.width >= 0) {
                        childWidthMode = MeasureSpec.EXACTLY;
                        childWidthSize = lp.width;
                    } else {
                        childWidthMode = MeasureSpec.AT_MOST;
                        childWidthSize = maxWidth;
                    }

                    int childHeightMode;
                    int childHeightSize;
                    // A fixed height is exact. Otherwise the child is unbounded when the parent
                    // is, and capped at the parent's full height when the parent is not.
                    if(lp.height >= 0) {
                        childHeightMode = MeasureSpec.EXACTLY;
                        childHeightSize = lp.height;
                    } else if(heightMode == MeasureSpec.UNSPECIFIED) {
                        childHeightMode = MeasureSpec.UNSPECIFIED;
                        childHeightSize = 0;
                    } else {
                        childHeightMode = MeasureSpec.AT_MOST;
                        childHeightSize = height;
                    }

                    child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode), MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode));
                    int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    // Example: content width 300 and children 120, 120 and 100 wide give rows
                    // 120+120 and 100. The third child closes the first row, whose height goes
                    // into totalHeight. A child wider than 300 also gets a row to itself, and a
                    // preceding empty row of height 0 adds nothing.
                    if(rowWidth + childWidth > maxWidth) {
                        maxChildWidth = Math.max(maxChildWidth, rowWidth);
                        totalHeight += rowHeight;
                        rowHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                        rowWidth = childWidth;
                    } else {
                        rowWidth += childWidth;
                        rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                    }

                    // The last child closes the final row here because no later child will.
                    if(lastChild) {
                        maxChildWidth = Math.max(maxChildWidth, rowWidth);
                        totalHeight += rowHeight;
                    }
                }
            }

            int measuredWidth = this.getPaddingLeft() + this.getPaddingRight() + maxChildWidth;
            // An EXACTLY spec keeps the parent's size. Any other mode reports padding plus the
            // widest row, and padding plus the summed row heights.
            this.setMeasuredDimension(widthMode == MeasureSpec.EXACTLY?MeasureSpec.getSize(widthMeasureSpec):measuredWidth, heightMode == MeasureSpec.EXACTLY?height:totalHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Cleared so rows reflect the current children and their sizes on each pass.
            this.rows.clear();
            this.rowHeights.clear();
            this.rowOffsets.clear();
            int maxWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
            int maxHeight = this.getHeight();
            int usedHeight = this.getPaddingTop();
            int rowWidth = 0;
            int rowHeight = 0;
            List<View> row = new ArrayList<>();
            float gravityIndex;
            // Only the horizontal mask is read: CENTER_HORIZONTAL centres, RIGHT aligns right,
            // anything else aligns left. START and END therefore map to left and right without
            // mirroring for RTL.
            switch(this.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    gravityIndex = 0.5F;
                    break;
                case Gravity.RIGHT:
                    gravityIndex = 1.0F;
                    break;
                default:
                    gravityIndex = 0.0F;
            }

            // split the children into rows
            for(int i = 0; i < this.getChildCount(); ++i) {
                View child = this.getChildAt(i);
                if(child.getVisibility() != View.GONE) {
                    FlowLayoutParams lp = (FlowLayoutParams)child.getLayoutParams();
                    int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    // childHeight includes only the bottom margin. childOuterHeight adds the top
                    // margin, and the row height is taken from that outer value.
                    int childHeight = child.getMeasuredHeight() + lp.bottomMargin;
                    int childOuterHeight = childHeight + lp.topMargin;
                    // Same wrap rule as onMeasure, so the rows here match the ones that were
                    // measured.
                    if(rowWidth + childWidth > maxWidth) {
                        this.rowHeights.add(Integer.valueOf(rowHeight));
                        this.rows.add(row);
                        // Offset shares the unused width according to gravity. Example: content
                        // width 300, row width 240 and centred gravity give 30, plus the left
                        // padding.
                        this.rowOffsets.add(Integer.valueOf((int)((float)(maxWidth - rowWidth) * gravityIndex) + this.getPaddingLeft()));
                        usedHeight += rowHeight;
                        rowWidth = rowHeight = 0;
                        row = new ArrayList<>();
                    }

                    rowWidth += childWidth;
                    rowHeight = Math.max(rowHeight, childOuterHeight);
                    row.add(child);
                }
            }

            // The last row is always appended. With no visible children this leaves one empty row
            // of height 0.
            this.rowHeights.add(Integer.valueOf(rowHeight));
            this.rows.add(row);
            this.rowOffsets.add(Integer.valueOf((int)(gravityIndex * (float)(maxWidth - rowWidth)) + this.getPaddingLeft()));
            usedHeight += rowHeight;
            int verticalOffset;
            // One offset moves every row together. maxHeight is the full view height, while
            // usedHeight counts the top padding and the rows. Example: height 500, top padding 0
            // and rows totalling 200 give 150 when centred and 300 at the bottom.
            switch(this.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    verticalOffset = (maxHeight - usedHeight) / 2;
                    break;
                case Gravity.BOTTOM:
                    verticalOffset = maxHeight - usedHeight;
                    break;
                default:
                    verticalOffset = 0;
            }

            int rowCount = this.rows.size();
            int rowTop = this.getPaddingTop();

            for(int i = 0; i < rowCount; ++i) {
                rowHeight = this.rowHeights.get(i).intValue();
                List<View> row1 = this.rows.get(i);
                int offset = this.rowOffsets.get(i).intValue();
                int count = row1.size();

                for(int j = 0; j < count; ++j) {
                    View child = row1.get(j);
                    if(child.getVisibility() != View.GONE) {
                        FlowLayoutParams lp = (FlowLayoutParams)child.getLayoutParams();
                        // A MATCH_PARENT-height child is measured again at exactly the row height
                        // minus its vertical margins, so it fills its row. Its width follows the
                        // same rules as in onMeasure.
                        if(lp.height == -1) {
                            int childWidthSpecMode;
                            int childWidthSpecSize;
                            if(lp.width == -1) {
                                childWidthSpecMode = MeasureSpec.EXACTLY;
                                childWidthSpecSize = maxWidth - (lp.leftMargin + lp.rightMargin);
                            } else if(lp.width >= 0) {
                                childWidthSpecMode = MeasureSpec.EXACTLY;
                                childWidthSpecSize = lp.width;
                            } else {
                                childWidthSpecMode = MeasureSpec.AT_MOST;
                                childWidthSpecSize = maxWidth;
                            }

                            child.measure(MeasureSpec.makeMeasureSpec(childWidthSpecSize, childWidthSpecMode), MeasureSpec.makeMeasureSpec(rowHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
                        }

                        int childWidth1 = child.getMeasuredWidth();
                        int childHeight1 = child.getMeasuredHeight();
                        // Offset of the child within its row; 0 keeps it at the top.
                        int childOffset = 0;
                        // Only the exact values CENTER_VERTICAL, CENTER or BOTTOM move a child.
                        // The default -1 and combined values such as CENTER_VERTICAL | LEFT keep
                        // it at the top of the row.
                        if(Gravity.isVertical(lp.gravity)) {
                            switch(lp.gravity) {
                                case Gravity.CENTER_VERTICAL:
                                case Gravity.CENTER:
                                    childOffset = (rowHeight - childHeight1 - lp.topMargin - lp.bottomMargin) / 2;
                                    break;
                                case Gravity.BOTTOM:
                                    childOffset = rowHeight - childHeight1 - lp.topMargin - lp.bottomMargin;
                            }
                        }

                        // The left edge is the row's running offset plus the left margin. The top
                        // adds the row top, the top margin, the in-row offset and the shared
                        // vertical offset.
                        child.layout(lp.leftMargin + offset, rowTop + lp.topMargin + childOffset + verticalOffset, offset + childWidth1 + lp.leftMargin, rowTop + childHeight1 + lp.topMargin + childOffset + verticalOffset);
                        // Advances past this child's width and both horizontal margins, so the
                        // next child starts after them.
                        offset += childWidth1 + lp.leftMargin + lp.rightMargin;
                    }
                }

                // Rows stack directly from the top padding, each exactly as tall as its tallest
                // outer child.
                rowTop += rowHeight;
            }

        }

        protected FlowLayoutParams convertLayoutParams(android.view.ViewGroup.LayoutParams lp) {
            return new FlowLayoutParams(lp);
        }

        public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
            return new FlowLayoutParams(this.getContext(), attrs);
        }

        protected FlowLayoutParams createDefaultLayoutParams() {
            // -1 is MATCH_PARENT for both width and height.
            return new FlowLayoutParams(-1, -1);
        }

        @Override
        protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
            // Params of any other type fail this check and are replaced through
            // generateLayoutParams(lp).
            return super.checkLayoutParams(p) && p instanceof FlowLayoutParams;
        }

        @TargetApi(14)
        public void setGravity(int gravity) {
            // The compare uses the value as passed, before the missing parts are filled in.
            if(this.gravity != gravity) {
                // The relative mask covers START/END too. A value without a horizontal part gets
                // the default start side.
                if((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) == 0) {
                    // A value with no horizontal part gets START from API 14, or LEFT before that,
                    // the same as the constructor's default.
                    gravity |= !isRtlSupported() && Gravity.LEFT != 0?Gravity.LEFT:Gravity.START;
                }

                // A value without a vertical part gets TOP.
                if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                    gravity |= Gravity.TOP;
                }

                this.gravity = gravity;
                this.requestLayout();
            }

        }

        public int getGravity() {
            return this.gravity;
        }

    /**
     * API 14 is the level whose Gravity constants START and END this class uses.
     */
    private static boolean isRtlSupported() {
            return Build.VERSION.SDK_INT >= 14;
        }
}
