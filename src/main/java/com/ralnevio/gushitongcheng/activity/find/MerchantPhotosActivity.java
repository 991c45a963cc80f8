/*
 * Shows the merchant photo strings passed in as a String[] extra in a grid with a title counting
 * them, and opens ShowImageActivity at the tapped position with the whole array.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.adapter.find.MerchantPhotosAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

public class MerchantPhotosActivity extends BaseActivity {

    /**
     * Intent extra key for the String[] of photos shown in the grid.
     */
    public final static String MERCHANT_PHOTOS = "MERCHANT_PHOTOS";
    private PublicTitleBarBuilder titleBarBuilder;
    private GridView photosGridView;
    private MerchantPhotosAdapter photosAdapter;
    private String[] photos;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_merchant_photos);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        photos = getIntent().getStringArrayExtra(MERCHANT_PHOTOS);
        // The title bar is built only when the extra is present; the count fills the photos_album
        // format string.
        if (photos != null) {
            titleBarBuilder = TitleBarUtils.initPhotosTitleBar(this, String.format(getResources().getString(R.string
                    .photos_album), photos.length));
        }
        photosGridView = (GridView) findViewById(R.id.gv_photos);
        // Half of the screen width minus a margin; for example, if screenWidth is 1080 and dip2px
        // returns 60, each item is (1080 - 60) / 2 = 510.
        int itemSize = (mAppcation.screenWidth - DensityUtils.dip2px(mContext, 20)) / 2;
        photosAdapter = new MerchantPhotosAdapter(itemSize, photos);
        photosGridView.setAdapter(photosAdapter);
        photosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ShowImageActivity.class);
                // Passes the full array and the tapped index, under the keys imageUrls and
                // image_position.
                intent.putExtra("imageUrls", photos);
                intent.putExtra("image_position", position);
                mContext.startActivity(intent);
            }
        });
    }
}
