// Plain stand-in for LibVLC's video output (LibVLC's native libraries cannot load here).
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {
    void setVideoView(SurfaceView videoView);

    void attachViews(OnNewVideoLayoutListener listener);

    void detachViews();

    void setWindowSize(int width, int height);

    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
    }
}
