/*
 * Shows a product detail page: it takes a product entity from its arguments, puts basic info,
 * details and comments into three tabs, and runs a bottom bar with a cart badge, buy, add-to-cart,
 * cart and chat buttons. At start-up the entity's attribute rows are turned into two lists of
 * selectable nodes, attrNodes1 and attrNodes2. Buy or add-to-cart opens a popup where the user
 * picks attributes and a quantity. The fields selProPrice, selOnhand and mProductBuyCount carry
 * the current choice between the popup's click handlers. Confirming either sends an add-to-cart
 * request, whose answer updates the badge in dispatchNetResponse, or builds an order and opens the
 * payment screen.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.CartActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.activity.order.OrderPaymentActivity;
import com.ralnevio.gushitongcheng.adapter.find.ProductOrdinaryDetailsPagerAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.database.ChatGroupMsgDB;
import com.ralnevio.gushitongcheng.data.find.FindProdAttrEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdAttrNodeEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.data.order.OrderPaymentEntity;
import com.ralnevio.gushitongcheng.data.order.OrderProductEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.FlowLayout;
import com.ralnevio.gushitongcheng.view.dialog.KeFuDialog;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment that owns the popup state. Every handler reads mFindProdShopDetailsEntity, so it
 * must have been set from the arguments before any view callback runs.
 */
public class ProductOrdinaryFragment extends BaseFragment{

