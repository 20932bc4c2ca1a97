package com.tencent.oscar.module.library;

/**
 * Marks the category at position as expanded and inserts its materials as the rows directly after
 * it.
 */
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
		owner.adapter.firstItemPosition = position;
		owner.adapter.adapter.notifyItemRangeInserted( owner.adapter.firstItemPosition + 1, owner.adapter.category.subCategories.get( owner.adapter.firstItemPosition ).materials.size() );
	}
}
