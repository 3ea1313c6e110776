// Stand-in for the turtlebody document picker (not served by any registry): what may be picked.
package com.greentoad.turtlebody.docpicker.core;

import java.util.ArrayList;

public class DocPickerConfig {
    boolean allowMultiSelection;
    ArrayList<String> extArgs = new ArrayList<>();

    public DocPickerConfig setShowConfirmationDialog(boolean show) { return this; }

    public DocPickerConfig setAllowMultiSelection(boolean allow) { allowMultiSelection = allow; return this; }

    public DocPickerConfig setExtArgs(ArrayList<String> extArgs) { this.extArgs = extArgs; return this; }

    public boolean isAllowMultiSelection() { return allowMultiSelection; }

    public ArrayList<String> getExtArgs() { return extArgs; }
}
