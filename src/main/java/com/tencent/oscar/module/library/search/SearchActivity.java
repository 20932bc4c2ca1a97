/*
 * Material search screen. While the query is empty it shows hot words and search history; a search
 * result hides that panel and shows a result or empty-result fragment. Replies arrive as
 * main-thread bus events, and some are matched against mUniqueId. searchResults is the history map
 * shared with HistoryObserver, which saves it whenever the history adapter changes. A
 * MaterialInfoResponse for this screen returns the material to the caller. The observer is
 * attached only between onStart and onStop; both buses are registered only between onCreate and
 * onDestroy.
 */
package com.tencent.oscar.module.library.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.library.callback.MaterialSearchEvent;
import com.tencent.oscar.module.library.callback.SearchStateHolder;
import com.tencent.oscar.module.library.callback.SearchWordsEvent;
import com.tencent.oscar.module.library.callback.WordCountResult;
import com.tencent.oscar.module.library.search2.PlaybackPreparedListener;
import com.tencent.oscar.module.library.search2.SearchActionListener;
import com.tencent.oscar.module.library.ui.HotWordAdapter;
import com.tencent.oscar.module.library.ui.ProgressListener;
import com.tencent.oscar.module.library.ui.SearchHistoryAdapter;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.SearchUtils;
import com.tencent.oscar.utils.cache.LimitedMap;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.meta.MaterialDownloadEvent;
import com.tencent.oscar.utils.request.meta.MaterialInfoResponse;
import com.tencent.oscar.widget.PlainFlowView;
import com.tencent.oscar.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 素材搜索+热搜词展示的界面，其中搜索结果有{@link SearchResultFragment}展示，搜索不到结果的时候，会有{@link
 * EmptyResultFragment}提示用户反馈。
 * <p/>
 * 注意：开始搜索的时候，意味着热搜词界面消失了。看到的都是Fragment。反之，搜索被清空的时候，展示的是热搜词。
 */
