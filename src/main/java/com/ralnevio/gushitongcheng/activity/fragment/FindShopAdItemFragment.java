/*
 * Shows one advertising image that fills its container and opens a full-screen viewer of the whole
 * image set when tapped. The URL, the full image array and this image's index arrive in the
 * arguments under the three key constants. They are read in onCreate, and the click handler passes
 * the array and index on to ShowImageActivity.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;

public class FindShopAdItemFragment extends BaseFragment {

    /**
     * Argument keys: the single image URL, the full image URL array, and this image's index within
     * that array.
     */
    public final static String FIND_AD_ITEM = "find_ad_imgs";
    public final static String FIND_ADS = "find_ads";
    public final static String ADS_POSITION = "ads_position";

    private BitmapManager mImageLoader = new BitmapManager();
    private ImageView iv;
    private String url = "";
    private String[] mImages;
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url stays empty, mImages stays null and mPosition stays 0.
        if (getArguments() != null) {
            url = getArguments().getString(FIND_AD_ITEM);
            mImages = getArguments().getStringArray(FIND_ADS);
            mPosition = getArguments().getInt(ADS_POSITION);
        }
    }

    @Override
    protected View inflaterView(LayoutInflater paramLayoutInflater,
            ViewGroup paramViewGroup, Bundle paramBundle) {
        iv = new ImageView(mContext);
        LayoutParams props = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(props);
        iv.setScaleType(ScaleType.CENTER_CROP);
        // Loaded once at inflation; the view is built in code, so no layout file is used.
        mImageLoader.displayImage(iv, url);
        iv.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowImageActivity.class);
                // The whole array and the position are passed so the viewer can open on this
                // image.
                intent.putExtra("imageUrls", mImages);
                intent.putExtra("image_position", mPosition);
                mContext.startActivity(intent);
            }
        });
        return iv;
    }

    @Override
    protected void dispatchNetResponse(String errorType, int errorCode, String errMsg, Object responseObj) {

    }

    @Override
    public void onDestroy() {
    	// Runs before super and needs iv, so it is skipped when inflaterView never created the view.
    	if (iv != null) {
    	    destroryResourse();
    	}
        super.onDestroy();
    }

    private void destroryResourse(){
        // The view is tagged under tag_first before its bitmap is released.
        iv.setTag(R.id.tag_first, true);
        iv.setImageBitmap(null);
    }

}
