/*
 * Resolves the app's distribution channel string through three levels: a static in-memory cache, a
 * copy saved in the default shared preferences, and the CHANNEL meta-data entry of the manifest.
 * The saved copy is tagged with the version code it was written under and is ignored once that
 * code changes, so an updated install reads the manifest again and saves the new value.
 */
package com.tencent.oscar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;

public class ChannelUtils {

    private static final String TAG = ChannelUtils.class.getSimpleName();

    /**
     * Left empty after a miss, so a later call repeats the preference and manifest lookups instead
     * of caching the default.
     */
    private static String channelCache;

    public static String getChannel(Context context){
        // With no channel found at any level this yields "DEBUG".
        return getChannelOrDefault(context,"DEBUG");
    }

    public static String getChannelOrDefault(Context context,String defValue){
        String result=defValue;
        if(!TextUtils.isEmpty(channelCache)){
            result=channelCache;
        }else{
            channelCache=readSavedChannel(context);
            if(!TextUtils.isEmpty(channelCache)){
                result=channelCache;
            }else{
                // An empty default here means a missing entry leaves the cache empty, so nothing
                // is saved and defValue is returned.
                channelCache=readChannelFromManifest(context,"");
                if(!TextUtils.isEmpty(channelCache)){
                    saveChannel(context,channelCache);
                    result=channelCache;
                }
            }
        }
        return result;
    }

    private static String readChannelFromManifest(Context context,String defValue){
        ApplicationInfo appInfo=context.getApplicationInfo();
        // The ApplicationInfo from the context may lack meta-data; the GET_META_DATA query fills
        // it, and if the query fails the original object is kept.
        if(appInfo==null||appInfo.metaData==null){
            //no meta data available, query the package manager for it
            try{
                appInfo=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }catch(Throwable t){

            }
        }
        String result=null;
        if(appInfo!=null&&appInfo.metaData!=null){
            try{
                result=appInfo.metaData.getString("CHANNEL");
            }catch(Throwable t){
                Logger.logThrowable(TAG,"fail to read channel id",t);
            }
        }
        return TextUtils.isEmpty(result)?defValue:result;
    }

    private static void saveChannel(Context context,String channel){
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("CHANNEL",channel);
        // Stamped with the current version code so readSavedChannel can reject the value after an
        // upgrade; commit writes synchronously.
        editor.putInt("channel_version",getVersionCode(context));
        editor.commit();
    }

    private static String readSavedChannel(Context context){
        String result="";
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersionCode=getVersionCode(context);
        // Returns "" when either version code is -1 (lookup failed or nothing saved) or when they
        // differ, for example saved 41 against installed 42.
        if(currentVersionCode!=-1){
            int oldVersionCode=sharedPreferences.getInt("channel_version",-1);
            if(oldVersionCode==-1){
                return result;
            }
            if(currentVersionCode==oldVersionCode){
                result=sharedPreferences.getString("CHANNEL","");
            }
        }
        return result;
    }

    private static int getVersionCode(Context context){
       int result=-1;
       try{
          result=context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
       }catch(PackageManager.NameNotFoundException e){
           e.printStackTrace();
       }
       return  result;
    }
}
