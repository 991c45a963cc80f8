/*
 * Feeds a RecyclerView for a takeaway home screen from a list of ProductIndexEntity rows, where
 * each row's index_type picks a layout. The layouts are an auto-scrolling ad banner, a paged
 * shortcut menu, fixed three-slot picture blocks, grid blocks backed by helper adapters, and a
 * shop row with rating, fees, distance and promotions. getItemViewType hands the raw index_type to
 * RecyclerView, onCreateViewHolder turns it back into a ProductModeType to inflate a layout and
 * build the matching inner holder, and onBindViewHolder casts the holder back by the same type and
 * calls its bind. Holders share the adapter's width, itemSize, context, BitmapManager and user
 * coordinates. Taps either open a shop or pass a link's mapping to MappingUtils, and the host
 * drives the banner timer through resumeAdTimer and pauseAdTimer.
 */
package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.adapter.find.FindProductThreePicAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindProductTwoEightAdapter;
import com.ralnevio.gushitongcheng.adapter.find.MerchantTypeVpAdapter;
import com.ralnevio.gushitongcheng.adapter.find.ProductModeShopCartItemAdapter;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.PublicLinkEntity;
import com.ralnevio.gushitongcheng.data.PublicTplsEntity;
import com.ralnevio.gushitongcheng.data.find.ProductIndexEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayMainMenuBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.enums.ProductModeType;
import com.ralnevio.gushitongcheng.mode.TakeAwayMainTypeMode;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.widget.MyImgScroll;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive as RecyclerView.ViewHolder and are cast
 * by view type in onBindViewHolder. Each cast relies on onCreateViewHolder having built that same
 * holder class for that type.
 */
public class TakeAwayMainAdapter extends RecyclerView.Adapter {

    /**
     * Created once in the constructor and shared by every shop row; it finds the shop through the
     * clicked view's tag rather than by adapter position.
     */
    private ProductItemClickListener productClickListener;
    /**
     * One instance shared by the item slots of both text-bearing three-slot holders; the
     * PublicLinkEntity placed in each slot's tag on bind tells it what to open.
     */
    private MenuItemClickListener menuClickListener;

    /**
     * Width in pixels from the host; it sizes the half-width blocks, the quarter-width slot
     * pictures through itemSize, the shortcut pager and the three-picture grid.
     */
    private int width;
    /**
     * A quarter of width plus 10dp in pixels, computed once in the constructor. For example, width
     * 1080 with 10dp converting to 30px gives 270 + 30 = 300. It is the side of the square slot
     * pictures and is passed to the two-line grid adapters.
     */
    private int itemSize;
    /**
     * Last Ad holder to be bound; resumeAdTimer and pauseAdTimer act on it, so with more than one
     * ad row only the latest bound one is controlled. It stays set after that row scrolls away.
     */
    private AdViewHolder adHolder;
    /**
     * This and the holder fields below are overwritten on every bind of their type and hold only
     * the most recently bound holder.
     */
    private ShortCutViewHolder shortCutHolder;
    private OneBigTwoSmallHolder oneBigTwoSmallHolder;
    private OneBigTwoSmallHolderNoTxt oneBigTwoSmallNoTxtHolder;
    private TwoSmallOneBigHolder twoSmallOneBigHolder;
    private TwoSmallOneBigHolderNoTxt twoSmallOneBigNoTxtHolder;
    private TwoLineEightPicHolder twoLineEightPicHolder;
    private TwoLineEightPicHolderNoTxt twoLineEightPicNoTxtHolder;
    private TxtLeftPicRightHolder txtLeftPicRightHolder;
    private TxtRightPicLeftHolder txtRightPicLeftHolder;
    private ThreePicInLineHolder threePicInLineHolder;
    private TakeAwayListHolder takeAwayListHolder;

    /**
     * One loader for the images in every row; each bind calls display with a target view and a
     * picture value.
     */
    private BitmapManager bitmapManager;
    private LayoutInflater inflater;
    /**
     * Held as the same list the caller passed, so the caller must notify the adapter after
     * changing it. A null list counts as empty in getItemCount.
     */
    private List<ProductIndexEntity> products;
    /**
     * Used for inflating, resources, image loading and starting screens; the ad holder casts it to
     * Activity, so it must be one.
     */
    private Context context;
    /**
     * Passed to the MerchantTypeVpAdapter that each ShortCutViewHolder creates once.
     */
    private FragmentManager fragmentManager;
    /**
     * User position for shop distances; the pair 0, 0 is taken to mean no known location and hides
     * the distance text.
     */
    private double userLongitude;
    private double userLatitude;

