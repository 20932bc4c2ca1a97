/*
 * RecyclerView holder that inflates an item layout and offers chained setters for text, compound
 * drawables and image URIs. Child views are looked up by id once and kept in a SparseArray, so
 * later binds of the same holder skip the view-tree search. Each setter returns the holder for
 * chaining.
 */
package com.tencent.oscar.module_ui.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.base.easyrecyclerview.adapter.BaseViewHolder;

public class CommonViewHolder<M> extends BaseViewHolder<M> {

    /**
     * Cache keyed by view id; entries are kept for the life of the holder.
     */
    private final SparseArray<View> views;

    public CommonViewHolder(ViewGroup parent, @LayoutRes int resId) {
        // Inflates with attachToRoot false, so the parent's layout params are applied without
        // adding the view.
        super(LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, false));
        views = new SparseArray<>();
    }

    /**
     * 查找view
     */
    protected <T extends View> T findView(@IdRes int resId) {
        View view = views.get(resId);
        // A missing id stores null, and since get then returns null again, the lookup is repeated
        // on each later call.
        if (view == null) {
            view = findViewById(resId);
            views.put(resId, view);
        }
        // Unchecked cast: the type is taken from the caller's assignment, so a view of another
        // type fails with ClassCastException at the call site.
        return (T) view;
    }

    /**
     * 设置文本
     */
    public CommonViewHolder<M> setText2(int resId, String text) {
        TextView textView = findView(resId);
        textView.setText(text);
        return this;
    }

    /**
     * 设置CompoundDrawables
     */
    public CommonViewHolder<M> setCompoundDrawables(int resId,
                                                    @Nullable Drawable left,
                                                    @Nullable Drawable top,
                                                    @Nullable Drawable right,
                                                    @Nullable Drawable bottom) {
        TextView textView = findView(resId);

        // setCompoundDrawables draws each drawable within its own bounds, so bounds are set first;
        // a null side is skipped and shown empty.
        setDrawableBounds(left);
        setDrawableBounds(top);
        setDrawableBounds(right);
        setDrawableBounds(bottom);
        textView.setCompoundDrawables(left, top, right, bottom);
        return this;
    }

    /**
     * 设置CompoundDrawables
     */
    public CommonViewHolder<M> setCompoundDrawableResources(int resId,
                                                            @DrawableRes int left,
                                                            @DrawableRes int top,
                                                            @DrawableRes int right,
                                                            @DrawableRes int bottom) {
        View view = findView(resId);
        Context context = view.getContext();

        Drawable leftDrawable = loadDrawable(context, left);
        Drawable topDrawable = loadDrawable(context, top);
        Drawable rightDrawable = loadDrawable(context, right);
        Drawable bottomDrawable = loadDrawable(context, bottom);
        // Resource ids are resolved here and then passed to the Drawable overload, so both paths
        // set bounds the same way.
        setCompoundDrawables(resId, leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        return this;
    }

    /**
     * 加载drawable
     */
    private Drawable loadDrawable(Context context, @DrawableRes int resId) {
        // A resource id of 0 means no drawable for that side and yields null.
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    /**
     * 设置drawable边界
     */
    private void setDrawableBounds(@Nullable Drawable drawable) {
        if (drawable != null) {
            // Sizes the drawable to its minimum width and height, anchored at the top-left.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
    }

    /**
     * 设置ImageUri
     */
    public CommonViewHolder<M> setImageUri(int resId, Uri uri) {
        // The view with this id must be a Fresco SimpleDraweeView, which loads the image from the
        // URI.
        SimpleDraweeView drawView = findView(resId);
        drawView.setImageURI(uri);
        return this;
    }
}