    /**
     * Passed to CartActivity when the cart is opened, and matched again in onActivityResult to
     * read back the cart count.
     */
    public static final int REQUESTCODE_SHOPCARLIST = 1001;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.topback)
    ImageView mTopback;
    @BindView(R.id.top_more)
    FrameLayout mTopMore;
    @BindView(R.id.top_msg_view)
    View mTopMsgView;

    @BindView(R.id.mImgTxtTitleBar)
    TextView mImgTxtTitleBar;


    @BindView(R.id.product_maintainshopscar_number)
    TextView mShopCartNumberTv;
    @BindView(R.id.product_maintainbuy)
    TextView mBuyTv;
    @BindView(R.id.product_maintainshopscar_add)
    TextView mShopCartAddTv;

    /**
     * Singleton loader, used here only to show the product's small image inside the buy popup.
     */
    private BitmapManager mImageLoader = BitmapManager.getInstance();
    /**
     * Comes from the "proddetail" argument in initData. Some methods null-check it; goBuy,
     * addToShopCart, initbottomView and the attribute code dereference it directly.
     */
    private FindProdShopDetailsEntity mFindProdShopDetailsEntity;
    /**
     * Quantity shown in the popup. It is reset to 1 before each popup opens, changed by the plus
     * and minus buttons, and lowered by limitBuyCount when the chosen variant has less stock.
     */
    private int mProductBuyCount = 1;
    /**
     * Badge count cached by onResume and copied into the message menu item when the more-menu
     * opens.
     */
    private int msgNumber;

    /**
     * Reloaded from user preferences on each isLogined call. Code reads mLoginBean.id only after
     * isLogined has returned true.
     */
    private LoginBean mLoginBean;
    /**
     * Price of the current choice, as a string. It is sent as-is with a cart request and parsed
     * with Double.valueOf when an order is built.
     */
    private String selProPrice;
    /**
     * Stock of the current choice. A negative stock is turned into 9999, and 0 disables the
     * confirm button and makes confirm show the sold-out toast.
     */
    private int selOnhand;

    /**
     * One parent node per distinct first-level attribute key, in the order the keys first appear
     * in the attribute list.
     */
    List<FindProdAttrNodeEntity> attrNodes1;
    /**
     * Second-level nodes. After initProdAttrNodeList this holds only the children of the last
     * first-level key.
     */
    List<FindProdAttrNodeEntity> attrNodes2;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_ordinary, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads what newInstance stored. It must be non-null because the next line calls
        // getAttrList on it.
        mFindProdShopDetailsEntity = (FindProdShopDetailsEntity) getArguments().getSerializable("proddetail");
        // Builds the node lists once. Later popups reuse the same node objects and only reset
        // their check flags.
        initProdAttrNodeList(mFindProdShopDetailsEntity.getAttrList());
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Binding has to come first, because both init calls below touch the bound views.
        ButterKnife.bind(this,parentView);
        // Uses mFindProdShopDetailsEntity, so initData must already have stored it when this runs.
        initbottomView();
        initTabLayoutAndViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, so the dot reflects counts that changed while another screen
        // was in front. Any count above zero shows it.
        msgNumber = getMsgNumber();
        if(msgNumber>0){
            mTopMsgView.setVisibility(View.VISIBLE);
        }else {
            mTopMsgView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.topback)
    public void topBack() {
        mActivity.finish();
    }

    @OnClick(R.id.top_more)
    public void topMore() {
        showMoreItem(mTopMore);
    }

    @OnClick(R.id.product_maintainbuy)
    public void goBuy(){
        // Sale gate. For a panic-buy product, an isNotExpired result of the string "false" ends
        // the sale. Otherwise panic_buy_flag must be 1. A time-limited product is then checked
        // against its own date. Each failure shows a toast and opens nothing.
        if(mFindProdShopDetailsEntity.getPanic_buy() == 1){
            if(DateUtils.isNotExpired(mFindProdShopDetailsEntity.getPanic_end()).equals("false")){
                ViewInject.toast("该商品抢购结束");
                return;
            }else if(mFindProdShopDetailsEntity.getPanic_buy_flag() != 1){
                ViewInject.toast("该商品还未开抢或已结束");
                return;
            }
        }

        if(mFindProdShopDetailsEntity.getTime_buy() == 1){
            if(DateUtils.isNotExpired(mFindProdShopDetailsEntity.getTime_date()).equals("false")){
                ViewInject.toast("该商品限时优惠已结束");
                return;
            }
        }

        // Each popup starts at a quantity of 1, whatever was chosen in an earlier popup.
        mProductBuyCount = 1;
        // A closed product (isClose 1) only shows the notice string and never reaches the login
        // check.
        if(mFindProdShopDetailsEntity.getIsClose() == 1){
            ToastUtils.showToast(mContext, R.string.app_is_doubtful_content);
        }else{
            if(isLogined()) {
                // Clears the ischeck flags left by an earlier popup. The new popup's chips all
                // start unchecked, and confirm decides what is selected from these flags.
                clearAttrList();
                // mTopback only anchors the window. The popup itself is placed at the bottom of
                // the screen, and buyType 0 means buy now.
                setBuyPopWindow(mTopback, mFindProdShopDetailsEntity, 0);
            }
        }


    }

    @OnClick(R.id.product_maintainshopscar_add)
    public void addToShopCart(){
        // Same gate as goBuy, but the popup opens with buyType 1, so confirm adds to the cart
        // instead of starting an order.
        if(mFindProdShopDetailsEntity.getPanic_buy() == 1){
            if(DateUtils.isNotExpired(mFindProdShopDetailsEntity.getPanic_end()).equals("false")){
                ViewInject.toast("该商品抢购结束");
                return;
            }else if(mFindProdShopDetailsEntity.getPanic_buy_flag() != 1){
                ViewInject.toast("该商品还未开抢或已结束");
                return;
            }
        }

        if(mFindProdShopDetailsEntity.getTime_buy() == 1){
            if(DateUtils.isNotExpired(mFindProdShopDetailsEntity.getTime_date()).equals("false")){
                ViewInject.toast("该商品限时优惠已结束");
                return;
            }
        }

        // Resets the quantity before the closed-product check, as goBuy does.
        mProductBuyCount = 1;
        if(mFindProdShopDetailsEntity.getIsClose() == 1){
            ToastUtils.showToast(mContext, R.string.app_is_doubtful_content);
        }else {
            if(isLogined()){
                clearAttrList();
                setBuyPopWindow(mTopback, mFindProdShopDetailsEntity, 1);
            }
        }
    }

    public void goToImgTxtFragment(){
        // Index 1 is the second tab built in initTabLayoutAndViewPager, the details page, so the
        // tab order there must not change.
        mViewPager.setCurrentItem(1);
    }

    @OnClick(R.id.maintainshops_new_shopscar)
    public void goToShopCart(){
        if(isLogined()){
            // The count chosen in the cart screen comes back through onActivityResult under the
            // "shopcount" extra.
            CartActivity.launcherForResult(ProductOrdinaryFragment.this,mLoginBean.id,REQUESTCODE_SHOPCARLIST);
        }
    }

    @OnClick(R.id.maintainshops_new_chat)
    public void goChat(){
        if(isLogined()) {
            // Three choices. With at least one clerk, the shop's service dialog opens. Otherwise,
            // if the seller's userid is non-empty and not "0" and a nickname exists, a direct chat
            // opens. Any other case only shows a toast.
            if(mFindProdShopDetailsEntity.getClerk_cnt() > 0){
                KeFuDialog dialog = new KeFuDialog(mContext,mFindProdShopDetailsEntity.getShopid());
                dialog.show();
            }else if(!StringUtils.isNullOrEmpty(mFindProdShopDetailsEntity.getUserid())
                    && !mFindProdShopDetailsEntity.getUserid().equals("0")
                    && !StringUtils.isNullOrEmpty(mFindProdShopDetailsEntity.getNickname())){
                Intent intent = new Intent(mContext, ChatMsgWindowActivity.class);
                // Fills the sender fields so the chat window knows its counterpart. The entity
                // travels as an extra under KEY_CHATGROUPMSGENTITY.
                ChatGroupMsgEntity groupMsgEntity = new ChatGroupMsgEntity();
                groupMsgEntity.setSenderId(mFindProdShopDetailsEntity.getUserid());
                groupMsgEntity.setSenderIcon(mFindProdShopDetailsEntity.getHeadimage());
                groupMsgEntity.setSenderName(mFindProdShopDetailsEntity.getNickname());
                groupMsgEntity.setSenderType(IMMsgFromType.PERSON.getValue());
                intent.putExtra("KEY_CHATGROUPMSGENTITY",groupMsgEntity);
                startActivity(intent);
            }
            else {
                ToastUtils.showText(mContext,"暂无客服人员，请稍后再试！");
            }

        }
    }

    /**
     * Hides the badge at zero but still sets its text, so the view is up to date when it shows
     * again.
     */
    private void showShopCartView(int cartNumber){
        if(cartNumber == 0){
            mShopCartNumberTv.setVisibility(View.GONE);
        }else {
            mShopCartNumberTv.setVisibility(View.VISIBLE);
        }
        mShopCartNumberTv.setText(Util.formatCount(cartNumber));
    }

    /**
     * A null entity leaves the bundle empty. initData would then read null and fail on
     * getAttrList, so callers need to pass a product.
     */
    public static ProductOrdinaryFragment newInstance(FindProdShopDetailsEntity proddetail) {
        ProductOrdinaryFragment fragment = new ProductOrdinaryFragment();
        Bundle bundle = new Bundle();
        if(proddetail != null){
            bundle.putSerializable("proddetail",proddetail);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initbottomView() {

        // Panic-buy and time-limited products can only be bought directly, so their add-to-cart
        // button is hidden.
        if(mFindProdShopDetailsEntity.getPanic_buy() == 1 || mFindProdShopDetailsEntity.getTime_buy() == 1){
            //限时抢购或限时优惠不显示加入购物车按钮
            mShopCartAddTv.setVisibility(View.GONE);
        }else{
            //Visibility默认为VISIBLE
            mShopCartAddTv.setVisibility(View.VISIBLE);
        }
        // The first badge value is the cart count delivered with the product entity.
        showShopCartView(mFindProdShopDetailsEntity.getCart());
        // Sets the normal backgrounds first. The branches below swap both buttons to the notice
        // background once the sale has ended, and their early returns also skip the closed-product
        // toast.
        mBuyTv.setBackgroundResource(R.drawable.product_info_reshou_box);
        mShopCartAddTv.setBackgroundResource(R.color.add_cart_button_bg);
        if(mFindProdShopDetailsEntity.getPanic_buy() == 1){
            if(DateUtils.isNotExpired(mFindProdShopDetailsEntity.getPanic_end()).equals("false")){
                mBuyTv.setBackgroundResource(R.drawable.product_info_notice_box);
                mShopCartAddTv.setBackgroundResource(R.drawable.product_info_notice_box);
                return;
            }else if(mFindProdShopDetailsEntity.getPanic_buy_flag() != 1){
                mBuyTv.setBackgroundResource(R.drawable.product_info_notice_box);
                mShopCartAddTv.setBackgroundResource(R.drawable.product_info_notice_box);
                return;
            }

        }
        if(mFindProdShopDetailsEntity.getTime_buy() == 1){
            if(DateUtils.isNotExpired(mFindProdShopDetailsEntity.getTime_date()).equals("false")){
                mBuyTv.setBackgroundResource(R.drawable.product_info_notice_box);
                mShopCartAddTv.setBackgroundResource(R.drawable.product_info_notice_box);
                return;
            }
        }
        // Reached only when no sale has ended. A closed product gets its notice as soon as the
        // page is built, and again on each tap.
        mProductBuyCount = 1;
        if (mFindProdShopDetailsEntity.getIsClose() == 1) {
            ToastUtils.showToast(mContext, R.string.app_is_doubtful_content);
        }
    }

    /**
     * Groups the attribute rows by a composite first-level key. LinkedHashMap keeps first-seen
     * order, so parents appear in the order of their first row. Rows that share a key add their
     * second-level values to the same child list.
     */
    private void initProdAttrNodeList(List<FindProdAttrEntity> attrList){

        if (attrNodes1 != null) {
            attrNodes1.clear();
        } else {
            attrNodes1 = new ArrayList<>();
        }

        if (attrNodes2 != null) {
            attrNodes2.clear();
        } else {
            attrNodes2 = new ArrayList<>();
        }

        LinkedHashMap<String, List<FindProdAttrNodeEntity>> attrNodesMap = new
                LinkedHashMap<String, List<FindProdAttrNodeEntity>>();

        LinkedHashMap<String, FindProdAttrEntity> attrParentNodesMap = new
                LinkedHashMap<String, FindProdAttrEntity>();

        if (attrList != null) {
            for (FindProdAttrEntity attrEntity : attrList) {
                // Four fields joined with "__", for example "7__Color__21__Red". The split below
                // takes them back in this order.
                String truekey=attrEntity.getpOneId()+"__"+attrEntity.getpOneName()+"__"+attrEntity.getOneId()+"__"+attrEntity.getOneName();
                attrParentNodesMap.put(truekey, attrEntity);
                List<FindProdAttrNodeEntity> attrNodeEntities;
                // A repeated key reuses its existing list. Every key gets a list, even if no child
                // is ever added to it.
                if (attrNodesMap.containsKey(truekey)) {
                    attrNodeEntities = attrNodesMap.get(truekey);
                } else {
                    attrNodeEntities = new ArrayList<>();
                    attrNodesMap.put(truekey, attrNodeEntities);
                }

                // Only rows with a non-empty second-level parent id other than "0" add a child
                // node. Other rows create just a parent key with an empty list.
                if (!StringUtils.isNullOrEmpty(attrEntity.getpTwoid())&&!"0".equals(attrEntity.getpTwoid())) {

                    FindProdAttrNodeEntity attrNode = new FindProdAttrNodeEntity();
                    attrNode.setNodeId(attrEntity.getTwoId());
                    attrNode.setNodeName(attrEntity.getTwoName());
                    attrNode.setNodeParentId(attrEntity.getpTwoid());
                    attrNode.setNodeParentName(attrEntity.getpTwoname());
                    // The child's price follows the sale mode picked in getAttrLowPrice, while its
                    // stock comes from the row's getOnhane.
                    attrNode.setPrice(getAttrLowPrice(mFindProdShopDetailsEntity,attrEntity));
                    attrNode.setOnhand(attrEntity.getOnhane());
                    attrNodeEntities.add(attrNode);
                }
            }
        }
        if (!attrNodesMap.isEmpty()) {
            // Walks the keys in insertion order, so attrNodes1 matches the order in which
            // first-level values first appear.
            Iterator iter = attrNodesMap.keySet().iterator();

            while (iter.hasNext()) {
                FindProdAttrNodeEntity parentnode=new FindProdAttrNodeEntity();
                String key = (String) iter.next();
                // ids[0] to ids[3] are pOneId, pOneName, oneId and oneName, the same order used to
                // build the key.
                String ids[]=key.split("__");
                parentnode.setNodeParentId(ids[0]);
                parentnode.setNodeParentName(ids[1]);
                parentnode.setNodeId(ids[2]);
                parentnode.setNodeName(ids[3]);
                List<FindProdAttrNodeEntity> nodes = attrNodesMap.get(key);
                // Parents start unchecked. clearAttrList resets this again before each popup.
                parentnode.setIscheck(false);
                if(nodes != null){
                    // Every key has a non-null list, so each pass replaces attrNodes2's contents.
                    // With keys A then B, attrNodes2 ends with B's children and attrNodes1 holds
                    // parents for A and B.
                    attrNodes2.clear();
                    attrNodes2.addAll(nodes);
                }
                attrNodes1.add(parentnode);
            }
        }
    }

    /**
     * Picks a row's price by sale mode. Time-limited comes first, then panic buy, else the
     * discount price. With both flags set to 1, the limit-time price wins.
     */
    private double getAttrLowPrice(FindProdShopDetailsEntity p_prodPriceInfo,FindProdAttrEntity attrEntity) {
        double lowp;
        if (p_prodPriceInfo.getTime_buy() == 1) {
            lowp = attrEntity.getLimitTimePrice();

        } else if (p_prodPriceInfo.getPanic_buy() == 1) {
            lowp = attrEntity.getPanicPrice();
        } else {
            lowp = attrEntity.getDiscountPrice();
        }
        return lowp;
    }

    /**
     * Same priority as getAttrLowPrice but for the whole product. The numeric prices are turned
     * into strings, while the discount price is already a string.
     */
    private String getLowPrice(FindProdShopDetailsEntity p_prodPriceInfo) {
        String price;

        if (p_prodPriceInfo.getTime_buy() == 1) {
            price = "" + p_prodPriceInfo.getTime_price();
        } else if (p_prodPriceInfo.getPanic_buy() == 1) {
            price = "" + p_prodPriceInfo.getPanic_buy_price();
        } else {
            price = p_prodPriceInfo.getDiscount_price();
        }
        return price;
    }

    private void initTabLayoutAndViewPager() {
        // Tab order is fixed: the index picks the child fragment, and goToImgTxtFragment relies on
        // index 1.
        String[] tabTitles = new String[]{"商品", "详情", "评论"};
        List<Fragment> fragList = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            switch (i) {
                case 0:
                    fragList.add(ProductOrdinaryBasicInfoFragment.newInstance(mFindProdShopDetailsEntity));
                    break;
                case 1:
                    fragList.add(ProductOrdinaryDetailInfoFragment.newInstance(mFindProdShopDetailsEntity));
                    break;
                case 2:
                    // The comment tab gets only the product id, as a string, not the whole entity.
                    fragList.add(ProductOrdinaryCommentInfoFragment.newInstance(String.valueOf(mFindProdShopDetailsEntity.getId())));
                    break;
            }
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
        }

        ProductOrdinaryDetailsPagerAdapter pagerAdapter = new ProductOrdinaryDetailsPagerAdapter(getChildFragmentManager(), fragList);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two neighbours that three pages can have, so all three
        // child fragments stay alive while paging.
        mViewPager.setOffscreenPageLimit(3);
        // setupWithViewPager removes the tabs added above and rebuilds them from the adapter, so
        // the three titles are set again on the new tabs below.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setText(tabTitles[0]);
        mTabLayout.getTabAt(1).setText(tabTitles[1]);
        mTabLayout.getTabAt(2).setText(tabTitles[2]);
    }

    @Override
    protected void dispatchNetResponse(String url, final int requestCode,
                                       String msg, Object obj) {
        // Responses are told apart by request code. Here the url argument carries a status, and
        // the string "500" is handled as success.
        switch (requestCode) {
            // A successful collect stores collect_flag "1", so the next menu shows it as collected
            // and collection() chooses the delete request.
            case 1795:
                cancelProgressDialog();
                if ("500".equals(url)) {
                    ViewInject.toast(getString(R.string.product_collection_succeed));
                    if(mFindProdShopDetailsEntity != null){
                        mFindProdShopDetailsEntity.setCollect_flag("1");
                    }
                } else {
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    }
                }
                break;
            // A successful uncollect stores "0", so collection() sends a collect request next
            // time. On failure the server's message is shown, or a default text when there is
            // none.
            case 1794:
                cancelProgressDialog();
                if ("500".equals(url)) {
                    ViewInject.toast("取消收藏成功");
                    if(mFindProdShopDetailsEntity != null){
                        mFindProdShopDetailsEntity.setCollect_flag("0");
                    }

                } else {
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    } else {
                        ViewInject.toast("取消收藏失败");
                    }
                }
                break;
            case 4130:
                cancelProgressDialog();
                // Unlike the two cases above, this case parses url as an integer before comparing
                // it with 500.
                int states = Integer.valueOf(url);
                if (states == 500) {
                    try {
                        // msg is a JSON object whose "msg" field is itself a JSON string. For
                        // example {"msg":"{\"add_count\":3}"} sets the cart count to 3. An
                        // add_count of 0 keeps the stored count.
                        JSONObject jsonObject = new JSONObject(msg);
                        String strMsg = jsonObject.getString("msg");
                        JSONObject content = new JSONObject(strMsg);
                        int addCount = content.getInt("add_count");
                        if(addCount != 0){
                            mFindProdShopDetailsEntity.setCart(addCount);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged. The badge is still redrawn from the
                        // stored count and the success toast still shows.
                        e.printStackTrace();
                    }
                    showShopCartView(mFindProdShopDetailsEntity.getCart());
                    ViewInject.toast("添加购物车成功!");
                } else {
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    } else {
                        ViewInject.toast("添加购物车失败!");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Also reloads mLoginBean as a side effect. When no user is stored it opens the login screen
     * and returns false, so callers stop without a message of their own.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            LoginActivity.launcher(mContext);
            return false;
        }
        return true;
    }
    /**
     * 更多菜单（分享、消息、收藏）
     */
    private void showMoreItem(View v) {

        // Builds the menu items. The item of type 1009 is added only when a product exists, and it
        // is the only type this callback handles; any other type returns false.
        List<OMenuItem> items = new ArrayList<OMenuItem>();
        items.add(MenuUtils.createMenuItem(1002));
        OMenuItem msgItem = MenuUtils.createMenuItem(1003);
        // The message item gets the count cached by onResume, not a fresh one.
        msgItem.setMsgNumber(msgNumber);
        items.add(msgItem);

        if (mFindProdShopDetailsEntity != null) {
            items.add(MenuUtils.createMenuItem(1009));
        }
        TopNavMenuWindow menuWindow = new TopNavMenuWindow(
                (BaseActivity) mActivity, items, new MenuItemClickCallBack() {
            @Override
            public boolean onItemClick(OMenuItem item, int position) {
                switch (item.getType()) {
                    case 1009:
                        collection(mFindProdShopDetailsEntity);
                        return true;
                }
                return false;
            }
        });
        // Passes the collect flag, parsed as an integer, so the menu can show the current
        // collected state. An empty or null flag skips this.
        if (mFindProdShopDetailsEntity != null && !StringUtils.isNullOrEmpty(mFindProdShopDetailsEntity.getCollect_flag())) {
            menuWindow.updateCollect(Integer.valueOf(mFindProdShopDetailsEntity.getCollect_flag()));
        }
        // getShareObj returns null when there is no product, and that null is passed on as well.
        menuWindow.setShareObj(getShareObj());
        menuWindow.togglePopup(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cart screen's result is handled. Null data leaves the badge unchanged, and a
        // missing extra gives 0, which hides it.
        if (requestCode == REQUESTCODE_SHOPCARLIST) {
            if (data != null) {
                int shopCartCount = data.getIntExtra("shopcount",0);
                showShopCartView(shopCartCount);
            }
        }
    }

    /**
     * Builds the share data from the product. The first image, if any, becomes the share image;
     * with no images the image url stays null.
     */
    private ShareObj getShareObj() {
        ShareObj shareObj = null;
        if (mFindProdShopDetailsEntity != null) {
            shareObj = new ShareObj();
            String url = null;
            String[] imageUrls = mFindProdShopDetailsEntity.getImages();
            if (imageUrls != null && imageUrls.length > 0) {
                url = imageUrls[0];
            }
            shareObj.setTitle(mFindProdShopDetailsEntity.getName());
            shareObj.setContent(mFindProdShopDetailsEntity.getDescription());
            shareObj.setImgUrl(url);
            shareObj.setShareType(1);
            shareObj.setShareId(String.valueOf(mFindProdShopDetailsEntity.getId()));
        }
        return shareObj;
    }

    /************************************************************
     * 商品加入商品收藏
     ****************************************************************/
    private void collection(FindProdShopDetailsEntity newsItem) {
        // Toggles by the stored flag: "1" sends a delete request, anything else sends a collect
        // request. Both pass type 1, the product id and the user id, and show a progress dialog
        // first.
        if (isLogined()) {
            if (newsItem != null) {
                if("1".equals(newsItem.getCollect_flag())){//认为1已收藏
                    showProgressDialog("取消收藏中...");
                    MineRemoteRequestHelper.deteteCollectData(this,
                            1, "" + newsItem.getId(),
                            mLoginBean.id);
                }else{
                    showProgressDialog("收藏中...");
                    CommonRequestHelper.collection(this,
                            newsItem.getId(), 1,
                            mLoginBean.id);
                }
            }
        }
    }
    /**
     * 设置商品属性 popwindow
     * @param parent 要显示popwindow的控件
     */
    private void setBuyPopWindow(View parent,  FindProdShopDetailsEntity productInfoEntity,int buyType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View menuView = inflater.inflate(R.layout.dialog_proddetail_buy,
                null);
        PopupWindow popWin = new PopupWindow(menuView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable lets a touch outside the
        // window dismiss it.
        popWin.setFocusable(true);
        popWin.setOutsideTouchable(true);
        popWin.update();
        popWin.setBackgroundDrawable(new BitmapDrawable());
        ImageView imageview = (ImageView) menuView
                .findViewById(R.id.product_image);
        View fiew = menuView.findViewById(R.id.finew);
        // The finew area and the cancel icon both close the popup through the same listener case.
        fiew.setOnClickListener(new AttrPopWindowListener(popWin,
                productInfoEntity, buyType));
        ImageView cancle = (ImageView) menuView.findViewById(R.id.dialog_cancle);
        cancle.setOnClickListener(new AttrPopWindowListener(popWin,
                productInfoEntity, buyType));
        TextView priceTv = (TextView) menuView.findViewById(R.id.present_money);
        TextView stockText = (TextView) menuView.findViewById(R.id.remain_good);
        TextView confirmpayment = (TextView) menuView
                .findViewById(R.id.confirmpayment);

        ImageView sub = (ImageView) menuView
                .findViewById(R.id.product_detail_reduce_amount);
        ImageView addedit = (ImageView) menuView
                .findViewById(R.id.product_detail_add_amount);
        addedit.setOnClickListener(new AttrPopWindowListener(popWin,
                productInfoEntity, buyType));
        sub.setOnClickListener(new AttrPopWindowListener(popWin, productInfoEntity, buyType));
        confirmpayment.setOnClickListener(new AttrPopWindowListener(popWin, productInfoEntity, buyType));
        RelativeLayout layout = (RelativeLayout) menuView.findViewById(R.id.zhezhao);
        // The slide animation is attached to the zhezhao layout inside the popup.
        Animation animation = AnimationUtils.loadAnimation(menuView.getContext(), R.anim.shop_carssss);
        layout.setAnimation(animation);
        mImageLoader.displayImage(imageview, productInfoEntity.getSmall_image());
        final View topLayout = menuView.findViewById(R.id.layout2);
        TextView attr1 = (TextView) menuView.findViewById(R.id.attr1);
        final FlowLayout flowLayout = (FlowLayout) menuView.findViewById(R.id.flowlayout);
        final FlowLayout flowLayout2 = (FlowLayout) menuView.findViewById(R.id.flowlayout2);
        TextView attr2 = (TextView) menuView.findViewById(R.id.attr2);
        // Before any chip is chosen, the product-level price and stock are shown.
        String price = getLowPrice(productInfoEntity);
        selOnhand = productInfoEntity.getOnhand();
        // A negative product stock is treated as 9999, both for display and for the confirm and
        // quantity checks.
        if (selOnhand < 0) {
            selOnhand = 9999;
        }
        // The first row's label is the parent name of the first parent node. The second row is
        // filled only when attrNodes2 has entries. With no parents at all, the whole attribute
        // area is hidden.
        if (attrNodes1 != null && !attrNodes1.isEmpty()) {
            attr1.setText(attrNodes1.get(0).getNodeParentName());
            showOneAttr1ListView(flowLayout, priceTv, stockText, confirmpayment);
            if (attrNodes2 != null && !attrNodes2.isEmpty()) {
                attr2.setText(attrNodes2.get(0).getNodeParentName());
                showOneAttr2ListView(flowLayout2, priceTv, stockText, confirmpayment);

            }
        } else {
            topLayout.setVisibility(View.GONE);
        }
        // For example a price of "12.00" shows as "¥12", while selProPrice keeps the raw "12.00"
        // until a chip click replaces it with a formatted value.
        priceTv.setText("¥" + formatPrice(Double.parseDouble(price)));
        selProPrice = price + "";


        stockText.setText("库存" + selOnhand + "件");
        // 库存为0 不能再购买
        if (selOnhand == 0) {
            confirmpayment.setEnabled(false);
            confirmpayment.setBackgroundResource(R.drawable.product_shopcar_unabled_bg);
        } else {
            confirmpayment.setEnabled(true);
            confirmpayment.setBackgroundResource(R.drawable.product_shopcar_bg);
        }
        TextView productnumber = (TextView) menuView.findViewById(R.id.productnumber);
        // Shows the quantity that the caller has just reset to 1.
        productnumber.setText(String.valueOf(mProductBuyCount));
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // 整数价格不显示小数部分
    private String formatPrice(double d) {
        int number = (int) d;
        String result = "";
        if (number == d) {
            result = String.valueOf(number);
        } else {
            result = String.valueOf(d);
        }
        return result;
    }

    /**
     * Fills the first-row chips. A click makes the row single-choice, finds the variant matching
     * this pick and the checked second-row node, updates the price, stock and confirm state, and
     * lowers the quantity to the new stock.
     */
    private void showOneAttr1ListView(final FlowLayout flowLayout, final TextView priceTv, final TextView stockText, final TextView confirmpayment) {
        flowLayout.removeAllViews();
        if (attrNodes1 != null && !attrNodes1.isEmpty()) {
            for (FindProdAttrNodeEntity attrNode : attrNodes1) {
                View view = getAttrView(attrNode);
                CheckBox attrName = (CheckBox) view.findViewById(R.id.attrName);
                attrName.setText(attrNode.getNodeName());
                attrName.setChecked(false);
                attrName.setTag(attrNode);
                attrName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FindProdAttrNodeEntity node = (FindProdAttrNodeEntity) v.getTag();
                        // Only the clicked chip stays checked. The check is also written to the
                        // node's ischeck flag, which confirm and the other row's handler read.
                        for (int i = 0; i < flowLayout.getChildCount(); i++) {
                            View view = flowLayout.getChildAt(i);
                            CheckBox tv = (CheckBox) view.findViewById(R.id.attrName);
                            FindProdAttrNodeEntity childNode = (FindProdAttrNodeEntity) tv.getTag();
                            if(node.getNodeId() == childNode.getNodeId()) {
                                tv.setChecked(true);
                                childNode.setIscheck(true);
                            }else{
                                tv.setChecked(false);
                                childNode.setIscheck(false);
                            }
                        }
                        String attr2Id = null;
                        FindProdAttrNodeEntity attrCheck2;
                        // Finds the second-row node that is checked, if any. attr2Id stays null
                        // when nothing in that row is picked.
                        if(attrNodes2 != null && !attrNodes2.isEmpty()) {
                            Iterator it = attrNodes2.iterator();
                            while(it.hasNext()) {
                                attrCheck2 = (FindProdAttrNodeEntity)it.next();
                                if(attrCheck2.ischeck()) {
                                    attr2Id = attrCheck2.getNodeId();
                                    break;
                                }
                            }
                        }

                        // A null attr2Id becomes "null" inside getSelAttrEntity, so products
                        // without a second level match rows whose twoId is also null.
                        FindProdAttrEntity attrEntity = getSelAttrEntity(node.getNodeId(),attr2Id);

                        // When no variant matches, the price and stock keep their last values, but
                        // the enable check below still runs.
                        if (attrEntity != null) {
                            double price = getAttrLowPrice(mFindProdShopDetailsEntity,attrEntity);
                            selProPrice = formatPrice(price);
                            priceTv.setText("¥" + selProPrice);
                            int count = attrEntity.getOnhane();
                            // A stock of -1 is shown and kept as 9999.
                            if(count == -1){
                                stockText.setText("库存" + 9999 + "件");
                                selOnhand = 9999;
                            }else {
                                if (count == 0) {
                                    confirmpayment.setBackgroundResource(R.drawable.product_shopcar_unabled_bg);
                                }
                                stockText.setText("库存" + count + "件");
                                selOnhand = count;
                            }
                        }

                        // 库存为0 不能再购买
                        if (selOnhand == 0) {
                            confirmpayment.setEnabled(false);
                            confirmpayment.setBackgroundResource(R.drawable.product_shopcar_unabled_bg);
                        } else {
                            confirmpayment.setEnabled(true);
                            confirmpayment.setBackgroundResource(R.drawable.product_shopcar_bg);
                        }
                        // Passes a view inside the popup, so limitBuyCount can reach the quantity
                        // text through the root view.
                        limitBuyCount(flowLayout);
                    }
                });
                flowLayout.addView(view);
            }
        }
    }

    /**
     * Mirror of showOneAttr1ListView for the second row. It reads the checked first-row node and
     * passes it as the first id to the variant lookup.
     */
    private void showOneAttr2ListView(final FlowLayout flowLayout, final TextView priceTv, final TextView stockText, final TextView confirmpayment) {
        flowLayout.removeAllViews();
        if (attrNodes2 != null && !attrNodes2.isEmpty()) {
            for (FindProdAttrNodeEntity attrNode : attrNodes2) {
                View view = getAttrView(attrNode);
                CheckBox attrName = (CheckBox) view.findViewById(R.id.attrName);
                attrName.setText(attrNode.getNodeName());
                attrName.setChecked(false);
                attrName.setTag(attrNode);
                attrName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FindProdAttrNodeEntity node = (FindProdAttrNodeEntity) v.getTag();
                        for (int i = 0; i < flowLayout.getChildCount(); i++) {
                            View view = flowLayout.getChildAt(i);
                            CheckBox tv = (CheckBox) view.findViewById(R.id.attrName);
                            FindProdAttrNodeEntity childNode = (FindProdAttrNodeEntity) tv.getTag();
                            if(node.getNodeId() == childNode.getNodeId()) {
                                tv.setChecked(true);
                                childNode.setIscheck(true);
                            }else{
                                tv.setChecked(false);
                                childNode.setIscheck(false);
                            }
                        }
                        String attr1Id = null;
                        FindProdAttrNodeEntity attrCheck2;
                        if(attrNodes1 != null && !attrNodes1.isEmpty()) {
                            Iterator it = attrNodes1.iterator();
                            while(it.hasNext()) {
                                attrCheck2 = (FindProdAttrNodeEntity)it.next();
                                if(attrCheck2.ischeck()) {
                                    attr1Id = attrCheck2.getNodeId();
                                    break;
                                }
                            }
                        }

                        // If no first-row chip is checked yet, attr1Id is null and only rows whose
                        // oneId string is "null" can match.
                        FindProdAttrEntity attrEntity = getSelAttrEntity(attr1Id,node.getNodeId());

                        if (attrEntity != null) {
                            double price = getAttrLowPrice(mFindProdShopDetailsEntity,attrEntity);
                            selProPrice = formatPrice(price);
                            priceTv.setText("¥" + selProPrice);
                            int count = attrEntity.getOnhane();
                            if(count == -1){
                                stockText.setText("库存" + 9999 + "件");
                                selOnhand = 9999;
                            }else {
                                if (count == 0) {
                                    confirmpayment.setBackgroundResource(R.drawable.product_shopcar_unabled_bg);
                                }
                                stockText.setText("库存" + count + "件");
                                selOnhand = count;
                            }
                        }

                        // 库存为0 不能再购买
                        if (selOnhand == 0) {
                            confirmpayment.setEnabled(false);
                            confirmpayment.setBackgroundResource(R.drawable.product_shopcar_unabled_bg);
                        } else {
                            confirmpayment.setEnabled(true);
                            confirmpayment.setBackgroundResource(R.drawable.product_shopcar_bg);
                        }
                        limitBuyCount(flowLayout);

                    }
                });
                flowLayout.addView(view);
            }
        }
    }

    /**
     * Linear search over the raw attribute rows. Both sides are compared as String.valueOf
     * strings, so a null id on either side becomes "null". It returns the first row matching both
     * ids, or null.
     */
    private FindProdAttrEntity getSelAttrEntity(String attrId1, String attrId2) {
        List<FindProdAttrEntity> attrList = mFindProdShopDetailsEntity.getAttrList();
        if (attrList != null && !attrList.isEmpty()) {
            Iterator iterator = attrList.iterator();
            FindProdAttrEntity entity;
            do {
                if (!iterator.hasNext())
                    return null;
                entity = (FindProdAttrEntity) iterator.next();
                if (!String.valueOf(entity.getOneId()).equals(String.valueOf(attrId1)))
                    continue;
                if (!String.valueOf(entity.getTwoId()).equals(String.valueOf(attrId2)))
                    continue;
                return entity;
            } while (true);
        } else {
            return null;
        }
    }

    /**
     * Lowers the chosen quantity to the selected variant's stock and shows the new value.
     */
    private void limitBuyCount(View popChild) {
        // Only lowers the quantity, and only when the stock is positive. For example, a quantity
        // of 5 with stock 3 becomes 3, while stock 0 leaves the quantity alone.
        if (selOnhand > 0 && mProductBuyCount > selOnhand) {
            mProductBuyCount = selOnhand;
            // The chip's root view is the popup content, where the productnumber text lives.
            TextView numberTv = (TextView) popChild.getRootView().findViewById(R.id.productnumber);
            numberTv.setText(String.valueOf(mProductBuyCount));
        }
    }

    /**
     * 属性项布局
     */
    private View getAttrView(FindProdAttrNodeEntity attrNode) {
        // Each chip needs its own view. The caller sets the text, tag and click listener on its
        // attrName CheckBox.
        return LayoutInflater.from(mContext).inflate(R.layout.item_proddetailattr, null);
    }

    /**
     * Resets the selection flags on the shared node objects, so a new popup, whose chips start
     * unchecked, does not count picks from an earlier one.
     */
    private void clearAttrList() {
        if (attrNodes1 != null) {
            for (FindProdAttrNodeEntity entity : attrNodes1) {
                entity.setIscheck(false);
            }
        }
        if (attrNodes2 != null) {
            for (FindProdAttrNodeEntity entity : attrNodes2) {
                entity.setIscheck(false);
            }
        }
    }

    /**
     * Adds the stored push count to the unread chat count. For example, a push count of 2 and 3
     * unread give 5. A push count of zero or less is ignored and only the unread count is
     * returned.
     */
    private int getMsgNumber() {
        int msgNumber = BaseApplication.getInstance().getSplashPreference(
                mContext).getValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", Integer.class);
        int unReadNum = getUnreadNumber();
        if (msgNumber > 0) {
            msgNumber = msgNumber + unReadNum;
        } else {
            msgNumber = unReadNum;
        }
        return msgNumber;
    }

    /**
     * Returns 0 when no user is stored. Otherwise it asks the chat database for all unread
     * messages of that user.
     */
    private int getUnreadNumber() {
        int number = 0;
        LoginBean loginBean = (LoginBean) BaseApplication.getInstance()
                .getUserPreference(BaseApplication.getInstance())
                .getObject("APP_USER_KEY");
        if (loginBean != null) {
            number = ChatGroupMsgDB.getInstance(mContext).queryAllUnreadCount(
                    loginBean.id);
        }
        return number;
    }

    /**
     * 商品加入购物车等买窗口监听，
     */
    private class AttrPopWindowListener implements View.OnClickListener {

        /**
         * closePop nulls only this instance's field. The other listeners keep their reference and
         * see isShowing() as false.
         */
        private PopupWindow popWin;
        private FindProdShopDetailsEntity product;
        private int buyType; //0=立即购买  1=购物车

        public AttrPopWindowListener(PopupWindow popwindow,
                                     FindProdShopDetailsEntity productInfoEntity,int buyType) {
            this.popWin = popwindow;
            this.product = productInfoEntity;
            this.buyType = buyType;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_cancle:// 关闭购买popwindow
                case R.id.finew:
                    closePop();
                    break;
                case R.id.product_detail_reduce_amount:// 减少数量
                    // 判断是否大于1
                    if (mProductBuyCount > 1) {
                        mProductBuyCount--;
                    }
                    TextView productnumber = (TextView) popWin.getContentView()
                            .findViewById(R.id.productnumber);
                    productnumber.setText(String.valueOf(mProductBuyCount));
                    break;
                case R.id.product_detail_add_amount:// 增加数量
                    // 判断是否超过库存限制
                    if (mProductBuyCount < getMaxBuyCount(product)) {
                        mProductBuyCount++;
                    }
                    TextView productnumber1 = (TextView) popWin.getContentView()
                            .findViewById(R.id.productnumber);
                    productnumber1.setText(String.valueOf(mProductBuyCount));
                    break;
                case R.id.confirmpayment:
                    // A stock of 0 only shows the sold-out toast and leaves the popup open.
                    if (selOnhand != 0) {
                        if (isLogined()) {
                            // A new-user-only product is refused when the login bean's
                            // order_first_used is 1. The break skips closePop, so the popup stays
                            // open.
                            if(product.getNewBuyFlag() == 1 && mLoginBean.order_first_used == 1){
                                ViewInject.toast("该商品为新人专享!");
                                break;
                            }else{
                                List<FindProdAttrNodeEntity> selAttrNodes = new ArrayList<>();
                                boolean isSelected1 = false;
                                boolean isSelected2 = false;
                                // isSelected1 and isSelected2 mean the rows exist, not that the
                                // user picked something. One pick is required with one row, two
                                // picks with two rows.
                                if (attrNodes1 != null && !attrNodes1.isEmpty()) {
                                    isSelected1 = true;
                                    for (FindProdAttrNodeEntity attrNode : attrNodes1) {
                                        if (attrNode.ischeck()) {
                                            selAttrNodes.add(attrNode);
                                            break;
                                        }
                                    }

                                    if (attrNodes2 != null && !attrNodes2.isEmpty()) {
                                        isSelected2 = true;
                                        for (FindProdAttrNodeEntity attrNode : attrNodes2) {
                                            if (attrNode.ischeck()) {
                                                selAttrNodes.add(attrNode);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // For example, with both rows present and only a first-row chip
                                // checked, the list holds 1 node, so the size check below stops
                                // the confirm.
                                if (isSelected1 && selAttrNodes.isEmpty()) {
                                    ViewInject.toast("请选择商品属性");
                                    break;
                                }

                                if (isSelected2 && selAttrNodes.size() < 2) {
                                    ViewInject.toast("请选择商品属性");
                                    break;
                                }

                                // For the cart, each picked node's parent id maps to a one-element
                                // array with its node id, for example {"7":["21"],"9":["33"]}. The
                                // quantity and selProPrice go with it as strings.
                                if (buyType == 1) {
                                    JSONObject obj = new JSONObject();
                                    for (FindProdAttrNodeEntity selNode : selAttrNodes) {
                                        JSONArray array = new JSONArray();
                                        array.put(selNode.getNodeId());
                                        try {
                                            obj.put(selNode.getNodeParentId(), array);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    showProgressDialog();
                                    FindRequestHelper.addShopCar(ProductOrdinaryFragment.this, mLoginBean.id,
                                            product.getShopid(), product.getId() + "",
                                            product.getName(), selProPrice, mProductBuyCount + "", obj);
                                } else {
                                    // For an immediate buy, shop data is copied from the product
                                    // into an order entity and handed to the payment screen.
                                    OrderPaymentEntity orderEnpty = new OrderPaymentEntity();
                                    orderEnpty.setFromTime(product.getFrom_time());
                                    orderEnpty.setToTime(product.getTo_time());
                                    orderEnpty.setRestFromTime(product.getRest_from());
                                    orderEnpty.setRestToTime(product.getRest_to());
                                    orderEnpty.setCashFlag(product.getCash_flag());
                                    orderEnpty.setDeduct(product.getDeduct());
                                    orderEnpty.setGive(product.getGive());
                                    orderEnpty.setInvoice(product.getInvoice());
                                    orderEnpty.setSendType(product.getSend_type());
                                    orderEnpty.setShopId(product.getShopid());
                                    orderEnpty.setShopName(product.getShopname());
                                    // Send type 1 forces a shipping fee of 0. Any other type takes
                                    // the product's own fee.
                                    if (orderEnpty.getSendType() == 1) {
                                        orderEnpty.setShippingFee(0);
                                    } else {
                                        orderEnpty.setShippingFee(product.getShipping_fee());
                                    }
                                    OrderProductEntity orderProductEntity = new OrderProductEntity();
                                    orderProductEntity.setProductId(String.valueOf(product.getId()));
                                    orderProductEntity.setProductName(product.getName());
                                    orderProductEntity.setBuyCount(mProductBuyCount);
                                    orderProductEntity.setJfBuyType(product.getJfbuy_type());
                                    orderProductEntity.setPanicBuy(product.getPanic_buy());
                                    orderProductEntity.setSmallImage(product.getSmall_image());
                                    // Parses the selected price as a double. The total is quantity
                                    // times price, for example 3 × 12.5 = 37.5.
                                    double selectProPrice = Double.valueOf(selProPrice);
                                    orderProductEntity.setPrice(selectProPrice);
                                    orderProductEntity.setCheckAttrList(selAttrNodes);
                                    orderEnpty.setOrderProductEntity(orderProductEntity);
                                    orderEnpty.setOrderPayMoney(mProductBuyCount * selectProPrice);
                                    orderEnpty.setReturnEntityList(product.getReturnEntityList());

                                    OrderPaymentActivity.launcher(mContext, orderEnpty);
                                }
                            }


                        }
                        // Reached after the login check whether or not it succeeded. The earlier
                        // breaks skip it so the user can correct the choice.
                        closePop();
                    } else {
                        ViewInject.toast("该商品已售完!");
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Caps the quantity by sale limit, then stock, then new-user rule. For example, a
         * time-limited product with time_count 5 and selOnhand 3 gives 3; with the new-user flag
         * set it gives 1. A limit of 0 means no sale cap.
         */
        private int getMaxBuyCount(FindProdShopDetailsEntity p_detail) {
            int maxCount = 9999;
            if (p_detail.getTime_buy() == 1) {
                if (p_detail.getTime_count() != 0) {
                    maxCount = p_detail.getTime_count();
                }
            } else if (p_detail.getPanic_buy() == 1) {
                if (p_detail.getPanic_buy_max() != 0) {
                    maxCount = p_detail.getPanic_buy_max();
                }
            } else {//不进行限购，最大可买数量为库存
                // With no sale running, the product stock is the cap, unless it is -1, which keeps
                // 9999.
                if(p_detail.getOnhand() != -1) {
                    maxCount = p_detail.getOnhand();
                }
            }

            // The selected variant's stock always lowers the cap. A selOnhand of 0 therefore gives
            // a cap of 0 and blocks the plus button.
            if(maxCount > selOnhand){
                maxCount = selOnhand;
            }

            if (p_detail.getNewBuyFlag() == 1) {//新人抢购，只能购买1件
                if(maxCount > 1){
                    maxCount = 1;
                }
            }

            return maxCount;
        }

        /**
         * 关闭弹出菜单
         */
        private void closePop() {
            // Dismisses only a window that is still showing, so a second close from the same
            // listener does nothing.
            if (popWin != null && popWin.isShowing()) {
                popWin.dismiss();
                popWin = null;
            }
        }

    }
}
