/*
 * Feeds a RecyclerView of a product home screen whose rows are mixed modules: an auto-scrolling ad
 * banner, a category shortcut grid, several picture-window templates, single product rows and
 * two-product grid rows. Each ProductIndexEntity's index_type is used directly as the view type.
 * onCreateViewHolder inflates the matching layout and inner holder, and onBindViewHolder casts the
 * holder back and calls its bind with the entity, whose data object must be the type that holder
 * checks for: a List, a PublicTplsEntity or a FindProdListBean. Sizes derived once in the
 * constructor (thumbSize, thumbParam, the tag icon spans) and one shared textBuilder are read by
 * the holders. Clicks go through three listeners that read an object stored in the clicked view's
 * tag or captured at bind time, then open product details or pass a mapping to MappingUtils.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.PublicLinkEntity;
import com.ralnevio.gushitongcheng.data.PublicTplsEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;
import com.ralnevio.gushitongcheng.data.find.ProductIndexCountEnitity;
import com.ralnevio.gushitongcheng.data.find.ProductIndexEntity;
import com.ralnevio.gushitongcheng.enums.ProductModeType;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.widget.MyImgScroll;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The inner holders are non-static, so they read context, bitmapManager, the derived sizes, the
 * spans and the listeners straight from the adapter; all of these are set by the constructor
 * before RecyclerView can ask for any holder.
 */
public class FindProductMainAdapter extends RecyclerView.Adapter{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * One BitmapManager created in the constructor and shared by every holder for every image it
	 * shows.
	 */
	private BitmapManager bitmapManager=null;
	//-----点击事件监听器--------
	private ProductItemClickListener productClickListener;
	/**
	 * One listener instance shared by the three cells of both OneBigTwoSmallHolder and
	 * TwoSmallOneBigHolder; it acts only when the clicked cell's tag is a PublicLinkEntity, which
	 * those holders set in bind.
	 */
	private MenuItemClickListener menuClickListener;
	
	/**
	 * Read by the OneBig/TwoSmall holders for their container height (half of it) and by
	 * ThreePicInLineHolder for its cell size.
	 */
	private int listWidth; // initial by list width ,used to calculate repeat image size;
	/**
	 * Computed once as a quarter of listWidth plus a 10dp offset, e.g. listWidth 1080 with a 30px
	 * offset gives 270 + 30 = 300; used as the square size of the three thumbnails and passed to
	 * FindProductTwoEightAdapter.
	 */
	private int thumbSize; // repeat image size
	/**
	 * Fixed at construction and passed with userLatitude to Util.getDistance for every product row
	 * that has coordinates.
	 */
	private double userLongitude;
	private double userLatitude;
	/**
	 * Positions in getItemViewType and onBindViewHolder index straight into this list; the adapter
	 * keeps the caller's reference, so changes to it need a notify call before RecyclerView sees
	 * them.
	 */
	private List<ProductIndexEntity>entities; // model of this adapter;
	/**
	 * Null until setIndexCount is called; ShopCartViewHolder hands it to its grid adapter on each
	 * bind.
	 */
	private ProductIndexCountEnitity indexCount; // data of product list item info;
	/**
	 * Passed unchanged to ProductMenuItemAdapter by every ShortCutViewHolder.
	 */
	private int menuWidth; // menu item width

	//-------------------different item view holder-------------------------
	private ShopCartViewHolder shopCartHolder;
	private ShortCutViewHolder shortCutHolder;
	/**
	 * Each of these holder fields is reassigned in onBindViewHolder to the holder last bound for
	 * its mode; only adHolder is read elsewhere, by resumeAdScroll and pauseAdScroll.
	 */
	private AdViewHolder adHolder;
	/**
	 * 两大三小
	 */
	private OneBigTwoSmallHolder oneBigTwoSmallHolder;
	/**
	 * 两大三小（没有广告语）
	 */
	private OneBigTwoSmallHolderNoTxt oneBigTwoSmallNoTxtHolder;
	/**
	 * 三小两大
	 */
	private TwoSmallOneBigHolder twoSmallOneBigHolder;
	/**
	 * 三小两大（没有广告语）
	 */
	private TwoSmallOneBigHolderNoTxt twoSmallOneBigNoTxtHolder;
	/**
	 * 八个图标
	 */
	private TwoLineEightPicHolder twoLineEightPicHolder;
	/**
	 * 八个图标（没有广告语）
	 */
	private TwoLineEightPicHolderNoTxt twoLineEightPicNoTxtHolder;
	private ThreePicInLineHolder threePicInLineHolder;
	/**
	 * 图标在右
	 */
	private TxtLeftPicRightHolder txtLeftPicRightHolder;
	private TxtRightPicLeftHolder txtRightPicLeftHolder;
	//-----------------end-----------------
	
	private ProductListViewHolder productListHolder;
	private ProductGridViewHolder productGridHolder;
	/**
	 * Square size for the two images in ProductGridViewHolder, set in initClickAndSize from the
	 * screen width.
	 */
	private BitmapParam thumbParam;

	
	/**
	 * Created once in initSpanIcons with 13dp icons, and the same span object is set on the title
	 * of every product that carries the matching flag.
	 */
	private VerticalImageSpan groupBuySpan = null;
	private VerticalImageSpan recommendSpan = null;
	private VerticalImageSpan fastBuySpan = null;
	private VerticalImageSpan limitBuySpan = null;
	private VerticalImageSpan newBuySpan = null;
	/**
	 * Placeholder text appended to a title; bindTitle then finds it with indexOf and covers
	 * exactly its length with the matching span, e.g. "[groupbuy]" is 10 characters.
	 */
	private final String groupBuyTag = "[groupbuy]";
	private final String recommendTag = "[recommed]";
	private final String fastBuyTag = "[fastbuy]";
	private final String limitBuyTag = "[limitbuy]";
	private final String newBuyTag = "[newbuy]";
	/**
	 * Single builder shared by both bindTitle methods; each call clears it with setLength(0), and
	 * its text is copied into a new SpannableString before the next call can reuse it.
	 */
	private StringBuilder textBuilder = null;
	private int itemSpacing;
	
	
	
	/**
	 * @param context 上下文
	 * @param items 数据对象
	 * @param listWidth list的宽度
	 * @param userLongitude 用户经度
	 * @param userLatitude 用户纬度
	 * @param menuWidth 导航条目的宽度
	 */
	public FindProductMainAdapter(Context context,List<ProductIndexEntity> items,int listWidth,double userLongitude,double userLatitude,int menuWidth) {
        // Stores the inputs first, because thumbSize and the two init methods below read context
        // and listWidth.
        this.context=context;
        this.entities=items;
        this.listWidth = listWidth;
        this.userLongitude = userLongitude;
        this.userLatitude = userLatitude;
        this.menuWidth = menuWidth;
        // The float division keeps the fraction until the cast, e.g. listWidth 1078 gives (int)
        // 269.5 = 269 before the offset is added.
        thumbSize = (int) (listWidth / 4f) + DensityUtils.dip2px(context, 10);
        this.bitmapManager=new BitmapManager();
        this.inflater=LayoutInflater.from(context);
        // menuClickListener is created here and productClickListener in initClickAndSize; both
        // must exist before holders are created, because holder constructors attach them.
        this.menuClickListener = new MenuItemClickListener();
		initClickAndSize();
		// Also creates textBuilder, which bindTitle needs before any product row is bound.
		initSpanIcons(context);
    }
	
	/**
	 * Loads five mark drawables and wraps each in a VerticalImageSpan that bindTitle places over
	 * the matching placeholder tag.
	 */
	private void initSpanIcons(Context context){
		textBuilder = new StringBuilder();
		Drawable drawable = null;
		// Every icon gets the same square bounds; an image span draws its drawable at those
		// bounds, so without setBounds the icons would have no size.
		int IconSize = DensityUtils.dip2px(context, 13);
		// 团购标识
		drawable = context.getResources().getDrawable(R.drawable.content_mark_groupby);
		drawable.setBounds(0, 0, IconSize, IconSize);
		groupBuySpan = new VerticalImageSpan(drawable);
		// 推荐标识
		drawable = context.getResources().getDrawable(R.drawable.content_mark_recommed);
		drawable.setBounds(0, 0, IconSize, IconSize);
		recommendSpan = new VerticalImageSpan(drawable);
		// 秒吧标识
		drawable = context.getResources().getDrawable(R.drawable.content_mark_panic);
		drawable.setBounds(0, 0, IconSize, IconSize);
		fastBuySpan = new VerticalImageSpan(drawable);
		// 限时抢购
		drawable = context.getResources().getDrawable(R.drawable.content_mark_timing);
		drawable.setBounds(0, 0, IconSize, IconSize);
		limitBuySpan = new VerticalImageSpan(drawable);
		// 最新标识
		drawable = context.getResources().getDrawable(R.drawable.content_mark_new);
		drawable.setBounds(0, 0, IconSize, IconSize);
		newBuySpan = new VerticalImageSpan(drawable);
	}
	
	
	
