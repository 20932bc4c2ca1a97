package com.tencent.oscar.start;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side: the phone's native image libraries (libimagepipeline, the native JPEG transcoder) are
 * not there on the JVM, so Fresco is told its native code is off, as it offers: it then keeps
 * encoded images in its Java buffer memory chunks and resizes and rotates with its Java transcoder.
 * The app's own pipeline settings stay as they are.
 */
@Implements(ImagePipelineExperiments.class)
public class ShadowImagePipelineExperiments {
    @Implementation
    public boolean isNativeCodeDisabled() {
        return true;
    }
}
