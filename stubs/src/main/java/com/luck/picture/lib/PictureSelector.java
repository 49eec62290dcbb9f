// A small replacement for the PictureSelector library (v2 API), written for this project from its
// callers (that API is not served by any registry). The platform's own picker does the picking.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a pick from an activity or a fragment, whose onActivityResult then receives the result
 * under the request code given to {@link PictureSelectionModel#forResult(int)};
 * {@link #obtainMultipleResult(Intent)} turns that result into {@link LocalMedia}.
 */
public class PictureSelector {

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** Opens the picker for {@code PictureMimeType.ofImage()}, the only kind the app picks. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    /**
     * The pictures of a pick's result, with the options of the last pick started: each picked
     * picture copied into the app's cache, cropped and compressed when the pick asked for it. An
     * empty list when there is no result (a cancelled pick) or no pick was started in this process.
     * The copying is done here, on the caller's thread.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel request = PictureSelectionModel.lastRequest;
        if (data == null || request == null) {
            return new ArrayList<>();
        }
        return request.readResult(data);
    }

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }
}
