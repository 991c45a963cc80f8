package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsOneBean;

/**
 * 论坛首页顶部轮播广告的一页：显示参数 "ad" 中 ForumBBsOneBean 的图片，点击时有链接打开链接，否则按 mapping 跳转。
 */
public class ForumMainModule2Fragment extends Fragment implements View.OnClickListener {
    public final static String AD_TYPE = "ad";

    private ImageView mImageView;
    private BitmapManager mImageLoader;
    private ForumBBsOneBean mAdBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mAdBean = (ForumBBsOneBean) getArguments().getSerializable(AD_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_shopping_ad, container, false);
        mImageView = (ImageView) view.findViewById(R.id.img);
        mImageView.setOnClickListener(this);
        mImageLoader = new BitmapManager();
        if (mAdBean != null) {
            mImageLoader.display(mImageView, mAdBean.getImageUrl());
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (mAdBean == null) {
            return;
        }
        if (!StringUtils.isEmpty(mAdBean.getUrl())) {
            MappingUtils.openUrl(getActivity(), mAdBean.getUrl(), mAdBean.getTitle());
        } else {
            MappingUtils.openMapping(getActivity(), mAdBean.getMapping());
        }
    }
}
