/*
 * Hosts a ViewPager with a tab strip, one page per category, built from the fragment arguments and
 * rebuilt when onCategoriesLoaded delivers a non-empty list. CategoryPagerAdapter reads the
 * package-private categories, fragmentIndex and categoryType fields directly, so those must be set
 * before pages are created. The selected page is kept in SearchStateHolder statics. It is restored
 * after each load, updated by onPageSelected once initialLoad is false, and reset to 0 in
 * onDestroy. onViewCreated must run before onCategoriesLoaded, because the latter uses viewPager
 * and tabStrip.
 */
package com.tencent.oscar.module.library;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.module.library.callback.SearchStateHolder;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per top-level category. The selected tab is saved in musicTabIndex for category type 1
 * and in actorTabIndex for every other type.
 */
public class CategoryTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener, CategoryListListener
{
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private CategoryPagerAdapter pagerAdapter;
	/**
	 * Compared with MaterialTypes.MUSIC_SHOW to pick which SearchStateHolder tab and list-position
	 * fields this fragment reads and writes.
	 */
	int categoryType;
	List<CategoryMetaData> categories;
	/**
	 * Stays -1 when no arguments were supplied, and is passed to every page as its base index.
	 */
	int fragmentIndex = -1;

	public static CategoryTabFragment newInstance( int fragmentIndex, ArrayList<CategoryMetaData> categories, int categoryType )
	{
		CategoryTabFragment f = new CategoryTabFragment();
		Bundle args = new Bundle();
		args.putInt( "base_fragment_index", fragmentIndex );
		args.putParcelableArrayList( "categories", categories );
		args.putInt( "category_type", categoryType );
		f.setArguments( args );
		return f;
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Without arguments, categories stays null until onCategoriesLoaded supplies a list.
		if ( getArguments() != null )
		{
			fragmentIndex = getArguments().getInt( "base_fragment_index" );
			categories = getArguments().getParcelableArrayList( "categories" );
			categoryType = getArguments().getInt( "category_type" );
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_library, container, false );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		tabStrip = (PagerSlidingTabStrip) view.findViewById( R.id.material_tab );
		viewPager = (ViewPager) view.findViewById( R.id.material_pager );
		tabStrip.setupTabs();
	}

	@Override
	public void onDestroy()
	{
		SearchStateHolder.musicTabIndex = 0;
		SearchStateHolder.actorTabIndex = 0;
		super.onDestroy();
	}

	@Override
	public void onCategoriesLoaded( List<CategoryMetaData> categories )
	{
		if ( !ListUtils.isEmpty( categories ) )
		{
			this.categories = categories;
			// The first non-empty load creates the adapter and wires up the strip. Later loads
			// only notify, and because the adapter returns POSITION_NONE, every page fragment is
			// recreated.
			if ( pagerAdapter == null )
			{
				pagerAdapter = new CategoryPagerAdapter( this, getChildFragmentManager() );
				viewPager.setAdapter( pagerAdapter );
				tabStrip.setViewPager( viewPager );
				tabStrip.setOnPageChangeListener( this );
			}
			else
			{
				pagerAdapter.notifyDataSetChanged();
				tabStrip.notifyDataSetChanged();
			}
			if ( categoryType == MaterialTypes.MUSIC_SHOW )
			{
				// A saved index outside the new list falls back to the first tab. For example, a
				// saved 5 with only 3 categories selects tab 0.
				if ( !ListUtils.isInvalidIndex( this.categories, SearchStateHolder.musicTabIndex ) )
				{
					viewPager.setCurrentItem( SearchStateHolder.musicTabIndex );
				}
				else
				{
					viewPager.setCurrentItem( 0 );
				}
			}
			else
			{
				if ( !ListUtils.isInvalidIndex( this.categories, SearchStateHolder.actorTabIndex ) )
				{
					viewPager.setCurrentItem( SearchStateHolder.actorTabIndex );
				}
				else
				{
					viewPager.setCurrentItem( 0 );
				}
			}
			// While initialLoad is still set, the setCurrentItem calls above reach onPageSelected
			// without overwriting the saved indices. Clearing it here lets later user selections
			// be recorded.
			SearchStateHolder.initialLoad = false;
		}
	}

	@Override
	public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
	{
	}

	@Override
	public void onPageSelected( int position )
	{
		// A new selection also resets the saved list row to -1, so MaterialListFragment does not
		// scroll the newly shown list to a row from another tab.
		if ( !SearchStateHolder.initialLoad )
		{
			if ( categoryType == MaterialTypes.MUSIC_SHOW )
			{
				SearchStateHolder.musicTabIndex = position;
				SearchStateHolder.musicListPosition = -1;
			}
			else
			{
				SearchStateHolder.actorTabIndex = position;
				SearchStateHolder.actorListPosition = -1;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged( int state )
	{
	}

	/**
	 * True when the category has subcategories but no materials of its own; the pager then shows a
	 * CategoryListFragment for it instead of a material list.
	 */
	boolean isSubCategoryContainer( CategoryMetaData mainCategory )
	{
		return ( !ListUtils.isEmpty( mainCategory.subCategories ) && ListUtils.isEmpty( mainCategory.materials ) );
	}

	public void setCategoryType( int categoryType )
	{
		this.categoryType = categoryType;
	}
}
