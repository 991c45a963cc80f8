/*
 * Shows one image, named by a string argument, in an ImageView built in code that fills its parent
 * and is centre-cropped, with loading handed to a BitmapManager.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;

import com.ralnevio.gushitongcheng.core.manager.BitmapManager;

public class InfoImagesItemFragment extends Fragment {

    public final static String INFO_IMAGES_KEY = "image_value";

    private Activity mActivity;

    private BitmapManager mImageLoader = new BitmapManager();

    /**
     * Stays empty when no arguments are set, and that empty value is then passed to the loader.
     */
    private String imageUrl = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString gives null when the key is absent, replacing the empty default.
            imageUrl = bundle.getString(INFO_IMAGES_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ImageView imageView = new ImageView(mActivity);
        LayoutParams pm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(pm);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        // Each onCreateView builds a new ImageView and starts a new load for the same URL.
        mImageLoader.displayImage(imageView, imageUrl);
        return imageView;
    }

}
