/*
 * Form screen for publishing an event post. It collects a title, content, category, tag, address,
 * start time, signup deadline, participant numbers, costs and up to nine pictures, validates them
 * in a fixed order, and sends them through ForumRequestHelper.bbsFourmHDCreate. The server reply
 * arrives in dispatchNetResponse. When pictures exist, a task record and one image record per
 * picture are saved to local databases, UploadImgService is started, and its progress comes back
 * through local broadcasts matched against curtaskId. imgItemList is the shared picture state:
 * real pictures come first, followed by a trailing placeholder item with no local picture that
 * acts as the add tile. isToPublish blocks a second submit while one is in flight, and child
 * screens hand values back through onActivityResult, keyed by request code and result code.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.DateTimeSettingActivity;
import com.ralnevio.gushitongcheng.activity.GLocationBBGMapActivity;
import com.ralnevio.gushitongcheng.activity.GLocationMapActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.SelPicDictionaryActivity;
import com.ralnevio.gushitongcheng.activity.ShowImagesActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.adapter.CommonPopListAdapter;
import com.ralnevio.gushitongcheng.adapter.ForumPublishSortAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPublishContentImgsGridAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.cache.DiskLruCache;
import com.ralnevio.gushitongcheng.cache.FileDeskAllocator;
import com.ralnevio.gushitongcheng.cache.ImageLoaderManager;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CommonPopItem;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.PublishSetBean;
import com.ralnevio.gushitongcheng.data.database.ImgUploadDB;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.forum.ForumCostItem;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.utils.Bimp;
import com.ralnevio.gushitongcheng.utils.BitmapUtil;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IOUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.dialog.PostProcessDialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher only to watch the title field, which is the single EditText the activity
 * registers itself on.
 */
public class ForumPublishHDActivity extends BaseActivity implements TextWatcher {
	/**
	 * Intent extra key for an optional preselected category. When it is present, the category
	 * picker row is hidden and the category is fixed.
	 */
	public static final String KEY_OBJ = "forumSortEntity";
	/** Request code for taking a picture with the camera */
	private static final int REQUEST_CODE_CAMERA = 1001;
	/** Called when selecting pictures from local */
	private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
	/** Called when you enter the picture preview interface result */
	private static final int REQ_SHOWIMG_CODE = 1003;
	/** Maximum number of results uploaded */
	private static final int MAXIMGSIZE = 9;
	/**
	 * Request codes for the child screens. onActivityResult pairs each one with its own result
	 * code: 3010 for address, 841 for both date pickers and 110 for costs.
	 */
	private static final int REQUESTCODE_ADDRESS = 2001;
	private static final int REQUESTCODE_DATETIME = 2002;
	private static final int REQUESTCODE_ACCT_DATETIME = 2003;
	private static final int REQUESTCODE_COSTSET = 2004;
	/**
	 * Index into forumSorts of the category last picked in the popup, -1 before any pick. It is
	 * handed back to the adapter so a reopened popup marks the previous choice.
	 */
	private int selectedPos = -1;
	/**
	 * Path the camera app is told to write to. camera() sets it before launching, and the camera
	 * result branch reads it and then deletes the file.
	 */
	private String cameraFile;
	private AppForumCategoryEntity forumSort;

	@BindView(id = R.id.et_title)
	private EditText et_title;
	@BindView(id = R.id.et_content)
	private EditText et_content;

	/**
	 * Post id returned by the server. Upload broadcasts are ignored unless their task id equals
	 * it, so it stays null until picture upload starts.
	 */
	private String curtaskId;
	/**
	 * Filled by isLogined and resultForImages. Publishing reads its id and forbid fields.
	 */
	private LoginBean loginBean;
	// Activity address
	@BindView(id = R.id.forum_publish_hd_address_layout,click=true)
	private RelativeLayout mAddressLY;
	// Address input manually
	@BindView(id = R.id.forum_publish_hd_address_show_layout)
	private RelativeLayout mSdAddressLY;
	@BindView(id = R.id.forum_publish_hd_address_show_txt)
	private TextView mAddressTxt;
	// Address manual input
	@BindView(id = R.id.forum_publish_hd_address_seditxt)
	private EditText mSdAddressETxt;
	@BindView(id = R.id.forum_publish_hd_aaccount_edittxt)
	private EditText mAcccountEt;//Participant count
	@BindView(id = R.id.forum_publish_hd_decount_seditxt)
	private EditText mJoinLimitEt;//Cap on entry
	// Agreement to the service terms
	@BindView(id = R.id.forum_publish_hd_part_rules_cb)
	private CheckBox mServiceCheckBox;
	@BindView(click = true, id = R.id.party_publish_two_text)
	private TextView mServeInfoTv;
	@BindView(id = R.id.forum_publish_hd_xxaddress_iedittxt)
	private EditText mxxAddressNameEt;
	// Activity start time
	@BindView(id = R.id.forum_publish_hd_tie_show_layout,click=true)
	private RelativeLayout mTimeLY;
	@BindView(id = R.id.forum_publish_hd_tie_show_txt)
	private TextView mTimeTxt;
	// Activity tag
	@BindView(id = R.id.forum_publish_hd_banquantie_show_layout,click=true)
	private RelativeLayout mSelTagLY;
	@BindView(id = R.id.forum_publish_hd_banquantie_show_txt)
	private TextView mTagTxt;
	// Category
	@BindView(id = R.id.layout_publish_category,click=true)
	private LinearLayout mCategoryLy;
	// Registration cost
	@BindView(click = true, id = R.id.forum_publish_hd_cost_layout)
	private RelativeLayout mCostLY;
	@BindView(id = R.id.forum_publish_hd_cost_show_txt)
	private TextView mCostTxt;
	// Registration deadline time
	@BindView(click = true, id = R.id.party_publish_end_time_layout)
	private RelativeLayout mAcctEndTimeLy;
	@BindView(id = R.id.party_publish_end_time_show_txt)
	private TextView mAcctEndTime;

