package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.MyHouseActivity;
import com.ralnevio.gushitongcheng.activity.MyRedPacketActivity;
import com.ralnevio.gushitongcheng.activity.MyUsedActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMyCommentActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumSelfAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.forum.FourmUserInfoBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的个人主页：头像、昵称、等级、勋章、地区和签名，以及他的最新帖子、红包、晒单、二手和房源。
 * 用户由 extras "use_id"（用户 id）和 "use_name"（昵称，资料到达前作标题）指定。
 */
public class ForumSelfActivity extends BaseTitleBarActivity {

    public static final String KEY_USER_ID = "use_id";
    public static final String KEY_USER_NAME = "use_name";

    private String mUserId;
    private String mUserName;
    private FourmUserInfoBean mUserInfo;
    private LoginBean mLoginBean;
    private BitmapManager bitmapManager = new BitmapManager();

    private ImageView headImage;
    private ImageView levelImage;
    private ImageView medalImage;
    private TextView nicknameText;
    private TextView areaText;
    private TextView signText;
    private GridView medalGrid;
    private TextView lastPostText;
    private TextView postCountText;
    private TextView redPacketCountText;
    private TextView shareCountText;
    private TextView usedCountText;
    private TextView houseCountText;

    private List<FourmUserInfoBean.MedalsEntity> medals;
    private ForumSelfAdapter medalAdapter;

    public static void launcher(Context context, String userId, String nickname) {
        Intent intent = new Intent(context, ForumSelfActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_USER_NAME, nickname);
        // NEW_TASK lets adapters start it from any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forum_self);
    }

    @Override
    public void initData() {
        super.initData();
        mUserId = getIntent().getStringExtra(KEY_USER_ID);
        mUserName = getIntent().getStringExtra(KEY_USER_NAME);
        mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(isSelf() ? "我的主页" : PhoneUtils.maskPhone(mUserName) + "的主页");
        headImage = (ImageView) findViewById(R.id.forum_self_head);
        levelImage = (ImageView) findViewById(R.id.forum_self_level);
        medalImage = (ImageView) findViewById(R.id.forum_self_medal);
        nicknameText = (TextView) findViewById(R.id.forum_self_nickname);
        areaText = (TextView) findViewById(R.id.forum_self_area);
        signText = (TextView) findViewById(R.id.forum_self_sign);
        medalGrid = (GridView) findViewById(R.id.forum_self_medal_grid);
        lastPostText = (TextView) findViewById(R.id.forum_self_last_post);
        postCountText = (TextView) findViewById(R.id.forum_self_post_count);
        redPacketCountText = (TextView) findViewById(R.id.forum_self_redpacket_count);
        shareCountText = (TextView) findViewById(R.id.forum_self_share_count);
        usedCountText = (TextView) findViewById(R.id.forum_self_used_count);
        houseCountText = (TextView) findViewById(R.id.forum_self_house_count);
        findViewById(R.id.forum_self_last_post_layout).setOnClickListener(this);
        findViewById(R.id.forum_self_redpacket_layout).setOnClickListener(this);
        findViewById(R.id.forum_self_share_layout).setOnClickListener(this);
        findViewById(R.id.forum_self_used_layout).setOnClickListener(this);
        findViewById(R.id.forum_self_house_layout).setOnClickListener(this);

        nicknameText.setText(PhoneUtils.maskPhone(mUserName));
        medals = new ArrayList<>();
        int medalItemWidth = (mAppcation.screenWidth - DensityUtils.dip2px(mContext, 125.0F)) / 3;
        medalAdapter = new ForumSelfAdapter(medals, medalItemWidth);
        medalGrid.setAdapter(medalAdapter);

        if (StringUtils.isEmpty(mUserId)) {
            loadNoData();
            return;
        }
        loading();
        getUserInfoThread();
    }

    private boolean isSelf() {
        return mLoginBean != null && mLoginBean.id != null && mLoginBean.id.equals(mUserId);
    }

    private void getUserInfoThread() {
        ForumRequestHelper.getForumUserInfo(this, mUserId);
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        loading();
        getUserInfoThread();
    }

