/*
 * Turns the raw update answer into AppUpdateData and forwards it to an UpdateCallback, which may
 * be null. Transport failures and malformed JSON become onUpdateError, and a null body is passed
 * on as null data.
 */
package com.tencent.oscar.module.update;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.base.utils.download.UrlDownloadCallback;
import com.tencent.oscar.model.AppUpdateData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateResponseListener
  implements UrlDownloadCallback
{
  final UpdateChecker checker;
  final UpdateCallback listener;

  UpdateResponseListener(UpdateChecker checker, UpdateCallback listener)
  {
    this.checker = checker;
    this.listener = listener;
  }

  @Override
  public void onFailure(File file, Exception exception)
  {
    if (this.listener != null)
      this.listener.onUpdateError(exception);
  }

  @Override
  public void onFailureWithRetry(File file, Exception exception, int retryCount)
  {
    if (this.listener != null)
      this.listener.onUpdateError(exception);
  }

  /**
   * Called by the download task with the body of a successful answer.
   */
  @Override
  public void onResponse(String response, int code)
  {
    AppUpdateData updateData = null;
    if (response != null)
    {
      try
      {
        // The top-level object carries Ret; the other fields are read only when Ret is 0, so a
        // nonzero Ret yields data with just Ret set.
        JSONObject responseJson = new JSONObject(response);
        updateData = new AppUpdateData();
        updateData.setRet(responseJson.getInt("Ret"));
        if (updateData.getRet() == 0)
        {
          // Data is itself a JSON-encoded string, so it is parsed a second time into dataJson.
          String dataString = responseJson.getString("Data");
          if (dataString != null)
          {
            updateData.setHasData(true);
            JSONObject dataJson = new JSONObject(dataString);
            updateData.setVersionCode(dataJson.getString("versioncode"));
            // Literal text of two backslashes followed by n becomes a real line break in the shown
            // text.
            updateData.setWhatIsNew(dataJson.getString("whatisnew").replace("\\\\n", "\n"));
            updateData.setUrl(dataJson.getString("url"));
            updateData.setBtn1(dataJson.getString("btn1"));
            updateData.setBtn2(dataJson.getString("btn2"));
            updateData.setTitle(dataJson.getString("title"));
          }
          else
          {
            updateData.setHasData(false);
          }
        }
      }
      catch (JSONException e)
      {
        // A missing key or bad JSON ends parsing here; with a listener present the error replaces
        // the result, so onUpdateResult is not called.
        Logger.logException(e);
        if (this.listener != null)
        {
          this.listener.onUpdateError(e);
          return;
        }
      }
    }
    if (this.listener != null)
      this.listener.onUpdateResult(updateData);
  }
}
