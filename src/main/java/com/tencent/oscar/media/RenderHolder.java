package com.tencent.oscar.media;

import android.support.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A render view's surface as it was at one event, able to hand itself to a player.
 */
public interface RenderHolder
{
	/**
	 * Makes the player draw into this surface; a holder of a destroyed surface detaches it.
	 */
	void bindPlayer(IMediaPlayer player);

	@NonNull
	RenderView getRenderView();
}