	@BindView(id = R.id.publish_main_scroll_view)
	private ScrollView mainView;
	@BindView(id = R.id.publish_img_grid_view)
	private IGridView gridview;// picture results
	private ForumPublishContentImgsGridAdapter imgGridAdapter;
	@BindView(id = R.id.publish_sort_tv)
	private TextView tv_sort;
	private PopupWindow mPopupWindow;
	private LinearLayout ll_pop;
	private List<CommonPopItem> tagItemList;
	private List<ForumCostItem> costItems;
	private List<ForumPublishContentImgsItem> imgItemList;
	private List<AppForumCategoryEntity> forumSorts;
	/**
	 * Becomes false when a submit starts. It is set back to true only when the response fails or
	 * the post finishes without pictures.
	 */
	private boolean isToPublish = true;
	private boolean issend = true;
	/**
	 * Reward counts parsed from the create response and shown in the success toast.
	 */
	private int addJifen = 0;// integral
	private int empiric = 0;// Experience value
	/**
	 * Square grid cell size in pixels from initParams. For example, a 1080px-wide screen at
	 * density 3 gives (1080 - 60) / 3 = 340.
	 */
	private int gridItmeWidth = 0, gridItmeHeight = 0;
	/**
	 * dialog is the exit confirmation; postdialog is the upload-failure prompt. Each is dismissed
	 * before being replaced.
	 */
	private Dialog dialog, postdialog = null;
	/**
	 * Recreated on every showCustomProcessDialog call. The receiver uses it for upload progress.
	 */
	private PostProcessDialog processDiaolog;

	@Override
	public void setRootView() {
		setContentView(R.layout.layout_forum_publish_hd);
	}

