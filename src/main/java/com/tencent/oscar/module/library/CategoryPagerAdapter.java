package com.tencent.oscar.module.library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tencent.oscar.model.CategoryMetaData;

/**
 * One page per entry of fragment.categories, read live each time. getCount, getItem and
 * getPageTitle must see the same list.
 */
class CategoryPagerAdapter extends FragmentStatePagerAdapter
{
	final CategoryTabFragment fragment;

	public CategoryPagerAdapter( CategoryTabFragment fragment, FragmentManager fm )
	{
		super( fm );
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem( int position )
	{
		CategoryMetaData category = fragment.categories.get( position );
		// Sub-category containers get CategoryListFragment and every other category gets
		// MaterialListFragment. The page position becomes the child's fragment index.
		return fragment.isSubCategoryContainer( category ) ? CategoryListFragment.newInstance(fragment.fragmentIndex, position, category, fragment.categoryType) : MaterialListFragment.newInstance( fragment.fragmentIndex, position, category, fragment.categoryType );
	}

	@Override
	public int getCount()
	{
		return fragment.categories.size();
	}

	@Override
	public CharSequence getPageTitle( int position )
	{
		return fragment.categories.get( position ).name;
	}

	// Returns POSITION_NONE, forcing a reload of the fragment.
	@Override
	public int getItemPosition( Object object )
	{
		return POSITION_NONE;
	}
}
