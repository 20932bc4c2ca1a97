package com.tencent.oscar.widget;

/**
 * Receives the outcome of an avatar load started by AvatarView.
 */
public interface AvatarLoadCallback
{
  void onLoadFailed();
  
  void onLoadSuccess();
}
