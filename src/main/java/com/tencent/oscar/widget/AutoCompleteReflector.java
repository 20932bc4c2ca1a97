/*
 * Calls hidden AutoCompleteTextView and InputMethodManager methods through reflection and keeps
 * working when they are absent. The constructor looks up each method once and stores it in a
 * field, leaving the field null when the lookup throws NoSuchMethodException. Each call method
 * checks its field, invokes the stored method and swallows any exception, so a missing or failing
 * method turns the call into a no-op. showSoftInput is the one call with a fallback to the public
 * API.
 */
package com.tencent.oscar.widget;

import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Method;

// Reflective access to hidden AutoCompleteTextView and InputMethodManager methods.
class AutoCompleteReflector
{
  private Method mAfterTextChanged;
  private Method mBeforeTextChanged;
  private Method mEnsureImeVisible;
  private Method mShowSoftInputUnchecked;
  
  AutoCompleteReflector()
  {
    try
    {
      this.mBeforeTextChanged = AutoCompleteTextView.class.getDeclaredMethod("doBeforeTextChanged", new Class[0]);
      // setAccessible lifts Java access checks so that invoke also works when the target method is
      // not public.
      this.mBeforeTextChanged.setAccessible(true);
    }
    catch (NoSuchMethodException e) {}
    try
    {
      this.mAfterTextChanged = AutoCompleteTextView.class.getDeclaredMethod("doAfterTextChanged", new Class[0]);
      this.mAfterTextChanged.setAccessible(true);
    }
    catch (NoSuchMethodException e) {}
    try
    {
      this.mEnsureImeVisible = AutoCompleteTextView.class.getMethod("ensureImeVisible", new Class[] { Boolean.TYPE });
      this.mEnsureImeVisible.setAccessible(true);
    }
    catch (NoSuchMethodException e) {}
    try
    {
      this.mShowSoftInputUnchecked = InputMethodManager.class.getMethod("showSoftInputUnchecked", new Class[] { Integer.TYPE, ResultReceiver.class });
      this.mShowSoftInputUnchecked.setAccessible(true);
    }
    catch (NoSuchMethodException e) {}
  }
  
  void callAfterTextChanged(AutoCompleteTextView textView)
  {
    if (this.mAfterTextChanged != null) {
      try
      {
        this.mAfterTextChanged.invoke(textView, new Object[0]);
      }
      catch (Exception e) {}
    }
  }
  
  void callBeforeTextChanged(AutoCompleteTextView textView)
  {
    if (this.mBeforeTextChanged != null) {
      try
      {
        this.mBeforeTextChanged.invoke(textView, new Object[0]);
      }
      catch (Exception e) {}
    }
  }
  
  void ensureImeVisible(AutoCompleteTextView textView, boolean visible)
  {
    if (this.mEnsureImeVisible != null) {
      try
      {
        this.mEnsureImeVisible.invoke(textView, new Object[] { Boolean.valueOf(visible) });
      }
      catch (Exception e) {}
    }
  }
  
  void showSoftInput(InputMethodManager imm, View view, int flags)
  {
    // A null field means the lookup failed in the constructor, so control goes straight to the
    // public call below.
    if (this.mShowSoftInputUnchecked != null) {
      try
      {
        // The reflective path passes only the flags and a null ResultReceiver, so view is used
        // only by the fallback; reaching the return means the hidden call finished without
        // throwing.
        this.mShowSoftInputUnchecked.invoke(imm, new Object[] { Integer.valueOf(flags), null });
        return;
      }
      catch (Exception e) {}
    }
    // Reached when the method was not found or invoke threw.
    imm.showSoftInput(view, flags);
  }
}
