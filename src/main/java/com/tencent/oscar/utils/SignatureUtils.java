/*
 * Produces a signing fingerprint for the running package: the first signature, as hex character
 * text, is hashed with MD5 and written as 32 uppercase hex digits. Debuggable builds and any
 * failure use Coffee.getDefaultSign instead.
 */
package com.tencent.oscar.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.Coffee;
import com.tencent.oscar.base.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class SignatureUtils {

    private static final String TAG=SignatureUtils.class.getSimpleName();

    public static String getSignature2(Context context){
        List<PackageInfo> infos=context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        // Scans every installed package for this one and returns "" when none matches.
        for(PackageInfo pInfo:infos){
            if(pInfo.packageName.equals(context.getPackageName())){
                Logger.logf(TAG,"getSignature(), signature = %s",pInfo.signatures[0].toCharsString());
                return pInfo.signatures[0].toCharsString();
            }
        }
        return "";
    }

    public static String getSignatureOrDefault(Context context){
        // Debuggability is checked on App.get(), not on the context passed in.
        if(DebugFlags.checkAppDebuggable(App.get())){
           return Coffee.getDefaultSign();
        }else{
            try{
                return SignatureUtils.md5(SignatureUtils.getSignature2(context));
            }catch(Exception e){
                return Coffee.getDefaultSign();
            }
        }
    }

    public static String md5(String text){
        String signatureStr="";
        try{
            MessageDigest msgDigest=MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; a null text throws NullPointerException,
            // which is not caught here, and if MD5 is unavailable the result stays empty.
            msgDigest.update(text.getBytes());
            byte[] byteData=msgDigest.digest();
            signatureStr=toHex(byteData);
        }catch(NoSuchAlgorithmException ignored){
        }
        return signatureStr;
    }

    private static String toHex(byte[] bytes){
       final char[] data={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
       char[] out=new char[bytes.length*2];
       int i=0;
       for(final byte e:bytes){
           // e is sign-extended before the shift, so the 0xf mask keeps only the high nibble; for
           // example byte -1 gives "FF" and 0x3C gives "3C".
           out[i++]=data[(e>>>4)&0xf];
           out[i++]=data[e&0xf];
       }
       return new String(out);
    }
}
