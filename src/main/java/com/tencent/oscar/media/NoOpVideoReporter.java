/*
 * Abstract IVideoReporter whose methods all do nothing, so a subclass overrides only the events it
 * needs and inherits silent handling for the rest. The only method with a result,
 * getLocalStoreTotalCountLimit, returns 0. Being abstract, it can be used only through such
 * subclasses.
 */
package com.tencent.oscar.media;

import com.tencent.mobileqq.qzoneplayer.report.IVideoReporter;

import java.util.List;
import java.util.Map;

public abstract class NoOpVideoReporter implements IVideoReporter {

	@Override
	public void cancelPlayVideo() {
	}

	@Override
	public void completePlayVideo() {
	}

	@Override
	public void downloadResult(String url, long downloadTime, long size, String errorMessage) {
	}

	@Override
	public void downloadServerIp(String url, String serverIp) {
	}

	@Override
	public void downloadSizeAndDuration(String previousUrl, long fileLength, long duration) {
	}

	@Override
	public void failPlayVideo(int what, int extra) {
	}

	@Override
	public void loopPlayVideo() {
	}

	@Override
	public void mediaPlayerOnInfo(int what, int extra) {
	}

	@Override
	public void setVideoResolution(long width, long height) {
		
	}

	/**
	 * The single-url overload and the url-list overload further down are both ignored; a subclass
	 * that reports starts must override whichever one the player calls.
	 */
	@Override
	public void startPlayVideo(String url, long duration, long fileLength, boolean fromCache, String errorMessage,
			int orientation) {
	}

	@Override
	public void stopPlayVideo(long stopTime) {
	}

	@Override
	public void preLoadOccurred(long taskId) {
	}

	@Override
	public void prepareAdvVideoReportInfo(int advType) {
	}

	@Override
	public long getLocalStoreTotalCountLimit() {
		// Callers see a limit of 0 unless a subclass overrides this.
		return 0;
	}

    @Override
    public void setVideoDurationAndStartPlayPosition(long duration, long startPlayPosition) {

    }

	@Override
	public void getSafeUrlOccurred(long sessionId) {}

	@Override
	public void vKeyUpdateOccurred(String url, long sessionId) {}

	@Override
	public void addVideoVisibilityEvent(Map<String, String> map) {
	}

	@Override
	public void startPlayVideo(List<String> list, long duration, long fileLength, boolean fromCache, String errorMessage,
			int orientation) {
	}

	@Override
	public void prepareReportForDc00321(Object obj) {
	}

	@Override
	public void progressBarSeekingBegin(long seekBeyondPos, boolean showProgress) {

	}

	@Override
	public void progressBarSeekingEnd(long videoPlayPosition) {

	}

	/**
	 * bufferingBegin and bufferingEnd take the same flag, and pairing them is left to overriding
	 * code.
	 */
	@Override
	public void bufferingBegin(boolean isBufferingStart) {

	}

	@Override
	public void bufferingEnd(boolean isBufferingStart) {

	}

	@Override
	public void addVideoPlayTimeRange(long videoPlayPosition) {

	}
}