    @Override
    protected void dispatchNetResponse(String info, int tag, String result, Object data) {
        switch (tag) {
            case 16676:
                if ("500".equals(info) && data instanceof FourmUserInfoBean) {
                    mUserInfo = (FourmUserInfoBean) data;
                    showUserInfo(mUserInfo);
                    loadSuccess();
                } else {
                    loadFailure(data != null ? data.toString() : getString(R.string.personal_info_error));
                }
                break;
        }
    }

    private void showUserInfo(FourmUserInfoBean info) {
        bitmapManager.displayWithDefault(headImage, info.headimage, R.drawable.list_user_head);
        bitmapManager.displayImage(levelImage, info.level_pic);
        if (StringUtils.isEmpty(info.medal_pic)) {
            medalImage.setVisibility(View.GONE);
        } else {
            medalImage.setVisibility(View.VISIBLE);
            bitmapManager.displayImage(medalImage, info.medal_pic);
        }
        if (!StringUtils.isEmpty(info.nickname)) {
            nicknameText.setText(PhoneUtils.maskPhone(info.nickname));
        }
        StringBuilder area = new StringBuilder();
        if (!StringUtils.isEmpty(info.province)) {
            area.append(info.province);
        }
        if (!StringUtils.isEmpty(info.city)) {
            if (area.length() > 0) {
                area.append("-");
            }
            area.append(info.city);
        }
        areaText.setText(area.toString());
        signText.setText(StringUtils.isEmpty(info.isgin) ? "这个人很懒，什么都没有留下" : info.isgin);

        medals.clear();
        if (info.medals != null && info.medals.size() > 0) {
            medals.addAll(info.medals);
        } else {
            FourmUserInfoBean.MedalsEntity medalsEntity = new FourmUserInfoBean().new MedalsEntity();
            medalsEntity.name = "暂无勋章";
            medalsEntity.pic = "NULL";
            medals.add(medalsEntity);
        }
        medalAdapter.notifyDataSetChanged();

        if (info.last_bbs != null && !StringUtils.isEmpty(info.last_bbs.title)) {
            lastPostText.setText(info.last_bbs.title);
        } else {
            lastPostText.setText("暂无帖子");
        }
        postCountText.setText(String.valueOf(info.bbs));
        redPacketCountText.setText(String.valueOf(info.lucky));
        shareCountText.setText(String.valueOf(info.oneyuan != null ? info.oneyuan.cmt : 0));
        usedCountText.setText(String.valueOf(info.used));
        houseCountText.setText(String.valueOf(info.house));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (mUserInfo == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.forum_self_last_post_layout:
                if (mUserInfo.last_bbs != null && mUserInfo.last_bbs.id > 0) {
                    ForumDetailActivity.launcher(mContext, String.valueOf(mUserInfo.last_bbs.id), 0);
                } else {
                    ViewInject.toast("暂无帖子");
                }
                break;
            case R.id.forum_self_redpacket_layout:
                intent = new Intent(mContext, MyRedPacketActivity.class);
                if (!isSelf()) {
                    intent.putExtra(MyRedPacketActivity.WHERE_COME, 1);
                    intent.putExtra(MyRedPacketActivity.WHERE_DATA, mUserInfo);
                }
                startActivity(intent);
                break;
            case R.id.forum_self_share_layout:
                intent = new Intent(mContext, OneShoppingMyCommentActivity.class);
                if (!isSelf()) {
                    intent.putExtra(OneShoppingMyCommentActivity.WHERE_COME, 1);
                    intent.putExtra(OneShoppingMyCommentActivity.WHERE_DATA, mUserInfo);
                }
                startActivity(intent);
                break;
            case R.id.forum_self_used_layout:
                intent = new Intent(mContext, MyUsedActivity.class);
                intent.putExtra(MyUsedActivity.WHERE_COME, 1);
                intent.putExtra(MyUsedActivity.USE_ID, mUserId);
                startActivity(intent);
                break;
            case R.id.forum_self_house_layout:
                intent = new Intent(mContext, MyHouseActivity.class);
                intent.putExtra(MyHouseActivity.WHERE_COME, 1);
                intent.putExtra(MyHouseActivity.USE_ID, mUserId);
                startActivity(intent);
                break;
        }
    }
}