    /**
     * Stores the inputs and derives itemSize once; holders read width and itemSize when they are
     * created, so later changes to either would not reach existing holders.
     */
    public TakeAwayMainAdapter(Context context, List<ProductIndexEntity> products, int width, FragmentManager fragmentManager, double userLongitude, double userLatitude) {
        this.bitmapManager = new BitmapManager();
        this.context = context;
        this.products = products;
        this.width = width;
        this.fragmentManager = fragmentManager;
        this.userLongitude = userLongitude;
        this.userLatitude = userLatitude;
        // Float division keeps the quarter exact before the cast truncates it. For example, width
        // 1081 gives 270.25, cut to 270 before the 10dp in pixels is added.
        itemSize = (int) (width / 4.0f) + DensityUtils.dp2px(this.context, 10.0F);
        this.inflater = LayoutInflater.from(this.context);
        // Both listeners are built once here, so all rows share them rather than allocating new
        // ones on each bind.
        productClickListener = new ProductItemClickListener();
        menuClickListener = new MenuItemClickListener();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls the bind or view type methods
        // for it.
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looks the row up again by position and maps its index_type to a ProductModeType. The
        // holder is then cast to the class onCreateViewHolder built for that type, so the two
        // switches must stay in step or the cast throws ClassCastException.
        ProductIndexEntity indexEntity = products.get(position);
        ProductModeType productModeType = ProductModeType.fromType(indexEntity
                .getIndex_type());
        // TakeAwayMerchantHead has no case here, so head rows keep their inflated layout with
        // nothing bound, and any type without a case is skipped.
        switch (productModeType) {
            case Ad:
                // Saving the holder here is what lets resumeAdTimer and pauseAdTimer reach the
                // banner.
                adHolder = (AdViewHolder) holder;
                adHolder.bind(indexEntity);
                break;
            case ShortCut:
                shortCutHolder = (ShortCutViewHolder) holder;
                shortCutHolder.bind(indexEntity);
                break;
            case OneBigTwoSmall:
                oneBigTwoSmallHolder = (OneBigTwoSmallHolder) holder;
                oneBigTwoSmallHolder.bind(indexEntity);
                break;
            case OneBigTwoSmallNoTxt:
                oneBigTwoSmallNoTxtHolder = (OneBigTwoSmallHolderNoTxt) holder;
                oneBigTwoSmallNoTxtHolder.bind(indexEntity);
                break;
            case TwoSmallOneBig:
                twoSmallOneBigHolder = (TwoSmallOneBigHolder) holder;
                twoSmallOneBigHolder.bind(indexEntity);
                break;
            case TwoSmallOneBigNoTxt:
                twoSmallOneBigNoTxtHolder = (TwoSmallOneBigHolderNoTxt) holder;
                twoSmallOneBigNoTxtHolder.bind(indexEntity);
                break;
            case TwoLineEightPic:
                twoLineEightPicHolder = (TwoLineEightPicHolder) holder;
                twoLineEightPicHolder.bind(indexEntity);
                break;
            case TwoLineEightPicNoTxt:
                twoLineEightPicNoTxtHolder = (TwoLineEightPicHolderNoTxt) holder;
                twoLineEightPicNoTxtHolder.bind(indexEntity);
                break;
            case TxtLeftPicRight:
                txtLeftPicRightHolder = (TxtLeftPicRightHolder) holder;
                txtLeftPicRightHolder.bind(indexEntity);
                break;
            case TxtRightPicLeft:
                txtRightPicLeftHolder = (TxtRightPicLeftHolder) holder;
                txtRightPicLeftHolder.bind(indexEntity);
                break;
            case ThreePicInLine:
                threePicInLineHolder = (ThreePicInLineHolder) holder;
                threePicInLineHolder.bind(indexEntity);
                break;
            case ProductList:
                takeAwayListHolder = (TakeAwayListHolder) holder;
                takeAwayListHolder.bind(indexEntity);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw index_type. RecyclerView passes it back as viewType to
        // onCreateViewHolder and recycles holders only between rows with the same value, so each
        // holder class is only bound to rows of its own type.
        return products.get(position).getIndex_type();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View itemView = null;
        RecyclerView.ViewHolder holder = null;

        // viewType comes from getItemViewType, so it is always some row's index_type and converts
        // to the same enum constant that onBindViewHolder computes.
        ProductModeType mode = ProductModeType.fromType(viewType);
        switch (mode) {
            case TakeAwayMerchantHead:
                // Each layout is inflated with a null root, so attributes on the layout's root
                // that need a parent's LayoutParams are not applied.
                itemView = inflater.inflate(R.layout.list_item_take_away_head,
                        null);
                holder = new TakeAwayHeadHolder(itemView);
                break;
            case Ad:
                itemView = inflater.inflate(R.layout.list_item_find_ad, null);
                holder = new AdViewHolder(itemView);
                break;
            case ShortCut:
                itemView = inflater.inflate(R.layout.list_item_merchant_type,
                        null);
                holder = new ShortCutViewHolder(itemView);
                break;
            case OneBigTwoSmall:
                itemView = inflater.inflate(R.layout.list_item_one_big_two_small,
                        null);
                holder = new OneBigTwoSmallHolder(itemView);
                break;
            case OneBigTwoSmallNoTxt:
                itemView = inflater.inflate(R.layout.list_item_one_big_two_small_notxt,
                        null);
                holder = new OneBigTwoSmallHolderNoTxt(itemView);
                break;
            case TwoSmallOneBig:
                itemView = inflater.inflate(R.layout.list_item_two_small_one_big,
                        null);
                holder = new TwoSmallOneBigHolder(itemView);
                break;
            case TwoSmallOneBigNoTxt:
                itemView = inflater.inflate(R.layout.list_item_two_small_one_big_notxt,
                        null);
                holder = new TwoSmallOneBigHolderNoTxt(itemView);
                break;
            case TwoLineEightPic:
                itemView = inflater.inflate(R.layout.list_item_two_line_eight_pic,
                        null);
                holder = new TwoLineEightPicHolder(itemView);
                break;
            case TwoLineEightPicNoTxt:
                // TwoLineEightPicNoTxt reuses the TwoLineEightPic layout; the two holders differ
                // only in the number passed to FindProductTwoEightAdapter.
                itemView = inflater.inflate(R.layout.list_item_two_line_eight_pic,
                        null);
                holder = new TwoLineEightPicHolderNoTxt(itemView);
                break;
            case TxtLeftPicRight:
                itemView = inflater.inflate(R.layout.list_item_left_txt_right_pic,
                        null);
                holder = new TxtLeftPicRightHolder(itemView);
                break;
            case TxtRightPicLeft:
                // Both text/picture holders inflate list_item_left_txt_right_pic; they differ only
                // in the number passed to ProductModeShopCartItemAdapter.
                itemView = inflater.inflate(R.layout.list_item_left_txt_right_pic,
                        null);
                holder = new TxtRightPicLeftHolder(itemView);
                break;
            case ThreePicInLine:
                itemView = inflater.inflate(R.layout.list_item_three_pic_in_line,
                        null);
                holder = new ThreePicInLineHolder(itemView);
                break;
            case ProductList:
                itemView = inflater.inflate(R.layout.list_item_take_away_merchant_select, null);
                holder = new TakeAwayListHolder(itemView);
                break;
        }
        return holder;

    }

    /**
     * Meant to be called by the host when the screen becomes visible; does nothing until an Ad row
     * has been bound.
     */
    public void resumeAdTimer() {
        if (adHolder != null) {
            adHolder.startAutoScroll();
        }
    }

    /**
     * Meant to be called by the host when the screen is hidden so the banner timer stops; also
     * does nothing before any Ad row is bound.
     */
    public void pauseAdTimer() {
        if (adHolder != null) {
            adHolder.stopAutoScroll();
        }
    }

    /**
     * Wraps the MyImgScroll banner and its dot container; the banner height is fixed at creation
     * from the screen width in a 240 to 640 ratio.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        public MyImgScroll imageScroll;
        private LinearLayout dotsContainer;

        public AdViewHolder(View convertView) {
            super(convertView);
            imageScroll = (MyImgScroll) convertView
                    .findViewById(R.id.find_ad_vp);
            // Integer math on the display width, e.g. 1080 * 240 / 640 = 405 pixels. The cast
            // requires the adapter's context to be an Activity; otherwise ClassCastException is
            // thrown when the first ad row is created.
            int viewH = (((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth() * 240) / 640;
            // The cast requires the banner's parent in list_item_find_ad to be a RelativeLayout.
            RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) imageScroll
                    .getLayoutParams();
            scrollParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            scrollParams.height = viewH;
            imageScroll.setLayoutParams(scrollParams);
            dotsContainer = (LinearLayout) convertView
                    .findViewById(R.id.find_product_ad_dots);
        }

        public void bind(ProductIndexEntity indexEntity) {
            // Stops any running timer before checking the data, so a banner whose row is rebound
            // with missing or empty data is left stopped.
            stopAutoScroll();
            if (null == indexEntity || null == indexEntity.getDataObject()
                    || !(indexEntity.getDataObject() instanceof List)) {
                return;
            }
            // The cast is unchecked; the elements are passed on as they are to MyImgScroll.start.
            List ads = (List) indexEntity
                    .getDataObject();
            // An empty ad list returns here with the timer already stopped above.
            if (null == ads || 0 == ads.size())
                return;
            // Passes the ad list, the dot container, the page layout, the image view id and two
            // drawable resources to MyImgScroll.start; what it renders from them is decided there.
            imageScroll.start(context, ads, 5000, dotsContainer,
                    R.layout.view_find_ad_item, R.id.find_ad_item_iv,
                    R.drawable.zj_kssm_cjwt_imgzwt_v3,
                    R.drawable.find_ad_item_error);
        }

        public void startAutoScroll() {
            if (imageScroll != null) {
                // Stopping first means each start begins from a stopped timer, whether or not it
                // was already running.
                imageScroll.stopTimer();
                imageScroll.startTimer();
            }
        }

        public void stopAutoScroll() {
            if (imageScroll != null) {
                imageScroll.stopTimer();
            }
        }
    }

    /**
     * Head rows have no views to fill; this holder exists so onCreateViewHolder has something to
     * return for TakeAwayMerchantHead.
     */
    class TakeAwayHeadHolder extends RecyclerView.ViewHolder {

        public TakeAwayHeadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Hosts a ViewPager of merchant-type menu pages. Its pager adapter is made once per holder and
     * handed to a new TakeAwayMainTypeMode on every bind.
     */
    class ShortCutViewHolder extends RecyclerView.ViewHolder {

        private ViewPager pager;
        private LinearLayout indicatorLayout;
        private LinearLayout dotsLayout;
        private MerchantTypeVpAdapter pagerAdapter;
        private TakeAwayMainTypeMode typeMode;

        public ShortCutViewHolder(View convertView) {
            super(convertView);
            pager = (ViewPager) convertView
                    .findViewById(R.id.view_merchant_type_vp);
            indicatorLayout = (LinearLayout) convertView
                    .findViewById(R.id.view_merchant_type_ll);
            dotsLayout = (LinearLayout) convertView
                    .findViewById(R.id.view_merchant_type_dots);
            // Built with the adapter-wide FragmentManager, so every shortcut holder's pager
            // adapter uses the same manager.
            pagerAdapter = new MerchantTypeVpAdapter(fragmentManager);
            pager.setAdapter(pagerAdapter);
        }

        public void bind(ProductIndexEntity indexEntity) {
            // Returns early on a missing, non-list or empty data object, leaving the pager as the
            // previous bind set it up.
            if (null == indexEntity || null == indexEntity.getDataObject()
                    || !(indexEntity.getDataObject() instanceof List)) {
                return;
            }
            // The cast is unchecked; elements are only used as TakeAwayMainMenuBean when getId is
            // called below, where any other element type throws ClassCastException.
            List<TakeAwayMainMenuBean> mainDetailBeans = (List<TakeAwayMainMenuBean>) indexEntity
                    .getDataObject();
            if (null == mainDetailBeans || 0 == mainDetailBeans.size()) {
                return;
            }
            // drop the first menu entry whose id is 0
            for (int i = 0; i < mainDetailBeans.size(); i++) {
                if (mainDetailBeans.get(i).getId() == 0) {
                    // remove changes the entity's own list, so the entry is also gone for later
                    // binds. For example, ids [0, 3, 0] become [3, 0] on the first bind and [3] on
                    // a second bind of the same entity. The list must support removal.
                    mainDetailBeans.remove(i);
                    break;
                }
            }
            // A new TakeAwayMainTypeMode is built on each bind from the pager, both indicator
            // layouts, the width, the filtered list and the shared pagerAdapter; typeMode keeps
            // only the newest one.
            typeMode = new TakeAwayMainTypeMode(context, pager, indicatorLayout,
                    dotsLayout, width, mainDetailBeans, pagerAdapter);

        }
    }

    /**
     * Three-slot block with a header picture and title and three picture-only slots. Each visible
     * slot gets its own click listener holding its link.
     */
    class OneBigTwoSmallHolderNoTxt extends RecyclerView.ViewHolder {

        private LinearLayout itemsContainer;
        private ImageView image;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private List<PublicLinkEntity> links;
        private TextView title;

        public OneBigTwoSmallHolderNoTxt(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            title = (TextView) itemView.findViewById(R.id.item_title);
            image1 = (ImageView) itemView.findViewById(R.id.item_left_image);
            image2 = (ImageView) itemView.findViewById(R.id.item_center_image);
            image3 = (ImageView) itemView.findViewById(R.id.item_right_image);
            itemsContainer = (LinearLayout) itemView
                    .findViewById(R.id.item_big_container);
            // Half the width by integer division, e.g. 1081 / 2 = 540.
            itemsContainer.getLayoutParams().height = (width / 2);
        }

        private void bind(ProductIndexEntity entity) {
            // Returns on a null entity or on data that is not a PublicTplsEntity; instanceof is
            // also false for null data.
            if (entity == null || !(entity.getDataObject() instanceof PublicTplsEntity)) {
                return;
            }

            PublicTplsEntity tpls = (PublicTplsEntity) entity.getDataObject();
            bitmapManager.display(image, tpls.getPic());
            title.setText(tpls.getName());
            if (!StringUtils.isEmpty(tpls.getColor())) {
                // The color string gets a '#' prefix, so it must be bare hex digits such as ff3300
                // or 80ff3300; anything else makes Color.parseColor throw
                // IllegalArgumentException. An empty color leaves the title's current color
                // unchanged.
                title.setTextColor(Color.parseColor("#" + tpls.getColor()));
            }

            // All three slots are hidden first, so a link list shorter than a previous one leaves
            // no old pictures showing. INVISIBLE keeps their space, so the row layout does not
            // shift.
            image1.setVisibility(View.INVISIBLE);
            image2.setVisibility(View.INVISIBLE);
            image3.setVisibility(View.INVISIBLE);
            links = tpls.getLink();
            if (links != null && links.size() > 0) {
                // Only indexes 0 to 2 have cases, so links after the third are ignored. For
                // example, two links show the left and center slots and keep the right one hidden.
                for (int i = 0; i < links.size(); i++) {
                    switch (i) {
                        case 0:
                            image1.setVisibility(View.VISIBLE);
                            bitmapManager.display(image1,
                                    links.get(i).getPic());
                            // A new listener on each bind captures this link directly and replaces
                            // the one set by any earlier bind.
                            image1.setOnClickListener(new MenuItemPositionClickListener(links.get(i)));
                            break;
                        case 1:
                            image2.setVisibility(View.VISIBLE);
                            bitmapManager.display(image2,
                                    links.get(i).getPic());
                            image2.setOnClickListener(new MenuItemPositionClickListener(links.get(i)));
                            break;
                        case 2:
                            image3.setVisibility(View.VISIBLE);
                            bitmapManager.display(image3,
                                    links.get(i).getPic());
                            image3.setOnClickListener(new MenuItemPositionClickListener(links.get(i)));
                            break;
                    }
                }
            }

        }
    }

    /**
     * Three-slot block with a header picture and three slots of picture, title, subtitle and
     * description. Slot clicks go through the shared menuClickListener, which reads the link from
     * the slot's tag.
     */
    class OneBigTwoSmallHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemsContainer;
        private ImageView image;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private RelativeLayout item1;
        private RelativeLayout item2;
        private RelativeLayout item3;
        private List<PublicLinkEntity> links;
        private TextView title;
        private TextView title1;
        private TextView title2;
        private TextView title3;
        private TextView subtitle1;
        private TextView subtitle2;
        private TextView subtitle3;
        private TextView desc1;
        private TextView desc2;
        private TextView desc3;

        public OneBigTwoSmallHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            title = (TextView) itemView.findViewById(R.id.item_title);
            image1 = (ImageView) itemView.findViewById(R.id.item_left_image);
            image2 = (ImageView) itemView.findViewById(R.id.item_center_image);
            image3 = (ImageView) itemView.findViewById(R.id.item_right_image);
            title1 = (TextView) itemView.findViewById(R.id.item_left_title);
            title2 = (TextView) itemView.findViewById(R.id.item_center_title);
            title3 = (TextView) itemView.findViewById(R.id.item_right_title);
            subtitle1 = (TextView) itemView.findViewById(R.id.item_left_subtitle);
            subtitle2 = (TextView) itemView.findViewById(R.id.item_center_subtitle);
            subtitle3 = (TextView) itemView.findViewById(R.id.item_right_subtitle);
            desc1 = (TextView) itemView.findViewById(R.id.item_left_desc);
            desc2 = (TextView) itemView.findViewById(R.id.item_center_desc);
            desc3 = (TextView) itemView.findViewById(R.id.item_right_desc);
            item1 = (RelativeLayout) itemView.findViewById(R.id.item_left);
            item2 = (RelativeLayout) itemView.findViewById(R.id.item_center);
            item3 = (RelativeLayout) itemView.findViewById(R.id.item_right);
            // Halved in float and then truncated, which for a non-negative width gives the same
            // result as integer halving, e.g. 1080 gives 540.
            int bigH = (int) (width / 2.0f);
            itemsContainer = (LinearLayout) itemView
                    .findViewById(R.id.item_big_container);
            itemsContainer.getLayoutParams().height = bigH;
            // Slot pictures are made square with itemSize on each side.
            image1.getLayoutParams().width = itemSize;
            image1.getLayoutParams().height = itemSize;
            image2.getLayoutParams().width = itemSize;
            image2.getLayoutParams().height = itemSize;
            image3.getLayoutParams().width = itemSize;
            image3.getLayoutParams().height = itemSize;
            // The listener is set once here, and the tag set in bind decides what a click opens. A
            // slot that was never bound has no tag, so clicking it does nothing.
            item1.setOnClickListener(menuClickListener);
            item2.setOnClickListener(menuClickListener);
            item3.setOnClickListener(menuClickListener);

        }

        private void bind(ProductIndexEntity entity) {
            if (entity == null || !(entity.getDataObject() instanceof PublicTplsEntity)) {
                return;
            }

            PublicTplsEntity tpls = (PublicTplsEntity) entity.getDataObject();
            bitmapManager.display(image, tpls.getPic());
            title.setText(tpls.getName());
            if (!StringUtils.isEmpty(tpls.getColor())) {
                title.setTextColor(Color.parseColor("#" + tpls.getColor()));
            }

            // Whole slots, not just their pictures, are hidden first and shown only when a link
            // fills them.
            item1.setVisibility(View.INVISIBLE);
            item2.setVisibility(View.INVISIBLE);
            item3.setVisibility(View.INVISIBLE);
            links = tpls.getLink();
            if (links != null && links.size() > 0) {
                for (int i = 0; i < links.size(); i++) {
                    PublicLinkEntity link = links.get(i);
                    switch (i) {
                        case 0:
                            bitmapManager.display(image1,
                                    link.getPic());
                            title1.setText(link.getTitle());
                            subtitle1.setText(link.getSubtitle());
                            desc1.setText(link.getDescp());
                            // menuClickListener reads this tag, so it is set for every slot made
                            // visible.
                            item1.setTag(link);
                            // Each of the three colors is applied only when present, using the
                            // same bare-hex rule as the header title; an empty value keeps the
                            // view's current color.
                            if (!StringUtils.isEmpty(link.gettColor())) {
                                title1.setTextColor(Color.parseColor("#" + link.gettColor()));
                            }
                            if (!StringUtils.isEmpty(link.getScolor())) {
                                subtitle1.setTextColor(Color.parseColor("#" + link.getScolor()));
                            }
                            if (!StringUtils.isEmpty(link.getDcolor())) {
                                desc1.setTextColor(Color.parseColor("#" + link.getDcolor()));
                            }
                            item1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            bitmapManager.display(image2,
                                    links.get(i).getPic());
                            title2.setText(link.getTitle());
                            subtitle2.setText(link.getSubtitle());
                            desc2.setText(link.getDescp());
                            item2.setTag(link);
                            if (!StringUtils.isEmpty(link.gettColor())) {
                                title2.setTextColor(Color.parseColor("#" + link.gettColor()));
                            }
                            if (!StringUtils.isEmpty(link.getScolor())) {
                                subtitle2.setTextColor(Color.parseColor("#" + link.getScolor()));
                            }
                            if (!StringUtils.isEmpty(link.getDcolor())) {
                                desc2.setTextColor(Color.parseColor("#" + link.getDcolor()));
                            }
                            item2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            bitmapManager.display(image3,
                                    links.get(i).getPic());
                            title3.setText(link.getTitle());
                            subtitle3.setText(link.getSubtitle());
                            desc3.setText(link.getDescp());
                            item3.setTag(link);
                            if (!StringUtils.isEmpty(link.gettColor())) {
                                title3.setTextColor(Color.parseColor("#" + link.gettColor()));
                            }
                            if (!StringUtils.isEmpty(link.getScolor())) {
                                subtitle3.setTextColor(Color.parseColor("#" + link.getScolor()));
                            }
                            if (!StringUtils.isEmpty(link.getDcolor())) {
                                desc3.setTextColor(Color.parseColor("#" + link.getDcolor()));
                            }
                            item3.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

        }
    }

    /**
     * Behaves like OneBigTwoSmallHolderNoTxt on the two-small-one-big layout: a header picture and
     * title plus three picture slots, each with its own listener set on bind.
     */
    class TwoSmallOneBigHolderNoTxt extends RecyclerView.ViewHolder {

        private LinearLayout itemsContainer;
        private ImageView image;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private List<PublicLinkEntity> links;
        private TextView title;

        public TwoSmallOneBigHolderNoTxt(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            title = (TextView) itemView.findViewById(R.id.item_title);
            image1 = (ImageView) itemView.findViewById(R.id.item_left_image);
            image2 = (ImageView) itemView.findViewById(R.id.item_center_image);
            image3 = (ImageView) itemView.findViewById(R.id.item_right_image);
            itemsContainer = (LinearLayout) itemView
                    .findViewById(R.id.item_big_container);
            itemsContainer.getLayoutParams().height = (width / 2);
        }

        private void bind(ProductIndexEntity entity) {
            if (entity == null || !(entity.getDataObject() instanceof PublicTplsEntity)) {
                return;
            }

            PublicTplsEntity tpls = (PublicTplsEntity) entity.getDataObject();
            bitmapManager.display(image, tpls.getPic());
            title.setText(tpls.getName());
            if (!StringUtils.isEmpty(tpls.getColor())) {
                title.setTextColor(Color.parseColor("#" + tpls.getColor()));
            }

            image1.setVisibility(View.INVISIBLE);
            image2.setVisibility(View.INVISIBLE);
            image3.setVisibility(View.INVISIBLE);
            links = tpls.getLink();
            if (links != null && links.size() > 0) {
                for (int i = 0; i < links.size(); i++) {
                    switch (i) {
                        case 0:
                            image1.setVisibility(View.VISIBLE);
                            bitmapManager.display(image1,
                                    links.get(i).getPic());
                            image1.setOnClickListener(new MenuItemPositionClickListener(links.get(i)));
                            break;
                        case 1:
                            image2.setVisibility(View.VISIBLE);
                            bitmapManager.display(image2,
                                    links.get(i).getPic());
                            image2.setOnClickListener(new MenuItemPositionClickListener(links.get(i)));
                            break;
                        case 2:
                            image3.setVisibility(View.VISIBLE);
                            bitmapManager.display(image3,
                                    links.get(i).getPic());
                            image3.setOnClickListener(new MenuItemPositionClickListener(links.get(i)));
                            break;
                    }
                }
            }

        }
    }

    /**
     * Mirrors OneBigTwoSmallHolder on the two-small-one-big layout, including the square itemSize
     * slot pictures, the shared menuClickListener and the tag-based link lookup.
     */
    class TwoSmallOneBigHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemsContainer;
        private ImageView image;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private RelativeLayout item1;
        private RelativeLayout item2;
        private RelativeLayout item3;
        private List<PublicLinkEntity> links;
        private TextView title;
        private TextView title1;
        private TextView title2;
        private TextView title3;
        private TextView subtitle1;
        private TextView subtitle2;
        private TextView subtitle3;
        private TextView desc1;
        private TextView desc2;
        private TextView desc3;

        public TwoSmallOneBigHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            title = (TextView) itemView.findViewById(R.id.item_title);
            image1 = (ImageView) itemView.findViewById(R.id.item_left_image);
            image2 = (ImageView) itemView.findViewById(R.id.item_center_image);
            image3 = (ImageView) itemView.findViewById(R.id.item_right_image);
            title1 = (TextView) itemView.findViewById(R.id.item_left_title);
            title2 = (TextView) itemView.findViewById(R.id.item_center_title);
            title3 = (TextView) itemView.findViewById(R.id.item_right_title);
            subtitle1 = (TextView) itemView.findViewById(R.id.item_left_subtitle);
            subtitle2 = (TextView) itemView.findViewById(R.id.item_center_subtitle);
            subtitle3 = (TextView) itemView.findViewById(R.id.item_right_subtitle);
            desc1 = (TextView) itemView.findViewById(R.id.item_left_desc);
            desc2 = (TextView) itemView.findViewById(R.id.item_center_desc);
            desc3 = (TextView) itemView.findViewById(R.id.item_right_desc);
            item1 = (RelativeLayout) itemView.findViewById(R.id.item_left);
            item2 = (RelativeLayout) itemView.findViewById(R.id.item_center);
            item3 = (RelativeLayout) itemView.findViewById(R.id.item_right);
            int bigH = (int) (width / 2.0f);
            itemsContainer = (LinearLayout) itemView
                    .findViewById(R.id.item_big_container);
            itemsContainer.getLayoutParams().height = bigH;
            image1.getLayoutParams().width = itemSize;
            image1.getLayoutParams().height = itemSize;
            image2.getLayoutParams().width = itemSize;
            image2.getLayoutParams().height = itemSize;
            image3.getLayoutParams().width = itemSize;
            image3.getLayoutParams().height = itemSize;
            item1.setOnClickListener(menuClickListener);
            item2.setOnClickListener(menuClickListener);
            item3.setOnClickListener(menuClickListener);

        }

        private void bind(ProductIndexEntity entity) {
            if (entity == null || !(entity.getDataObject() instanceof PublicTplsEntity)) {
                return;
            }

            PublicTplsEntity tpls = (PublicTplsEntity) entity.getDataObject();
            bitmapManager.display(image, tpls.getPic());
            title.setText(tpls.getName());
            if (!StringUtils.isEmpty(tpls.getColor())) {
                title.setTextColor(Color.parseColor("#" + tpls.getColor()));
            }

            item1.setVisibility(View.INVISIBLE);
            item2.setVisibility(View.INVISIBLE);
            item3.setVisibility(View.INVISIBLE);
            links = tpls.getLink();
            if (links != null && links.size() > 0) {
                for (int i = 0; i < links.size(); i++) {
                    // Each case reads its link through links.get(i), the same element the one-big
                    // variant keeps in a local, and sets the same fields in the same order.
                    switch (i) {
                        case 0:
                            bitmapManager.display(image1,
                                    links.get(i).getPic());
                            title1.setText(links.get(i)
                                    .getTitle());
                            subtitle1.setText(links.get(i).getSubtitle());
                            desc1.setText(links.get(i).getDescp());
                            item1.setTag(links.get(i));
                            if (!StringUtils.isEmpty(links.get(i).gettColor())) {
                                title1.setTextColor(Color.parseColor("#" + links.get(i).gettColor()));
                            }
                            if (!StringUtils.isEmpty(links.get(i).getScolor())) {
                                subtitle1.setTextColor(Color.parseColor("#" + links.get(i).getScolor()));
                            }
                            if (!StringUtils.isEmpty(links.get(i).getDcolor())) {
                                desc1.setTextColor(Color.parseColor("#" + links.get(i).getDcolor()));
                            }
                            item1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            bitmapManager.display(image2,
                                    links.get(i).getPic());
                            title2.setText(links.get(i)
                                    .getTitle());
                            subtitle2.setText(links.get(i).getSubtitle());
                            desc2.setText(links.get(i).getDescp());
                            item2.setTag(links.get(i));
                            if (!StringUtils.isEmpty(links.get(i).gettColor())) {
                                title2.setTextColor(Color.parseColor("#" + links.get(i).gettColor()));
                            }
                            if (!StringUtils.isEmpty(links.get(i).getScolor())) {
                                subtitle2.setTextColor(Color.parseColor("#" + links.get(i).getScolor()));
                            }
                            if (!StringUtils.isEmpty(links.get(i).getDcolor())) {
                                desc2.setTextColor(Color.parseColor("#" + links.get(i).getDcolor()));
                            }
                            item2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            bitmapManager.display(image3,
                                    links.get(i).getPic());
                            title3.setText(links.get(i)
                                    .getTitle());
                            subtitle3.setText(links.get(i).getSubtitle());
                            desc3.setText(links.get(i).getDescp());
                            item3.setTag(links.get(i));
                            if (!StringUtils.isEmpty(links.get(i).gettColor())) {
                                title3.setTextColor(Color.parseColor("#" + links.get(i).gettColor()));
                            }
                            if (!StringUtils.isEmpty(links.get(i).getScolor())) {
                                subtitle3.setTextColor(Color.parseColor("#" + links.get(i).getScolor()));
                            }
                            if (!StringUtils.isEmpty(links.get(i).getDcolor())) {
                                desc3.setTextColor(Color.parseColor("#" + links.get(i).getDcolor()));
                            }
                            item3.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

        }
    }

    /**
     * Header picture and title above an IGridView. The grid's FindProductTwoEightAdapter is made
     * once per holder and refilled on each bind.
     */
    class TwoLineEightPicHolderNoTxt extends RecyclerView.ViewHolder {

        private IGridView grid;
        private ImageView image;
        private TextView title;
        private FindProductTwoEightAdapter adapter;

        public TwoLineEightPicHolderNoTxt(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            title = (TextView) itemView.findViewById(R.id.item_title);
            grid = (IGridView) itemView.findViewById(R.id.item_two_line_grid);
            // The 0 passed here is the only difference from TwoLineEightPicHolder, which passes 1.
            adapter = new FindProductTwoEightAdapter(context, 0, itemSize);
        }

        private void bind(ProductIndexEntity entity) {
            if (entity == null || !(entity.getDataObject() instanceof PublicTplsEntity)) {
                return;
            }

            PublicTplsEntity tpls = (PublicTplsEntity) entity.getDataObject();
            bitmapManager.display(image, tpls.getPic());
            title.setText(tpls.getName());
            if (!StringUtils.isEmpty(tpls.getColor())) {
                title.setTextColor(Color.parseColor("#" + tpls.getColor()));
            }
            // Items are replaced on each bind, so the grid shows only the current entity's links;
            // the link list is passed to the adapter as it is, even when null.
            adapter.setItems(tpls.getLink());
            grid.setAdapter(adapter);

        }
    }

    /**
     * Same as TwoLineEightPicHolderNoTxt except that its adapter receives 1 instead of 0.
     */
    class TwoLineEightPicHolder extends RecyclerView.ViewHolder {

        private IGridView grid;
        private ImageView image;
        private TextView title;
        private FindProductTwoEightAdapter adapter;

        public TwoLineEightPicHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            title = (TextView) itemView.findViewById(R.id.item_title);
            grid = (IGridView) itemView.findViewById(R.id.item_two_line_grid);
            adapter = new FindProductTwoEightAdapter(context, 1, itemSize);
        }

        private void bind(ProductIndexEntity entity) {
            if (entity == null || !(entity.getDataObject() instanceof PublicTplsEntity)) {
                return;
            }

            PublicTplsEntity tpls = (PublicTplsEntity) entity.getDataObject();
            bitmapManager.display(image, tpls.getPic());
            title.setText(tpls.getName());
            if (!StringUtils.isEmpty(tpls.getColor())) {
                title.setTextColor(Color.parseColor("#" + tpls.getColor()));
            }
            adapter.setItems(tpls.getLink());
            grid.setAdapter(adapter);

        }
    }

    /**
     * Header picture and title over an IGridView filled by a ProductModeShopCartItemAdapter built
     * with 1. TxtLeftPicRightHolder is the same with 0, and both use one layout.
     */
    class TxtRightPicLeftHolder extends RecyclerView.ViewHolder {

        private ProductModeShopCartItemAdapter adapter;
        private ImageView image;
        private TextView title;
        private IGridView grid;

        public TxtRightPicLeftHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            title = (TextView) itemView.findViewById(R.id.item_title);
            grid = (IGridView) itemView.findViewById(R.id.item_grid);
            adapter = new ProductModeShopCartItemAdapter(context, 1);
        }

        private void bind(ProductIndexEntity entity) {
            if (entity == null || !(entity.getDataObject() instanceof PublicTplsEntity)) {
                return;
            }

            PublicTplsEntity tpls = (PublicTplsEntity) entity.getDataObject();
            bitmapManager.display(image, tpls.getPic());
            title.setText(tpls.getName());
            if (!StringUtils.isEmpty(tpls.getColor())) {
                title.setTextColor(Color.parseColor("#" + tpls.getColor()));
            }
            // The same adapter object is refilled with this entity's links and attached again on
            // every bind.
            adapter.setItems(tpls.getLink());
            grid.setAdapter(adapter);

        }
    }

    /**
     * Identical to TxtRightPicLeftHolder except that its adapter is built with 0.
     */
    class TxtLeftPicRightHolder extends RecyclerView.ViewHolder {

        private ProductModeShopCartItemAdapter adapter;
        private ImageView image;
        private TextView title;
        private IGridView grid;

        public TxtLeftPicRightHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            title = (TextView) itemView.findViewById(R.id.item_title);
            grid = (IGridView) itemView.findViewById(R.id.item_grid);
            adapter = new ProductModeShopCartItemAdapter(context, 0);
        }

        private void bind(ProductIndexEntity entity) {
            if (entity == null || !(entity.getDataObject() instanceof PublicTplsEntity)) {
                return;
            }

            PublicTplsEntity tpls = (PublicTplsEntity) entity.getDataObject();
            bitmapManager.display(image, tpls.getPic());
            title.setText(tpls.getName());
            if (!StringUtils.isEmpty(tpls.getColor())) {
                title.setTextColor(Color.parseColor("#" + tpls.getColor()));
            }
            adapter.setItems(tpls.getLink());
            grid.setAdapter(adapter);

        }
    }

    /**
     * Header picture and title plus a grid of square pictures, whose side is computed from the
     * full width.
     */
    class ThreePicInLineHolder extends RecyclerView.ViewHolder {

        private FindProductThreePicAdapter adapter;
        private ImageView image;
        private TextView title;
        private IGridView grid;
        /**
         * Shadows the adapter's itemSize; inside this holder, itemSize means the three-picture
         * side, not the quarter-width size.
         */
        private int itemSize;

        public ThreePicInLineHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            title = (TextView) itemView.findViewById(R.id.item_title);
            grid = (IGridView) itemView.findViewById(R.id.item_three_pic_grid);
            // Takes three 10dp gaps off the width and splits the rest three ways. For example,
            // width 1080 with 10dp converting to 30px gives (1080 - 90) / 3 = 330. The grid's
            // height is then set to one picture side.
            itemSize = (width - DensityUtils.dp2px(context, 10.0F) * 3) / 3;
            grid.getLayoutParams().height = itemSize;
            adapter = new FindProductThreePicAdapter(context, itemSize);
        }

        private void bind(ProductIndexEntity entity) {
            if (entity == null || !(entity.getDataObject() instanceof PublicTplsEntity)) {
                return;
            }

            PublicTplsEntity tpls = (PublicTplsEntity) entity.getDataObject();
            bitmapManager.display(image, tpls.getPic());
            title.setText(tpls.getName());
            if (!StringUtils.isEmpty(tpls.getColor())) {
                title.setTextColor(Color.parseColor("#" + tpls.getColor()));
            }
            // The adapter is attached first and then given this entity's links on each bind.
            grid.setAdapter(adapter);
            adapter.setItems(tpls.getLink());

        }
    }

