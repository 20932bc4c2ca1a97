/*
 * Pairs a SurfaceRenderView with the SurfaceHolder that was current when the pair was built, and
 * binds a player to that holder.
 */
package com.tencent.oscar.media;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

final class SurfaceRenderHolder implements RenderHolder
{
	private SurfaceRenderView view;

	private SurfaceHolder holder;

	public SurfaceRenderHolder(@NonNull SurfaceRenderView rv, @Nullable SurfaceHolder sh)
	{
		view = rv;
		holder = sh;
	}

	@Override
	public void bindPlayer(IMediaPlayer player)
	{
		// A null player is ignored. On API 16 and later, a TextureMediaPlayer first has its
		// SurfaceTexture set to null. Any player then gets the holder, which is null after
		// surfaceDestroyed.
		if (player != null)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && player instanceof TextureMediaPlayer)
			{
				((TextureMediaPlayer) player).setSurfaceTexture((SurfaceTexture) null);
			}
			player.setDisplay(holder);
		}
	}

	@NonNull
	@Override
	public RenderView getRenderView()
	{
		return view;
	}
}
