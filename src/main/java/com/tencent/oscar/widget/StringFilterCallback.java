/*
 * Callback told of query text changes and submissions, answering each with a boolean.
 */
package com.tencent.oscar.widget;

public abstract interface StringFilterCallback
{
  public abstract boolean onQueryChange(String paramString);
  
  public abstract boolean onQuerySubmit(String paramString);
}
