/*
 * Checked exception that GifDecoder.nextFrame throws once decoding a frame has failed.
 */
package com.tencent.component.cache.drawable;

public class DecodeAbortedException extends Exception
{
  public DecodeAbortedException(String message)
  {
    super(message);
  }
}
