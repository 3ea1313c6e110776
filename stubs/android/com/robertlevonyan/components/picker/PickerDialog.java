// Plain stand-in for the robertlevonyan picker dialog (not served by any registry). Nothing in the app
// opens it; show() only tells the user that this camera picker is not available here.
package com.robertlevonyan.components.picker;

import android.net.Uri;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

public class PickerDialog {
    private final Fragment fragment;
    private final String title;

    private PickerDialog(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public interface OnPickerCloseListener {
        void onPickerClosed(int type, Uri uri);
    }

    public void setPickerCloseListener(OnPickerCloseListener listener) { }

    public void show() {
        new AlertDialog.Builder(fragment.requireContext()).setTitle(title).setMessage("This picker is not available.").show();
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }

    public static class Builder {
        private final Fragment fragment;
        private String title;

        public Builder(Fragment fragment) { this.fragment = fragment; }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setItems(ArrayList<ItemModel> items) { return this; }

        public Builder setListType(int listType, int columns) { return this; }

        public Builder setDialogStyle(int style) { return this; }

        public PickerDialog create() { return new PickerDialog(fragment, title); }
    }
}
