/*
 * Feeds the fragment's sub-category list to a RecyclerView and inserts the expanded sub-category's
 * materials as extra rows right after it. Row counts and row types are worked out on every call
 * from the owning fragment's category and expandedPosition, so the adapter keeps no data of its
 * own. Binding is passed to the holder with the raw adapter position.
 */
package com.tencent.oscar.module.library;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.module.library.ui.ClickableHolder;
import com.tencent.oscar.module.library.ui.MaterialHolder;
import com.tencent.oscar.module.library.ui.ProgressListener;

class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Data source, read live on every count and type query, so any change to its category or
     * expandedPosition must be followed by a notify call.
     */
    final CategoryListFragment owner;

    CategoryAdapter(CategoryListFragment f) {
        owner = f;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItemViewHolder((ClickableHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * Type 1 builds a category row and type 2 a material row, matching the values getItemViewType
     * returns; any other type yields null. The material holder casts the owner's activity to
     * ProgressListener, so the fragment must be hosted by an activity that implements it.
     */
    public ClickableHolder createItemViewHolder(ViewGroup parent, int type) {
        ClickableHolder holder = null;
        switch (type) {
            case 1: {
                holder = new CategoryViewHolder(owner, parent);
                break;
            }
            case 2: {
                holder = new MaterialHolder(parent, owner, (ProgressListener) owner.getActivity(), true,
                        owner.categoryType);
                break;
            }
            default: {
            }
        }
        return holder;
    }

    public void bindItemViewHolder(ClickableHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 1;

        // Material rows exist only when expandedPosition is a valid index.
        if (!ListUtils.isIndexOutOfBounds(owner.category.subCategories, owner.expandedPosition) && position > owner.expandedPosition) {
            // 展开的分类下面是素材
            int materialSize = owner.category.subCategories.get(owner.expandedPosition).materials.size();

            // With expandedPosition 2 and 3 materials, positions 3 to 5 are materials.
            if (position <= owner.expandedPosition + materialSize) {
                itemViewType = 2;
            }
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        int size;
        // With no valid expanded index the list holds just the sub-categories; otherwise the
        // expanded one's materials are added, e.g. 4 sub-categories with 3 materials under the
        // expanded one gives 7 rows.
        if (ListUtils.isIndexOutOfBounds(owner.category.subCategories, owner.expandedPosition)) {
            size = owner.category.subCategories.size();
        } else {
            int materialSize = owner.category.subCategories.get(owner.expandedPosition).materials.size();
            size = owner.category.subCategories.size() + materialSize;
        }

        return size;
    }
}
