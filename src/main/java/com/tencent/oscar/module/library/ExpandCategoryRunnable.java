/*
 * Expands one subcategory row of the holder's CategoryListFragment by recording it as expanded and
 * announcing its materials as rows inserted right after it.
 */
package com.tencent.oscar.module.library;

class ExpandCategoryRunnable implements Runnable
{
	final CategoryViewHolder owner;
	final int position;

	ExpandCategoryRunnable( CategoryViewHolder owner, int position )
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run()
	{
		owner.fragment.expandedPosition = position;
		owner.fragment.adapter.notifyItemRangeInserted( owner.fragment.expandedPosition + 1, owner.fragment.category.subCategories.get( owner.fragment.expandedPosition ).materials.size() );
	}
}
