// Plain stand-in for LibVLC's player (its native libraries cannot load here). It decodes and shows nothing.
package org.videolan.libvlc;

import android.view.SurfaceView;

public class MediaPlayer {
    private Media media;
    private String aspectRatio;
    private float scale;

    private final IVLCVout vout = new IVLCVout() {
        @Override public void setVideoView(SurfaceView videoView) { }

        @Override public void attachViews(OnNewVideoLayoutListener listener) { }

        @Override public void detachViews() { }

        @Override public void setWindowSize(int width, int height) { }
    };

    public MediaPlayer(LibVLC libVLC) { }

    public IVLCVout getVLCVout() { return vout; }

    public Media getMedia() { return media; }

    public void setMedia(Media media) { this.media = media; }

    public String getAspectRatio() { return aspectRatio; }

    public void setAspectRatio(String aspectRatio) { this.aspectRatio = aspectRatio; }

    public float getScale() { return scale; }

    public void setScale(float scale) { this.scale = scale; }

    public void play() { }

    public void stop() { }

    public void release() { }
}
