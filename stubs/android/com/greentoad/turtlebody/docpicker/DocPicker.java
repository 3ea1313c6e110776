// Stand-in for the turtlebody document picker (not served by any registry). It asks the system's
// document picker for files of the configured kind ("pdf" or "audio") and emits their Uris once; the
// system picker is the confirmation step.
package com.greentoad.turtlebody.docpicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.greentoad.turtlebody.docpicker.core.DocPickerConfig;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;

public class DocPicker {
    private final FragmentActivity activity;
    private DocPickerConfig config = new DocPickerConfig();

    private DocPicker(FragmentActivity activity) { this.activity = activity; }

    public static DocPicker with(FragmentActivity activity) { return new DocPicker(activity); }

    public DocPicker setConfig(DocPickerConfig config) {
        this.config = config;
        return this;
    }

    public Observable<ArrayList<Uri>> onResult() {
        PickerFragment fragment = new PickerFragment();
        Bundle args = new Bundle();
        args.putString("type", config.getExtArgs().contains("audio") ? "audio/*" : "application/pdf");
        args.putBoolean("multiple", config.isAllowMultiSelection());
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "DocPicker").commitNow();
        return fragment.result;
    }

    /** Headless fragment that starts the system picker and receives its answer. */
    public static class PickerFragment extends Fragment {
        final PublishSubject<ArrayList<Uri>> result = PublishSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(requireArguments().getString("type"))
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requireArguments().getBoolean("multiple"));
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ArrayList<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                else if (data.getData() != null) uris.add(data.getData());
            }
            if (!uris.isEmpty()) result.onNext(uris);
            result.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