	/**
	 * 初始化点击事件和宽高
	 */
	private void initClickAndSize(){
		// 15dp converted to pixels; stored with the other sizes derived here.
		itemSpacing = DensityUtils.dip2px(context, 15f);
		
		productClickListener = new ProductItemClickListener();
		// Two columns across the screen less a 5dp gap, in integer pixels, e.g. (1080 - 15) / 2 =
		// 532; thumbParam uses it for both width and height.
		int with = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dip2px(context, 5)) / 2;
		thumbParam = new BitmapParam(with, with);
	}
	
	/**
	 * 获取条目总数
	 */
	@Override
    public int getItemCount() {
	   // A null list counts as empty, so the RecyclerView shows no rows.
	   return this.entities==null?0:this.entities.size();
    }
	/**
	 * 绑定条目数据
	 */
	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int postion) {
		// Reached only after onCreateViewHolder made a holder for the same position's view type.
		ProductIndexEntity entity = entities.get(postion);
		// Maps index_type the same way onCreateViewHolder maps the view type, so each cast below
		// matches the holder class created for that mode.
		ProductModeType mode = ProductModeType.fromValue(entity.getIndex_type());
	    switch (mode) {//判断显示的条目类型
			case 	Ad: //广告（轮播）
				// Kept so resumeAdScroll and pauseAdScroll reach the ad row bound last.
				adHolder = (AdViewHolder) holder;
				adHolder.bind(entity);
				break;
			case 	OneBigTwoSmall: //两大三小
				oneBigTwoSmallHolder = (OneBigTwoSmallHolder) holder;
				oneBigTwoSmallHolder.bind(entity);
				break;
			case 	OneBigTwoSmallNoTxt:
				oneBigTwoSmallNoTxtHolder = (OneBigTwoSmallHolderNoTxt) holder;
				oneBigTwoSmallNoTxtHolder.bind(entity);
				break;
			case 	TwoSmallOneBig:
				twoSmallOneBigHolder = (TwoSmallOneBigHolder) holder;
				twoSmallOneBigHolder.bind(entity);
				break;
			case 	TwoSmallOneBigNoTxt:
				twoSmallOneBigNoTxtHolder = (TwoSmallOneBigHolderNoTxt)holder;
				twoSmallOneBigNoTxtHolder.bind(entity);
				break;
			case	ShortCut: //导航
				shortCutHolder = (ShortCutViewHolder) holder;
				shortCutHolder.bind(entity);
				break;
			case   ShopCart: // 图文橱窗
				shopCartHolder = (ShopCartViewHolder) holder;
				shopCartHolder.bind(entity);
				break;
			case 	ProductList: //商店产品列表
				productListHolder = (ProductListViewHolder)holder;
				productListHolder.bind(entity);
				break;
			case 	ProductGrid: // 推荐商品
				productGridHolder = (ProductGridViewHolder) holder;
				productGridHolder.bind(entity);
				break;
			case TwoLineEightPic:
				twoLineEightPicHolder = (TwoLineEightPicHolder)holder;
				twoLineEightPicHolder.bind(entity);
				break;
			case TwoLineEightPicNoTxt:
				twoLineEightPicNoTxtHolder = (TwoLineEightPicHolderNoTxt)holder;
				twoLineEightPicNoTxtHolder.bind(entity);
				break;
			case TxtLeftPicRight:
				txtLeftPicRightHolder = (TxtLeftPicRightHolder)holder;
				txtLeftPicRightHolder.bind(entity);
				break;
			case TxtRightPicLeft:
				txtRightPicLeftHolder = (TxtRightPicLeftHolder)holder;
				txtRightPicLeftHolder.bind(entity);
				break;
			case ThreePicInLine:
				threePicInLineHolder = (ThreePicInLineHolder)holder;
				threePicInLineHolder.bind(entity);
		}
    }

	/**
	 * Only stores the value; ShopCart rows read it at their next bind, so rows already on screen
	 * keep the old counts until they are rebound.
	 */
	public void setIndexCount(ProductIndexCountEnitity indexCount) {
		this.indexCount = indexCount;
	}

	@Override
	public int getItemViewType(int position) {
		// The raw index_type is the view type; RecyclerView pools holders by it, so two entities
		// share a holder class only when their index_type is equal.
		ProductIndexEntity entity = entities.get(position);
		return entity.getIndex_type();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		RecyclerView.ViewHolder holder = null;
		// Converts the view type back with the same mapping onBindViewHolder uses, keeping holder
		// classes and casts in step.
		ProductModeType productMode = ProductModeType.fromValue(type);
		View view = null;
		switch (productMode) {
		case Ad: // 轮播
			view = inflater.inflate(R.layout.fragment_find_main_ads, null);
			holder = new AdViewHolder(view);
			break;
		case	OneBigTwoSmall: //两大三小
			view = inflater.inflate(R.layout.item_find_product_repeat_onebigtwosmall,null);
			holder = new OneBigTwoSmallHolder(view);
			break;
		case	OneBigTwoSmallNoTxt:
			view = inflater.inflate(R.layout.item_find_product_repeat_onebigtwosmall_txt,null);
			holder = new OneBigTwoSmallHolderNoTxt(view);
			break;
		case	TwoSmallOneBig:
			view = inflater.inflate(R.layout.item_find_product_repeat_twosmallonebig,null);
			holder = new TwoSmallOneBigHolder(view);
			break;
		case	TwoSmallOneBigNoTxt:
			view = inflater.inflate(R.layout.item_find_product_repeat_twosmallonebig_txt,null);
			holder = new TwoSmallOneBigHolderNoTxt(view);
			break;
		case TwoLineEightPic:
			view = inflater.inflate(R.layout.item_find_product_repeat_eightpic,null);
			holder = new TwoLineEightPicHolder(view);
			break;
		case TwoLineEightPicNoTxt:
			// Both eight-picture modes use the same layout; the holders differ only in the int
			// they pass to FindProductTwoEightAdapter (1 with text, 0 without).
			view = inflater.inflate(R.layout.item_find_product_repeat_eightpic,null);
			holder = new TwoLineEightPicHolderNoTxt(view);
			break;
		case TxtLeftPicRight:
			// TxtLeftPicRight, TxtRightPicLeft and ShopCart all use this grid layout; their
			// holders differ only in the int given to ProductModeShopCartItemAdapter (0 here, 1
			// for the other two).
			view = inflater.inflate(R.layout.item_find_product_repeat_gridview, null);
			holder = new TxtLeftPicRightHolder(view);
			break;
		case TxtRightPicLeft:
			view = inflater.inflate(R.layout.item_find_product_repeat_gridview, null);
			holder = new TxtRightPicLeftHolder(view);
			break;
		case	ShortCut: //梯度导航
			view = inflater.inflate(R.layout.item_find_main_shortcut, null);
			holder = new ShortCutViewHolder(view);
			break;
		case   ShopCart: // 图文橱窗
			view = inflater.inflate(R.layout.item_find_product_repeat_gridview, null);
			holder = new ShopCartViewHolder(view);
			break;
		case 	ThreePicInLine:
			view = inflater.inflate(R.layout.item_find_product_repeat_threepic,null);
			holder = new ThreePicInLineHolder(view);
			break;
		case 	ProductList: //列表显示商品
       		view = inflater.inflate(R.layout.item_find_product_list, null);
       		holder = new ProductListViewHolder(view);
			break;
		case ProductGrid: // 推荐商品
			view = inflater.inflate(R.layout.item_find_main_grid_item, null);
			holder = new ProductGridViewHolder(view);
			break;
		default:
			break;
		}
		return holder;
	}
	
	/**
	 * 重启轮播
	 */
	public void resumeAdScroll() {
	  // Does nothing until an ad row has been bound; after that it reaches only the most recently
	  // bound ad holder.
	  if(adHolder!=null){
		  adHolder.restartAdTimer();
	  }
    }
	/**
	 * 停止轮播
	 */
	public void pauseAdScroll() {
		  // Same reach as resumeAdScroll: only the last ad holder bound, and nothing before the
		  // first ad bind.
		  if(adHolder!=null){
			  adHolder.stopAdTimer();
		  }
	}
	
	//----------------------轮播 广告 （View Holder）----------------
	class AdViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Banner that cycles the ad list and marks the current page with dots in dotLayout; its
		 * timer is controlled from the adapter through restartAdTimer and stopAdTimer.
		 */
		public MyImgScroll adScroll; 		//广告滚动图片
		private LinearLayout dotLayout; 	// 广告滚动点Layout

		public AdViewHolder(View view) {
			super(view);
			adScroll = (MyImgScroll) view.findViewById(R.id.ad_scroll);
			// 设置图片宽高（比例为640 * 240）
			int imageWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 240 / 640;
			RelativeLayout.LayoutParams adScrollLP = (RelativeLayout.LayoutParams) adScroll.getLayoutParams();
			// Full width with the computed height keeps the banner at the fixed aspect ratio on
			// any screen.
			adScrollLP.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			adScrollLP.height = imageWidth;
			adScroll.setLayoutParams(adScrollLP);
			dotLayout = (LinearLayout) view.findViewById(R.id.dots_layout);
	    }
		
		/**
		 * 绑定数据
		 */
		public void bind(ProductIndexEntity entity){
			// Stops the timer left from a previous bind before anything else, so a recycled banner
			// stays stopped when the new entity has no ads.
			stopAdTimer();
			if(entity != null && entity.getDataObject() instanceof List<?>){
				List adsList = (List)entity.getDataObject();
				if(null != adsList && adsList.size() > 0){
					// start runs only for a non-empty list; it gets the list, 5000 as the interval
					// argument, the dot container and the item layout, text id and two drawables
					// used to build the page dots.
					adScroll.start(context, adsList, 5000, dotLayout,R.layout.item_dot_goods_count,R.id.tv_count,R.drawable.bg_gray_dot_goods,R.drawable.bg_red_dot_goods);
				}
			}
		}
		
		/**
		 * 重启轮播
		 */
		public void restartAdTimer(){
			// The timer is stopped before it is started again; a null adScroll makes the call a
			// no-op.
			if(adScroll != null){
				adScroll.stopTimer();
				adScroll.startTimer();
			}
		}
		/**
		 * 暂停轮播
		 */
		public void stopAdTimer(){
			if(adScroll != null){
				adScroll.stopTimer();
			}
		}
	}
	
	//--------------------tag 导航 (view holder)-----------------
	class ShortCutViewHolder extends RecyclerView.ViewHolder {
		
		/**
		 * This same list instance is owned by the grid's ProductMenuItemAdapter, so bind refills
		 * it in place and notifies the adapter instead of creating a new one.
		 */
		private List<ProdTypeEntity> items; // 导航的数据
		private IGridView gridView; // 导航的展示GridView
		private ProductMenuItemAdapter adapter;

		public ShortCutViewHolder(View view) {
			super(view);
			gridView = (IGridView) view.findViewById(R.id.nearby_classification_gridview);
			// Five columns; with the ten-entry cap in bind this gives at most two full rows.
			gridView.setNumColumns(5);
			items = new ArrayList<ProdTypeEntity>();
			adapter = new ProductMenuItemAdapter(context, items, menuWidth);
			gridView.setAdapter(adapter);
			// Horizontal spacing is a quarter of one column's share of the screen, e.g. 1080 / 5.0
			// / 4.0 = 54 pixels.
			gridView.setHorizontalSpacing((int)(DensityUtils.getScreenWidth(context)/5.0/4.0));
		}
		/**
		 * 绑定数据
		 */
		private void bind(ProductIndexEntity entity) {
			// Items are cleared only when the data object is a List, so a non-list entity leaves
			// the previous categories showing.
			if(entity != null && entity.getDataObject() instanceof List<?>){
				items.clear();
				List<ProdTypeEntity>list = (List<ProdTypeEntity>)entity.getDataObject();
				if(null != list){
					
					// For ten or more entries, entries 1 to 9 are copied and entry 0 is appended
					// last, e.g. twelve entries A0..A11 give A1..A9 then A0, ten items, and A10
					// and A11 are not shown.
					if(list.size() >= 10){ // 在十个啊以上，只显示前两行
						for(int i = 1;i<10;i++ ){
							items.add(list.get(i));
						}
						//将第一个放到第十个位置上
						items.add(list.get(0));
					}else{
						// With fewer than ten entries the loop starts at index 1, so entry 0 is
						// not added; a list of four yields three items.
						for(int i= 1;i< list.size(); i++){
							items.add(list.get(i)); 
						}
					}
				}
				// Runs whenever the data object is a List, including a null one, which leaves the
				// grid cleared.
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	//-----------------------图文橱窗 （View Holder）-------------------
	/**
	 * 展示商品数量
	 *
	 */
	class ShopCartViewHolder extends RecyclerView.ViewHolder {
		
		/**
		 * Template row with a header icon and title above a grid of links; unlike the other
		 * template holders it also passes the adapter's indexCount to its grid adapter.
		 */
		private TextView title; // 标题
		private ImageView image; // 图标
		private IGridView gridView; // 显示商品数量的GridView
		private ProductModeShopCartItemAdapter adapter;
		
		public ShopCartViewHolder(View view) {
		    super(view);
		    image = (ImageView) view.findViewById(R.id.img);
		    title = (TextView) view.findViewById(R.id.title);
		    gridView = (IGridView) view.findViewById(R.id.model_shopcart_gridview);
		    // The grid adapter is created once per holder with mode 1 and re-attached on every
		    // bind.
		    adapter = new ProductModeShopCartItemAdapter(context,1);
	    }

		/**
		 * 绑定数据
		 */
		private void bind(ProductIndexEntity entity) {
			
		    // Only a PublicTplsEntity is bound; any other data object leaves the recycled views
		    // with their previous content.
		    if(entity != null && entity.getDataObject() instanceof PublicTplsEntity){
		    	
		    	PublicTplsEntity tpl = (PublicTplsEntity)entity.getDataObject();
		    	bitmapManager.display(image, tpl.getPic());
		    	title.setText(tpl.getName());
		    	if(!StringUtils.isEmpty(tpl.getColor())){
		    		// The stored color is prefixed with "#" for Color.parseColor, so it must be
		    		// hex digits that parseColor accepts, e.g. "ff3300"; anything else throws.
		    		title.setTextColor(Color.parseColor("#"+tpl.getColor()));
		    	}
		    	// Items and counts are set before setAdapter so the grid reads the current data
		    	// when the adapter is attached.
		    	adapter.setItems(tpl.getLink());
		    	adapter.setCountInfo(indexCount);
		    	gridView.setAdapter(adapter);
		    	
		    }
	    }
		
	}
	
	//  列表显示商品的数据 ViewHolder
	class ProductListViewHolder extends RecyclerView.ViewHolder {
		
		/**
		 * One product per row: image, titled name with mark icons, shop, struck-through price,
		 * current price, sales count, distance and coloured tag labels.
		 */
		private ImageView image;
		private TextView originalPrice;
		private TextView price;
		private TextView title;
		private TextView shopName; // 商品所属的商店
		private TextView distance;
		private TextView saleCount;
		private LinearLayout tagLayout; // 商品标签容器
		private LinearLayout itemLayout; // item布局
		
		public ProductListViewHolder(View view) {
			super(view);
			itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
			image = (ImageView) view.findViewById(R.id.product_img);
			title = (TextView) view.findViewById(R.id.product_title);
			shopName = (TextView) view.findViewById(R.id.shop_name);
			price = (TextView) view.findViewById(R.id.price);
			originalPrice = (TextView) view.findViewById(R.id.original_price);
			saleCount = (TextView) view.findViewById(R.id.sale_count);
			distance = (TextView) view.findViewById(R.id.distance);
			tagLayout = (LinearLayout)view.findViewById(R.id.tag_layout);
			
			// setFlags replaces all paint flags with strike-through alone, which is why
			// antialiasing is switched back on in the next line.
			originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			originalPrice.getPaint().setAntiAlias(true);
			// The listener reads the FindProdListBean that bind stores in this layout's tag.
			itemLayout.setOnClickListener(productClickListener);
		}
		
		private SpannableString titleSpan = null;
		/**
		 * Appends a placeholder for each set flag to the name, then covers each placeholder with
		 * its icon span, e.g. name "Tea" with group_buy and new_buy set gives "Tea [groupbuy]
		 * [newbuy]", spans over 4 to 14 and 15 to 23.
		 */
		private void bindTitle(FindProdListBean bean,String text,TextView view){
			textBuilder.setLength(0);
			textBuilder.append(text);
			if(bean.group_buy == 1){ 
				textBuilder.append(" ").append(groupBuyTag);
			}
			if(bean.recommended == 1){ 
				textBuilder.append(" ").append(recommendTag);
			}
			
			if(bean.panic_buy == 1){ 
				textBuilder.append(" ").append(fastBuyTag);
			}
			
			if(bean.time_buy == 1){ 
				textBuilder.append(" ").append(limitBuyTag);
			}
			
			if(bean.new_buy == 1){ 
				textBuilder.append(" ").append(newBuyTag);
			}
			
			// The SpannableString copies the builder's current text, so clearing the shared
			// builder in a later call does not change this title.
			titleSpan = new SpannableString(textBuilder);
			
			int start = 0;
			int end = 0;
			// 加入团购标签
			start = textBuilder.indexOf(groupBuyTag);
			end = start + groupBuyTag.length();
			if(start >= 0){
				titleSpan.setSpan(groupBuySpan, start, end, 1);
			}
			// 加入推荐标签
			start = textBuilder.indexOf(recommendTag);
			end = start + recommendTag.length();
			if(start >= 0){
				titleSpan.setSpan(recommendSpan, start, end, 1);
			}
			// 加入秒吧标签
			start = textBuilder.indexOf(fastBuyTag);
			end = start + fastBuyTag.length();
			if(start >= 0){
				titleSpan.setSpan(fastBuySpan, start, end, 1);
			}
			// 加入限时抢购
			start = textBuilder.indexOf(limitBuyTag);
			end = start + limitBuyTag.length();
			if(start >= 0){
				titleSpan.setSpan(limitBuySpan, start, end, 1);
			}
			// 加入最新标签
			start = textBuilder.indexOf(newBuyTag);
			end = start + newBuyTag.length();
			if(start >= 0){
				titleSpan.setSpan(newBuySpan, start, end, 1);
			}
			
			view.setText(titleSpan);
		}
		
		
		public void bind(ProductIndexEntity entity) {
		    if(entity != null && entity.getDataObject() instanceof FindProdListBean){
		    	FindProdListBean prod = (FindProdListBean)entity.getDataObject();
		    	// Stored for ProductItemClickListener, which opens the details of whichever
		    	// product the recycled row now shows.
		    	itemLayout.setTag(prod);
		    	bitmapManager.display(image, prod.image);
		    	bindTitle(prod, prod.name, title);
		    	shopName.setText(prod.shopname);
		    	// The sales count is inserted as a string into the product_sale_count resource
		    	// format.
		    	saleCount.setText(String.format(context.getResources().getString(R.string.product_sale_count),"" + prod.sale_count));
		    	// prod.price is shown in the struck-through field, while the price field below
		    	// shows the price the product sells at.
		    	originalPrice.setText(ResourceFormat.format(context, PriceUtil.formatDecimal(prod.price)));
		    	
		    	// 是否为积分购买
		    	if(prod.jfbuy_type == 1){
		    		price.setText(PriceUtil.formatPoints(context, "" + prod.jfcount));
		    	}else{
		    		price.setText(PriceUtil.formatPrice(context, prod.discount_price));
		    	}
		    	// 限时抢购
		    	if(prod.time_buy == 1 && prod.panic_buy != 1){
		    		price.setText(PriceUtil.formatPrice(context, prod.time_price));
		    	}
		    	// 秒吧
		    	if(prod.panic_buy == 1 && prod.time_buy != 1){
					price.setText(PriceUtil.formatPrice(context, prod.panic_buy_price));
		    	}
		    	// 设置距离
		    	if(! StringUtils.isEmpty(prod.longitude) && !StringUtils.isEmpty(prod.latitude) ){
		    		distance.setText(Util.getDistance(userLongitude,userLatitude, Double.valueOf(prod.longitude), Double.valueOf( prod.latitude)));
		    	}else{
		    		distance.setText("");
		    	}
		    	
		    	// 解析标签
		    	if(prod.tag != null){
		    		tagLayout.removeAllViews();
		    		tagLayout.setVisibility(View.VISIBLE);
			    	for(int i=0;i < prod.tag.size(); i++){
			    		TextView item = new TextView(context);
			    		LinearLayout.LayoutParams lp = 
			    				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    		// Labels are 5 pixels apart, with no margin after the last one.
			    		if(i != prod.tag.size() - 1){
			    			lp.rightMargin = 5;
			    		}
			    		item.setText(prod.tag.get(i).getN());
			    		item.setGravity(Gravity.CENTER);
			    		item.setBackgroundResource(R.drawable.tag_shape);
			    		
			    		if(!StringUtils.isEmpty(prod.tag.get(i).getB())){
				    		// mutate gives this label its own drawable state, so recolouring it
				    		// does not change the tag_shape background of other labels.
				    		GradientDrawable drawable = (GradientDrawable) item.getBackground().mutate();
				    		drawable.setColor(Color.parseColor("#"+prod.tag.get(i).getB()));
							}
			    		
			    		// White is set first so a label without its own text color does not keep a
			    		// value from elsewhere; a non-empty C value then replaces it.
			    		item.setTextColor(context.getResources().getColor(android.R.color.white));
			    		if(!StringUtils.isEmpty(prod.tag.get(i).getC())){
				    		item.setTextColor(Color.parseColor("#"+prod.tag.get(i).getC()));
							}
			    		
			    		// 10dp converted to pixels and then to sp, and setTextSize(float) takes
			    		// the value in sp.
			    		item.setTextSize(DensityUtils.px2sp(context, DensityUtils.dip2px(context, 10)));
			    		item.setLayoutParams(lp);
			    		tagLayout.addView(item);
			    	}
		    	}else{
		    		tagLayout.setVisibility(View.INVISIBLE);
		    	}
		    }
		}
		
	}
	
	// 推荐商品 （view holder)
	class ProductGridViewHolder extends RecyclerView.ViewHolder{
		
		/**
		 * Row of two products side by side, each cell bound from one entry of a list of one or two
		 * FindProdListBean.
		 */
		private View firstItem,secondItem; // 第一项和第二项
		private ImageView firstImage,secondImage;
		private TextView firstTitle,firstPrice,firstMarkPrice,firstSaleCount;
		private LinearLayout firstTagLayout;
		private TextView secondTitle,secondPrice,secondMarkPrice,secondSaleCount;
		private LinearLayout secondTagLayout;
		
		
		public ProductGridViewHolder(View view) {
			super(view);
			/*** 第一项 ***/
			firstItem = view.findViewById(R.id.first_item);
			firstImage = (ImageView) view.findViewById(R.id.first_imageView);
			// thumbParam is set in the constructor, so both images become squares of half the
			// screen width less the gap.
			if(thumbParam != null){
				firstImage.getLayoutParams().width = thumbParam.getWidth();
				firstImage.getLayoutParams().height = thumbParam.getHeight();
			}
			firstTitle = (TextView) view.findViewById(R.id.first_name);
			firstSaleCount = (TextView) view.findViewById(R.id.first_sale_count);
			firstPrice = (TextView) view.findViewById(R.id.first_price);
			firstMarkPrice = (TextView) view.findViewById(R.id.first_mark_price);
			firstTagLayout = (LinearLayout) view.findViewById(R.id.first_tag_layout);
			/***第二项****/
			secondItem = view.findViewById(R.id.second_item);
			// Both cells share productClickListener, which reads the bean stored in each cell's
			// tag.
			secondItem.setOnClickListener(productClickListener);
			firstItem.setOnClickListener(productClickListener);
			secondImage = (ImageView) view.findViewById(R.id.second_imageView);
			if(thumbParam != null){
				secondImage.getLayoutParams().width = thumbParam.getWidth();
				secondImage.getLayoutParams().height = thumbParam.getHeight();
			}
			secondTitle = (TextView) view.findViewById(R.id.second_name);
			secondSaleCount = (TextView) view.findViewById(R.id.second_count);
			secondPrice = (TextView) view.findViewById(R.id.second_price);
			secondMarkPrice = (TextView) view.findViewById(R.id.second_original_price);
			secondTagLayout = (LinearLayout) view.findViewById(R.id.second_tag_layout);
			
			/*****初始化标签的高****/
			int tagHeight = DensityUtils.dip2px(context, 15); // 标签的高
			firstTagLayout.getLayoutParams().height = tagHeight;
			secondTagLayout.getLayoutParams().height = tagHeight;
		}
		
		private SpannableString styledTitle = null;
		/**
		 * Same placeholder and span steps as ProductListViewHolder.bindTitle, sharing the same
		 * textBuilder and span objects.
		 */
		private void bindTitle(FindProdListBean bean,String text,TextView view){
			textBuilder.setLength(0);
			textBuilder.append(text);
			if(bean.group_buy == 1){ 
				textBuilder.append(" ").append(groupBuyTag);
			}
			if(bean.recommended == 1){ 
				textBuilder.append(" ").append(recommendTag);
			}
			
			if(bean.panic_buy == 1){ 
				textBuilder.append(" ").append(fastBuyTag);
			}
			
			if(bean.time_buy == 1){ 
				textBuilder.append(" ").append(limitBuyTag);
			}
			
			if(bean.new_buy == 1){ 
				textBuilder.append(" ").append(newBuyTag);
			}
			
			styledTitle = new SpannableString(textBuilder);
			
			int start = 0;
			int end = 0;
			// 加入团购标签
			start = textBuilder.indexOf(groupBuyTag);
			end = start + groupBuyTag.length();
			if(start >= 0){
				styledTitle.setSpan(groupBuySpan, start, end, 1);
			}
			// 加入推荐标签
			start = textBuilder.indexOf(recommendTag);
			end = start + recommendTag.length();
			if(start >= 0){
				styledTitle.setSpan(recommendSpan, start, end, 1);
			}
			// 加入秒吧标签
			start = textBuilder.indexOf(fastBuyTag);
			end = start + fastBuyTag.length();
			if(start >= 0){
				styledTitle.setSpan(fastBuySpan, start, end, 1);
			}
			// 加入限时抢购
			start = textBuilder.indexOf(limitBuyTag);
			end = start + limitBuyTag.length();
			if(start >= 0){
				styledTitle.setSpan(limitBuySpan, start, end, 1);
			}
			// 加入最新标签
			start = textBuilder.indexOf(newBuyTag);
			end = start + newBuyTag.length();
			if(start >= 0){
				styledTitle.setSpan(newBuySpan, start, end, 1);
			}
			
			view.setText(styledTitle);
		}
		
		/***绑定第一项数据***/
		private void bindFirstItem(FindProdListBean findProduct) {
			// A null bean leaves the cell as bind left it: invisible with the placeholder image.
			if(findProduct != null){
				firstItem.setTag(findProduct);
				firstItem.setVisibility(View.VISIBLE);
				bitmapManager.display(firstImage, findProduct.middle_image);
				bindTitle(findProduct, findProduct.name, firstTitle);
				// The sales count is inserted as a string into the product_sale_count resource
				// format.
				firstSaleCount.setText(String.format(context.getResources().getString(R.string.product_sale_count),""+findProduct.sale_count));
				// 是否为积分购买
		    	if(findProduct.jfbuy_type == 1){
		    		firstPrice.setText(PriceUtil.formatPoints(context, "" + findProduct.jfcount));
		    	}else{
		    		firstPrice.setText(PriceUtil.formatPrice(context, findProduct.discount_price));
		    	}
				// Here a time price replaces the points or discount price whenever time_buy is 1,
				// even with panic_buy also set; panic prices are not shown in this row.
				if(findProduct.time_buy == 1){ // 限时抢购
					firstPrice.setText(PriceUtil.formatPrice(context, "" + findProduct.time_price));
				}
				
				// 解析标签
				if(findProduct.tag != null){
					// Null tags hide the row as INVISIBLE; otherwise old labels are removed before
					// new ones are added.
					firstTagLayout.removeAllViews();
					firstTagLayout.setVisibility(View.VISIBLE);
					for(int i = 0;i < findProduct.tag.size(); i ++){
						TextView item = new TextView(context);
						LinearLayout.LayoutParams lParams = 
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						if(i != findProduct.tag.size() - 1){
							lParams.rightMargin = 5;
						}
						item.setText(findProduct.tag.get(i).getN());
						item.setGravity(Gravity.CENTER);
						item.setBackgroundResource(R.drawable.tag_shape);
						if(!StringUtils.isEmpty(findProduct.tag.get(i).getB())){
							// mutate keeps the recolour on this label's background only.
							GradientDrawable drawable = (GradientDrawable) item.getBackground().mutate();
							drawable.setColor(Color.parseColor("#"+findProduct.tag.get(i).getB()));
						}
						item.setTextColor(context.getResources().getColor(android.R.color.white));
						if(!StringUtils.isEmpty(findProduct.tag.get(i).getC())){
							item.setTextColor(Color.parseColor("#"+findProduct.tag.get(i).getC()));
						}
						// Label text is set directly in dip units here, 9dp.
						item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
						item.setLayoutParams(lParams);
						firstTagLayout.addView(item);
					}
				}else{
					firstTagLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	
		
		/***绑定第二项数据***/
		private void bindSecondItem(FindProdListBean findProduct) {
			if(findProduct != null){
				secondItem.setTag(findProduct);
				secondItem.setVisibility(View.VISIBLE);
				// Loads middle_image, not image as the list row does.
				bitmapManager.display(secondImage, findProduct.middle_image);
				bindTitle(findProduct, findProduct.name, secondTitle);
				secondSaleCount.setText(String.format(context.getResources().getString(R.string.product_sale_count),""+findProduct.sale_count));
				 // 是否为积分购买
		    	if(findProduct.jfbuy_type == 1){
		    		secondPrice.setText(PriceUtil.formatPoints(context, "" + findProduct.jfcount));
		    	}else{
		    		secondPrice.setText(PriceUtil.formatPrice(context, findProduct.discount_price));
		    	}
				if(findProduct.time_buy == 1){ // 限时抢购
					// Same rule as the first cell: time_buy alone decides the override.
					secondPrice.setText(PriceUtil.formatPrice(context, "" + findProduct.time_price));
				}
				// Applied on every bind, so the second tag row stays at 12dp while the first keeps
				// the 15dp from the constructor.
				secondTagLayout.getLayoutParams().height = DensityUtils.dip2px(context, 12);
				// 解析标签
				if(findProduct.tag != null){
					secondTagLayout.removeAllViews();
					// Labels are rebuilt from scratch on every bind.
					secondTagLayout.setVisibility(View.VISIBLE);
					for(int i = 0;i < findProduct.tag.size(); i ++){
						TextView item = new TextView(context);
						LinearLayout.LayoutParams lParams = 
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						if(i != findProduct.tag.size() - 1){
							lParams.rightMargin = 5;
						}
						item.setText(findProduct.tag.get(i).getN());
						item.setGravity(Gravity.CENTER);
						item.setBackgroundResource(R.drawable.tag_shape);
						if(!StringUtils.isEmpty(findProduct.tag.get(i).getB())){
							GradientDrawable drawable = (GradientDrawable) item.getBackground().mutate();
							drawable.setColor(Color.parseColor("#"+findProduct.tag.get(i).getB()));
						}
						item.setTextColor(context.getResources().getColor(android.R.color.white));
						if(!StringUtils.isEmpty(findProduct.tag.get(i).getC())){
							item.setTextColor(Color.parseColor("#"+findProduct.tag.get(i).getC()));
						}
						item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
						item.setLayoutParams(lParams);
						secondTagLayout.addView(item);
					}
				}else{
					secondTagLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	
		
		/**
		 * 绑定数据
		 */
		public void bind(ProductIndexEntity entity) {
			if(entity != null && entity.getDataObject() instanceof List<?>){
				List<FindProdListBean> items = (List<FindProdListBean>) entity.getDataObject();
				// 重置默认图片并隐藏两项
				firstImage.setImageResource(R.drawable.widget_bg_discount_img_efdef0);
				secondImage.setImageResource(R.drawable.widget_bg_discount_img_efdef0);
				firstItem.setVisibility(View.INVISIBLE);
				secondItem.setVisibility(View.INVISIBLE);
				if(items != null){
					if(items.size() == 2){
						bindFirstItem(items.get(0));
						bindSecondItem(items.get(1));
					}else if(items.size() == 1){
						bindFirstItem(items.get(0));
					}

				}
			}
		}
	}
	//------------ 双排八张图标 没有文字 ViewHolder-----------------
	class TwoLineEightPicHolderNoTxt extends RecyclerView.ViewHolder{
			
		/**
		 * Eight-picture template without link text: header icon and title over a grid filled by
		 * FindProductTwoEightAdapter in mode 0.
		 */
		private ImageView image; // 图标
		private TextView title; // 标题
		private IGridView gridView; // 显示链接项的GridView
		private FindProductTwoEightAdapter adapter;
		
		public TwoLineEightPicHolderNoTxt(View view) {
		    super(view);
		    image = (ImageView) view.findViewById(R.id.img);
		    title = (TextView) view.findViewById(R.id.title);
		    gridView = (IGridView) view.findViewById(R.id.fltweight_gridview);
		    // thumbSize is passed so the grid's pictures use the same size as the other repeat
		    // templates.
		    adapter = new FindProductTwoEightAdapter(context,0,thumbSize);
	    }
		/**
		 * 绑定数据
		 */
		private void bind(ProductIndexEntity entity) {
		    if(entity != null && entity.getDataObject() instanceof PublicTplsEntity){
		    	// A PublicTplsEntity is required; any other data object leaves the views as they
		    	// were.
		    	PublicTplsEntity tpl = (PublicTplsEntity)entity.getDataObject();
		    	bitmapManager.display(image, tpl.getPic());
		    	title.setText(tpl.getName());
		    	if(!StringUtils.isEmpty(tpl.getColor())){
					title.setTextColor(Color.parseColor("#"+tpl.getColor()));
				}
		    	adapter.setItems(tpl.getLink());
		    	// The holder's one adapter is re-attached on every bind after its items are
		    	// replaced.
		    	gridView.setAdapter(adapter);
		    }
	    }
	}
	//------------ 双排八张图标 ViewHolder-----------------
	class TwoLineEightPicHolder extends RecyclerView.ViewHolder{
		
		/**
		 * Same as TwoLineEightPicHolderNoTxt except that its adapter is created in mode 1.
		 */
		private ImageView image; // 图标
		private TextView title; // 标题
		private IGridView gridView; // 显示链接项的GridView
		private FindProductTwoEightAdapter adapter;
		
		public TwoLineEightPicHolder(View view) {
		    super(view);
		    image = (ImageView) view.findViewById(R.id.img);
		    title = (TextView) view.findViewById(R.id.title);
		    gridView = (IGridView) view.findViewById(R.id.fltweight_gridview);
		    // Mode 1 is the only difference from the no-text holder.
		    adapter = new FindProductTwoEightAdapter(context,1,thumbSize);
	    }
		/**
		 * 绑定数据
		 */
		private void bind(ProductIndexEntity entity) {
		    if(entity != null && entity.getDataObject() instanceof PublicTplsEntity){
		    	PublicTplsEntity tpl = (PublicTplsEntity)entity.getDataObject();
		    	bitmapManager.display(image, tpl.getPic());
		    	title.setText(tpl.getName());
		    	if(!StringUtils.isEmpty(tpl.getColor())){
					title.setTextColor(Color.parseColor("#"+tpl.getColor()));
				}
		    	adapter.setItems(tpl.getLink());
		    	gridView.setAdapter(adapter);
		    }
	    }
	}
	
	//------------ 两大三小没有文字 ViewHolder-----------------
	class OneBigTwoSmallHolderNoTxt extends RecyclerView.ViewHolder{
			
			/**
			 * Three pictures with no text per cell; each visible picture opens its own link's
			 * mapping when clicked.
			 */
			private ImageView image; // 图标
			private TextView title; // 标题
			private ImageView firstImage,secondImage,thirdImage;
			private LinearLayout container;
			public OneBigTwoSmallHolderNoTxt(View view) {
		    super(view);
		    image = (ImageView) view.findViewById(R.id.img);
		    title = (TextView) view.findViewById(R.id.title);
		    firstImage = (ImageView) view.findViewById(R.id.first_img);
		    secondImage = (ImageView) view.findViewById(R.id.second_img);
		    thirdImage = (ImageView) view.findViewById(R.id.third_img);
		   
		    container = (LinearLayout) view.findViewById(R.id.container_item);
		    // Container height is half the list width, e.g. 1080 / 2 = 540.
		    int container_item_height = listWidth / 2;
		    container.getLayoutParams().height = container_item_height;
	    }
		/**
		 * 绑定数据
		 */
		private void bind(ProductIndexEntity entity) {
		    if(entity != null && entity.getDataObject() instanceof PublicTplsEntity){
		    	PublicTplsEntity tpl = (PublicTplsEntity)entity.getDataObject();
		    	bitmapManager.display(image, tpl.getPic());
		    	title.setText(tpl.getName());
		    	if(!StringUtils.isEmpty(tpl.getColor())){
		    		title.setTextColor(Color.parseColor("#"+tpl.getColor()));
		    	}
		    	//隐藏
		    	firstImage.setVisibility(View.INVISIBLE);
		    	secondImage.setVisibility(View.INVISIBLE);
		    	thirdImage.setVisibility(View.INVISIBLE);
		    	
		    	List<PublicLinkEntity> items = tpl.getLink();
		    	if(items != null && items.size() > 0){
		    		// Only indexes 0 to 2 are handled; links past the third are ignored.
		    		for(int i = 0;i< items.size();i++){
		    			switch (i) {
						case 0:
							firstImage.setVisibility(View.VISIBLE);
							bitmapManager.display(firstImage, items.get(i).getPic());
							// A new listener is attached per bind, capturing this link, so a
							// recycled picture opens the link it now shows.
							firstImage.setOnClickListener(new MenuItemPositionClickListener(items.get(i)));
							break;
						case 1:
							secondImage.setVisibility(View.VISIBLE);
							bitmapManager.display(secondImage, items.get(i).getPic());
							secondImage.setOnClickListener(new MenuItemPositionClickListener(items.get(i)));
							break;
						case 2:
							thirdImage.setVisibility(View.VISIBLE);
							bitmapManager.display(thirdImage, items.get(i).getPic());
							thirdImage.setOnClickListener(new MenuItemPositionClickListener(items.get(i)));
							break;
						}
		    		}
		    	}
		    }
	    }
	}
	
	//------------ 两大三小 ViewHolder-----------------
	class OneBigTwoSmallHolder extends RecyclerView.ViewHolder{
		
		/**
		 * Three cells, each with picture, title, subtitle and description; cells carry their
		 * PublicLinkEntity in the tag for the shared menuClickListener.
		 */
		private ImageView image; // 图标
		private TextView title; // 标题
		private ImageView firstImage,secondImage,thirdImage;
		private TextView firstTitle,firstSubtitle,firstDesc; // 第一列
		private TextView secondTitle,secondSubtitle,secondDesc; // 第二列
		private TextView thirdTitle,thirdSubtitle,thirdDesc; // 第三列
		private RelativeLayout firstLayout,secondLayout,thirdLayout; // 分别对应
		private LinearLayout container;
        public OneBigTwoSmallHolder(View view) {
	    super(view);
	    image = (ImageView) view.findViewById(R.id.img);
	    title = (TextView) view.findViewById(R.id.title);
	    
	    firstImage = (ImageView) view.findViewById(R.id.first_img);
	    secondImage = (ImageView) view.findViewById(R.id.second_img);
	    thirdImage = (ImageView) view.findViewById(R.id.third_img);
	    
	    firstTitle = (TextView) view.findViewById(R.id.first_title);
	    firstSubtitle = (TextView) view.findViewById(R.id.first_subtitle);
	    firstDesc = (TextView) view.findViewById(R.id.first_desc);
	    
	    secondTitle = (TextView) view.findViewById(R.id.second_title);
	    secondSubtitle = (TextView) view.findViewById(R.id.second_subtitle);
	    secondDesc = (TextView) view.findViewById(R.id.second_desc);
	    
	    thirdTitle = (TextView) view.findViewById(R.id.third_title);
	    thirdSubtitle = (TextView) view.findViewById(R.id.third_subtitle);
	    thirdDesc = (TextView) view.findViewById(R.id.third_desc);
	    firstLayout = (RelativeLayout) view.findViewById(R.id.first_layout);
	    secondLayout = (RelativeLayout) view.findViewById(R.id.second_layout);
	    thirdLayout = (RelativeLayout) view.findViewById(R.id.third_layout);
	    
	    // Half the list width, e.g. (int) (1080 / 2f) = 540.
	    int container_item_height = (int) (listWidth / 2f);
	    container = (LinearLayout) view.findViewById(R.id.container_item);
	    container.getLayoutParams().height = container_item_height;
	    //设置三张图片的宽高
	    firstImage.getLayoutParams().width = thumbSize;
	    firstImage.getLayoutParams().height = thumbSize;
	    secondImage.getLayoutParams().width = thumbSize;
	    secondImage.getLayoutParams().height = thumbSize;
	    thirdImage.getLayoutParams().width = thumbSize;
	    thirdImage.getLayoutParams().height = thumbSize;
	    
	    // One shared listener serves all cells because each cell's link is read from its tag at
	    // click time.
	    firstLayout.setOnClickListener(menuClickListener);
	    secondLayout.setOnClickListener(menuClickListener);
	    thirdLayout.setOnClickListener(menuClickListener);
	   
    }

	/**
	 * 绑定数据
	 */
	private void bind(ProductIndexEntity entity) {
	    if(entity != null && entity.getDataObject() instanceof PublicTplsEntity){
	    	PublicTplsEntity tpl = (PublicTplsEntity)entity.getDataObject();
	    	bitmapManager.display(image, tpl.getPic());
	    	title.setText(tpl.getName());
	    	if(!StringUtils.isEmpty(tpl.getColor())){
	    		title.setTextColor(Color.parseColor("#"+tpl.getColor()));
	    	}
	    	//隐藏
	    	firstLayout.setVisibility(View.INVISIBLE);
	    	secondLayout.setVisibility(View.INVISIBLE);
	    	thirdLayout.setVisibility(View.INVISIBLE);
	    	
	    	
	    	List<PublicLinkEntity> items = tpl.getLink();
	    	if(items != null && items.size() > 0){
	    		for(int i = 0;i< items.size();i++){
	    			// Links past index 2 are read but no case matches them, so they are ignored.
	    			PublicLinkEntity item = items.get(i);
	    			switch (i) {
					case 0:
						bitmapManager.display(firstImage, items.get(i).getPic());
						firstTitle.setText(item.getTitle());
						firstSubtitle.setText(item.getSubtitle());
						firstDesc.setText(item.getDescp());
						// Each color is applied only when non-empty and must parse with a "#"
						// prefix; an empty value keeps the view's current color.
						if(!StringUtils.isEmpty(item.gettColor())){
							firstTitle.setTextColor(Color.parseColor("#"+item.gettColor()));
						}
						if(!StringUtils.isEmpty(item.getScolor())){
							firstSubtitle.setTextColor(Color.parseColor("#"+item.getScolor()));
						}
						if(!StringUtils.isEmpty(item.getDcolor())){
							firstDesc.setTextColor(Color.parseColor("#"+item.getDcolor()));
						}
						// The tag is what menuClickListener reads, so it must be set for every
						// visible cell.
						firstLayout.setTag(item);
						firstLayout.setVisibility(View.VISIBLE);
						break;
					case 1:
						bitmapManager.display(secondImage, items.get(i).getPic());
						secondTitle.setText(item.getTitle());
						secondSubtitle.setText(item.getSubtitle());
						secondDesc.setText(item.getDescp());
						/***设置颜色****/
						if(!StringUtils.isEmpty(item.gettColor())){
							secondTitle.setTextColor(Color.parseColor("#"+item.gettColor()));
						}
						
						if(!StringUtils.isEmpty(item.getScolor())){
							secondSubtitle.setTextColor(Color.parseColor("#"+item.getScolor()));
						}
						
						if(!StringUtils.isEmpty(item.getDcolor())){
							secondDesc.setTextColor(Color.parseColor("#"+item.getDcolor()));
						}
						secondLayout.setTag(item);
						secondLayout.setVisibility(View.VISIBLE);
						break;
					case 2:
						bitmapManager.display(thirdImage, items.get(i).getPic());
						thirdTitle.setText(item.getTitle());
						thirdSubtitle.setText(item.getSubtitle());
						thirdDesc.setText(item.getDescp());
						/***设置颜色****/
						if(!StringUtils.isEmpty(item.gettColor())){
							thirdTitle.setTextColor(Color.parseColor("#"+item.gettColor()));
						}
						
						if(!StringUtils.isEmpty(item.getScolor())){
							thirdSubtitle.setTextColor(Color.parseColor("#"+item.getScolor()));
						}
						
						if(!StringUtils.isEmpty(item.getDcolor())){
							thirdDesc.setTextColor(Color.parseColor("#"+item.getDcolor()));
						}
						thirdLayout.setTag(item);
						thirdLayout.setVisibility(View.VISIBLE);
						break;
					}
	    		}
	    	}
	    }
    }
}
	
	//------------ 三小两大 没有文字 ViewHolder-----------------
	class TwoSmallOneBigHolderNoTxt extends RecyclerView.ViewHolder{
			
			/**
			 * Same binding as OneBigTwoSmallHolderNoTxt, including the listener per picture; only
			 * the layout arrangement differs.
			 */
			private ImageView image; // 图标
			private TextView title; // 标题
			private ImageView firstImage,secondImage,thirdImage;
			private LinearLayout container;
			public TwoSmallOneBigHolderNoTxt(View view) {
		    super(view);
		    image = (ImageView) view.findViewById(R.id.img);
		    title = (TextView) view.findViewById(R.id.title);
		    firstImage = (ImageView) view.findViewById(R.id.first_img);
		    secondImage = (ImageView) view.findViewById(R.id.second_img);
		    thirdImage = (ImageView) view.findViewById(R.id.third_img);
		   
		    container = (LinearLayout) view.findViewById(R.id.container_item);
		    // Container height is half the list width, e.g. 540 for 1080.
		    int container_item_height = listWidth / 2;
		    container.getLayoutParams().height = container_item_height;
	    }
		/**
		 * 绑定数据
		 */
		private void bind(ProductIndexEntity entity) {
		    if(entity != null && entity.getDataObject() instanceof PublicTplsEntity){
		    	PublicTplsEntity tpl = (PublicTplsEntity)entity.getDataObject();
		    	bitmapManager.display(image, tpl.getPic());
		    	title.setText(tpl.getName());
		    	if(!StringUtils.isEmpty(tpl.getColor())){
		    		title.setTextColor(Color.parseColor("#"+tpl.getColor()));
		    	}
		    	//隐藏
		    	firstImage.setVisibility(View.INVISIBLE);
		    	secondImage.setVisibility(View.INVISIBLE);
		    	thirdImage.setVisibility(View.INVISIBLE);
		    	
		    	List<PublicLinkEntity> items = tpl.getLink();
		    	if(items != null && items.size() > 0){
		    		for(int i = 0;i< items.size();i++){
		    			switch (i) {
						case 0:
							firstImage.setVisibility(View.VISIBLE);
							bitmapManager.display(firstImage, items.get(i).getPic());
							// The listener captures this link, so the click follows whatever the
							// picture shows after recycling.
							firstImage.setOnClickListener(new MenuItemPositionClickListener(items.get(i)));
							break;
						case 1:
							secondImage.setVisibility(View.VISIBLE);
							bitmapManager.display(secondImage, items.get(i).getPic());
							secondImage.setOnClickListener(new MenuItemPositionClickListener(items.get(i)));
							break;
						case 2:
							thirdImage.setVisibility(View.VISIBLE);
							bitmapManager.display(thirdImage, items.get(i).getPic());
							thirdImage.setOnClickListener(new MenuItemPositionClickListener(items.get(i)));
							break;
						}
		    		}
		    	}
		    }
	    }
	}
	
	//------------ 三小两大ViewHolder-----------------
	class TwoSmallOneBigHolder extends RecyclerView.ViewHolder{
		
		/**
		 * Same structure and binding as OneBigTwoSmallHolder, using the twosmallonebig layout.
		 */
		private ImageView image; // 图标
		private TextView title; // 标题
		private ImageView firstImage,secondImage,thirdImage;
		private TextView firstTitle,firstSubtitle,firstDesc; // 第一列
		private TextView secondTitle,secondSubtitle,secondDesc; // 第二列
		private TextView thirdTitle,thirdSubtitle,thirdDesc; // 第三列
		private RelativeLayout firstLayout,secondLayout,thirdLayout; // 分别对应
		private LinearLayout container;
        public TwoSmallOneBigHolder(View view) {
	    super(view);
	    image = (ImageView) view.findViewById(R.id.img);
	    title = (TextView) view.findViewById(R.id.title);
	    
	    firstImage = (ImageView) view.findViewById(R.id.first_img);
	    secondImage = (ImageView) view.findViewById(R.id.second_img);
	    thirdImage = (ImageView) view.findViewById(R.id.third_img);
	    
	    firstTitle = (TextView) view.findViewById(R.id.first_title);
	    firstSubtitle = (TextView) view.findViewById(R.id.first_subtitle);
	    firstDesc = (TextView) view.findViewById(R.id.first_desc);
	    
	    secondTitle = (TextView) view.findViewById(R.id.second_title);
	    secondSubtitle = (TextView) view.findViewById(R.id.second_subtitle);
	    secondDesc = (TextView) view.findViewById(R.id.second_desc);
	    
	    thirdTitle = (TextView) view.findViewById(R.id.third_title);
	    thirdSubtitle = (TextView) view.findViewById(R.id.third_subtitle);
	    thirdDesc = (TextView) view.findViewById(R.id.third_desc);
	    firstLayout = (RelativeLayout) view.findViewById(R.id.first_layout);
	    secondLayout = (RelativeLayout) view.findViewById(R.id.second_layout);
	    thirdLayout = (RelativeLayout) view.findViewById(R.id.third_layout);
	    
	    // Half the list width, as in OneBigTwoSmallHolder.
	    int container_item_height = (int) (listWidth / 2f);
	    container = (LinearLayout) view.findViewById(R.id.container_item);
	    container.getLayoutParams().height = container_item_height;
	    //设置三张图片的宽高
	    firstImage.getLayoutParams().width = thumbSize;
	    firstImage.getLayoutParams().height = thumbSize;
	    secondImage.getLayoutParams().width = thumbSize;
	    secondImage.getLayoutParams().height = thumbSize;
	    thirdImage.getLayoutParams().width = thumbSize;
	    thirdImage.getLayoutParams().height = thumbSize;
	    
	    // Cells resolve their link from the tag set in bind, through the shared listener.
	    firstLayout.setOnClickListener(menuClickListener);
	    secondLayout.setOnClickListener(menuClickListener);
	    thirdLayout.setOnClickListener(menuClickListener);
	   
    }

	/**
	 * 绑定数据
	 */
	private void bind(ProductIndexEntity entity) {
	    if(entity != null && entity.getDataObject() instanceof PublicTplsEntity){
	    	PublicTplsEntity tpl = (PublicTplsEntity)entity.getDataObject();
	    	 bitmapManager.display(image, tpl.getPic());
	    	title.setText(tpl.getName());
	    	if(!StringUtils.isEmpty(tpl.getColor())){
	    		title.setTextColor(Color.parseColor("#"+tpl.getColor()));
	    	}
	    	//隐藏
	    	firstLayout.setVisibility(View.INVISIBLE);
	    	secondLayout.setVisibility(View.INVISIBLE);
	    	thirdLayout.setVisibility(View.INVISIBLE);
	    	
	    	
	    	List<PublicLinkEntity> items = tpl.getLink();
	    	if(items != null && items.size() > 0){
	    		for(int i = 0;i< items.size();i++){
	    			PublicLinkEntity item = items.get(i);
	    			switch (i) {
					case 0:
						bitmapManager.display(firstImage, items.get(i).getPic());
						firstTitle.setText(item.getTitle());
						firstSubtitle.setText(item.getSubtitle());
						firstDesc.setText(item.getDescp());
						if(!StringUtils.isEmpty(item.gettColor())){
							firstTitle.setTextColor(Color.parseColor("#"+item.gettColor()));
						}
						if(!StringUtils.isEmpty(item.getScolor())){
							firstSubtitle.setTextColor(Color.parseColor("#"+item.getScolor()));
						}
						if(!StringUtils.isEmpty(item.getDcolor())){
							firstDesc.setTextColor(Color.parseColor("#"+item.getDcolor()));
						}
						// Tag read by menuClickListener when the cell is tapped.
						firstLayout.setTag(item);
						firstLayout.setVisibility(View.VISIBLE);
						break;
					case 1:
						bitmapManager.display(secondImage, items.get(i).getPic());
						secondTitle.setText(item.getTitle());
						secondSubtitle.setText(item.getSubtitle());
						secondDesc.setText(item.getDescp());
						/***设置颜色****/
						if(!StringUtils.isEmpty(item.gettColor())){
							secondTitle.setTextColor(Color.parseColor("#"+item.gettColor()));
						}
						
						if(!StringUtils.isEmpty(item.getScolor())){
							secondSubtitle.setTextColor(Color.parseColor("#"+item.getScolor()));
						}
						
						if(!StringUtils.isEmpty(item.getDcolor())){
							secondDesc.setTextColor(Color.parseColor("#"+item.getDcolor()));
						}
						secondLayout.setTag(item);
						secondLayout.setVisibility(View.VISIBLE);
						break;
					case 2:
						bitmapManager.display(thirdImage, items.get(i).getPic());
						thirdTitle.setText(item.getTitle());
						thirdSubtitle.setText(item.getSubtitle());
						thirdDesc.setText(item.getDescp());
						/***设置颜色****/
						if(!StringUtils.isEmpty(item.gettColor())){
							thirdTitle.setTextColor(Color.parseColor("#"+item.gettColor()));
						}
						
						if(!StringUtils.isEmpty(item.getScolor())){
							thirdSubtitle.setTextColor(Color.parseColor("#"+item.getScolor()));
						}
						
						if(!StringUtils.isEmpty(item.getDcolor())){
							thirdDesc.setTextColor(Color.parseColor("#"+item.getDcolor()));
						}
						thirdLayout.setTag(item);
						thirdLayout.setVisibility(View.VISIBLE);
						break;
					}
	    		}
	    	}
	    }
    }
}
	
	//---------------三张图排在一行显示---------------
	class ThreePicInLineHolder extends RecyclerView.ViewHolder {
		/**
		 * Template row of three pictures in a line; the grid height equals one cell so they sit in
		 * a single row.
		 */
		private ImageView image; // 标题图片
		private TextView title; // 标题
		private IGridView gridView; // 显示链接项的GridView
		private FindProductThreePicAdapter adapter;
		private int itemSize;
	
	public ThreePicInLineHolder(View view) {
		super(view);
		image = (ImageView) view.findViewById(R.id.img);
		title = (TextView) view.findViewById(R.id.title);
		gridView = (IGridView) view.findViewById(R.id.model_three_line_gridview);
		// 初始化item
		itemSize = (listWidth - DensityUtils.dip2px(context, 10) * 3) / 3;
		gridView.getLayoutParams().height = itemSize;
		// Cell size is passed to FindProductThreePicAdapter so its pictures match the grid height
		// set above.
		adapter = new FindProductThreePicAdapter(context,itemSize);
	}
	
		private void bind(ProductIndexEntity entity){
			// A PublicTplsEntity is required; other data leaves the previous content.
			if(entity != null && entity.getDataObject() instanceof PublicTplsEntity){
		    	PublicTplsEntity tpl = (PublicTplsEntity)entity.getDataObject();
		    	bitmapManager.display(image, tpl.getPic());
		    	title.setText(tpl.getName());
		    	if(!StringUtils.isEmpty(tpl.getColor())){
		    		title.setTextColor(Color.parseColor("#"+tpl.getColor()));
		    	}
		    	// Here the adapter is attached before its items are set, the reverse of the other
		    	// template holders.
		    	gridView.setAdapter(adapter);
		    	adapter.setItems(tpl.getLink());
		    }
		}
	}
	
	
	class TxtLeftPicRightHolder extends RecyclerView.ViewHolder {
		/**
		 * Template row in the shared grid layout, its grid adapter created in mode 0.
		 */
		private ImageView image; // 标题图片
		private TextView title; // 标题
		private IGridView gridView; // 显示链接项的GridView
		private ProductModeShopCartItemAdapter adapter;
	
	public TxtLeftPicRightHolder(View view) {
		super(view);
		image = (ImageView) view.findViewById(R.id.img);
		title = (TextView) view.findViewById(R.id.title);
		gridView = (IGridView) view.findViewById(R.id.model_shopcart_gridview);
		// Mode 0 is the only difference from TxtRightPicLeftHolder.
		adapter = new ProductModeShopCartItemAdapter(context,0);
	}
	
		private void bind(ProductIndexEntity entity){
			// A PublicTplsEntity is required; other data leaves the previous content.
			if(entity != null && entity.getDataObject() instanceof PublicTplsEntity){
		    	PublicTplsEntity tpl = (PublicTplsEntity)entity.getDataObject();
		    	bitmapManager.display(image, tpl.getPic());
		    	title.setText(tpl.getName());
		    	if(!StringUtils.isEmpty(tpl.getColor())){
					title.setTextColor(Color.parseColor("#"+tpl.getColor()));
				}
		    	adapter.setItems(tpl.getLink());
		    	gridView.setAdapter(adapter);
		    }
		}
	}
	
	class TxtRightPicLeftHolder extends RecyclerView.ViewHolder {
		/**
		 * Same binding as TxtLeftPicRightHolder, with its grid adapter in mode 1.
		 */
		private ImageView image; // 标题图片
		private TextView title; // 标题
		private IGridView gridView; // 显示链接项的GridView
		private ProductModeShopCartItemAdapter adapter;
	
	public TxtRightPicLeftHolder(View view) {
		super(view);
		image = (ImageView) view.findViewById(R.id.img);
		title = (TextView) view.findViewById(R.id.title);
		gridView = (IGridView) view.findViewById(R.id.model_shopcart_gridview);
		// Mode 1, as ShopCartViewHolder uses, but without count info.
		adapter = new ProductModeShopCartItemAdapter(context,1);
	}
	
		private void bind(ProductIndexEntity entity){
			// A PublicTplsEntity is required; other data leaves the previous content.
			if(entity != null && entity.getDataObject() instanceof PublicTplsEntity){
		    	PublicTplsEntity tpl = (PublicTplsEntity)entity.getDataObject();
		    	bitmapManager.display(image, tpl.getPic());
		    	title.setText(tpl.getName());
		    	if(!StringUtils.isEmpty(tpl.getColor())){
					title.setTextColor(Color.parseColor("#"+tpl.getColor()));
				}
		    	adapter.setItems(tpl.getLink());
		    	gridView.setAdapter(adapter);
		    }
		}
	}
	
	// 浏览商品 item 点击事件
	private class ProductItemClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// The tag must be a FindProdListBean or null, as set by the product holders; a null
			// tag does nothing, and any other type would throw ClassCastException.
			FindProdListBean prod = (FindProdListBean) v.getTag();
			if(prod != null){
				// Opens the details screen by product id.
				ProductDetailsActivity.laucnher(context, prod.id);
			}
		}
	}
	// 图文橱窗 大图点击事件
	private class MenuItemClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Views without a PublicLinkEntity tag, such as a cell never bound, are ignored.
			if(v.getTag() instanceof PublicLinkEntity){
				PublicLinkEntity prod = (PublicLinkEntity) v.getTag();
				MappingUtils.handleMapping(context, prod.getMapping());
			}
		}
	}
	// 位置点击事件
	private class MenuItemPositionClickListener implements View.OnClickListener {
		/**
		 * The link is captured when the listener is made in bind, so each picture keeps its own
		 * target without using view tags.
		 */
		private PublicLinkEntity link;
		public MenuItemPositionClickListener(PublicLinkEntity link){
			this.link = link;
		}
		@Override
		public void onClick(View v) {
				// Passes the captured link's mapping on with no null check, so link is expected to
				// be non-null.
				MappingUtils.handleMapping(context, link.getMapping());
		}
	}
}
