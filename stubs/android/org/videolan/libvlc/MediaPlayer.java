// Plain stand-in for LibVLC's player (its native libraries cannot load here). It decodes nothing: on
// play() it reports a 16:9 video layout to the attached views, so the screen sizes its surface.
package org.videolan.libvlc;

import android.view.SurfaceView;

public class MediaPlayer {
    private Media media;
    private String aspectRatio;
    private float scale;
    private IVLCVout.OnNewVideoLayoutListener layoutListener;

    private final IVLCVout vout = new IVLCVout() {
        @Override public void setVideoView(SurfaceView videoView) { }

        @Override public void attachViews(OnNewVideoLayoutListener listener) { layoutListener = listener; }

        @Override public void detachViews() { layoutListener = null; }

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

    public void play() {
        if (media != null && layoutListener != null) layoutListener.onNewVideoLayout(vout, 640, 360, 640, 360, 1, 1);
    }

    public void stop() { }

    public void release() { }
}
