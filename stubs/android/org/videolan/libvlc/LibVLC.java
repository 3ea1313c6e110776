// Plain stand-in for LibVLC (its native libraries cannot load here): the player library, which plays nothing here.
package org.videolan.libvlc;

import android.content.Context;
import java.util.ArrayList;

public class LibVLC {
    public LibVLC(Context context, ArrayList<String> options) { }

    public void release() { }
}
