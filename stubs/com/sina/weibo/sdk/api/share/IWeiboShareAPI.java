// Stand-in for the Weibo SDK's IWeiboShareAPI (the app only keeps a field of this type).
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean registerApp();
}
