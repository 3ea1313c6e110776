// Plain stand-in for LibVLC's media (its native libraries cannot load here): the stream address and options.
package org.videolan.libvlc;

import android.net.Uri;
import java.util.ArrayList;

public class Media {
    private final Uri uri;
    private final ArrayList<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) { this.uri = uri; }

    public Uri getUri() { return uri; }

    public void setHWDecoderEnabled(boolean enabled, boolean force) { }

    public void addOption(String option) { options.add(option); }

    public void release() { }
}
