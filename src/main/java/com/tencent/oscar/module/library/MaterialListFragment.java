/*
 * Shows one category's materials in a vertical RecyclerView and refreshes them with a server
 * request. onViewCreated builds the adapter from the argument category and restores the saved
 * scroll row, but only for the selected tab. It then registers on the tertiary event bus and posts
 * requestMaterials to the main thread. The reply arrives through onEventMainThread, is matched by
 * requestId, and replaces both the category and the adapter's list. Selection is kept in
 * SearchStateHolder statics shared with other list fragments, with selectedCategoryPosition set to
 * -1 for choices made in this flat list.
 */
package com.tencent.oscar.module.library;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.library.callback.SearchStateHolder;
import com.tencent.oscar.module.library.ui.MaterialActions;
import com.tencent.oscar.module.library.ui.MaterialAdapter;
import com.tencent.oscar.module.library.ui.ProgressListener;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.meta.CategoryListResponse;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Fragment listing the materials of one category.
 */
public class MaterialListFragment extends BaseFragment implements MaterialActions
{
    private RecyclerView recyclerView;
    private MaterialAdapter materialAdapter;
    private CategoryMetaData category;
    private int categoryType;

    /**
     * Index of the tab host (base) and of this page within it; together they identify this list in
     * the shared selection state.
     */
    private int baseIndex = -1;
    private int fragmentIndex = -1;

    /**
     * Tells this fragment's responses apart from those of other fragments listening on the same
     * bus.
     */
    private final long requestId = ListUtils.nextId();

    public static MaterialListFragment newInstance( int baseIndex, int fragmentIndex, CategoryMetaData category, int categoryType )
    {
        MaterialListFragment f = new MaterialListFragment();
        Bundle args = new Bundle();
        args.putInt( "base_fragment_index", baseIndex );
        args.putInt( "fragment_index", fragmentIndex );
        args.putParcelable( "category", category );
        args.putInt( "category_type", categoryType );
        f.setArguments( args );

        return f;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if ( getArguments() != null )
        {
            this.baseIndex = getArguments().getInt( "base_fragment_index" );
            this.fragmentIndex = getArguments().getInt( "fragment_index" );
            this.category = getArguments().getParcelable( "category" );
            this.categoryType = getArguments().getInt( "category_type" );
        }
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.fragment_category_list, container, false );
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
    {
        recyclerView = (RecyclerView) view.findViewById( R.id.list );
        // The hosting activity must implement ProgressListener, otherwise this cast throws
        // ClassCastException.
        materialAdapter = new MaterialAdapter( category.materials, this, (ProgressListener) getActivity(), true, categoryType );
        this.recyclerView.setAdapter( materialAdapter );
        this.recyclerView.setLayoutManager( new LinearLayoutManager( getActivity(), LinearLayoutManager.VERTICAL, false ) );

        if ( categoryType == MaterialTypes.MUSIC_SHOW )
        {
            // The saved row is applied only to the tab last selected, so other pages open at the
            // top.
            if ( SearchStateHolder.musicListPosition != -1 && isCurrentTabSelected() )
            {
                recyclerView.scrollToPosition( SearchStateHolder.musicListPosition );
            }
        }
        else
        {
            if ( SearchStateHolder.actorListPosition != -1 && isCurrentTabSelected() )
            {
                recyclerView.scrollToPosition( SearchStateHolder.actorListPosition );
            }
        }

        // Registration comes before the request is posted, so this fragment is already listening
        // when the response event is sent.
        ThreadPoolManager.getTertiaryEventBus().register( this );
        loadMaterials();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Unregistered together with the view, so no responses are delivered to it after the view
        // is gone.
        ThreadPoolManager.getTertiaryEventBus().unregister( this );
    }

    @Override
    public MaterialMetaData getMaterial( int index )
    {
        return this.category.materials.get( index );
    }

    @Override
    public void selectItem( int index )
    {
        SearchStateHolder.selectedBaseFragmentIndex = baseIndex;
        SearchStateHolder.selectedFragmentIndex = fragmentIndex;
        // A category position of -1 marks selections made in this flat list, and isCurrent
        // requires the same -1.
        SearchStateHolder.selectedCategoryPosition = -1;
        SearchStateHolder.selectedItemPosition = index;
    }

    @Override
    public boolean isCurrent( int index )
    {
        // An item counts as current only when all four shared fields match this fragment and
        // index, so the same index in another tab is not treated as selected.
        return SearchStateHolder.selectedBaseFragmentIndex == baseIndex && SearchStateHolder.selectedFragmentIndex == fragmentIndex && SearchStateHolder.selectedCategoryPosition == -1 && SearchStateHolder.selectedItemPosition == index;
    }

    private boolean isCurrentTabSelected()
    {
        if ( categoryType == MaterialTypes.MUSIC_SHOW )
        {
            return SearchStateHolder.musicTabIndex == fragmentIndex;
        }
        else
        {
            return SearchStateHolder.actorTabIndex == fragmentIndex;
        }
    }

    private void loadMaterials()
    {
        // Reports the start of fetching to the LibraryActivity that owns the parent fragment; this
        // is skipped when there is no parent or it has no activity.
        if ( getParentFragment() != null && getParentFragment().getActivity() != null )
        {
            ( (LibraryActivity) getParentFragment().getActivity() ).notifyDataFetchingState( this.fragmentIndex, true );
        }
        // The request itself runs later on the main thread through LoadMaterialsRunnable.
        postToMainThread( LoadMaterialsRunnable.create( this ) );
    }

    final void requestMaterials()
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add( category.id );
        // Asks for this single category id, tagged with requestId so that onEventMainThread can
        // recognise the matching CategoryListResponse.
        LifePlayApplication.getMaterialBusiness().requestMaterialsByCategory( this.requestId, list, categoryType, true );
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );

        // Tells the activity which page has just become visible, again only when the parent and
        // its activity are present.
        if ( isVisibleToUser && getParentFragment() != null && getParentFragment().getActivity() != null )
        {
            ( (LibraryActivity) getParentFragment().getActivity() ).notifyUserVisibility( this.fragmentIndex );
        }
    }

    @UiThread
    public void onEventMainThread( @NonNull CategoryListResponse request )
    {
        // Responses carrying another requestId are ignored, including the end-of-fetching notice.
        if ( request.requestId == this.requestId )
        {
            if ( getParentFragment() != null && getParentFragment().getActivity() != null )
            {
                ( (LibraryActivity) getParentFragment().getActivity() ).notifyDataFetchingState( this.fragmentIndex, false );
            }

            // An empty response keeps the current materials; otherwise the first returned category
            // replaces the one from the arguments.
            if ( !ListUtils.isEmpty( (Collection<?>) request.response ) )
            {
                this.category = request.response.get( 0 );
                materialAdapter.setMaterials( this.category.materials );
            }
        }
    }
}
