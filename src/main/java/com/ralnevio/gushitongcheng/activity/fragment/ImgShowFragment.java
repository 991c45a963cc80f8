/*
 * Shows one large image described by a SelpicImageItem argument inside a DragImageView, with a
 * spinning indicator until loading completes. onAttach must run first: it prepares the rotation
 * and a BitmapParam sized to the screen width, and initView uses both. When the item is editable,
 * a toggle flips its selection and reports it to the host. Finishing a drag closes the host. The
 * host activity must be a ShowImagesActivity, because both callbacks cast to it.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImagesActivity;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.forum.SelpicImageItem;
import com.ralnevio.gushitongcheng.view.AsyncImageView;
import com.ralnevio.gushitongcheng.view.DragImageView;
import com.ralnevio.gushitongcheng.view.DragImageView.ListenComplement;

/**
 * 显示大图的Fragment
 */
public class ImgShowFragment extends Fragment {

    /**
     * The argument stored under this key must be a Serializable SelpicImageItem; initView reads it
     * without a null check.
     */
    public static final String KEY_URL = "imgurl";
    private Activity mContext;
    /**
     * The 300 default is replaced in onAttach by the screen width, so images are requested as a
     * width-by-width square.
     */
    private int WH = 300;
    private DragImageView dragImageView;
    private Animation anim;
    private BitmapParam bp;
    private ImageView progressView;
    private View pview;
    private ImageView editView;

    private void initView(View v) {
        progressView = (ImageView) v.findViewById(R.id.progressBar);
        pview = v.findViewById(R.id.progress_view);

        // Requires arguments to be set before the view is created, or this line throws.
        final SelpicImageItem imageItem = (SelpicImageItem) getArguments().getSerializable(KEY_URL);
        dragImageView = (DragImageView) v.findViewById(R.id.drag_imageview);
        dragImageView.setImgType(ScaleType.FIT_CENTER);
        editView = (ImageView) v.findViewById(R.id.edit);
        // Only editable items show the selection toggle; otherwise it is hidden entirely.
        if (imageItem.isedit) {
            editView.setVisibility(View.VISIBLE);
            editView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips the flag on the shared item object, updates the icon to match, then
                    // passes the new state and the item's position to the host.
                    imageItem.isSelected = !imageItem.isSelected;
                    if (imageItem.isSelected) {
                        editView.setImageResource(R.mipmap.images_select);
                    } else {
                        editView.setImageResource(R.mipmap.images_no_select);
                    }
                    ((ShowImagesActivity) mContext).setEdit(imageItem.isSelected, imageItem.position);
                }
            });
            // Sets the icon from the current flag so a recreated view shows the existing
            // selection.
            if (imageItem.isSelected) {
                editView.setImageResource(R.mipmap.images_select);
            } else {
                editView.setImageResource(R.mipmap.images_no_select);
            }
        } else {
            editView.setVisibility(View.GONE);
        }

        dragImageView.setmActivity(mContext);

        // The overlay and spin start before the load request so they are visible until
        // onLoadComplete hides them.
        pview.setVisibility(View.VISIBLE);
        progressView.startAnimation(anim);
        dragImageView.setLoadComplement(new AsyncImageView.LoadComplement() {

            @Override
            public void onLoadComplete() {
                progressView.clearAnimation();
                pview.setVisibility(View.GONE);
            }
        });
        // The decode size comes from bp, set to the screen width on both sides in onAttach.
        dragImageView.loadImage(null, imageItem.imagePath, bp);
        dragImageView.setScreen_H(DensityUtils.getDisplayMetrics(mContext).heightPixels);
        dragImageView.setScreen_W(DensityUtils.getDisplayMetrics(mContext).widthPixels);
        // Both zoom limits are twice the screen width, so on a 1080-pixel-wide screen the image
        // may grow to 2160 by 2160.
        dragImageView.setMaxW(DensityUtils.getDisplayMetrics(mContext).widthPixels * 2);
        dragImageView.setMaxH(DensityUtils.getDisplayMetrics(mContext).widthPixels * 2);
        // The drag view calls this when its drag gesture completes, and the host closes.
        dragImageView.setComplementListen(new ListenComplement() {

            @Override
            public void onListenComplete() {
                ((ShowImagesActivity) mContext).close();
            }
        });

    }

    /**
     * Builds a one-second scale from zero to full size around the view's centre and keeps the
     * final frame after it ends.
     */
    private void setAnim(ImageView iv) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(anim);
        set.setDuration(1000);
        set.setFillAfter(true);
        iv.startAnimation(set);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // A linear interpolator keeps the rotation at constant speed instead of easing at each
        // repeat.
        anim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_around_center_point);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        bp = new BitmapParam();
        // getActivity() already returns the attached activity here, because super.onAttach has
        // run.
        WH = DensityUtils.getDisplayMetrics(getActivity()).widthPixels;
        bp.setWidth(WH);
        bp.setHeight(WH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with no parent, then fills the view from the argument before returning it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_show_images, null);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
