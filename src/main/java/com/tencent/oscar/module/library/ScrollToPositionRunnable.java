/*
 * Smoothly scrolls the holder's CategoryListFragment list to the row given at creation.
 */
package com.tencent.oscar.module.library;

class ScrollToPositionRunnable implements Runnable
{
	final CategoryViewHolder owner;
	final int position;

	ScrollToPositionRunnable( CategoryViewHolder owner, int position )
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run()
	{
		owner.fragment.recyclerView.smoothScrollToPosition( position );
	}
}
