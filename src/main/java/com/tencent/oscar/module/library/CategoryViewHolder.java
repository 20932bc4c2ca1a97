/*
 * Row holder for the expandable subcategory list of CategoryListFragment. Clicking a row collapses
 * any open subcategory and expands the clicked one, inserting its materials as adapter rows right
 * after it. The holder reads and writes the fragment's expandedPosition, category, adapter and
 * callback fields. It keeps the last clicked holder in SearchStateHolder so that holder's arrow
 * can be reset later. Adapter positions after an expanded row are shifted by that row's material
 * count, and both click handling and binding undo this shift. Arrow rotation uses RotateDrawable
 * levels: 0 is collapsed and 10000 is fully rotated.
 */
package com.tencent.oscar.module.library;

import android.graphics.drawable.RotateDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.module.library.callback.SearchStateHolder;
import com.tencent.oscar.module.library.ui.ClickableHolder;
import com.tencent.oscar.utils.MaterialTypes;

import java.lang.ref.WeakReference;

public class CategoryViewHolder extends ClickableHolder
{
	public TextView titleView;
	public ImageView arrowView;
	public RotateDrawable arrowDrawable;
	final CategoryListFragment fragment;

	public CategoryViewHolder( CategoryListFragment fragment, ViewGroup parent )
	{
		super( LayoutInflater.from( parent.getContext() ).inflate( R.layout.category_item, parent, false ) );
		this.fragment = fragment;
		titleView = (TextView) itemView.findViewById( R.id.text_title );
		arrowView = (ImageView) itemView.findViewById( R.id.arrow );
		arrowDrawable = (RotateDrawable) arrowView.getDrawable();
	}

	@Override
	public void onItemClick( View v )
	{
		int index = getAdapterPosition();
		// Clicking the already expanded row only collapses it; any other row is also expanded
		// afterwards.
		boolean addAnimation = fragment.expandedPosition != index;
		boolean removeAnimation = false;
		if ( !ListUtils.isInvalidIndex( fragment.category.subCategories, fragment.expandedPosition ) )
		{
			// collapse the currently expanded category
			int oldIndex = fragment.expandedPosition;
			fragment.expandedPosition = -1;
			int count = fragment.category.subCategories.get( oldIndex ).materials.size();
			// fix scroll position
			if ( index > oldIndex )
			{
				// Rows below the collapsed group move up by its size. With group 2 holding 4
				// materials, adapter rows 3 to 6 are its materials, so a click at adapter position
				// 8 becomes subcategory 4.
				index -= count;
			}
			removeAnimation = true;
			fragment.adapter.notifyItemRangeRemoved( oldIndex + 1, count );
			// reset the arrow of the previously clicked item
			if ( SearchStateHolder.lastClickedCategoryRef != null && SearchStateHolder.lastClickedCategoryRef.get() != null )
			{
				SearchStateHolder.lastClickedCategoryRef.get().arrowDrawable.setLevel( 0 );
			}
		}
		SearchStateHolder.lastClickedCategoryRef = new WeakReference<>( this );
		if ( addAnimation )
		{
			Runnable addCallback = new ExpandCategoryRunnable( this, index );
			// show animation
			if ( removeAnimation )
			{
				// With a collapse in progress, the expansion is handed to the fragment's
				// removeCallback instead of being run at once.
				fragment.removeCallback = addCallback;
			}
			else
			{
				addCallback.run();
			}
			// The scroll to the clicked row is likewise left in the fragment's addCallback rather
			// than run here.
			fragment.addCallback = new ScrollToPositionRunnable( this, index );
			if ( SearchStateHolder.lastClickedCategoryRef != null && SearchStateHolder.lastClickedCategoryRef.get() != null )
			{
				SearchStateHolder.lastClickedCategoryRef.get().arrowDrawable.setLevel( 10000 );
			}
		}
		// Saves the clicked row's subcategory position for restoring the list; this happens even
		// when the click only collapsed a row.
		if ( fragment.categoryType == MaterialTypes.MUSIC_SHOW )
		{
			SearchStateHolder.musicListPosition = index;
		}
		else
		{
			SearchStateHolder.actorListPosition = index;
		}
	}

	@Override
	public void bind( int position )
	{
		CategoryMetaData category;
		arrowDrawable.setLevel( 0 );
		// With nothing expanded, adapter positions map one to one onto subcategories.
		if ( ListUtils.isInvalidIndex( fragment.category.subCategories, fragment.expandedPosition ) )
		{
			category = fragment.category.subCategories.get( position );
		}
		else
		{
			if ( position == fragment.expandedPosition )
			{
				arrowDrawable.setLevel( 10000 );
			}
			// For example, with subcategory 1 expanded and holding 3 materials, adapter position 5
			// binds subcategory 5 - 3 = 2.
			if ( position > fragment.expandedPosition )
			{
				// skip the materials of the expanded category
				position -= fragment.category.subCategories.get( fragment.expandedPosition ).materials.size();
			}
			category = fragment.category.subCategories.get( position );
		}
		titleView.setText( category.name );
		// Only the expanded row records its position in SearchStateHolder.
		if ( position != fragment.expandedPosition )
		{
			return;
		}
		if ( fragment.categoryType == MaterialTypes.MUSIC_SHOW )
		{
			SearchStateHolder.musicListPosition = position;
		}
		else
		{
			SearchStateHolder.actorListPosition = position;
		}
	}
}
