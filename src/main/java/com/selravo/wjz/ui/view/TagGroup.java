/*
 * A custom ViewGroup that lays out Tag children left to right and wraps to a new row when the next
 * tag would overflow the width, with one spacing value between tags and between rows. setTags
 * rebuilds the children from labels and hands each new tag and its label to the init listener.
 * Each Tag reads the group's click listeners when tapped, so listeners set after the tags exist
 * still apply. onMeasure and onLayout share the same wrapping rule, so the laid-out positions
 * match the measured height.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.fragment.LabelListFragment.LabelItem;
import com.selravo.wjz.utils.DensityUtils;

import java.util.List;

/**
 * Labels as tags that flow in rows; a tag reports clicks and long clicks to the group's listeners.
 */
public class TagGroup extends ViewGroup {
    /**
     * Gap in pixels between tags in a row and between rows.
     */
    private final int spacing = DensityUtils.dp2px(getContext(), 8);
    private OnTagClickListener tagClickListener;
    private OnTagLongClickListener tagLongClickListener;
    private TagListener tagListener;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        void onTagClick(Tag tag, String text);
    }

    public interface OnTagLongClickListener {
        boolean onTagLongClick(Tag tag);
    }

    public interface TagListener {
        void onTagViewInit(Tag tag, LabelItem labelItem);
    }

    public class Tag extends TextView {
        public Tag(Context context) {
            super(context);
            int padding = DensityUtils.dp2px(context, 6);
            setPadding(2 * padding, padding, 2 * padding, padding);
            setMinWidth(DensityUtils.dp2px(context, 40));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(Tag.this, getText().toString());
                    }
                }
            });
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no listener the long click returns false and is not consumed.
                    return tagLongClickListener != null && tagLongClickListener.onTagLongClick(Tag.this);
                }
            });
        }

        public int getContentColor() {
            return getCurrentTextColor();
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setTagViewLongClickListener(OnTagLongClickListener listener) {
        tagLongClickListener = listener;
    }

    public void setTagViewInitListener(TagListener listener) {
        tagListener = listener;
    }

    public Tag getTagAt(int index) {
        return (Tag) getChildAt(index);
    }

    /**
     * One tag per label; the "+" label (empty name) shows only when the group is editable.
     */
    public void setTags(List<LabelItem> labels, boolean editable) {
        removeAllViews();
        for (LabelItem label : labels) {
            if (editable || label.name.length() > 0) {
                // Index -1 appends, so the tags keep the labels' order.
                Tag tag = addTag(label.name, -1);
                if (tagListener != null) {
                    // Called after the tag is already in the group, so the listener can style it
                    // or keep a reference to it.
                    tagListener.onTagViewInit(tag, label);
                }
            }
        }
    }

    public Tag addTag(String text, int index) {
        Tag tag = new Tag(getContext());
        tag.setText(text);
        addView(tag, index);
        return tag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps the first tag of a row on that row even if it is wider than the
            // group. With width 300, spacing 8 and tags 120 wide: the first tag ends at x 128, the
            // second fits (128+120=248) and x becomes 256, and the third wraps because 256+120 >
            // 300.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the top of the last row plus that row's tallest tag; no spacing follows the
        // last row, and a group with no children measures 0 high.
        setMeasuredDimension(width, y + rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the laid-out width r - l with the same test as onMeasure.
            if (x > 0 && x + child.getMeasuredWidth() > r - l) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
