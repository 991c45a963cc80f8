/*
 * Shows one comment floor with its images and its sub-replies. Users can reply to the floor or to
 * any sub-reply, and delete sub-replies. initData must run before initWidget: it reads the comment
 * and the parent post from the intent extras, makes the comment the default reply target and loads
 * the stored user. initWidget sizes the image cells, sets up the title bar and the list, renders
 * the comment and requests the sub-reply list. dispatchNetResponse then fills that list, appends a
 * posted reply locally, or removes a deleted one. Back and the title bar's left button both ask
 * for confirmation while the reply box holds non-blank text.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.ForumImgGridViewAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumCommentDetailListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumDetailEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumDetailImagsEntity;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.RelativeDateFormat;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumCommentDetailActivity extends BaseActivity{


	/**
	 * Extra keys written by launcher and read back in initData; both values travel as
	 * Serializable.
	 */
	public static final String KEY_ITEM = "KEY_ITEM";
	public static final String KEY_FORUM_ITEM="KEY_FORUM_ITEM";

	@BindView(id = R.id.floor_view,click = false)
	private TextView floorView;

	@BindView(id = R.id.replytime_view,click = false)
	private TextView replyTimeView;

	@BindView(id = R.id.content_view,click = false)
	private TextView contentView;

	@BindView(id = R.id.content_img,click = false)
	private GridView contentImgsGridView;

	@BindView(id = R.id.head_img_view,click = true)
	private CircleImageView headImgView;

	@BindView(id = R.id.level_img_view,click = false)
	private ImageView levelImgView;

	@BindView(id = R.id.motrol_img_view,click = false)
	private ImageView motrolImgView;

	@BindView(id = R.id.nickname_view,click = false)
	private TextView nickNameView;	//昵称

	@BindView(id = R.id.submit_tv,click = true)
	private TextView replyView;

	@BindView(id = R.id.subcomment_listview)
	private ListView subCommentListView;//子评论列表

	@BindView(id = R.id.sub_comment_ly)
	private LinearLayout subCommentLY;

	@BindView(id = R.id.btntalk_edit,click = false)
	private EditText replyContentView;

	private Dialog dialog;

	private ForumCommentDetailListAdapter commentAdapter;
	//当前选中主题的对象实体	
	private ForumDetailEntity forumDetailEntity;

	private LoginBean mLoginBean;
	//子评论数据集合
	private List<CommentEntity> mCommentList = new ArrayList<CommentEntity>();
	/**
	 * The floor shown at the top. Its forum id and id address the sub-reply list request and every
	 * reply.
	 */
	private CommentEntity commentEntity;
	private BitmapParam bitmapParam;
	/**
	 * Set by the adapter's delete callback, and removed from the list when a delete reply
	 * succeeds.
	 */
	private CommentEntity deleteReplyEtemEntity;
	/**
	 * Reply target: it starts as the floor's comment and changes when a sub-reply is tapped. Its
	 * user id and nickname go into the request and into the locally built reply.
	 */
	private CommentEntity selCommentEntity;//回复的对象实体

	private boolean iskeydownHidden = false;




	private final BitmapManager bitmapManager = new BitmapManager();

	private void closeKeyBoard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Returns early when no comment was passed. Otherwise it fills the header views from
	 * commentEntity and builds the image grid from thumbnail URLs, passing the full-size URLs to
	 * the adapter alongside them.
	 */
	private void displayDetailData() {
		if(commentEntity == null){
			return;
		}
		String mTime = RelativeDateFormat.format(DateUtils.parseDate(commentEntity.getTime(),"yyyy-MM-dd HH:mm:ss"));
		replyTimeView.setText(mTime);
		nickNameView.setText(Utils.formatName(commentEntity.getNickname()));
		String mFloor = ResourceFormat.formatFloor(mContext, commentEntity.getFloor());
		floorView.setText(mFloor);
		contentView.setText(commentEntity.getContent());

		// Linkify.ALL turns recognised web addresses, emails, phone numbers and map addresses in
		// the content into clickable links.
		Linkify.addLinks(contentView, Linkify.ALL);

		bitmapManager.displayImage(headImgView, commentEntity.getHeadimage());
		bitmapManager.displayImage(levelImgView, commentEntity.getLevel_pic());
		if (!StringUtils.isEmpty(commentEntity.getMedal_pic())){
			motrolImgView.setVisibility(View.VISIBLE);
			bitmapManager.displayImage(motrolImgView, commentEntity.getMedal_pic());
		}else {
			motrolImgView.setVisibility(View.GONE);
		}
		//加载内容图片

		if (commentEntity.getImages() != null&&commentEntity.getImages().size()>0) {
			List<String> fullImages = new ArrayList<String>();
			List<String> smallImages = new ArrayList<>();
			for (int i = 0; i < commentEntity.getImages().size(); i++) {
				fullImages.add(commentEntity.getImages().get(i).getPic());
				smallImages.add(commentEntity.getImages().get(i).getThbpic());
			}
			// A single image gets its own size instead of the square grid cell. Its width is
			// clamped between one cell and three cells, and its height is scaled by the same
			// ratio. With a 283px cell, a 1200x900 image becomes 849x636, and a 100x50 image
			// becomes 283x141.
			if (commentEntity.getImages().size()==1){
				ForumDetailImagsEntity forumDetailImagsEntity=commentEntity.getImages().get(0);
				int tw=forumDetailImagsEntity.getTw();
				int th=forumDetailImagsEntity.getTh();
				int width;
				if (tw>bitmapParam.getWidth()*3){
					width=bitmapParam.getWidth()*3;
					th=(int)((float)th*width/tw);
				}else if (tw>0 && tw<bitmapParam.getWidth()){
					width=bitmapParam.getWidth();
					th=(int)((float)th*width/tw);
				}else {
					width=tw;
				}
				// Zero or negative sizes, such as a tw of 0 reaching the last branch, fall back to
				// one square cell.
				if (width<=0 || th<=0){
					width=th=bitmapParam.getWidth();
				}
				contentImgsGridView.setNumColumns(1);
				contentImgsGridView.getLayoutParams().width = width;
				contentImgsGridView.getLayoutParams().height = th;
				BitmapParam bitmapParam1=new BitmapParam(width,th);
				ForumImgGridViewAdapter forumImgGridViewAdapter=new ForumImgGridViewAdapter(mContext,smallImages,true,bitmapParam1);
				forumImgGridViewAdapter.setFullUrls(fullImages);
				contentImgsGridView.setAdapter(forumImgGridViewAdapter);
			}else {
				ForumImgGridViewAdapter forumImgGridViewAdapter=new ForumImgGridViewAdapter(mContext,smallImages,true,bitmapParam);
				forumImgGridViewAdapter.setFullUrls(fullImages);
				contentImgsGridView.setAdapter(forumImgGridViewAdapter);
			}
		}else{
			// Clearing the adapter empties the grid when the comment has no images.
			contentImgsGridView.setAdapter(null);
		}
	}

	/**
	 * 
	 * @Title: getCommentListData
	 * @Description: 获取子评论列表数据
	 */
	private void getCommentListData() {
		ForumRequestHelper.bbsSubComment(this,commentEntity.getForumId(),commentEntity.getId());
	}
	
	/**
	 * 
	 * @Title: initListView
	 * @Description: 初始化listview
	 */
	private void initListView() {
		// The adapter receives mCommentList itself, so later addAll, add and remove calls on that
		// list appear after notifyDataSetChanged.
		commentAdapter = new ForumCommentDetailListAdapter(this,mCommentList,forumDetailEntity);
		commentAdapter.setDeleteItemListener(new ForumCommentDetailListAdapter.DeleteItemListner() {
			@Override
			public void onDelete(CommentEntity commentEntity) {
				deleteReplyEtemEntity=commentEntity;
				if(commentEntity!=null){
					// isAdmin decides here whether confirming will send the moderator delete or
					// the own-reply delete.
					showDelDialog(commentEntity.getId(),isAdmin());
				}
			}
		});
		commentAdapter.setItemClickListener(new ForumCommentDetailListAdapter.ItemCLickListen() {
			@Override
			public void onItemClick(CommentEntity entity) {
				// Tapping a sub-reply retargets the reply at that sub-reply's author, changes the
				// hint and opens the keyboard on the reply box.
				selCommentEntity=entity;
				initPostEdit(selCommentEntity.getNickname());
				replyContentView.requestFocus();
				showKeyBoard();
			}
		});
		subCommentListView.setAdapter(commentAdapter);

		showProgressDialog();
		getCommentListData();//请求列表数据
	}

	private void initParams() {
		// Cell width for the multi-image grid is the screen width minus 77dp, split into three.
		// For example, a 1080px screen at density 3 gives (1080 − 231) / 3 = 283.
		int itemWidth=(DensityUtils.getScreenWidth(this)- DensityUtils.dip2px(this,77.0F))/3;
		bitmapParam=new BitmapParam(itemWidth,itemWidth);
	}

	private void initPostEdit(String sName) {
		replyContentView.setHint("回复"+ Utils.formatName(sName)+":");
	}

	private void initTitleBar() {
		String floorStr=ResourceFormat.formatFloor(mContext,Integer.valueOf(commentEntity.getFloor()));
		TitleBarUtils.initCommentDetailTitleBar(this, floorStr)
		.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v, Object... args) {
				// The left button behaves like onBackPressed: confirm if a draft exists, otherwise
				// close.
				if (isUpdateInfo()) {
					showDelDialog();
				} else {
					finish();
				}
			}
		});

	}
	/**
	 * 
	 * @Description 初始化
	 */
	private void initViews() {
		// Focus goes to the nickname view, so the reply box is not the focused view when the
		// screen opens.
		nickNameView.setFocusableInTouchMode(true);
		nickNameView.setFocusable(true);
		nickNameView.requestFocus();
		initTitleBar();
		// initListView builds the adapter with forumDetailEntity and immediately requests the
		// sub-replies, showing the progress dialog.
		initListView();
		displayDetailData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// initParams must come first because displayDetailData reads bitmapParam for the image
		// cells.
		initParams();
		initViews();
		//设置替换文字
		initPostEdit(selCommentEntity.getNickname());
	}

	/**
	 * True only for a logged-in moderator (moderator_type 1) of this post's type. mLoginBean is
	 * read in initData and again by isLogined.
	 */
	private boolean isAdmin() {
		return mLoginBean != null
				&& mLoginBean.bbs_type_id == forumDetailEntity.getType_id()
				&& mLoginBean.moderator_type == 1 ? true : false;
	}

	private boolean isLogined() {

		// Re-reads the stored user on every call, so a login done in LoginActivity is seen on the
		// next action. With no user it opens LoginActivity and returns false, and callers stop
		// there.
		mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
		if(mLoginBean == null){
			Intent mIntent = new Intent(this, LoginActivity.class);
			startActivity(mIntent);
			return false;
		}else{

			return true;
		}
	}

	private boolean isUpdateInfo(){
		String message = replyContentView.getText().toString();
		// Whitespace-only text counts as nothing to lose, so no confirmation is asked.
		if(StringUtils.isBlank(message)){
			return false;
		}
		return true;
	}
	@Override
	public void onBackPressed() {
		if (isUpdateInfo()) {
			showDelDialog();
		} else {
			finish();
		}
	}

	/**
	 * Puts both entities into the extras that initData reads back, then starts the screen.
	 */
	public static void launcher(Context mContext, CommentEntity selCommentEntity, ForumDetailEntity forumDetailEntity) {
		Intent mIntent = new Intent(mContext,ForumCommentDetailActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable(KEY_ITEM, selCommentEntity);
		mBundle.putSerializable(KEY_FORUM_ITEM,forumDetailEntity);
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
	}
	/**
	 * Text of the reply in flight. It is saved at submit because the reply box is cleared before
	 * the local entry is built from it.
	 */
	private String mContent;

	
	
	private void replySubComment() {
		if(!isLogined()){
			return;
		}
		// A forbid value of 1 on the stored user blocks posting before any request is sent.
		if(mLoginBean.forbid == 1){
			ViewInject.toast(getString(R.string.system_forbid_content));
			return;
		}
		String mContentstr = replyContentView.getText().toString().trim();
		if(StringUtils.isEmpty(mContentstr)){
			ViewInject.toast("请输入发表内容");
			return;
		}
		mContent = mContentstr;
		showProgressDialog();
		// The reply goes to selCommentEntity's user, under this floor's forum id and comment id.
		ForumRequestHelper.bbsFourmSubReply(this,mLoginBean.id,selCommentEntity.getUserid(),commentEntity.getForumId(),commentEntity.getId(),mContentstr);
	}
	
	

	//有未发送内容时确认是否退出

	private void showDelDialog() {
		// Any dialog still showing is dismissed before the field is replaced by a new one.
		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		// Confirming dismisses and closes the screen; the other button only dismisses, keeping the
		// draft.
		dialog = DialogUtils.ComfirmDialog.showExitEditDialog(
				mContext, new DialogCallBack() {

					@Override
					public void onCallBack() {

						dialog.dismiss();
						finish();
					}
				}, new DialogCallBack() {

					@Override
					public void onCallBack() {

						dialog.dismiss();

					}
				});
	}

	/**
	 * Delete confirmation for a sub-reply. On confirm it re-checks login, which also refreshes
	 * mLoginBean, then sends the moderator or own-reply delete with the reply id and the user's
	 * id.
	 */
	private void showDelDialog(final String id, final boolean admin){
		DialogUtils.ComfirmDialog.showDeleteDialog(mContext, new DialogCallBack() {
			@Override
			public void onCallBack() {
				if(!ForumCommentDetailActivity.this.isLogined()){
					return;
				}
				showProgressDialog(getString(R.string.forum_delete_tip));
				if(admin == true){
					ForumRequestHelper.forumAdminDelete(ForumCommentDetailActivity.this,id,mLoginBean.id,2);
				}else {
					ForumRequestHelper.deleteMyForum(ForumCommentDetailActivity.this,mLoginBean.id,id,2);
				}
			}
		});
	}
	@Override
	protected void dispatchNetResponse(String url, int requestCode, String result, Object resultObj) {
		// super.dispatchNetResponse is not called here. Every reply first dismisses the progress
		// dialog.
		cancelProgressDialog();
		switch (requestCode) {
			case 16663://获取回复列表
				if("500".equals(url) && resultObj != null){
					// Entries are appended rather than replaced, and the list is requested once,
					// from initListView. The section is shown only when the list has entries.
					mCommentList.addAll((List<CommentEntity>) resultObj);
					commentAdapter.notifyDataSetChanged();
					if(!mCommentList.isEmpty()){
						subCommentLY.setVisibility(View.VISIBLE);
					}else{
						subCommentLY.setVisibility(View.GONE);
					}
				}
				break;
			case 16664://回复楼层
				if("500".equals(url)){
					replyContentView.setText(null);
					ViewInject.toast(getString(R.string.forum_post_success));//回复成功
					// "msg" holds a JSON string that is parsed again to read replyid and time.
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(new JSONObject(result).optString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					subCommentLY.setVisibility(View.VISIBLE);
					//提交成功
					String sReplyId = jsonObject.optString("replyid");
					String sTime = jsonObject.optString("time");
					// The new reply is built locally from the stored user, mContent and the
					// current target instead of fetching the list again.
					CommentEntity commentDetailEntity = new CommentEntity();
					commentDetailEntity.setUserid(mLoginBean.id);
					commentDetailEntity.setNickname(mLoginBean.nickname);
					commentDetailEntity.setContent(mContent);
					commentDetailEntity.setId(sReplyId);
					commentDetailEntity.setTime(sTime);
					commentDetailEntity.setRenickname(selCommentEntity.getNickname());
					commentDetailEntity.setReuserid(selCommentEntity.getUserid());
					mCommentList.add(commentDetailEntity);
					commentAdapter.notifyDataSetChanged();
				}
				else{
					// Failures show resultObj's text when present, otherwise a fixed message.
					if (resultObj != null) {
						ViewInject.toast(resultObj.toString());
					}else{
						ViewInject.toast("提交失败");
					}
				}
				break;
			case 16391://删除回复
			// Both request codes get the same handling: on success the entity saved in
			// deleteReplyEtemEntity is removed from the list.
			case 262160:
				if("500".equals(url)){
					mCommentList.remove(deleteReplyEtemEntity);
					commentAdapter.notifyDataSetChanged();
				}else{
					if (resultObj != null) {
						ViewInject.toast(resultObj.toString());
					}else{
						ViewInject.toast("删除失败");
					}
				}
				break;
		}
	}




	/**
	 *
	 * @Description 显示键盘
	 */
	private void showKeyBoard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Asks the input method to show the keyboard for the reply box; any exception is only
			// printed.
			inputMethodManager.showSoftInput(replyContentView,
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.submit_tv://回复
				replySubComment();
				break;
			case R.id.head_img_view://点击头像
				// Tapping the floor author's avatar opens that user's page with their id and
				// nickname.
				ForumSelfActivity.launcher(this,commentEntity.getUserid(),commentEntity.getNickname());
				break;
			default:
				break;
		}
	}



	@Override
	public void initData() {
		super.initData();
		Bundle mBundle=getIntent().getExtras();
		commentEntity = (CommentEntity) mBundle.getSerializable(KEY_ITEM);
		this.selCommentEntity = commentEntity;
		forumDetailEntity=(ForumDetailEntity)mBundle.getSerializable(KEY_FORUM_ITEM);
		// The stored user may be null here. isAdmin then returns false, and isLogined reloads the
		// user when an action needs one.
		mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
	}
	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_comment_detail);
	}

}
