// Plain stand-in for LibVLC's media (its native libraries cannot load here): plays nothing, so it keeps nothing.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    public Media(LibVLC libVLC, Uri uri) { }

    public void setHWDecoderEnabled(boolean enabled, boolean force) { }

    public void addOption(String option) { }

    public void release() { }
}
