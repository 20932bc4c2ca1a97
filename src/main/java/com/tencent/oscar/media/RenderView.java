package com.tencent.oscar.media;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Video output view contract. SurfaceCallback is the listener type that receives surface created,
 * changed and destroyed events.
 */
public interface RenderView
{

	void setAspectRatio(int aspectRatio);
	
	void setVideoSize(int videoWidth, int videoHeight);
	
	void setVideoSampleAspectRatio(int sampleNumerator, int sampleDenominator);
	
	View getView();
	
	boolean isValid();
	
	void addCallback(@NonNull SurfaceCallback callback);
	
	void removeCallback(@NonNull SurfaceCallback callback);
	
	void setVideoRotation(int rotate);
}
