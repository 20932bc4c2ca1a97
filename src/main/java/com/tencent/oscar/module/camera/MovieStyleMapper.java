/*
 * Stateless singleton Rx mapper. Each value is cast to MaterialMetaData and parsed by the static
 * MusicShowActivity.parseMovieStyle, so one instance serves every stream.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.model.MaterialMetaData;

import rx.functions.Func1;

final class MovieStyleMapper implements Func1 {
  private static final MovieStyleMapper INSTANCE = new MovieStyleMapper();

  private MovieStyleMapper() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object material) {
    return MusicShowActivity.parseMovieStyle((MaterialMetaData) material);
  }
}