    /**
     * Opens the shop that TakeAwayListHolder.bind stored in the clicked view's tag, passing its
     * prod_count and 0 to IntentUtils.startTakeAwayShop.
     */
    private class ProductItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            TakeAwayOutShopBean bean = (TakeAwayOutShopBean) view.getTag();
            // A view whose tag is still null is ignored.
            if (bean != null)
                IntentUtils.startTakeAwayShop(context, bean, bean.prod_count, 0);
        }
    }

    /**
     * Shop row showing name, star rating, sales, fee text, delivery time, distance, closed and
     * delivery badges, and up to three promotion lines built as TextViews during bind.
     */
    class TakeAwayListHolder extends RecyclerView.ViewHolder {
        TextView shopName;
        RatingBar ratingBar;
        TextView transitTimeView;
        TextView salesView;
        TextView distanceView, feeView;
        ImageView shopImage;
        TextView promoView;
        View promoDivider;
        LinearLayout promoContainer;
        ImageView closedBadge, deliveryBadge;
        RelativeLayout itemContainer;

        /**
         * Reused for each promotion icon; only the drawable loaded last is kept here.
         */
        Drawable icon;

        public TakeAwayListHolder(View itemView) {
            super(itemView);
            shopImage = (ImageView) itemView.findViewById(R.id.item_shop_image);
            shopName = (TextView) itemView.findViewById(R.id.item_shop_name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.item_ratingbar);
            salesView = (TextView) itemView.findViewById(R.id.item_sales);
            distanceView = (TextView) itemView.findViewById(R.id.item_distance);
            feeView = (TextView) itemView.findViewById(R.id.item_shipfee);
            promoDivider = itemView.findViewById(R.id.item_promo_divider);
            promoContainer = (LinearLayout) itemView.findViewById(R.id.item_promotion_container);
            closedBadge = (ImageView) itemView.findViewById(R.id.item_closed);
            deliveryBadge = (ImageView) itemView.findViewById(R.id.item_out);
            transitTimeView = (TextView) itemView.findViewById(R.id.item_transit_time);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_content);
            // The shared listener is attached once; the shop it opens comes from the tag set in
            // bind.
            itemContainer.setOnClickListener(productClickListener);
        }

        private boolean isShopClosed(TakeAwayOutShopBean bean) {
            // A shop counts as closed when isClose is 1 or when DateUtils.isInTimeRange says the
            // current time is outside from_time to to_time; either condition alone is enough.
            return bean.isClose == 1 || !DateUtils.isInTimeRange(bean.from_time, bean.to_time);
        }

        public void bind(ProductIndexEntity indexEntity) {
            // Returns on a null entity or on data that is not a TakeAwayOutShopBean, leaving the
            // row as it was last bound.
            if (indexEntity == null || !(indexEntity.getDataObject() instanceof TakeAwayOutShopBean)) {
                return;
            }

            TakeAwayOutShopBean outShopBean = (TakeAwayOutShopBean) indexEntity.getDataObject();
            // The tag is set first, so a tap opens the shop bound now and not one this recycled
            // view showed before.
            itemContainer.setTag(outShopBean);
            // Both badges are set to VISIBLE or GONE on every bind, so recycled rows never keep a
            // stale badge.
            if (isShopClosed(outShopBean))
                closedBadge.setVisibility(View.VISIBLE);
            else
                closedBadge.setVisibility(View.GONE);

            // A send_flag of 0 shows deliveryBadge; any other value hides it.
            if (outShopBean.send_flag == 0)
                deliveryBadge.setVisibility(View.VISIBLE);
            else
                deliveryBadge.setVisibility(View.GONE);

            StringBuilder builder = new StringBuilder();
            shopName.setText(outShopBean.name);
            // score is halved and rounded half up to whole stars: 7 gives 3.5, which rounds to 4,
            // and 9 gives 4.5, which rounds to 5.
            ratingBar.setRating(Math.round(outShopBean.score / 2.0F));
            salesView.setText("销量 " + outShopBean.sale_count);
            // The fee line always starts with the minimum order amount and a ' | ' separator,
            // followed by one of three delivery fee forms below.
            builder.append("起送价" + context.getResources().getString(R.string.ship_fee)
                    + MathExtendUtil.formatNumber("" + outShopBean.least_money)
                    + " | ");

            // With tiered fees, the lowest tier is shown with a trailing '起' marker. For example,
            // fees [5, 3, 4] start at 5, drop to 3 at index 1 and stay at 3, so 3 is shown. The
            // flat shipping_fee is not used in this branch.
            if (outShopBean.send_fee != null
                    && outShopBean.send_fee.size() > 0) {
                double price = outShopBean.send_fee.get(0).fee;
                for (int m = 1; m < outShopBean.send_fee.size(); m++) {
                    if (price > outShopBean.send_fee.get(m).fee) {
                        price = outShopBean.send_fee.get(m).fee;
                    }
                }
                builder.append("配送费"
                        + context.getResources().getString(R.string.ship_fee)
                        + MathExtendUtil.formatNumber("" + price) + "起");
            } else if (outShopBean.shipping_fee == 0){
                // Without tiers, a shipping_fee of exactly 0 shows the free-delivery text.
                builder.append("配送免费");
            } else {
                // Otherwise the flat fee is shown with the amount before the currency string,
                // whereas the two amounts above put the currency string first.
                builder.append(MathExtendUtil.formatNumber("" + outShopBean.shipping_fee)
                                + context.getResources().getString(R.string.ship_fee)
                                + "配送费"
                );
            }
            feeView.setText(builder.toString());
            
            // An empty transit_time clears the text, so a recycled row shows no stale time;
            // otherwise '分钟' is appended to the value as it is.
            if (!TextUtils.isEmpty(outShopBean.transit_time))
                transitTimeView.setText(outShopBean.transit_time + "分钟");
            else
                transitTimeView.setText("");

            // Both coordinates being exactly 0 is taken as no user location; INVISIBLE keeps the
            // text's space in the row.
            if (userLongitude == 0 && userLatitude == 0) {
                distanceView.setVisibility(View.INVISIBLE);
            } else {
                distanceView.setVisibility(View.VISIBLE);
                // The shop's longitude and latitude are strings parsed here, so both must be
                // numeric whenever a user location is known; a null or malformed value makes
                // Double.parseDouble throw. The arguments go user longitude, user latitude, then
                // shop longitude and latitude.
                distanceView.setText(Util.getDistance(userLongitude, userLatitude, Double.parseDouble(outShopBean.longitude), Double.parseDouble(outShopBean.latitude)));

            }
            // Clears the promotions and hides the divider first, because each bind adds new
            // TextViews; without this, a recycled row would pile up the previous shop's promotion
            // lines.
            promoContainer.removeAllViews();
            promoDivider.setVisibility(View.GONE);
            // All deduct tiers go into one line. For example, tiers with cost 30, money 5 and cost
            // 50, money 10 give two '满…减…' parts joined by ',\t'.
            if (outShopBean.deduct != null
                    && outShopBean.deduct.size() > 0) {
                promoView = new TextView(context);
                StringBuilder deductBuilder = new StringBuilder();
                for (int i = 0; i < outShopBean.deduct.size(); i++) {
                    deductBuilder.append("满" + MathExtendUtil.formatNumber("" + outShopBean.deduct.get(i).cost)
                                + "减"
                                + MathExtendUtil.formatNumber("" + outShopBean.deduct
                                .get(i).money));

                    // The separator is left out after the final tier only.
                    if (i < outShopBean.deduct.size() - 1)
                        deductBuilder.append(",\t");
                }
                promoView.setText(deductBuilder.toString());

                // setBounds is needed because setCompoundDrawables draws with the drawable's own
                // bounds, which stay empty until set; here they are set to the drawable's minimum
                // size.
                icon = context.getResources()
                        .getDrawable(R.drawable.icon_food_info_jian);
                icon.setBounds(0, 0, icon.getMinimumWidth(),
                        icon.getMinimumHeight());
                promoView.setCompoundDrawables(icon, null, null, null);
                promoView.setCompoundDrawablePadding(DensityUtils
                        .dp2px(context, 5.0F));
                // 13dp is converted to pixels and then to the sp value that setTextSize(float)
                // expects.
                promoView.setTextSize(DensityUtils.px2sp(context,
                        DensityUtils.dp2px(context, 13.0F)));
                promoView.setTextColor(context.getResources().getColor(
                        R.color.c3));
                promoContainer.addView(promoView);
                // The divider shows whenever at least one promotion line has been added.
                promoDivider.setVisibility(View.VISIBLE);
            }

            // Only the first give entry is shown, as its cost, item name and count in one line.
            if (outShopBean.giveEntity != null
                    && outShopBean.giveEntity.size() > 0) {
                TakeAwayOutShopBean.GiveEntity entity = outShopBean.giveEntity
                        .get(0);
                // promoView is replaced by a new TextView in each section, so the field ends up
                // holding the last line added.
                promoView = new TextView(context);
                StringBuilder giveBuilder = new StringBuilder();
                giveBuilder
                        .append("满" + MathExtendUtil.formatNumber("" + entity.cost))
                        .append("赠送" + entity.name)
                        .append(entity.count + "份");
                promoView.setText(giveBuilder.toString());

                icon = context.getResources().getDrawable(
                        R.drawable.icon_food_info_zeng);
                icon.setBounds(0, 0, icon.getMinimumWidth(),
                        icon.getMinimumHeight());
                promoView.setCompoundDrawables(icon, null, null, null);
                promoView.setCompoundDrawablePadding(DensityUtils
                        .dp2px(context, 5.0F));
                promoView.setTextSize(DensityUtils.px2sp(context,
                        DensityUtils.dp2px(context, 13.0F)));
                promoView.setTextColor(context.getResources().getColor(
                        R.color.c3));
                promoContainer.addView(promoView);
                promoDivider.setVisibility(View.VISIBLE);
            }
            // Only the first return entry is shown, combining its cost, coupon amount and
            // max_money cap in one line.
            if (outShopBean.returnEntity != null
                    && outShopBean.returnEntity.size() > 0) {
                TakeAwayOutShopBean.ReturnEntity returnEntity = outShopBean.returnEntity
                        .get(0);
                promoView = new TextView(context);
                StringBuilder returnBuilder = new StringBuilder();
                returnBuilder
                        .append("每满" + MathExtendUtil.formatNumber("" + returnEntity.cost))
                        .append("元返" + MathExtendUtil.formatNumber("" + returnEntity.money))
                        .append("元优惠券, "
                                + MathExtendUtil.formatNumber("" + returnEntity.max_money)
                                + "元封顶");
                promoView.setText(returnBuilder.toString());

                icon = context.getResources().getDrawable(
                        R.drawable.icon_yan_qi);
                icon.setBounds(0, 0, icon.getMinimumWidth(),
                        icon.getMinimumHeight());
                promoView.setCompoundDrawables(icon, null, null, null);
                promoView.setCompoundDrawablePadding(DensityUtils
                        .dp2px(context, 5.0F));
                promoView.setTextSize(DensityUtils.px2sp(context,
                        DensityUtils.dp2px(context, 13.0F)));
                promoView.setTextColor(context.getResources().getColor(
                        R.color.c3));
                promoContainer.addView(promoView);
                promoDivider.setVisibility(View.VISIBLE);
            }
            // The shop picture is loaded last, after all the text has been set.
            bitmapManager.display(shopImage, outShopBean.picture);
        }
    }

    /**
     * Handles taps on the text-bearing three-slot items. The PublicLinkEntity tag set on bind
     * supplies the mapping passed to MappingUtils.handleMapping, and views without such a tag are
     * ignored.
     */
    private class MenuItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof PublicLinkEntity) {
                PublicLinkEntity linkEntity = (PublicLinkEntity) view.getTag();
                MappingUtils.handleMapping(context, linkEntity.getMapping());
            }
        }
    }

    /**
     * Holds one link fixed when the slot is bound, so the picture-only slots open that link
     * without reading any tag.
     */
    private class MenuItemPositionClickListener implements View.OnClickListener {
        private PublicLinkEntity entity;

        public MenuItemPositionClickListener(PublicLinkEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            MappingUtils.handleMapping(context, entity.getMapping());
        }
    }
}
