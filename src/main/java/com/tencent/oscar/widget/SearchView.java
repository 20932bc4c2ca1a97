package com.tencent.oscar.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;

import com.tencent.oscar.base.utils.Logger;

/**
 * A search field with search, clear, submit and voice buttons, and suggestions from the
 * searchable configuration's provider. Submitting sends the query to the listener, or else to the
 * searchable activity as an ACTION_SEARCH intent.
 */
public class SearchView
  extends LinearLayout
{
  private static final String TAG = "SearchView";
  static final AutoCompleteReflector REFLECTOR = new AutoCompleteReflector();
  SearchAutoComplete mQueryTextView;
  ImageView mSearchButton;
  ImageView mCloseButton;
  ImageView mGoButton;
  ImageView mVoiceButton;
  CursorAdapter mSuggestionsAdapter;
  SearchableInfo mSearchable;
  View.OnFocusChangeListener mOnQueryTextFocusChangeListener;
  private OnQueryTextListener mOnQueryChangeListener;
  private OnCloseListener mOnCloseListener;
  private OnSuggestionListener mOnSuggestionListener;
  private boolean mIconifiedByDefault = true;
  private boolean mIconified;
  private boolean mSubmitButtonEnabled;
  private boolean mVoiceButtonEnabled;
  private boolean mClearingFocus;
  private CharSequence mQueryHint;
  private CharSequence mOldQueryText;
  private CharSequence mUserQuery;
  private Bundle mAppSearchData;
  private final Runnable mShowImeRunnable = new SearchViewShowImeRunnable(this);
  private final Runnable mUpdateDrawableStateRunnable = new SearchViewUpdateRunnable(this);
  private final Runnable mReleaseCursorRunnable = new SearchViewClearCursorRunnable(this);
  
  public interface OnQueryTextListener
  {
    boolean onQueryTextSubmit(String query);
    
    boolean onQueryTextChange(String newText);
  }
  
  public interface OnCloseListener
  {
    boolean onClose();
  }
  
  public interface OnSuggestionListener
  {
    boolean onSuggestionSelect(int position);
    
    boolean onSuggestionClick(int position);
  }
  
  public SearchView(Context context)
  {
    this(context, null);
  }
  
  public SearchView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    this.mSearchButton = createButton(context, android.R.drawable.ic_menu_search);
    this.mQueryTextView = new SearchAutoComplete(context);
    this.mQueryTextView.mSearchView = this;
    this.mQueryTextView.setSingleLine(true);
    this.mQueryTextView.setThreshold(1);
    this.mQueryTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    this.mQueryTextView.setInputType(InputType.TYPE_CLASS_TEXT);
    addView(this.mQueryTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
    this.mCloseButton = createButton(context, android.R.drawable.ic_menu_close_clear_cancel);
    this.mGoButton = createButton(context, android.R.drawable.ic_menu_send);
    this.mVoiceButton = createButton(context, android.R.drawable.ic_btn_speak_now);
    
    SearchViewClickListener clickListener = new SearchViewClickListener(this);
    this.mSearchButton.setOnClickListener(clickListener);
    this.mCloseButton.setOnClickListener(clickListener);
    this.mGoButton.setOnClickListener(clickListener);
    this.mVoiceButton.setOnClickListener(clickListener);
    this.mQueryTextView.setOnClickListener(clickListener);
    this.mQueryTextView.addTextChangedListener(new QueryTextWatcher());
    this.mQueryTextView.setOnEditorActionListener(new SearchViewEditorActionListener(this));
    this.mQueryTextView.setOnItemClickListener(new SearchViewItemClickListener(this));
    this.mQueryTextView.setOnItemSelectedListener(new SearchViewItemSelectedListener(this));
    this.mQueryTextView.setOnKeyListener(new SearchViewKeyListener(this));
    this.mQueryTextView.setOnFocusChangeListener(new SearchViewFocusListener(this));
    addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> adjustDropDownSizeAndPosition());
    getViewTreeObserver().addOnGlobalLayoutListener(new SearchViewLayoutListener(this));
    setFocusable(true);
    updateViewsVisibility(this.mIconifiedByDefault);
  }
  
  private ImageView createButton(Context context, int iconResId)
  {
    ImageView button = new ImageView(context);
    button.setImageResource(iconResId);
    button.setFocusable(true);
    addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    return button;
  }
  
  /**
   * Takes the hint, the voice search setting and the suggestion provider from the searchable
   * activity's configuration.
   */
  public void setSearchableInfo(SearchableInfo searchable)
  {
    this.mSearchable = searchable;
    if (searchable != null)
    {
      if ((this.mQueryHint == null) && (searchable.getHintId() != 0)) {
        this.mQueryTextView.setHint(getContext().getString(searchable.getHintId()));
      }
      this.mQueryTextView.setImeOptions(searchable.getImeOptions() | EditorInfo.IME_ACTION_SEARCH);
      if (searchable.getSuggestAuthority() != null)
      {
        setSuggestionsAdapter(new SuggestionsAdapter(getContext(), searchable));
      }
    }
    this.mVoiceButtonEnabled = (searchable != null) && (searchable.getVoiceSearchEnabled());
    updateViewsVisibility(isIconified());
  }
  
  public void setAppSearchData(Bundle appSearchData)
  {
    this.mAppSearchData = appSearchData;
  }
  
  public void setOnQueryTextListener(OnQueryTextListener listener)
  {
    this.mOnQueryChangeListener = listener;
  }
  
  public void setOnCloseListener(OnCloseListener listener)
  {
    this.mOnCloseListener = listener;
  }
  
  public void setOnSuggestionListener(OnSuggestionListener listener)
  {
    this.mOnSuggestionListener = listener;
  }
  
  public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener)
  {
    this.mOnQueryTextFocusChangeListener = listener;
  }
  
  public void setSuggestionsAdapter(CursorAdapter adapter)
  {
    this.mSuggestionsAdapter = adapter;
    this.mQueryTextView.setAdapter(adapter);
  }
  
  public CursorAdapter getSuggestionsAdapter()
  {
    return this.mSuggestionsAdapter;
  }
  
  public void setQueryHint(CharSequence hint)
  {
    this.mQueryHint = hint;
    this.mQueryTextView.setHint(hint);
  }
  
  public CharSequence getQuery()
  {
    return this.mQueryTextView.getText();
  }
  
  /**
   * Sets the text, with the cursor at its end; with submit, a non-empty query is submitted.
   */
  public void setQuery(CharSequence query, boolean submit)
  {
    this.mQueryTextView.setText(query);
    if (query != null)
    {
      this.mQueryTextView.setSelection(this.mQueryTextView.length());
      this.mUserQuery = query;
    }
    if ((submit) && (!TextUtils.isEmpty(query))) {
      onSubmitQuery();
    }
  }
  
  public void setIconifiedByDefault(boolean iconified)
  {
    if (this.mIconifiedByDefault == iconified) {
      return;
    }
    this.mIconifiedByDefault = iconified;
    updateViewsVisibility(iconified);
  }
  
  public void setIconified(boolean iconify)
  {
    if (iconify) {
      onCloseClicked();
    } else {
      onSearchClicked();
    }
  }
  
  public boolean isIconified()
  {
    return this.mIconified;
  }
  
  public void setSubmitButtonEnabled(boolean enabled)
  {
    this.mSubmitButtonEnabled = enabled;
    updateViewsVisibility(isIconified());
  }
  
  @Override
  public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect)
  {
    if ((this.mClearingFocus) || (!isFocusable())) {
      return false;
    }
    if (!isIconified())
    {
      boolean result = this.mQueryTextView.requestFocus(direction, previouslyFocusedRect);
      if (result) {
        updateViewsVisibility(false);
      }
      return result;
    }
    return super.requestFocus(direction, previouslyFocusedRect);
  }
  
  @Override
  public void clearFocus()
  {
    this.mClearingFocus = true;
    setImeVisibility(false);
    super.clearFocus();
    this.mQueryTextView.clearFocus();
    this.mClearingFocus = false;
  }
  
  /**
   * Shows the field, or only the search button while iconified.
   */
  private void updateViewsVisibility(boolean collapsed)
  {
    this.mIconified = collapsed;
    boolean hasText = !TextUtils.isEmpty(this.mQueryTextView.getText());
    this.mSearchButton.setVisibility(collapsed ? VISIBLE : GONE);
    this.mQueryTextView.setVisibility(collapsed ? GONE : VISIBLE);
    this.mGoButton.setVisibility((!collapsed) && (this.mSubmitButtonEnabled) && (hasText) ? VISIBLE : GONE);
    this.mCloseButton.setVisibility((!collapsed) && ((hasText) || (this.mIconifiedByDefault)) ? VISIBLE : GONE);
    this.mVoiceButton.setVisibility((!collapsed) && (this.mVoiceButtonEnabled) && (!hasText) ? VISIBLE : GONE);
  }
  
  void updateFocusedState()
  {
    boolean focused = this.mQueryTextView.hasFocus();
    this.mSearchButton.setSelected(focused);
    this.mGoButton.setSelected(focused);
    invalidate();
  }
  
  void setImeVisibility(boolean visible)
  {
    if (visible)
    {
      post(this.mShowImeRunnable);
      return;
    }
    removeCallbacks(this.mShowImeRunnable);
    android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
  }
  
  void onSearchClicked()
  {
    updateViewsVisibility(false);
    this.mQueryTextView.requestFocus();
    setImeVisibility(true);
  }
  
  /**
   * An empty field collapses the view (unless the listener takes the close); a filled one is
   * cleared.
   */
  void onCloseClicked()
  {
    if (TextUtils.isEmpty(this.mQueryTextView.getText()))
    {
      if ((this.mIconifiedByDefault) && ((this.mOnCloseListener == null) || (!this.mOnCloseListener.onClose())))
      {
        clearFocus();
        updateViewsVisibility(true);
      }
      return;
    }
    this.mQueryTextView.setText("");
    this.mQueryTextView.requestFocus();
    setImeVisibility(true);
  }
  
  void onSubmitQuery()
  {
    Editable query = this.mQueryTextView.getText();
    if ((query == null) || (TextUtils.getTrimmedLength(query) <= 0)) {
      return;
    }
    if ((this.mOnQueryChangeListener == null) || (!this.mOnQueryChangeListener.onQueryTextSubmit(query.toString())))
    {
      if (this.mSearchable != null)
      {
        launchQuerySearch(0, null, query.toString());
        setImeVisibility(false);
      }
      dismissSuggestions();
    }
  }
  
  void onVoiceClicked()
  {
    if (this.mSearchable == null) {
      return;
    }
    Intent voiceIntent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
    voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
    voiceIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.mSearchable.getSearchActivity() == null ? null : this.mSearchable.getSearchActivity().flattenToShortString());
    try
    {
      getContext().startActivity(voiceIntent);
    }
    catch (ActivityNotFoundException e)
    {
      Logger.w(TAG, "Could not find voice search activity");
    }
  }
  
  /**
   * Runs the suggestion query again for the current text, as if it had just been typed.
   */
  void forceSuggestionQuery()
  {
    REFLECTOR.callBeforeTextChanged(this.mQueryTextView);
    REFLECTOR.callAfterTextChanged(this.mQueryTextView);
  }
  
  /**
   * The drop-down spans the whole view, under it.
   */
  void adjustDropDownSizeAndPosition()
  {
    if (getWidth() > 0)
    {
      this.mQueryTextView.setDropDownWidth(getWidth());
      this.mQueryTextView.setDropDownHorizontalOffset(-this.mQueryTextView.getLeft());
    }
  }
  
  private void dismissSuggestions()
  {
    this.mQueryTextView.dismissDropDown();
  }
  
  void onItemClicked(int position, int actionKey, String actionMsg)
  {
    if ((this.mOnSuggestionListener != null) && (this.mOnSuggestionListener.onSuggestionClick(position))) {
      return;
    }
    String query = getSuggestionQuery(position);
    if (query != null)
    {
      setQuery(query, false);
      launchQuerySearch(actionKey, actionMsg, query);
    }
    dismissSuggestions();
    setImeVisibility(false);
  }
  
  void onItemSelected(int position)
  {
    if ((this.mOnSuggestionListener != null) && (this.mOnSuggestionListener.onSuggestionSelect(position))) {
      return;
    }
    // Shows the selected suggestion in the field without running a new query.
    String query = getSuggestionQuery(position);
    if (query != null)
    {
      this.mQueryTextView.setText(query, false);
      this.mQueryTextView.setSelection(query.length());
    }
  }
  
  /**
   * Enter picks the selected suggestion; left and right leave the list for the text.
   */
  boolean onSuggestionsKey(View v, int keyCode, KeyEvent event)
  {
    if ((this.mSearchable == null) || (this.mSuggestionsAdapter == null) || (event.getAction() != KeyEvent.ACTION_DOWN) || (!event.hasNoModifiers())) {
      return false;
    }
    if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_TAB))
    {
      onItemClicked(this.mQueryTextView.getListSelection(), 0, null);
      return true;
    }
    if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
    {
      int selection = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? 0 : this.mQueryTextView.length();
      this.mQueryTextView.setSelection(selection);
      this.mQueryTextView.setListSelection(0);
      this.mQueryTextView.clearListSelection();
      REFLECTOR.ensureImeVisible(this.mQueryTextView, true);
      return true;
    }
    return false;
  }
  
  private String getSuggestionQuery(int position)
  {
    if ((this.mSuggestionsAdapter == null) || (position < 0)) {
      return null;
    }
    Cursor cursor = this.mSuggestionsAdapter.getCursor();
    if ((cursor == null) || (!cursor.moveToPosition(position))) {
      return null;
    }
    int columnIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
    if (columnIndex < 0) {
      columnIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
    }
    return columnIndex < 0 ? null : cursor.getString(columnIndex);
  }
  
  /**
   * Sends the query to the searchable activity.
   */
  void launchQuerySearch(int actionKey, String actionMsg, String query)
  {
    if ((this.mSearchable == null) || (this.mSearchable.getSearchActivity() == null)) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_SEARCH);
    intent.setComponent(this.mSearchable.getSearchActivity());
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(SearchManager.USER_QUERY, this.mUserQuery == null ? query : this.mUserQuery.toString());
    intent.putExtra(SearchManager.QUERY, query);
    if (this.mAppSearchData != null) {
      intent.putExtra(SearchManager.APP_DATA, this.mAppSearchData);
    }
    if (actionKey != 0)
    {
      intent.putExtra(SearchManager.ACTION_KEY, actionKey);
      intent.putExtra(SearchManager.ACTION_MSG, actionMsg);
    }
    try
    {
      getContext().startActivity(intent);
    }
    catch (RuntimeException e)
    {
      Logger.e(TAG, "Failed launch activity: " + intent, e);
    }
  }
  
  void onTextChanged(CharSequence newText)
  {
    this.mUserQuery = newText;
    updateViewsVisibility(isIconified());
    if ((this.mOnQueryChangeListener != null) && (!TextUtils.equals(newText, this.mOldQueryText))) {
      this.mOnQueryChangeListener.onQueryTextChange(newText.toString());
    }
    this.mOldQueryText = newText.toString();
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    removeCallbacks(this.mUpdateDrawableStateRunnable);
    post(this.mReleaseCursorRunnable);
    super.onDetachedFromWindow();
  }
  
  @Override
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();
    post(this.mUpdateDrawableStateRunnable);
  }
  
  private class QueryTextWatcher
    implements TextWatcher
  {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      SearchView.this.onTextChanged(s);
    }
    
    @Override
    public void afterTextChanged(Editable s) {}
  }
  
  /**
   * The query field: a text that is only blanks counts as empty, and back closes the drop-down
   * before it leaves the field.
   */
  public static class SearchAutoComplete
    extends AutoCompleteTextView
  {
    SearchView mSearchView;
    
    public SearchAutoComplete(Context context)
    {
      super(context);
    }
    
    public SearchAutoComplete(Context context, AttributeSet attrs)
    {
      super(context, attrs);
    }
    
    boolean isEmpty()
    {
      return TextUtils.getTrimmedLength(getText()) == 0;
    }
    
    /**
     * Completing would replace the typed text with the row's text; the view launches the row
     * instead.
     */
    @Override
    protected void replaceText(CharSequence text) {}
    
    @Override
    public boolean enoughToFilter()
    {
      return (getThreshold() <= 0) || (super.enoughToFilter());
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
      if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (isPopupShowing()))
      {
        dismissDropDown();
        return true;
      }
      return super.onKeyPreIme(keyCode, event);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
      super.onWindowFocusChanged(hasWindowFocus);
      if ((hasWindowFocus) && (this.mSearchView != null) && (hasFocus()) && (getVisibility() == VISIBLE)) {
        REFLECTOR.showSoftInput((android.view.inputmethod.InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE), this, 0);
      }
    }
  }
  
  /**
   * Suggestions from the searchable's content provider: the first text column of each row, for
   * the text typed so far.
   */
  static class SuggestionsAdapter
    extends SimpleCursorAdapter
  {
    private final SearchableInfo searchable;
    
    SuggestionsAdapter(Context context, SearchableInfo searchable)
    {
      super(context, android.R.layout.simple_dropdown_item_1line, null, new String[] { SearchManager.SUGGEST_COLUMN_TEXT_1 }, new int[] { android.R.id.text1 }, 0);
      this.searchable = searchable;
    }
    
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint)
    {
      String query = constraint == null ? "" : constraint.toString();
      Uri.Builder uriBuilder = new Uri.Builder().scheme("content").authority(this.searchable.getSuggestAuthority());
      String suggestPath = this.searchable.getSuggestPath();
      if (suggestPath != null) {
        uriBuilder.appendEncodedPath(suggestPath);
      }
      uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
      String selection = this.searchable.getSuggestSelection();
      String[] selectionArgs = null;
      if (selection != null) {
        selectionArgs = new String[] { query };
      } else {
        uriBuilder.appendPath(query);
      }
      uriBuilder.appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, "50");
      try
      {
        return this.mContext.getContentResolver().query(uriBuilder.build(), null, selection, selectionArgs, null);
      }
      catch (RuntimeException e)
      {
        Logger.w(TAG, "Search suggestions query threw an exception: " + e);
        return null;
      }
    }
    
    @Override
    public CharSequence convertToString(Cursor cursor)
    {
      int columnIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
      if (columnIndex < 0) {
        columnIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
      }
      return columnIndex < 0 ? "" : cursor.getString(columnIndex);
    }
  }
}
