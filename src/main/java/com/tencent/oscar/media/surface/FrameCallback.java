/*
 * Declares an empty interface; with no methods, implementing it adds no behavior.
 */
package com.tencent.oscar.media.surface;

public interface FrameCallback {

}
