// Stand-in for ijkplayer's MediaInfo: what the player knows about the opened media.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
    public IjkMediaMeta mMeta;
}
