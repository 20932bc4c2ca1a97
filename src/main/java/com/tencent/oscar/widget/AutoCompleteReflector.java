package com.tencent.oscar.widget;

import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Method;

// Reflective access to hidden AutoCompleteTextView and InputMethodManager methods.
class AutoCompleteReflector
{
  /**
   * A method that is not found stays null, and calling it then does nothing, except that
   * showSoftInput falls back to the public call.
   */
  private Method mAfterTextChanged;
  private Method mBeforeTextChanged;
  private Method mEnsureImeVisible;
  private Method mShowSoftInputUnchecked;
  
  AutoCompleteReflector()
  {
    // Only a missing method is tolerated. Any other exception thrown during lookup escapes the
    // constructor.
    try
    {
      // getDeclaredMethod finds non-public methods, but only those declared on
      // AutoCompleteTextView itself.
      this.mBeforeTextChanged = AutoCompleteTextView.class.getDeclaredMethod("doBeforeTextChanged", new Class[0]);
      this.mBeforeTextChanged.setAccessible(true);
    }
    catch (NoSuchMethodException localNoSuchMethodException1) {}
    try
    {
      this.mAfterTextChanged = AutoCompleteTextView.class.getDeclaredMethod("doAfterTextChanged", new Class[0]);
      this.mAfterTextChanged.setAccessible(true);
    }
    catch (NoSuchMethodException localNoSuchMethodException2) {}
    try
    {
      // getMethod finds public methods only, inherited ones included.
      this.mEnsureImeVisible = AutoCompleteTextView.class.getMethod("ensureImeVisible", new Class[] { Boolean.TYPE });
      this.mEnsureImeVisible.setAccessible(true);
    }
    catch (NoSuchMethodException localNoSuchMethodException3) {}
    try
    {
      // The hidden call takes flags and a ResultReceiver but no view.
      this.mShowSoftInputUnchecked = InputMethodManager.class.getMethod("showSoftInputUnchecked", new Class[] { Integer.TYPE, ResultReceiver.class });
      this.mShowSoftInputUnchecked.setAccessible(true);
    }
    catch (NoSuchMethodException localNoSuchMethodException4) {}
  }
  
  void callAfterTextChanged(AutoCompleteTextView paramAutoCompleteTextView)
  {
    // Errors from the reflective call are swallowed, so a failure leaves the text view unchanged.
    if (this.mAfterTextChanged != null) {
      try
      {
        this.mAfterTextChanged.invoke(paramAutoCompleteTextView, new Object[0]);
      }
      catch (Exception localException) {}
    }
  }
  
  void callBeforeTextChanged(AutoCompleteTextView paramAutoCompleteTextView)
  {
    if (this.mBeforeTextChanged != null) {
      try
      {
        this.mBeforeTextChanged.invoke(paramAutoCompleteTextView, new Object[0]);
      }
      catch (Exception localException) {}
    }
  }
  
  void ensureImeVisible(AutoCompleteTextView paramAutoCompleteTextView, boolean paramBoolean)
  {
    if (this.mEnsureImeVisible != null) {
      try
      {
        this.mEnsureImeVisible.invoke(paramAutoCompleteTextView, new Object[] { Boolean.valueOf(paramBoolean) });
      }
      catch (Exception localException) {}
    }
  }
  
  void showSoftInput(InputMethodManager paramInputMethodManager, View paramView, int paramInt)
  {
    if (this.mShowSoftInputUnchecked != null) {
      try
      {
        // The receiver is null and the view is not passed, so the call acts on whatever the
        // manager targets.
        this.mShowSoftInputUnchecked.invoke(paramInputMethodManager, new Object[] { Integer.valueOf(paramInt), null });
        // On success the public fallback is skipped.
        return;
      }
      catch (Exception localException) {}
    }
    // Reached when the hidden method is missing or its call threw.
    paramInputMethodManager.showSoftInput(paramView, paramInt);
  }
}
