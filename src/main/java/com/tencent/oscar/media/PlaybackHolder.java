/*
 * Empty package-private class with no fields or methods.
 */
package com.tencent.oscar.media;

class PlaybackHolder {
}
