// Plain stand-in for LibVLC (its native libraries cannot load here): holds the player options.
package org.videolan.libvlc;

import android.content.Context;
import java.util.ArrayList;

public class LibVLC {
    private final ArrayList<String> options;

    public LibVLC(Context context, ArrayList<String> options) { this.options = options; }

    public void release() { }
}