public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, ProgressListener, SearchActionListener {
    /**
     * Tags used when adding each fragment, and for finding the same instance again after
     * recreation in onCreate.
     */
    private static final String resultFragTag = "RESULT_FRAG";
    private static final String emptyFragTag = "EMPTY_FRAG";

    private SearchView searchView;
    private PlainFlowView hotWordsView;
    private RecyclerView historyList;
    private HotWordAdapter hotWordsAdapter;
    private SearchHistoryAdapter historyAdapter;
    private RecyclerView.AdapterDataObserver historyObserver;
    private LoadingDialog progressDialog;

    private SearchResultFragment resultFragment;
    private EmptyResultFragment emptyFragment;
    private View hotWordsContainer;
    private View historyContainer;
    /* package */int materialType;
    /* package */LimitedMap<String, Integer> searchResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragments, so the fields
        // are pointed at them by tag. Otherwise the MaterialSearchEvent handler would create and
        // add second copies.
        if (savedInstanceState != null) {
            resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag(resultFragTag);
            emptyFragment = (EmptyResultFragment) getSupportFragmentManager().findFragmentByTag(emptyFragTag);
        }

        setContentView(R.layout.activity_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Defaults to 0 when the extra is missing. initSearchView uses the movie hint for 0 and
        // the music hint for any other value.
        materialType = getIntent().getIntExtra("material_type", 0);
        searchView = (SearchView) findViewById(R.id.search_view);
        hotWordsView = (PlainFlowView) findViewById(R.id.hot_words);
        historyList = (RecyclerView) findViewById(R.id.history_list);

        hotWordsContainer = findViewById(R.id.hot_words_container);
        historyContainer = findViewById(R.id.history_container);

        // Both buses must be registered for the onEventMainThread handlers below to receive
        // search, word-count, download and material-info events.
        ThreadPoolManager.getTertiaryEventBus().register(this);
        ThreadPoolManager.getDefaultEventBus().register(this);

        // materialType is read before these calls because all three use it, for the hint, the
        // hot-words request and the history load.
        initSearchView();
        initHotWords();
        initHistoryList();
    }

    private void initSearchView() {
        SearchManager manager = ((SearchManager) getSystemService(SEARCH_SERVICE));
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        if (materialType == 0) {
            searchView.setQueryHint(getString(R.string.movie_search_hint));
        } else {
            searchView.setQueryHint(getString(R.string.music_search_hint));
        }
        searchView.setOnQueryTextListener(this);
        post(FocusSearchRunnable.create(this));
        findViewById(R.id.btn_close).setOnClickListener(CloseClickListener.create(this));
    }

    /* package */ final void focusSearchView() {
        searchView.setFocusable(true);
        searchView.performClick();
    }

    /* package */void onCloseClick(View __) {
        finish();
    }

    private void initHotWords() {
        hotWordsView.setHorizontalSpacing(20);
        hotWordsView.setVerticalSpacing(30);
        hotWordsAdapter = new HotWordAdapter();
        hotWordsAdapter.setListener(this);
        hotWordsView.setAdapter(hotWordsAdapter);
        // Requests hot words for this material type under mUniqueId with a null third argument.
        // The reply is matched by that id in the SearchWordsEvent handler.
        LifePlayApplication.getSearchBusiness().submitRequest(mUniqueId, materialType, null);
    }

    private void initHistoryList() {
        historyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyAdapter = new SearchHistoryAdapter();
        historyAdapter.setListener(this);
        // Only created here; onStart attaches it to the adapter, and onStop detaches it.
        historyObserver = new HistoryObserver(this);
        historyList.setAdapter(historyAdapter);
        // The loaded history comes back as a WordCountResult event, which sets searchResults and
        // the adapter's list.
        LifePlayApplication.getSearchBusiness().loadHistoryWordCounts(materialType);

        refreshHistoryVisibility();
    }

    /* package */final void refreshHistoryVisibility() {
        // INVISIBLE, not GONE, so the history container keeps its space in the layout when there
        // is no history.
        if (ListUtils.isEmpty(historyAdapter.getHistory())) {
            historyContainer.setVisibility(View.INVISIBLE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the hot-words panel and every other fragment, adds frag on first use, then shows it,
     * all in a single committed transaction.
     */
    private void showFragment(BaseFragment frag) {
        hotWordsContainer.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    if (fragment != frag) {
                        // A fragment is hidden if it is visible or simply not marked hidden, so
                        // one that is added but not on screen is also hidden.
                        if (fragment.isVisible() || !fragment.isHidden()) {
                            transaction.hide(fragment);
                        }
                    }
                }
            }
        }
        if (!frag.isAdded()) {
            // The tag is chosen by class so that onCreate can find this instance again after the
            // activity is recreated.
            transaction.add(R.id.content_container, frag, (frag instanceof EmptyResultFragment ? emptyFragTag : resultFragTag));
        }
        transaction.show(frag).commit();
    }

    /**
     * Reverse of showFragment: every fragment is hidden and the hot-words container is shown. The
     * fragments stay added, so the next showFragment reuses them.
     */
    private void showHotWordsPanel() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    if (fragment.isVisible() || !fragment.isHidden()) {
                        transaction.hide(fragment);
                    }
                }
            }
        }
        transaction.commit();
        hotWordsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSoftInput();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SearchStateHolder.reset();
        // Results come back as a MaterialSearchEvent. The history bookkeeping below runs without
        // waiting for them.
        LifePlayApplication.getSearchBusiness().searchMaterials(query, materialType);
        // Every submit records the query with 1 as its value. searchResults is assigned in the
        // WordCountResult handler, or here as an empty map if that has not run yet.
        if (searchResults == null) {
            searchResults = new LimitedMap<>(10);
        }
        searchResults.put(query, 1);
        historyAdapter.setHistory(SearchUtils.cacheToList(searchResults));
        // While the activity is started, this notification also reaches HistoryObserver, which
        // saves the history and refreshes the section's visibility.
        historyAdapter.notifyDataSetChanged();
        hideSoftInput();
        LifePlayApplication.getSearchBusiness().saveHistoryWords(historyAdapter.getHistory(), materialType);
        return true;
    }

    /**
     * Closes the keyboard and clears focus from the search view. It is called on resume and after
     * each submit.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        searchView.clearFocus();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the query brings back the hot-words panel. Returning false for non-empty text
        // leaves SearchView to its default handling.
        if (TextUtils.isEmpty(newText)) {
            showHotWordsPanel();
            return true;
        }
        return false;
    }

    @Override
    public void showProgressbar() {
        // The dialog is created lazily, once, and is not cancelable. The isShowing check keeps
        // repeated calls from showing it again.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressbar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void doSearch(String key) {
        // Passing true submits the query, which runs onQueryTextSubmit. A tapped hot word or
        // history item therefore takes the same search path as typed text.
        searchView.setQuery(key, true);
    }

    @Override
    public void clearHistoryList() {
        // searchResults must already be set, either by a submit or by a WordCountResult.
        searchResults.clear();
        historyAdapter.setHistory(SearchUtils.cacheToList(searchResults));
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The shared search state is reset on start, on pause and on each submit.
        SearchStateHolder.reset();
        // historyObserver is created in initHistoryList during onCreate, which runs before
        // onStart.
        if (historyObserver != null) {
            historyAdapter.registerAdapterDataObserver(historyObserver);
        }
    }

    @Override
    protected void onStop() {
        // Detaching here pairs with the attach in onStart. A RecyclerView adapter rejects
        // registering the same observer twice.
        if (historyObserver != null) {
            historyAdapter.unregisterAdapterDataObserver(historyObserver);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Leaving the screen clears the selected result index, the shared search state and the
        // player, so playback started from a result ends.
        SearchUtils.resetIndex();
        SearchStateHolder.reset();
        MediaPlayerManager.getInstance().resetPlayer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(SearchWordsEvent event) {
        // Only the hot-words reply to this activity's own request id is used.
        if (mUniqueId == event.requestId) {
            if (!event.isSuccess) {
                Toast.makeText(this, event.errorMessage, Toast.LENGTH_SHORT).show();
                // On failure the preset words for this material type are shown instead, so the
                // panel still has words after the error toast.
                event.response = LifePlayApplication.getSearchBusiness().getPresetWords(materialType);
            }
            hotWordsAdapter.setWords(event.response);
            hotWordsAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(WordCountResult result) {
        // A missing map becomes an empty one, so searchResults is set after this event.
        if (result.wordCounts == null) {
            result.wordCounts = new LimitedMap<>(10);
        }
        // The event's own map becomes the shared history, and later submits write into it.
        searchResults = result.wordCounts;
        historyAdapter.setHistory(SearchUtils.cacheToList(searchResults));
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Not filtered by request id, so any MaterialSearchEvent on the bus updates this screen.
     */
    public void onEventMainThread(MaterialSearchEvent event) {
        if (!event.success) {
            Toast.makeText(this, getString(R.string.error_search), Toast.LENGTH_SHORT).show();
        } else if (ListUtils.isEmpty(event.materials)) {
            // Each fragment is created once and reused; a later non-empty result only replaces the
            // list in the existing result fragment.
            if (emptyFragment == null) {
                emptyFragment = EmptyResultFragment.newInstance();
            }
            showFragment(emptyFragment);
        } else {
            if (resultFragment == null) {
                // newInstance takes an ArrayList to put the list into its argument bundle, hence
                // the cast of the event's list.
                resultFragment = SearchResultFragment.newInstance((ArrayList<MaterialMetaData>) event.materials, materialType);
            } else {
                resultFragment.updateMaterials(event.materials);
            }
            showFragment(resultFragment);
        }
    }

    @UiThread
    public void onEventMainThread(MaterialDownloadEvent event) {
        if (!event.isSuccess) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            if (event.callback != null) {
                event.callback.onStop();
            }
        } else {
            try {
                // Example: material path "a/b" and audio "c.mp3" give "a/b" + File.separator +
                // "c.mp3" before resolvePath.
                String path = ListUtils.resolvePath(event.material.path + File.separator + event.config.audio);
                File file = new File(path);
                if (file != null && file.exists()) {
                    MediaPlayerManager.getInstance().setDataSource(path);
                    MediaPlayerManager.getInstance().prepare(new PlaybackPreparedListener(event.callback, event.listener));
                } else {
                    Toast.makeText(this, getString(R.string.material_error), Toast.LENGTH_SHORT).show();
                    if (event.callback != null) {
                        event.callback.onStop();
                    }
                }
            } catch (IOException e) {
                // setDataSource and prepare can throw IOException. The callback is then stopped,
                // just as for a missing file.
                e.printStackTrace();
                if (event.callback != null) {
                    event.callback.onStop();
                }
            }
        }
    }

    @UiThread
    public void onEventMainThread(MaterialInfoResponse request) {
        // The dialog is hidden for every MaterialInfoResponse event, even ones for another requestId.
        hideProgressbar();
        if (mUniqueId == request.requestId) {
            if (!request.isSuccess) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (!MaterialUtils.isMetaDataAvailable(request.response)) {
                Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
            } else if (MaterialUtils.requiresNewerMiniSptMeta(request.response)) {
                Toast.makeText(this, getString(R.string.need_update), Toast.LENGTH_SHORT).show();
            } else {
                Intent result = new Intent();
                // The material goes back to the starting activity as the "material" extra with
                // RESULT_OK, and then the screen closes.
                result.putExtra("material", request.response);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // Both animations are keep_still and are set before super.finish, for every finish path,
        // including close and a returned material.
        overridePendingTransition(R.anim.keep_still, R.anim.keep_still);
        super.finish();
    }

}