	@Override
	public void initData() {
		// The receiver registered here listens for both upload actions and is unregistered in
		// onDestroy.
		super.initData();
		// Registration Broadcasting;
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
		intentFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				msgReceiver, intentFilter);
		// May be null when the screen is opened without a category; publishing then requires a
		// pick from the popup.
		forumSort = (AppForumCategoryEntity) getIntent()
				.getSerializableExtra(KEY_OBJ);
		forumSorts = new ArrayList<AppForumCategoryEntity>();
		// The categories are copied into a new list so the removal below does not change the list
		// held by the application's home bean.
		forumSorts.addAll(BaseApplication.getInstance().getHomeResultBean().getmForumCategory());
		// Removes the first category whose id is 0. The break stops after one removal, so a later
		// id-0 entry would stay in the list.
		for (int i = 0; i < forumSorts.size(); i++) {
			if (forumSorts.get(i).getId() == 0) {
				forumSorts.remove(i);
				break;
			}
		}
		tagItemList = new ArrayList<CommonPopItem>();
		// Must run after tagItemList is created, because it may fill that list immediately from
		// cached data.
		loadActTagThread();
		// Computes the cell size that initGridView passes to the adapter as a BitmapParam.
		initParams();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initViews();
		// initViews reads forumSort, which initData sets from the intent.
		initGridView();
	}

	private void initParams() {
		int width = DensityUtils.getScreenWidth(mContext);
		// 20dp is subtracted before dividing into three columns.
		width = width - DensityUtils.dip2px(this, 20f);
		gridItmeWidth = width / 3;
		gridItmeHeight = gridItmeWidth;
	}

	private void initTitleBar() {
		// The right title button submits the form. The left one asks for confirmation only when
		// some input exists.
		PublicTitleBarBuilder builder = TitleBarUtils.createPublishTitleBar(mActivity);
		builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
			@Override
			public void onClick(View v, Object... params) {

				publishForumVotePost();
			}

		});
		builder.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

			@Override
			public void onClick(View v, Object... params) {
				if (isUpdateInfo()) {
					showDelDialog();
				} else {
					finish();
				}
			}
		});
	}

	private void initViews() {
		// For app ids 140 and 184, the map picker row is swapped for a manual text field. Its tag
		// is preset to a fixed "lat&lng" string, because publishing needs a non-null tag and
		// splits it on "&".
		if (Constant.appId == 140 || Constant.appId == 184) {
			mAddressLY.setVisibility(View.GONE);
			mSdAddressLY.setVisibility(View.VISIBLE);
			mSdAddressETxt.setTag("21.670868&99.999146");
		} else {
			mAddressLY.setVisibility(View.VISIBLE);
			mSdAddressLY.setVisibility(View.GONE);
		}
		et_title.addTextChangedListener(this);
		// The category row is shown only when no category came with the intent.
		if (forumSort != null) {
			mCategoryLy.setVisibility(View.GONE);
		} else {
			mCategoryLy.setVisibility(View.VISIBLE);
		}
	}

	private void initGridView() {
		// The list starts with one empty item, which the grid shows as the add tile.
		imgItemList = new ArrayList<ForumPublishContentImgsItem>();
		ForumPublishContentImgsItem cameraItem = new ForumPublishContentImgsItem();
		imgItemList.add(cameraItem);
		imgGridAdapter = new ForumPublishContentImgsGridAdapter(this,
				imgItemList, new BitmapParam(gridItmeWidth, gridItmeHeight));
		// Adapter clicks, including the per-picture delete button, are routed to widgetClick.
		imgGridAdapter.setOnClickListener(this);
		gridview.setAdapter(imgGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				closeKeyBoard();
				ForumPublishContentImgsItem item = imgItemList.get(position);
				// A blank local picture marks the placeholder, which opens the add popup. Because
				// pictures always precede the placeholder, the grid position of a real picture
				// equals its index in the list gotoShowImgs builds.
				if (StringUtils.isBlank(item.getLocalPic())) {
					showAddPicPop();
				} else {
					gotoShowImgs(position);
				}
			}
		});
	}

	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		// Dispatches clicks from views bound with click=true and from the grid adapter.
		switch (view.getId()) {
		case R.id.layout_publish_category:
			closeKeyBoard();
			showChooseSortPop();
			break;
		case R.id.forum_publish_hd_address_layout:
			clickSelHDAddress();
			break;
		case R.id.forum_publish_hd_banquantie_show_layout:
			clickSelTag();
			break;
		case R.id.forum_publish_hd_cost_layout:
			clickSetCost();
			break;
		case R.id.forum_publish_hd_tie_show_layout:
			clickSelHDTime();
			break;
		case R.id.party_publish_end_time_layout:
			clickSelHDAcctTime();
			break;
		case R.id.party_publish_two_text:
			Intent intent = new Intent(this, WebViewActivity.class);
			// The terms page opens in WebViewActivity with a URL built on AppConfig.serverUrl.
			String uriy = AppConfig.serverUrl + "wweb_8/contract.php?appid=307";
			intent.putExtra("uri_key", uriy);
			intent.putExtra("name", getString(R.string.party_publish_serve_tip));
			startActivity(intent);
			break;
		case R.id.item_img_ib_del:
			// The item to delete is carried in the clicked view's tag under R.id.tag_item_entity.
			ForumPublishContentImgsItem item = (ForumPublishContentImgsItem) view
					.getTag(R.id.tag_item_entity);
			removeItem(item);
			break;
		default:
			break;
		}
	}

	private void clickSelHDAddress() {
		// App ids 61 and 157 use GLocationBBGMapActivity, seeded with the current location. Other
		// apps seed GLocationMapActivity with the last pick parsed from mAddressTxt's tag, falling
		// back to the current location. Both routes return through REQUESTCODE_ADDRESS.
		if (Constant.appId == 61 || Constant.appId == 157) {
			GLocationBBGMapActivity.launcher(this, String.valueOf(Constant.Location.latitude),
					String.valueOf(Constant.Location.longitude), REQUESTCODE_ADDRESS);
		} else {
			Intent itemn = new Intent(this, GLocationMapActivity.class);
			LatLng hl = null;
			if (mAddressTxt.getTag() != null) {
				// The tag has the form "lat&lng", as written by the address branch of
				// onActivityResult.
				String[] latlng = mAddressTxt.getTag().toString().split("&");
				hl = new LatLng(Double.parseDouble(latlng[0]),
						Double.parseDouble(latlng[1]));
			} else {
				hl = new LatLng(Constant.Location.latitude, Constant.Location.longitude);
			}
			itemn.putExtra("DATA_ARGS", hl);
			startActivityForResult(itemn, REQUESTCODE_ADDRESS);
		}

	}

	private void clickSelHDTime() {
		Intent in = new Intent(this, DateTimeSettingActivity.class);
		Bundle b = new Bundle();
		// The start-time picker is launched with "isshowhm" set to 1. The deadline picker is
		// launched without extras, and publishing appends " 23:59:59" only to the deadline text.
		b.putInt("isshowhm", 1);
		in.putExtras(b);
		startActivityForResult(in, REQUESTCODE_DATETIME);
	}

	private void clickSelTag() {
		// The tag popup is rebuilt on every click from tagItemList. If the tag request has not
		// answered yet, the list is empty.
		View popView = LayoutInflater.from(mContext).inflate(
				R.layout.common_pop_listview, null);
		final PopupWindow mPopWin = new PopupWindow(popView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mPopWin.setFocusable(true);
		mPopWin.setOutsideTouchable(true);
		mPopWin.update();
		mPopWin.setBackgroundDrawable(new BitmapDrawable());

		View pop_close_img = popView.findViewById(R.id.header_close_icon);
		pop_close_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWin.dismiss();
			}
		});
		ListView mListview = (ListView) popView.findViewById(R.id.mListview);
		mListview.setAdapter(new CommonPopListAdapter(this, tagItemList));
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				CommonPopItem popItem = tagItemList.get(pos);
				mTagTxt.setText(popItem.getTitle());
				// The tag id is kept on mTagTxt and sent at publish, while the required-field
				// check only tests the visible text.
				mTagTxt.setTag(popItem.getId());
				mTagTxt.setVisibility(View.VISIBLE);
				mPopWin.dismiss();
			}
		});

		mPopWin.showAtLocation(pop_close_img, Gravity.CENTER, 0, 0);
	}

	private void clickSelHDAcctTime() {
		Intent in = new Intent(this, DateTimeSettingActivity.class);
		startActivityForResult(in, REQUESTCODE_ACCT_DATETIME);
	}

	private void clickSetCost() {
		Intent intent = new Intent(this, ForumPublishCostSetActivity.class);
		if (costItems != null) {
			// The cast holds because costItems only ever comes from getParcelableArrayListExtra.
			// Existing costs are passed so the cost screen can edit them.
			ArrayList<ForumCostItem> c = (ArrayList<ForumCostItem>) costItems;
			intent.putParcelableArrayListExtra("DATA_LIST", c);
		}
		startActivityForResult(intent, REQUESTCODE_COSTSET);
	}

	private void goupload(TaskInfoEntity obj) {
		Intent it = new Intent(ForumPublishHDActivity.this,
				UploadImgService.class);
		// The whole task record travels as the intent extra. The service reports back through the
		// local broadcasts handled by msgReceiver.
		it.putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", obj);
		startService(it);
	}

	/**
	 * Returns true when any text field shown here is non-empty. Pictures, costs, category and
	 * participant counts are not considered, so a form with only pictures closes without the
	 * confirmation dialog.
	 */
	private boolean isUpdateInfo() {
		String title = et_title.getText().toString();
		String content = et_content.getText().toString();
		String address = null;
		// The address is read from whichever of the two address rows is visible, matching the
		// choice made in initViews.
		if (mSdAddressLY.getVisibility() == View.VISIBLE) {
			address = mSdAddressETxt.getText().toString();
		} else {
			address = mAddressTxt.getText().toString();
		}
		String tiem = mTimeTxt.getText().toString();
		String tiemEnd = mAcctEndTime.getText().toString();
		String tag = mTagTxt.getText().toString();
		boolean isupdate = false;
		if (!StringUtils.isEmpty(title) || !StringUtils.isEmpty(content)
				|| !StringUtils.isEmpty(address) || !StringUtils.isEmpty(tiem)
				|| !StringUtils.isEmpty(tiemEnd) || !StringUtils.isEmpty(tag)) {
			isupdate = true;
		}
		return isupdate;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				msgReceiver);
		// recyle clears the shared Bimp lists and detaches bitmaps from visible grid cells.
		recyle();
	};

	private void pulishImgs(String result) {
		// A size above one means at least one real picture, because the placeholder is present
		// whenever fewer than nine pictures are held.
		if (imgItemList.size() > 1) {
			processDiaolog.showSuccess();
			// Set before the service starts so that its first broadcasts already match.
			curtaskId = result;
			TaskInfoEntity taskinfo = new TaskInfoEntity();
			taskinfo.setStarttime(System.currentTimeMillis());
			taskinfo.setTaskId(result);
			taskinfo.setTaskInfo(et_title.getText().toString());
			taskinfo.setTasktype(TaskType.BBS_POST.getValue());
			taskinfo.setStarttime(System.currentTimeMillis());
			taskinfo.setUserId(loginBean.id);
			taskinfo.setTasktype(TaskType.BBS_POST.getValue());
			taskinfo.setTaskStatus(0);
			// The task and its image rows are saved with status 0 before goupload starts the
			// service.
			TaskInfoDB.getInstance(this).save(taskinfo);
			for (ForumPublishContentImgsItem it : imgItemList) {
				// The placeholder has no local picture and is skipped, so one image row is saved
				// per real picture.
				if (!StringUtils.isBlank(it.getLocalPic())) {
					UploadImgEntity u = new UploadImgEntity();
					u.setLocalPic(it.getLocalPic());
					u.setLocalThumbPic(it.getLocalthbPic());
					u.setServerPicUrl(it.getPic());
					u.setServerThumbPicUrl(it.getThbpic());
					u.setPh(it.getPh());
					u.setPw(it.getPw());
					u.setTime(System.currentTimeMillis());
					// Each image row is keyed by the post id and the BBS_POST type, the same pair
					// the task record uses.
					u.setRecordeId(result);
					u.setRecordeType(TaskType.BBS_POST.getValue());
					u.setUploadStatus(0);
					ImgUploadDB.getInstance(this).save(u);
				}
			}
			goupload(taskinfo);
		}
	}

	private void publishForumVotePost() {
		// Guards run in this order: login, posting ban, submit already in flight, network. The
		// keyboard closes only after all of them pass.
		if (!isLogined()) {
			return;
		}
		if (loginBean.forbid == 1) {
			ViewInject.toast(getString(R.string.rbbs_action_forbid));
			return;
		}

		if (!isToPublish) {
			ViewInject.toast(getString(R.string.being_publish_once_graphic_tip));
			return;
		}
		if (!isNetwork()) {
			return;
		}
		closeKeyBoard();
		String title = et_title.getText().toString();
		String content = et_content.getText().toString();

		String address = "";
		String getLatLng = "";
		String toast = "";
		// The error message for a missing address depends on which address row is visible: the
		// manual-entry text or the map-pick text.
		if (mSdAddressLY.getVisibility() == View.VISIBLE) {
			toast = "请填写活动地点";
			address = mSdAddressETxt.getText().toString();
			getLatLng = mSdAddressETxt.getTag() != null ? mSdAddressETxt.getTag().toString() : null;
			toast = "请填写活动地点";
		} else {
			toast = "请选择活动地点";
			address = mAddressTxt.getText().toString();
			getLatLng = mAddressTxt.getTag() != null ? mAddressTxt.getTag().toString() : null;
			toast = "请选择活动地点";
		}
		String minCount = mAcccountEt.getText().toString();
		String minCount2 = mJoinLimitEt.getText().toString();
		String time = mTimeTxt.getText().toString();
		String endTime = mAcctEndTime.getText().toString();
		String tag = mTagTxt.getText().toString();
		if (StringUtils.isEmpty(title)) {
			ViewInject.toast(getString(R.string.bbs_title_is_required));
			return;
		} else if (StringUtils.isEmpty(content) && imgItemList.size() <= 1) {
			ViewInject.toast(getString(R.string.bbs_content_required));
			return;
		} else if (forumSort == null) {
			ViewInject.toast("请选择分类");
			return;
		} else if (StringUtils.isEmpty(tag)) {
			ViewInject.toast("请选择活动标签");
			return;
		} else if (StringUtils.isEmpty(address) || getLatLng == null) {
			ViewInject.toast(toast);
			return;
		}
		// An empty or non-positive participant count or cap becomes "0", which the cost check
		// below treats as no limit.
		if (StringUtils.isEmpty(minCount) || Integer.parseInt(minCount) <= 0) {
			minCount = "0";
		}
		if (StringUtils.isEmpty(minCount2) || Integer.parseInt(minCount2) <= 0) {
			minCount2 = "0";
		}
		if (StringUtils.isEmpty(time)) {
			ViewInject.toast("请选择活动时间");
			return;
		}else if (costItems == null || costItems.isEmpty()) {
			ViewInject.toast("请设置费用");
			return;
		}else{
			// Each cost item's count must not exceed the participant count. For example, with 20
			// participants a cost item for 30 is rejected, while blank or zero counts are skipped.
			// With a participant count of 0 the loop does not run.
			int count = Integer.parseInt(minCount);
			boolean iscost = true;
			if (count > 0) {
				for (ForumCostItem c : costItems) {
					String cun = c.getCount();
					if (!StringUtils.isBlank(cun)) {
						int num = Integer.parseInt(cun);
						if (num > 0) {
							if (num > count) {
								iscost = false;
								break;
							}
						}
					}
				}
			}
			if (!iscost) {
				ViewInject.toast("设置费用的人数不能超过活动人数");
				return;
			}
		}

		if (StringUtils.isEmpty(endTime)) {
			ViewInject.toast("请选择报名截止时间");
			return;
		}
		// The deadline becomes the end of its day. A deadline on the event's own day is therefore
		// later than any event start that day and is rejected.
		endTime += " 23:59:59";
		long time1 = DateUtils.toTimeMillis(time);
		if (DateUtils.toTimeMillis(endTime) > time1) {
			ViewInject.toast("截止时间不能晚于活动时间");
			return;
		}

		if (!mServiceCheckBox.isChecked()) {
			ViewInject.toast("未同意同城服务条款,不能发布");
			return;
		}
		String xxaddress = mxxAddressNameEt.getText().toString();
		if (!StringUtils.isBlank(xxaddress)) {
			// The detail text is appended directly to the address with no separator.
			address = address + xxaddress;
		}
		// Both times are sent as seconds rather than milliseconds.
		time1 = DateUtils.toTimeMillis(time) / 1000;
		long endtime1 = DateUtils.toTimeMillis(endTime) / 1000;
		// The tag is split into latitude and longitude, sent in that order as ll[0] and ll[1].
		String[] ll = getLatLng.split("&");
		// The flag and the progress dialog are set just before the request. dispatchNetResponse
		// restores them.
		isToPublish = false;
		showCustomProcessDialog();
		ForumRequestHelper.bbsFourmHDCreate(this, title, content,
				forumSort.getId(), loginBean.id, address, ll[0], ll[1],
				String.valueOf(endtime1), String.valueOf(time1),
				Integer.parseInt(minCount), mTagTxt.getTag().toString(),
				Integer.parseInt(minCount2), this.costItems, this.imgItemList);
	}

	/**
	 * Runs synchronously. It uses tags cached on the home bean and otherwise asks the server; that
	 * reply lands in the 16675 branch of dispatchNetResponse.
	 */
	private void loadActTagThread() {
		HomeResultBean homeBean = mAppcation.getHomeResultBean();
		// When a cached list exists, the first id-0 tag is dropped, the same rule initData applies
		// to categories.
		if (homeBean != null && homeBean.getAccTag() != null
				&& homeBean.getAccTag().size() > 0) {
			tagItemList.addAll(homeBean.getAccTag());
			for (int i = 0; i < tagItemList.size(); i++) {
				if (tagItemList.get(i).getId() == 0) {
					tagItemList.remove(i);
					break;
				}
			}
		} else {
			ForumRequestHelper.getBbsActList(this);
		}
	}

	@Override
	protected void dispatchNetResponse(String action, int taskId,
			String result, Object data) {
		// Two task ids are handled: 16657 carries the post-create reply and 16675 carries the tag
		// list.
		switch (taskId) {
		case 16657:
			// Only action "500" counts as success. Any other action re-enables publishing and
			// shows data's text, or a fallback message.
			if (!"500".equals(action)) {
				dismissCustomProcessDialog();
				isToPublish = true;
				if (data != null) {
					ViewInject.toast(data.toString());
				} else {
					ViewInject.toast("提交失败");
				}
				return;
			}
			JSONObject obj = null;
			try {
				JSONObject jsonObj = new JSONObject(result);
				// The "msg" field is itself a JSON string holding id, add_jifen and add_empiric.
				obj = new JSONObject(jsonObj.optString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
				dismissCustomProcessDialog();
				isToPublish = true;
				ViewInject.toast("提交失败");
				return;
			}
			int tid = obj.optInt("id");
			String addjfstr = obj.optString("add_jifen");
			empiric = obj.optInt("add_empiric");
			// add_jifen arrives as a string and is parsed only when non-empty. A value of zero or
			// less is stored as 0.
			if (!StringUtils.isEmpty(addjfstr) && Integer.valueOf(addjfstr) > 0) {
				addJifen = Integer.valueOf(addjfstr);
			} else {
				addJifen = 0;
			}
			// With pictures attached, the dialog stays open and isToPublish stays false. The
			// upload broadcasts then decide whether the screen finishes or shows the retry prompt.
			if (imgItemList.size() > 1) {
				pulishImgs(tid + "");
			} else {
				isToPublish = true;
				dismissCustomProcessDialog();
				JumpToSortActivity();
			}
			break;
		case 16675:
			// Tags are accepted only on action "500" with a List payload. After the id-0 entry is
			// removed, the list is cached on the home bean so later opens skip the request.
			if ("500".equals(action) && data != null && data instanceof List) {
				@SuppressWarnings("unchecked")
				List<CommonPopItem> items = (List<CommonPopItem>) data;
				if (items != null && items.size() > 0) {
					tagItemList.addAll(items);
					for (int i = 0; i < tagItemList.size(); i++) {
						if (tagItemList.get(i).getId() == 0) {
							tagItemList.remove(i);
							break;
						}
					}
					mAppcation.getHomeResultBean()
							.setAccTag(items);
				}
			}
			break;
		default:
			break;
		}
	}

	private void JumpToSortActivity() {
		// The toast names only the positive rewards. For example, addJifen 5 with empiric 0 gives
		// the prefix, then 5 followed by Constant.TypeLable.jifenName. With no rewards, the fixed
		// success string is shown instead.
		StringBuilder toastTip = new StringBuilder();
		toastTip.append("发帖成功,获得");
		if (addJifen > 0) {
			toastTip.append(addJifen).append("个").append(Constant.TypeLable.jifenName+" ");
		}
		if (empiric > 0) {
			toastTip.append("增加了").append(empiric).append("积分");
		}
		if (addJifen > 0 || empiric > 0) {
			ViewInject.toast(toastTip.toString());
		} else {
			ViewInject.toast(getString(R.string.bbs_publish_tie_success_tip));
		}
		finish();
	}

	private void closeKeyBoard() {
		// getCurrentFocus can return null when no view has focus; the catch absorbs that case.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the login state and opens the login page when not logged in.
	 */
	private boolean isLogined() {
		// Refreshes loginBean as a side effect and opens the login screen when it is null.
		loginBean = mAppcation.getLoginBean();
		boolean logined = true;
		if (loginBean == null) {
			logined = false;
			startActivity(new Intent(this, LoginActivity.class));
		}
		return logined;
	}

	private void showCustomProcessDialog() {
		processDiaolog = new PostProcessDialog(this);
		processDiaolog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		// Touches outside the dialog do not close it.
		processDiaolog.setCanceledOnTouchOutside(false);
		processDiaolog.show();
	}

	private void dismissCustomProcessDialog() {
		if (processDiaolog != null && processDiaolog.isShowing()) {
			processDiaolog.dismiss();
		}
	}

	private void gotoShowImgs(int pos) {
		ArrayList<String> imgList = new ArrayList<String>();
		// The placeholder is skipped, and the preview opens read-only at the tapped index.
		for (ForumPublishContentImgsItem it : imgItemList) {
			if (!StringUtils.isBlank(it.getLocalPic())) {
				imgList.add(it.getLocalPic());
			}
		}
		Intent intent = new Intent(this, ShowImagesActivity.class);
		intent.putExtra("position", pos);
		intent.putExtra("edit", false);
		intent.putStringArrayListExtra("imgurllist", imgList);
		startActivity(intent);
	}

	private void showDelDialog() {
		// Any earlier exit dialog is dismissed before a new one is created, so only one can be
		// showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtils.ComfirmDialog.showExitEditDialog(mContext,
				new DialogCallBack() {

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

	private void camera() {
		// The camera opens only after permission is granted; a denial does nothing.
		requestCameraPerssion(new PermissCallback() {

			@Override
			public void onGranted() {
				// Intent to call the camera
				Intent intent_call_camera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the picture into a new file in the cache directory
				File appCache = FileDeskAllocator.allocateCacheDir(mContext, false);
				// The file name comes from the current time in milliseconds with a .png suffix.
				String fileName = System.currentTimeMillis() + ".png";
				File outputImage = new File(appCache, fileName);
				cameraFile = outputImage.getPath();
				intent_call_camera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(outputImage));
				startActivityForResult(intent_call_camera, REQUEST_CODE_CAMERA);

			}

			@Override
			public void onDenied() {

			}
		});
	}

	private void selectPhoto() {
		// SelPicDictionaryActivity fills these shared Bimp lists, and the REQ_CUSTOM_IMAGES_CODE
		// result reads them, so they are cleared first.
		Bimp.bitmaps.clear();
		Bimp.paths.clear();
		Bimp.thumbPaths.clear();
		// For example, 3 pictures plus the placeholder give size 4, so selcount is 5 and maxCount
		// is 6.
		int selcount = MAXIMGSIZE - (imgItemList.size()); // +1 for the add-picture placeholder item
		Constant.TakePhotoImages.maxCount = selcount + 1;
		Intent intent = new Intent(ForumPublishHDActivity.this,
				SelPicDictionaryActivity.class);
		startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
	}

	/** Delete an entry */
	private void removeItem(ForumPublishContentImgsItem removeitem) {
		// After a removal, a placeholder is appended if the list holds fewer than nine items and
		// none of them is blank. For example, 9 pictures with no placeholder, minus one, become 8
		// pictures plus a placeholder.
		imgItemList.remove(removeitem);
		if (imgItemList.size() < MAXIMGSIZE) {
			boolean isAdd = true;
			for (ForumPublishContentImgsItem item : imgItemList) {
				if (StringUtils.isBlank(item.getLocalPic())) {
					isAdd = false;
				}
			}
			if (isAdd) {
				ForumPublishContentImgsItem cameraItem = new ForumPublishContentImgsItem();
				imgItemList.add(cameraItem);
			}
		}
		// Setting the adapter again rebuilds the grid from the changed list.
		gridview.setAdapter(imgGridAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK covers the camera and album results. The other child screens are recognised by
		// their own result codes instead.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				// Processing the camera results
				if (cameraFile != null) {
					BitmapParam params = new BitmapParam();
					// The decode target is two thirds of the screen width on both sides; for
					// example, 1080 gives 720.
					params.setHeight((DensityUtils.getDisplayMetrics(this).widthPixels * 2) / 3);
					params.setWidth((DensityUtils.getDisplayMetrics(this).widthPixels * 2) / 3);
					Bitmap bitmap = BitmapUtil.decodeFile(cameraFile, params);
					int degree = BitmapUtil.readPictureDegree(cameraFile);
					// The bitmap is rotated by the degree BitmapUtil reads from the file, when
					// that degree is positive.
					if (degree > 0) {
						Matrix matrix = new Matrix();
						matrix.setRotate(degree);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					}
					// cachePath
					String fileStr = System.currentTimeMillis() + ".png";
					// The image is re-encoded into the image loader's disk cache directory. Both
					// the local and thumbnail paths point to that one copy.
					String cacheDir = ImageLoaderManager.getInstance(this).getDiskCache().getDirectory();
					String cachepath = DiskLruCache.getFilePath(cacheDir, fileStr);
					try {
						writeBitmapToFile(bitmap, cachepath);
						resultForImages(cachepath, cachepath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ViewInject.toast("图片保存失败");
					} catch (IOException e) {
						e.printStackTrace();
						ViewInject.toast("图片保存失败");
					}
					// The camera's own file is deleted even when saving the copy failed.
					IOUtil.deleteFile(new File(cameraFile));
				}
				break;
			case REQ_CUSTOM_IMAGES_CODE:
				// Bimp.thumbPaths is indexed in step with Bimp.paths, so both lists must hold the
				// same count in the same order.
				if (!Bimp.paths.isEmpty()) {
					resultForImages(Bimp.paths, Bimp.thumbPaths);
				}
				break;
			default:
				break;
			}
		} else if (resultCode == 3010
				&& requestCode == REQUESTCODE_ADDRESS) {
			// The picked latitude and longitude are joined as "lat&lng" and kept on the label's
			// tag for publishing and for seeding the next map pick.
			Bundle b = data.getExtras();
			String address = b
					.getString("DATA_SEL_ADDRESS");
			String latlng = b.getString("DATA_SEL_LAT")
					+ "&"
					+ b.getString("DATA_SEL_LNG");
			mAddressTxt.setText(address);
			mAddressTxt.setTag(latlng);
		} else if (resultCode == 841 && requestCode == REQUESTCODE_DATETIME) {
			String resultTime = data.getStringExtra("birthday");
			mTimeTxt.setText(resultTime);
		} else if (resultCode == 841
				&& requestCode == REQUESTCODE_ACCT_DATETIME) {
			String resultTime = data.getStringExtra("birthday");
			mAcctEndTime.setText(resultTime);
		}else if(resultCode == 110 && requestCode == REQUESTCODE_COSTSET){
			// The costs are replaced wholesale by the cost screen's list, and the label switches
			// to the set state.
			costItems = data.getParcelableArrayListExtra("RESULT_DATA");
			mCostTxt.setText("已设置");
		}
	}

	/**
	 * Adds a single picture (from the camera) to the front of the list.
	 */
	private void resultForImages(String localPath, String cachePath) {
		// Only image bounds are decoded, which gives width and height without loading pixels. The
		// uid falls back to "1001" when no one is logged in.
		ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
		item.setLocalPic(localPath);
		item.setLocalthbPic(cachePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, options);
		int w = options.outWidth;
		int h = options.outHeight;
		item.setPw(w);
		item.setPh(h);
		String uid = "1001";
		loginBean = mAppcation.getLoginBean();
		if (loginBean != null) {
			uid = loginBean.id;
		}
		item.setPic(Util.getPicUrl(Integer.parseInt(item.getId()), Integer.valueOf(uid)));
		item.setThbpic(Util.getThumbPicUrl(
				Integer.parseInt(item.getId()), Integer.valueOf(uid)));
		// Camera pictures to add to the first
		imgItemList.add(0, item);
		// Trimming drops index 9. For example, 8 pictures plus the placeholder make 10 items after
		// the insert, so the placeholder is removed and the grid shows 9 pictures.
		if (imgItemList.size() > MAXIMGSIZE) {
			imgItemList.remove(MAXIMGSIZE);
		}
		gridview.setAdapter(imgGridAdapter);
	}

	/**
	 * Adds the pictures chosen from the album to the front of the list.
	 */
	private void resultForImages(List<String> datas,
			List<String> thbDatas) {
		// Each picture is inserted at index 0, so the selected pictures appear in reverse order.
		// The loop index i, not the item id, feeds the server URL helpers.
		for (int i = 0; i < datas.size(); i++) {
			// Get the data cached
			String localPath = datas.get(i);
			String cachePath = thbDatas.get(i);
			ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
			item.setLocalPic(localPath);
			item.setLocalthbPic(cachePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(localPath, options);
			int w = options.outWidth;
			int h = options.outHeight;
			item.setPw(w);
			item.setPh(h);
			String uid = "1001";
			loginBean = mAppcation.getLoginBean();
			if (loginBean != null) {
				uid = loginBean.id;
			}
			item.setPic(Util.getPicUrl(i, Integer.valueOf(uid)));
			item.setThbpic(Util.getThumbPicUrl(i, Integer.valueOf(uid)));
			// Album pictures are added to the front
			imgItemList.add(0, item);
		}

		// Index MAXIMGSIZE is removed once after the loop. For example, 5 pictures plus the
		// placeholder plus 4 new ones make 10 items, and removing index 9 drops the placeholder.
		if (imgItemList.size() > MAXIMGSIZE) {
			imgItemList.remove(MAXIMGSIZE);
		}
		gridview.setAdapter(imgGridAdapter);
	}

	// Popupwindow home
	private View.OnClickListener popOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both popups share this listener. Camera and album start their flows, and every other
			// id, including the category popup's buttons, just dismisses.
			switch (v.getId()) {
			case R.id.pop_common_dialog_take_pho_text_btn_camten:
				// Take a picture with the camera
				camera();
				dismissPopupWindow();
				break;
			case R.id.pop_common_dialog_take_pho_text_btn_pictre:
				// Choose from the local photo album
				selectPhoto();
				dismissPopupWindow();
				break;
			case R.id.pop_close_btn:
				dismissPopupWindow();
				break;
			case R.id.pop_common_dialog_take_pho_text_btn_cancel:
				dismissPopupWindow();
				break;
			default:
				dismissPopupWindow();
				break;
			}
		}
	};

	/**
	 * Nulls the field after dismissing, so the next popup always builds a new window.
	 */
	private void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}

	}

	/**
	 * Requires mPopupWindow and ll_pop to be assigned first. The window is shown at the bottom,
	 * anchored to et_title.
	 */
	private void setPopupwindParams() {
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
		mPopupWindow.setAnimationStyle(R.style.pop_animation);
		mPopupWindow.showAtLocation(et_title, Gravity.BOTTOM, 0, 0);
		// Set the display animation
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		// ll_pop slides up from one full height below over 300ms and stays in place afterwards.
		ta.setDuration(300);
		ta.setFillAfter(true);
		ll_pop.startAnimation(ta);
	}

	private void showAddPicPop() {
		View conentView = LayoutInflater.from(this).inflate(
				R.layout.take_photo_pupupwindow, null);
		mPopupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		ll_pop = (LinearLayout) conentView
				.findViewById(R.id.pop_public_bottom_view);
		// The popup is shown before its buttons are wired, which works because listeners can be
		// attached to an already-displayed view.
		setPopupwindParams();
		conentView.findViewById(R.id.pop_close_btn).setOnClickListener(
				popOnclickListener);
		conentView.findViewById(R.id.pop_common_dialog_take_pho_text_btn_cancel)
				.setOnClickListener(popOnclickListener);
		conentView.findViewById(R.id.pop_common_dialog_take_pho_text_btn_camten)
				.setOnClickListener(popOnclickListener);
		conentView.findViewById(R.id.pop_common_dialog_take_pho_text_btn_pictre)
				.setOnClickListener(popOnclickListener);
	}

	private void showChooseSortPop() {
		View conentView = LayoutInflater.from(this).inflate(
				R.layout.layout_photo_sort_select, null);
		mPopupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ll_pop = (LinearLayout) conentView.findViewById(R.id.ll_photo_sort);
		setPopupwindParams();
		conentView.findViewById(R.id.btn_cancel).setOnClickListener(
				popOnclickListener);
		conentView.findViewById(R.id.tv_info_ensure).setOnClickListener(
				popOnclickListener);

		GridView sortGv = (GridView) conentView.findViewById(R.id.gv_sort);
		ForumPublishSortAdapter adapter = new ForumPublishSortAdapter(this,
				forumSorts);
		// Passes the previous pick so the grid can mark it as selected.
		adapter.setSelectedPosition(selectedPos);
		sortGv.setAdapter(adapter);
		sortGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				dismissPopupWindow();
				selectedPos = position;
				// Picking a category sets forumSort, which the publish check requires, and updates
				// the label.
				forumSort = forumSorts.get(position);
				tv_sort.setText(forumSort.getTitle());
			}
		});
	}

	/**
	 * Save small pictures to a file
	 * 
	 * @return whether the bitmap was written
	 * @throws IOException
	 */
	private boolean writeBitmapToFile(Bitmap bm, String path)
			throws IOException {
		// A null bitmap returns false without creating a file.
		if (bm == null) {
			return false;
		}
		boolean b = false;
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(path), 8192);
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
			// A file name without "PNG" in any letter case is written as JPEG; all writes use
			// quality 100.
			String libName = path.substring(path.lastIndexOf("/") + 1);
			if (!libName.toUpperCase().contains("PNG")) {
				format = Bitmap.CompressFormat.JPEG;
			}
			b = bm.compress(format, 100, os);

		} finally {
			// The stream is closed in finally, so write errors still release it before the
			// exception reaches the caller.
			if (os != null) {
				os.close();
			}
		}
		return b;
	}

	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Task-level broadcasts: status 2 finishes the screen and status 3 opens the retry
			// prompt. Broadcasts for other tasks or other types are ignored.
			if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
				UploadItem backtaskBean = (UploadItem) intent
						.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
				if (curtaskId != null
						&& curtaskId.equals(backtaskBean.getTaskId())
						&& TaskType.BBS_POST.getValue() == backtaskBean.getType()) {
					if (backtaskBean.getStatus() == 2) {// Whole upload
														// SUCCESS
						postSuccess(backtaskBean.getBean());
					} else if (backtaskBean.getStatus() == 3) {
						postFailure(backtaskBean);
					}
				}
			} else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
				UploadItem backtaskBean = (UploadItem) intent
						.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA");
				// Per-image broadcasts pass the same task-id and type filter. Status 1 updates the
				// progress dialog; any other status is only logged.
				if (curtaskId != null
						&& curtaskId.equals(backtaskBean.getTaskId())
						&& TaskType.BBS_POST.getValue() == backtaskBean.getType()) {
					if (backtaskBean.getStatus() == 1) {// Upload progress
														// of a picture
						int imgsize = 0;
						// A list whose last entry has no local picture still holds the placeholder,
						// so it is not counted. With 4 pictures the size is 5 and the message
						// reads "(4 - leftcount)/4".
						if (StringUtils.isBlank(imgItemList.get(imgItemList.size() - 1).getLocalPic())) {
							imgsize = imgItemList.size() - 1;
						} else {
							imgsize = imgItemList.size();
						}
						// Assumes processDiaolog exists, which holds because pulishImgs and the
						// retry path both create it before starting the service.
						processDiaolog.setProgress(backtaskBean.getProcess());
						processDiaolog.setMessage("正在上传图片"
								+ (imgsize - backtaskBean.getLeftcount()) + "/"
								+ imgsize);
						OLog.d("test", "上传图片process="+backtaskBean.getProcess());
					} else {
						OLog.d("test", "图片上传成功了"+backtaskBean.getStatus()+"&"+backtaskBean.getTasksubId());
					}
				}
			}
		}
	};

	// All pictures uploaded: close the progress dialog and leave
	private void postSuccess(PublishSetBean bean) {
		// Finishing without the success toast is the picture path's end; posts without pictures
		// end in JumpToSortActivity instead.
		dismissCustomProcessDialog();
		this.finish();
	}
	// PostFailureDialog pop-up Dialog
	private void postFailure(UploadItem backtaskBean) {
		dismissCustomProcessDialog();
		showPostFailureDialog(backtaskBean);
	}

	/** Asks whether to retry the failed picture upload */
	private void showPostFailureDialog(final UploadItem taskbean) {
		// Retry reloads the task record by task id, user and type, then restarts the service.
		// Cancel closes the screen. Because the back key is swallowed, the user must choose one of
		// the two.
		if (postdialog != null && postdialog.isShowing()) {
			postdialog.dismiss();
		}

		postdialog = DialogUtils.ComfirmDialog.showUploadFailureDialog(mContext,
				new DialogCallBack() {

					@Override
					public void onCallBack() {
						if (!isNetwork()) {
							return;
						}
						postdialog.dismiss();
						showCustomProcessDialog();
						// Puts the new dialog into the same state pulishImgs uses before
						// uploading.
						processDiaolog.showSuccess();
						TaskInfoDB taskdb = TaskInfoDB
								.getInstance(ForumPublishHDActivity.this);
						TaskInfoEntity taskInfoentity = taskdb
								.queryObjByTaskId(taskbean.getTaskId(),
										taskbean.getUserId(), taskbean.getType());
						goupload(taskInfoentity);
					}
				}, new DialogCallBack() {

					@Override
					public void onCallBack() {
						postdialog.dismiss();
						finish();
					}
				});
		postdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
	}

	// Destroy the picture resources
	private void recyle() {
		// Clears the shared Bimp lists so another screen starts empty, and detaches bitmaps from
		// the grid cells that are currently laid out.
		issend = false;
		Bimp.bitmaps.clear();
		Bimp.paths.clear();
		Bimp.thumbPaths.clear();
		for (int i = 0; i < gridview.getChildCount(); i++) {
			ImageView img = (ImageView) gridview.getChildAt(i).findViewById(
					R.id.img_layout_innerSignal);
			if (img != null) {
				img.setImageBitmap(null);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every change while the title is 30 characters or longer. It shows a toast but
		// does not truncate the text.
		if (et_title.getText().length() >= 30) {
			ViewInject.toast(getString(R.string.bbs_title_must_letters));
		}
	}

	@Override
	public void onBackPressed() {
		// With input, back asks for confirmation first. Otherwise the screen closes only when
		// neither the progress dialog nor the failure prompt is showing, so back is ignored during
		// an upload.
		if (isUpdateInfo()) {
			showDelDialog();
		} else {
			if ((processDiaolog == null || !processDiaolog.isShowing())
					&& (postdialog == null || !postdialog.isShowing())) {
				finish();
			}
		}
	}

}
