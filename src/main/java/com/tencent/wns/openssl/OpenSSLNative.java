/*
 * Performs an elliptic-curve key exchange: generatePubKeyPro produces this side's public key, and
 * generatePriKeyPro combines the peer's X.509-encoded public key with this side's private key into
 * a shared secret. On SDK 14 and above, the Java EC and ECDH providers do the work, and the
 * private key is kept in an instance field between the two calls, so generatePubKeyPro must run
 * first on the same instance. Below SDK 14, the static initializer loads a native library and both
 * steps go to native methods. Failures are logged and yield null.
 */
package com.tencent.wns.openssl;

import android.os.Build;

import com.tencent.base.os.Native;
import com.tencent.wns.debug.WnsLog;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

public class OpenSSLNative {
	private static final String TAG = "OpenSSLNative";
	/**
	 * Set only in the pre-14 branch, and it picks the native path for every instance.
	 */
	private static boolean useOpenssl = false;
	private PrivateKey privateKey;
	private long pkey;
	/**
	 * Becomes true only after native_init returns; any Throwable during loading leaves it false.
	 */
	private static volatile boolean loaded = false;

	
	public static native void native_init();

	private native void release();

	static {
		loadNativeLib();
	}
	
	private static void loadNativeLib() {
		try {
			if (Build.VERSION.SDK_INT >= 14) {
				// use java EC Algorithm
				WnsLog.d(TAG, "use java EC Algorithm. Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT); 
			} else {
				useOpenssl = true;
				Native.prepareLibForBuildAndLoad("wns_en", "wnslib");
				OpenSSLNative.native_init();
				loaded = true;
			}
		} catch (Throwable re) {
			WnsLog.e(TAG, "load wns_en failed", re);
			loaded = false;
		}
	}
	
	public static boolean isLoaded() {
		if (!loaded) {
			// Retries the load on every call until it succeeds; on SDK 14 and above it stays
			// false.
			loadNativeLib();
		}
		
		return loaded;
	}

	@Override
	public void finalize() {
		WnsLog.e(TAG, "finalize");
		// Native resources exist only on the native path.
		if (useOpenssl)
			release();
	}

	private native byte[] generatePubKey(String phoneModel);

	private native byte[] generatePriKey(byte[] serverKey, String absoluteFilesPath);

	public byte[] generatePubKeyPro(String phoneModel) {
		byte[] pubKey = null;
		if (useOpenssl) {
			if (isLoaded())
				pubKey = generatePubKey(phoneModel);
		} else {
			try {
				KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
				kpg.initialize(256, new SecureRandom());
				KeyPair pair = kpg.generateKeyPair();
				// Kept for generatePriKeyPro; if this never ran, the agreement there fails, is
				// caught and returns null.
				privateKey = pair.getPrivate();
				pubKey = pair.getPublic().getEncoded();
			} catch (NoSuchAlgorithmException e) {
				WnsLog.e(TAG, "generatePubKeyPro, NoSuchAlgorithmException", e);
			} catch (Exception e) {
				WnsLog.e(TAG, "generatePriKeyPro, Exception", e);
			}
		}
		
		WnsLog.d(TAG, "get pubKey, size = " + (pubKey == null ? 0 : pubKey.length));
		return pubKey;
	}

	public byte[] generatePriKeyPro(byte[] serverKey, String absoluteFilesPath) {
		byte[] sharedKey = null;
		if (useOpenssl) {
			if (isLoaded())
				sharedKey = generatePriKey(serverKey, absoluteFilesPath);
		} else {
			try {
				KeyFactory kf = KeyFactory.getInstance("EC");
				PublicKey otherKey = kf.generatePublic(new X509EncodedKeySpec(
						serverKey));

				KeyAgreement ka = KeyAgreement.getInstance("ECDH");
				ka.init(privateKey);
				// Passing true marks this as the final phase of a two-party agreement.
				ka.doPhase(otherKey, true);
				sharedKey = ka.generateSecret("DES").getEncoded();
			} catch (InvalidKeySpecException e) {
				WnsLog.e(TAG, "generatePriKeyPro, InvalidKeySpecException", e);
			} catch (InvalidKeyException e) {
				WnsLog.e(TAG, "generatePriKeyPro, InvalidKeyException", e);
			} catch (NoSuchAlgorithmException e) {
				WnsLog.e(TAG, "generatePriKeyPro, NoSuchAlgorithmException", e);
			} catch (Exception e) {
				WnsLog.e(TAG, "generatePriKeyPro, Exception", e);
			}
		}
		
		WnsLog.d(TAG, "get sharedKey, size = " + (sharedKey == null ? 0 : sharedKey.length));
		return sharedKey;
	}
}
