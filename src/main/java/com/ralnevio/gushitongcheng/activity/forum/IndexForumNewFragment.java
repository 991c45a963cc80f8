package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumPublishPostActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MyForumItemActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostAdapter;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.enums.ForumScreenType;
import com.ralnevio.gushitongcheng.view.dialog.ForumScreenTypeDialog;

import java.io.Serializable;

/**
 * 首页的论坛标签：标题栏（我的论坛、当前版块名、搜索、发帖）加上论坛主界面 ForumMainFragment。
 * 子界面切换版块时回调 onSelectTypeListener，标题随之改为该版块名，发帖时默认发到该版块。
 */
public class IndexForumNewFragment extends BaseFragment {

    private TextView titleText;
    private ForumMainFragment mForumMainFragment;
    /**
     * The board picked in the child; null or id 0 means the whole forum.
     */
    private AppForumCategoryEntity mSelectedCategory;
    private String mForumTitle;

    @Override
    protected void dispatchNetResponse(String info, int tag, String result, Object data) {
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_forum_new, container, false);
        titleText = (TextView) view.findViewById(R.id.index_forum_title_tv);
        view.findViewById(R.id.index_forum_mine_iv).setOnClickListener(this);
        view.findViewById(R.id.index_forum_search_iv).setOnClickListener(this);
        view.findViewById(R.id.index_forum_publish_iv).setOnClickListener(this);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mForumTitle = getString(R.string.index_forum_title);
        titleText.setText(mForumTitle);
        mForumMainFragment = new ForumMainFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.index_forum_content_layout, mForumMainFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Called by ForumMainFragment when a board is picked.
     */
    public void onSelectTypeListener(AppForumCategoryEntity categoryEntity) {
        mSelectedCategory = categoryEntity;
        if (categoryEntity == null || categoryEntity.getId() == 0) {
            titleText.setText(mForumTitle);
        } else {
            titleText.setText(categoryEntity.getTitle());
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.index_forum_mine_iv:
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MyForumItemActivity.class));
                }
                break;
            case R.id.index_forum_search_iv:
                startActivity(new Intent(mContext, ForumSearchPostActivity.class));
                break;
            case R.id.index_forum_publish_iv:
                if (checkLogin()) {
                    showPublishTypeDialog();
                }
                break;
        }
    }

    private boolean checkLogin() {
        LoginBean loginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
        if (loginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Asks for the kind of post, then opens its publish screen with the current board, if any.
     */
    private void showPublishTypeDialog() {
        final ForumScreenTypeDialog dialog = new ForumScreenTypeDialog(mContext);
        dialog.setListener(new ForumPostAdapter.PostItemClickListener() {
            @Override
            public void onPostClick(int which) {
                dialog.dismiss();
                String[] types = dialog.getScreenTypes();
                Intent intent = new Intent();
                switch (ForumScreenType.fromName(types[which])) {
                    case 2:
                        intent.setClass(mContext, ForumPublishVoteActivity.class);
                        break;
                    case 3:
                        intent.setClass(mContext, ForumPublishHDActivity.class);
                        break;
                    default:
                        intent.setClass(mContext, ForumPublishPostActivity.class);
                        break;
                }
                if (mSelectedCategory != null && mSelectedCategory.getId() != 0) {
                    intent.putExtra("forumSortEntity", (Serializable) mSelectedCategory);
                }
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            relaseResours();
        } else {
            reloadResours();
        }
    }

    @Override
    public void relaseResours() {
        super.relaseResours();
        if (mForumMainFragment != null) {
            mForumMainFragment.relaseResours();
        }
    }

    @Override
    public void reloadResours() {
        super.reloadResours();
        if (mForumMainFragment != null) {
            mForumMainFragment.reloadResours();
        }
    }
}
