/*
 * Hosts one WebView page for a URL passed in the launching intent, optionally submitted with POST
 * data. onCreate builds the action bar and inflates the layout. It then creates and configures the
 * WebView with PageLoadClient and ChromeClient, and schedules the load; those clients write back
 * isErrorPage, loadDuration and the file-chooser callbacks held here. A file-input request stores
 * its WebView callback and starts a system chooser, and onActivityResult answers and clears that
 * callback. Back and the home button step back through page history unless the error page is
 * showing, and browse starts this activity or a subclass.
 */
package com.tencent.oscar.module.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.library.PlayVideoDemoActivity;
import com.tencent.oscar.widget.ScrollObservableWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebviewBaseActivity extends BaseActivity implements View.OnTouchListener
{
  /**
   * Uses the runtime class name, so subclasses log under their own tag; the clients log with it
   * too.
   */
  final String TAG = getClass().getSimpleName();
  public static final String KEY_URL = "URL";

  /**
   * Request code for the chooser started by startFileChooser; onActivityResult reacts only to this
   * code.
   */
  public static final int FILE_CHOOSER_RESULT_CODE = 1;
  public static final int FILE_CHOOSER_FROM_WEBVIEW = 2;

  protected ScrollObservableWebView webView;
  protected FrameLayout webContainer;

  protected ActionBar actionBar;

  /**
   * Pending callbacks for the legacy and the Lollipop chooser paths. Each is non-null only while
   * its chooser is open, and a new request of the same kind is ignored until it is cleared.
   */
  public ValueCallback<Uri> mValueCallback;
  public ValueCallback<Uri[]> mValueCallbackAboveL;

  private final Handler messageHandler = new WebviewMessageHandler(this);

  protected String url;

  protected boolean isErrorPage;
  /**
   * loadStartTime is set when a load is issued, and PageLoadClient sets loadDuration when the page
   * starts.
   */
  protected long loadStartTime;
  protected long loadDuration;


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    if (savedInstanceState != null)
    {
      finish();
    }

    super.onCreate(savedInstanceState);
    // Extras read: URL for the page, post_data for a POST body, and UrlorData to choose between
    // the two GET load methods, which defaults to true.
    Bundle bundle = getIntent().getExtras();
    boolean UrlorData = true;
    byte[] data = new byte[0];

    if (bundle != null)
    {
      url = bundle.getString(KEY_URL);
      data = bundle.getByteArray("post_data");
      UrlorData = bundle.getBoolean("UrlorData", true);
    }

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

    initActionBar();
    setContentView(R.layout.activity_webview_base);

    // initWebView looks up the container by id, so it must follow setContentView.
    initWebView();
    // A null array, as getByteArray gives when post_data is absent, means a GET load; any non-null
    // array is posted to url.
    if (data == null)
    {
      if (UrlorData)
      {
        loadUrl();
      }
      else
        loadDefaultUrl();
    } else
    {
      postData(data);
    }

  }

  protected void initActionBar()
  {
    actionBar = getSupportActionBar();
    if (null != actionBar)
    {
      actionBar.setDisplayUseLogoEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle("");

      ActionBar.LayoutParams params =
          new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      // The progress view is installed as the custom view but stays hidden until PageLoadClient
      // enables custom display on page start.
      View custom = getLayoutInflater().inflate(R.layout.toolbar_progress, null);
      actionBar.setCustomView(custom, params);
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Calls WebView.onResume through reflection, pairing with the reflective onPause call in
    // onPause.
    invokeWebViewMethod("onResume");
  }


  protected void loadUrl()
  {
    // Posting to the main looper runs the load after onCreate returns. The runnable checks webView
    // and url again because either may be null by then.
    new Handler().post(new Runnable()
    {
      @Override
      public void run()
      {
        if (webView != null && !TextUtils.isEmpty(url))
        {
          loadStartTime = System.currentTimeMillis();
          webView.loadUrl(url);
        }
      }
    });

  }

  protected void loadDefaultUrl()
  {
    new Handler().post(new Runnable()
    {
      @Override
      public void run()
      {
        if (webView != null && !TextUtils.isEmpty(url))
        {
          loadStartTime = System.currentTimeMillis();
          webView.loadUrl(url);
        }
      }
    });

  }

  protected void postData(final byte[] data)
  {
    if(data!=null){
     new Handler().post(new Runnable()
     {
      @Override
      public void run()
      {
        if (webView != null && !TextUtils.isEmpty(url))
        {
          loadStartTime = System.currentTimeMillis();
          webView.postUrl(url,data);
        }
      }
    });
   }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (webView != null)
    {
      invokeWebViewMethod("onPause");
    }
  }

  @Override
  protected void onDestroy()
  {
    // Teardown order is: hide and stop the page, detach it from webContainer, then destroy it.
    // Nulling webView turns the later reflective calls into no-ops.
    if (webView != null)
    {
      webView.setVisibility(View.GONE);
      webView.stopLoading();
      webView.removeAllViews();
      webContainer.removeAllViews();
      webView.freeMemory();
      webView.destroy();
      webView = null;
      System.gc();
    }
    super.onDestroy();
  }


  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  protected void initWebView()
  {
    webContainer = (FrameLayout) this.findViewById(R.id.fl_webview_base);
    // The anonymous subclass swallows exceptions from performClick and reports such a click as not
    // handled.
    webView = new ScrollObservableWebView(this)
    {
      @Override
      public boolean performClick()
      {
        boolean ret = false;
        try
        {
          ret = super.performClick();
        } catch (Exception ignored)
        {
        }
        return ret;
      }
    };

    // 确保webview onScrollChanged触发
    webView.addScrollListener(new ScrollChangeForwarder(this));
    webView.setBackgroundColor(Color.WHITE);
    webView.removeJavascriptInterface("searchBoxJavaBridge_");
    webView.setVisibility(View.VISIBLE);
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    webContainer.addView(webView, params);
    // The clients are created after the view is attached, and these hooks let subclasses install
    // their own.
    setupWebViewClient();
    setupChromeClient();

    // The activity itself listens to touches, so each touch returns focus to the page.
    webView.setOnTouchListener(this);
    webView.setAlwaysDrawnWithCacheEnabled(true);
    webView.setDrawingCacheEnabled(true);
    webView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

    webView.freeMemory();
    System.gc();

    WebSettings webSettings = webView.getSettings();
    // JavaScript must stay on, because bridge commands arrive as console messages from page
    // script.
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setNeedInitialFocus(true);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setSupportZoom(false);
    webSettings.setUseWideViewPort(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setLoadWithOverviewMode(true);

    webSettings.setPluginState(WebSettings.PluginState.ON);

    webSettings.setDomStorageEnabled(true);


    webView.requestFocus();
    webView.setFocusableInTouchMode(true);

    // 设置Cookie
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
  }

  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
  }

  protected void setupWebViewClient()
  {
    webViewClient = new PageLoadClient(this);
    webView.setWebViewClient(webViewClient);

  }

  protected void setupChromeClient()
  {
    chromeClient = new ChromeClient(this);
    webView.setWebChromeClient(chromeClient);
  }


  /**
   * Entry point for the legacy openFileChooser callbacks. capture, the capture hint, is not
   * read.
   */
  void openFileChooserLegacy(ValueCallback<Uri> uriValueCallback, String acceptType, String capture)
  {
    if (mValueCallback == null)
    {
      mValueCallback = uriValueCallback;
      startFileChooser(acceptType);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  void openFileChooserLollipop(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
  {
    if (mValueCallbackAboveL == null)
    {
      mValueCallbackAboveL = filePathCallback;
      String mimetype = null;
      if (fileChooserParams != null)
      {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes != null && acceptTypes.length >= 1)
        {
          mimetype = acceptTypes[0];
        }
      }
      startFileChooser(mimetype);
    }
  }

  private void startFileChooser(String mimetype)
  {
    String acceptedMimeType = getAcceptedMimeType();
    if (acceptedMimeType != null)
    {
      mimetype = acceptedMimeType;
    }
    if (!"image/*".equals(mimetype) && !"video/*".equals(mimetype) && !"audio/*".equals(mimetype))
    {
      mimetype = "*/*";
    }
    Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
    fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
    fileIntent.setType(mimetype);

    try
    {
      startActivityForResult(Intent.createChooser(fileIntent, getString(R.string.choose_file)), FILE_CHOOSER_RESULT_CODE);
    } catch (ActivityNotFoundException ignored)
    {
      // If no app handles GET_CONTENT, a toast is shown and the stored callback stays set.
      Toast.makeText(this, R.string.missing_file_chooser, Toast.LENGTH_SHORT).show();
    }
  }

  protected String getAcceptedMimeType()
  {
    // The base version returns null, leaving the page's requested type in use.
    return null;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == FILE_CHOOSER_RESULT_CODE)
    {
      // A cancelled or dataless result leaves uri null, which ends up as an empty answer.
      Uri uri = null;
      if (intent != null && resultCode == RESULT_OK)
      {
        uri = intent.getData();
      }
      String path = FileUtils2.getPathFromUri(this, uri);
      uri = path != null ? Uri.parse("file://" + path) : null;
      // Only one callback is answered per result, the legacy one first. Each is cleared so that
      // the next file input can open a chooser.
      if (mValueCallback != null)
      {
        mValueCallback.onReceiveValue(uri);
        mValueCallback = null;
      } else if (mValueCallbackAboveL != null)
      {
        // The Lollipop callback receives an empty array rather than null when nothing was chosen.
        Uri[] results = uri == null ? new Uri[]
            {} : new Uri[]
            {
                uri
            };
        mValueCallbackAboveL.onReceiveValue(results);
        mValueCallbackAboveL = null;
      }
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (webView != null)
    {
      webView.requestFocus();
    }
    // Returning false lets the WebView still process the touch.
    return false;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    // If the WebView has lost focus, it regains it before the event is dispatched.
    if (!webView.hasFocus())
    {
      webView.requestFocus();
      webView.requestFocusFromTouch();
    }
    return super.dispatchTouchEvent(ev);
  }

  // Ignore IllegalArgumentException thrown while detaching from the window
  @Override
  public void onDetachedFromWindow()
  {
    try
    {
      super.onDetachedFromWindow();
    } catch (IllegalArgumentException e)
    {

    }
  }

  protected WebViewClient webViewClient;
  protected WebChromeClient chromeClient;

  private void invokeWebViewMethod(String method)
  {
    if (webView == null)
    {
      return;
    }

    try
    {
      // Looks up a public no-argument WebView method by name, such as onPause; lookup and
      // invocation failures are only logged.
      Method m = WebView.class.getMethod(method);
      m.invoke(webView);
    } catch (NoSuchMethodException e)
    {
      Logger.e("No such method: " + method, e.toString());
    } catch (IllegalAccessException e)
    {
      Logger.e("Illegal Access: " + method, e.toString());
    } catch (InvocationTargetException e)
    {
      Logger.i("Invocation Target: " + method, e.toString());
    }
  }


  public static void browse(Context context, String url, Bundle bundle, int requestCode, Class activityClass)
  {
    // A null url starts nothing.
    if (url != null)
    {
      Logger.i("debug", "[browse] url:" + url);
      protectWebviewFromCache();
      Intent intent = new Intent(context, activityClass);
      intent.putExtra(KEY_URL, url);
      if (bundle != null)
      {
        intent.putExtras(bundle);
      }
      // The URL is also set as intent data, in addition to the URL extra that onCreate reads.
      intent.setData(Uri.parse(url));
      // The activity is started for a result only from an Activity context, since a plain Context
      // has no startActivityForResult.
      if (context instanceof Activity)
      {
        ((Activity) context).startActivityForResult(intent, requestCode);
      } else
      {
        context.startActivity(intent);
      }
    }
  }

  public static void browse(Context context, String url, Class activityClass)
  {
    // A requestCode of -1 makes startActivityForResult return no result.
    browse(context, url, null, -1, activityClass);
  }

  // Puts an empty text into the clipboard when it holds none
  @SuppressWarnings("deprecation")
  public static void protectWebviewFromCache()
  {
    try
    {
      // Any failure, such as a missing clipboard service, is swallowed.
      ClipboardManager clipBoard = (ClipboardManager) AppContext.get().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
      if (TextUtils.isEmpty(clipBoard.getText()))
      {
        clipBoard.setText("");
      }
    } catch (Exception ignored)
    {
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      // Both home ids lead to the same back-or-finish step as the back key.
      case android.R.id.home:
      case R.id.home:
        goBackOrFinish();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  protected boolean handleBridgeMessage(String message)
  {
    if (message.startsWith("king://playVideo"))
    {
      Uri uri = Uri.parse(message);
      String url = uri.getQueryParameter("url");
      Logger.i(TAG, "handleBridgeMessage() - url = " + url);
      playVideo(url);
      return true;
    }

   return false;
  }

  @Override
  public void onBackPressed()
  {
    goBackOrFinish();
  }

  private void goBackOrFinish()
  {
    // While the bundled error page is showing, back closes the activity instead of stepping back
    // in history.
    if (webView.canGoBack() && !isErrorPage)
    {
      webView.goBack();
    } else
    {
      finish();
    }
  }

  private void playVideo(String url){
    Intent intent = new Intent(this, PlayVideoDemoActivity.class);
    // The video address is passed as the video_url extra.
    intent.putExtra("video_url", url);
    startActivity(intent);
  }
}
