/*
 * Turns the home-screen JSON text into typed fields and then flattens the ordered home templates
 * into one list of display rows. parser reads each section through getBean, getList or
 * getPayConfig, which convert one key with Gson and turn any failure into null. It also copies
 * several server settings into static fields of Constant.TypeLable and AppConfig, which other code
 * reads without holding this bean. It ends by calling initTempleteData, which reads the templates,
 * recommended products and forum posts parsed earlier. The result, homeTmpLatesList, mixes server
 * template entries with header and row entries built here.
 */
package com.ralnevio.gushitongcheng.data;

import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;
import com.ralnevio.gushitongcheng.data.find.TagBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.home.AppAboutEntity;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.data.home.AppBottomMenuEntity;
import com.ralnevio.gushitongcheng.data.home.AppFindProductCategotyEntity;
import com.ralnevio.gushitongcheng.data.home.AppFindSetEntity;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.data.home.AppForumTopicEntity;
import com.ralnevio.gushitongcheng.data.home.AppHotNews;
import com.ralnevio.gushitongcheng.data.home.AppHouseEquipmentEntity;
import com.ralnevio.gushitongcheng.data.home.AppNewsCategotyEntity;
import com.ralnevio.gushitongcheng.data.home.AppNewsNew;
import com.ralnevio.gushitongcheng.data.home.AppPaymentEntity;
import com.ralnevio.gushitongcheng.data.home.AppRecommendProductEntity;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;
import com.ralnevio.gushitongcheng.data.home.AppRecruitCategoryEntity;
import com.ralnevio.gushitongcheng.data.home.AppServiceEntity;
import com.ralnevio.gushitongcheng.data.home.AppShopCategoryEntity;
import com.ralnevio.gushitongcheng.data.home.AppShopSetEntity;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;
import com.ralnevio.gushitongcheng.data.home.AppStartedAdEntity;
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.data.home.AppVersionEntity;
import com.ralnevio.gushitongcheng.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.gushitongcheng.data.house.HouseListItemBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingOpenBean;
import com.ralnevio.gushitongcheng.data.recruit.RecruitBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayMainMenuBean;
import com.ralnevio.gushitongcheng.data.used.UsedListItemBean;
import com.ralnevio.gushitongcheng.enums.TemplateType;
import com.ralnevio.gushitongcheng.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据Bean
 *
 */
public class HomeResultBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 7093065104516832482L;
	//功能栏目
	private List<AppShortcutEntity> mShortcuts;
	//轮播
	private List<AppAdvEntity> mAdvList;
	//热卖商品
	private List<AppRecommendProductEntity> mRecommendProductList;
	//秒杀
	private List<AppRecommendProductEntity> mPanicProductList;
	//推荐店铺
	private List<AppRecommendedShopEntity> mRecommendedShopLists;
	//最新资讯
	private List<NewsBean> mNewsList;
	//底部
	private List<AppBottomMenuEntity> mBottomMenuList;
	//闪购
	private List<OneShoppingOpenBean> mOneshoppingList;
	/**
	 * Filled from the "login_ad" key; null when that key is missing or fails to convert.
	 */
	private LoginAndRegisterAdEntity loginAdEntity ;
	private LoginAndRegisterAdEntity registerAdEntity ;
	//看点
	private AppNewsNew mNewsNew;
	//二手
	private List<UsedListItemBean> mUsedList;
	//二手 区域
	private List<AppUsedDistrictEntity> districtList;
	// 编辑 发布 二手商品 分类
	private List<AppUsedSortEntity> usedSortTypeList;
	//热点
	private AppHotNews mHotNew;
	//添加 发布求职 招聘 分类
	private List<AppRecruitCategoryEntity> recruitCategoryList;
	/**
	 * Parsed from "payment" through getPayConfig, so an empty "config" array inside any entry is
	 * read as an empty object.
	 */
	private List<AppPaymentEntity> mPaymentList;
	//房屋
	private List<HouseListItemBean> mHouseList;
	//社区
	private List<ForumBBsListBean> mForumList;
	//社区栏目
	private List<AppForumCategoryEntity> mForumCategory;
	/**
	 * Filled from the "scorelist" array of the response.
	 */
	private List<FindProdListBean> mScoreProductList;
	//团购
	private List<FindProdListBean> mGroupProductList;
	//限时优惠
	private List<FindProdListBean> mLimittimeProductList;
	
	/**全部 商品*/
	private List<ProdTypeEntity> mProdTypeEntityList;
	/**全部 店铺*/
	private List<AppShopCategoryEntity> merchantTypeList;
	/**限时好货分类*/
	private List<TagBean> limittimeGoodsType;
	
	//我about
	private AppAboutEntity mAbout;

	/**
	 * Read with getInt, so a missing or non-numeric "top_template" makes parser return null.
	 */
	private int top_template;
	
	/**
	 * Defaults to 1 when the key is absent, and the same value is also written to
	 * Constant.TypeLable.bbsTemplate.
	 */
	private int bbsTemplate;
	/**
	 * These index_set_more values come from optString and optInt, so after parsing a missing key
	 * gives "" or 0, never null.
	 */
	private String index_set_more;
	private String index_set_more_color;
	private String index_set_more_name;
	private int index_set_more_show;
	private String top_img;

	/**
	 * Read with getInt like top_template; it is read late in parser, so static settings written
	 * earlier stay set even when this key is missing and parser returns null.
	 */
	private int ptype_template;

	//检查版本信息
	private AppVersionEntity mVersion;
	
	/**
	 * Filled from the "startad" object; null when the key is missing.
	 */
	private AppStartedAdEntity mStartAd;

	private List<AppServiceEntity> mServiceList;

	private List<AppHouseEquipmentEntity> furnitureList;
	// 社区帖子分类
	private List<AppForumTopicEntity> mForumTopicList ;
	
	/**
	 * Raw template entries from "index_template", in server order; initTempleteData uses them as
	 * its input.
	 */
	private List<AppHomeTemplatesEntity> mHomeTemplates;

	//秒杀时间
	private int mPanicprodTime;
	
	/**
	 * Filled from the "member" object of the response.
	 */
	private LoginBean member;
	/**文章分类集合*/
	private List<AppNewsCategotyEntity> newsCategoryList;
	/**商品列表模板*/
	private AppHomeTemplatesEntity selTmpentity;
	/**模板集合*/
	private List<AppHomeTemplatesEntity> homeTmpLatesList;

	private List<AppYellowPageCategoryEntity> yellowPageCategoryList;
	/**
	 * Both entities come from the single objects "lucky_ad" and "coupon_ad", converted as
	 * AppServiceEntity.
	 */
	private AppServiceEntity redpacketEntity;
	private AppServiceEntity couponEntity;
	
	//更多职位
	private List<RecruitBean> mJobList;
	
	//商圈搜索的词
	private String keyword;

	/**
	 * Filled from the "shopset" array; findset below comes from "findset" in the same way.
	 */
	private List<AppShopSetEntity> shopset;
	/**发现页设置*/
	private List<AppFindSetEntity> findset;
	private List<AppFindProductCategotyEntity> mFindProductCategotyList ;
	private List<CommonPopItem> accTag;
	/**带餐信息*/
	public List<TakeAwayMainMenuBean> mTakeAwayMainMenuList;
	/**商圈分类*/
	private List<AppShopCategoryEntity> mShopSqCategoryList;

	/**
	 * Reads the object under key, serializes it back to text and lets Gson bind it to cls. Any
	 * exception, such as a missing key, a value that is not an object or a Gson type mismatch, is
	 * printed and gives null. A missing section therefore leaves a null field and does not stop
	 * the rest of parsing.
	 */
	private Object getBean(JSONObject jsonObj, Class<?> cls, String key) {
		try {
			Gson gson = new Gson();
			JSONObject kObj = jsonObj.getJSONObject(key);
			if (kObj != null) {
				return gson.fromJson(kObj.toString(), cls);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * With item empty the array is taken directly under key; otherwise key must name an object
	 * whose item member is the array. Before Gson binds the array, every empty "mapping" array in
	 * its text is replaced by an empty object so the value can bind where an object is expected.
	 * For example, [{"id":1,"mapping":[]}] becomes [{"id":1,"mapping":{}}]. The replacement is
	 * textual and hits that key at any nesting depth. Failures print and return null.
	 */
	private Object getList(JSONObject jsonObj, Type cls, String key,
						   String item) {
		try {
			Gson gson = new Gson();
			JSONArray jsonObjs = null;
			if (StringUtils.isEmpty(item)) {
				jsonObjs = jsonObj.getJSONArray(key);
			} else {
				JSONObject kObj = jsonObj.getJSONObject(key);
				jsonObjs = kObj.getJSONArray(item);
			}
			if (jsonObjs != null) {
				String result = jsonObjs.toString();
				// Matches only the exact compact form that JSONArray.toString produces; a
				// "mapping" array with content is left as an array.
				result = result.replace("\"mapping\":[]", "\"mapping\":{}");
				return gson.fromJson(new JSONArray(result).toString(), cls);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same lookup and error handling as getList, but the empty-array rewrite targets "config", the
	 * member the payment entries carry.
	 */
	private Object getPayConfig(JSONObject jsonObj, Type cls, String key,
						   String item) {
		try {
			Gson gson = new Gson();
			JSONArray jsonObjs = null;
			if (StringUtils.isEmpty(item)) {
				jsonObjs = jsonObj.getJSONArray(key);
			} else {
				JSONObject kObj = jsonObj.getJSONObject(key);
				jsonObjs = kObj.getJSONArray(item);
			}
			if (jsonObjs != null) {
				String result = jsonObjs.toString();
				result = result.replace("\"config\":[]", "\"config\":{}");
				return gson.fromJson(new JSONArray(result).toString(), cls);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same lookup and error handling as getList, with the empty-array rewrite applied to "menus".
	 */
	private Object getTakeAwayMenuList(JSONObject jsonObj, Type cls, String key,
			  String item) {
try {
	Gson gson = new Gson();
	JSONArray jsonObjs = null;
	if (StringUtils.isEmpty(item)) {
		jsonObjs = jsonObj.getJSONArray(key);
	} else {
		JSONObject kObj = jsonObj.getJSONObject(key);
		jsonObjs = kObj.getJSONArray(item);
	}
	if (jsonObjs != null) {
		String result = jsonObjs.toString();
		result = result.replace("\"menus\":[]", "\"menus\":{}");
		return gson.fromJson(new JSONArray(result).toString(), cls);
	}
} catch (Exception e) {
e.printStackTrace();
}
return null;
}

	/**
	 * Parses data.toString() as a JSON object and fills the fields one section at a time. Only
	 * JSONException from the top-level parse or a required getInt escapes, and then the method
	 * returns null. Section-level failures inside the helpers just leave that field null. Returns
	 * this bean, cast to T.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T parser(T data) {
		try {
			JSONObject result = new JSONObject(data.toString());
			top_template = result.getInt("top_template");

			// Uses getPayConfig and not getList because the payment entries need the "config"
			// rewrite.
			mPaymentList = (List<AppPaymentEntity>) getPayConfig(result, new TypeToken<List<AppPaymentEntity>>() {
			}.getType(), "payment", null);
			
			mHomeTemplates = (List<AppHomeTemplatesEntity>) getList(result, new TypeToken<List<AppHomeTemplatesEntity>>() {
			}.getType(), "index_template", null);

			// The static copy lets other screens read the forum template without this bean; it is
			// overwritten on every parse.
			bbsTemplate = result.optInt("bbs_template",1);
			Constant.TypeLable.bbsTemplate = bbsTemplate;
			mStartAd = (AppStartedAdEntity) getBean(result,AppStartedAdEntity.class,"startad");
			mPanicprodTime = result.optInt("panicprodtime",0);
			// 关于我们
			mAbout = (AppAboutEntity) getBean(result, AppAboutEntity.class, "aboutus");
			// Each name or path is replaced only when the server sends a non-empty value, so
			// earlier or default values survive blank fields.
			if (mAbout!=null) {
				Constant.TypeLable.oneyuanFlag = mAbout.getOneyuan_flag();
				if (!com.ralnevio.gushitongcheng.core.utils.StringUtils.isEmpty(mAbout.getJifen_name())) {
					Constant.TypeLable.jifenName = mAbout.getJifen_name();
				}
				if (!com.ralnevio.gushitongcheng.core.utils.StringUtils.isEmpty(mAbout.getMoney_name())) {
					Constant.TypeLable.moneyName = mAbout.getMoney_name();
				}
				if (!com.ralnevio.gushitongcheng.core.utils.StringUtils.isEmpty(mAbout.getServer())) {
					// Plain concatenation with no separator added: a server value of "S/" gives
					// "S/uploadify.php", so the value must end in its own slash.
					AppConfig.uploadUrl = mAbout.getServer()+"uploadify.php";
				}
				if (!com.ralnevio.gushitongcheng.core.utils.StringUtils.isEmpty(mAbout.getFolder())) {
					// Same concatenation rule: a folder value of "F/" gives "F/307/share/".
					AppConfig.sharePath = mAbout.getFolder()+"307/share/";
				}
				if (!com.ralnevio.gushitongcheng.core.utils.StringUtils.isEmpty(mAbout.out_server)) {
					// Trimmed because the value is stored for reuse elsewhere and surrounding
					// whitespace would be kept otherwise.
					Constant.TypeLable.outServer = mAbout.out_server.trim() ;
				}
			}
			mVersion = (AppVersionEntity) getBean(result, AppVersionEntity.class, "version");
			mNewsNew = (AppNewsNew) getBean(result, AppNewsNew.class, "new_news");
			mHotNew = (AppHotNews) getBean(result, AppHotNews.class, "hot_news");
			
			// optString gives "" and optInt gives 0 for missing keys, so these never become null
			// after a successful parse.
			index_set_more = result.optString("index_set_more");
			index_set_more_name = result.optString("index_set_more_name");
			index_set_more_show = result.optInt("index_set_more_show");
			top_img = result.optString("top_img");
			index_set_more_color = result.optString("index_set_more_color");

			// Every list below follows the same rule: a missing or malformed array leaves the
			// field null and not an empty list.
			mBottomMenuList = (List<AppBottomMenuEntity>) getList(result, new TypeToken<List<AppBottomMenuEntity>>() {
			}.getType(), "bottom", null);
			// functionList
			mShortcuts = (List<AppShortcutEntity>) getList(result, new TypeToken<List<AppShortcutEntity>>() {
			}.getType(), "index_set", null);
			mServiceList = (List<AppServiceEntity>) getList(result, new TypeToken<List<AppServiceEntity>>() {
			}.getType(), "service", null);
			// ad
			mAdvList = (List<AppAdvEntity>) getList(result, new TypeToken<List<AppAdvEntity>>() {
			}.getType(), "ad", null);
			// shoplist
			mRecommendedShopLists = (List<AppRecommendedShopEntity>) getList(result, new TypeToken<List<AppRecommendedShopEntity>>() {
			}.getType(), "shoplist", null);
			// productlist
			mRecommendProductList = (List<AppRecommendProductEntity>) getList(result, new TypeToken<List<AppRecommendProductEntity>>() {
			}.getType(), "productlist", null);
			// 秒杀
			mPanicProductList = (List<AppRecommendProductEntity>) getList(result, new TypeToken<List<AppRecommendProductEntity>>() {
			}.getType(), "panicprodlist", null);
			// 新闻列表
			mNewsList = (List<NewsBean>) getList(result, new TypeToken<List<NewsBean>>() {
			}.getType(), "newslist", null);
			// 闪购
			mOneshoppingList = (List<OneShoppingOpenBean>) getList(result, new TypeToken<List<OneShoppingOpenBean>>() {
			}.getType(), "onelist", null);
			//团购列表
			mGroupProductList = (List<FindProdListBean>) getList(result, new TypeToken<List<FindProdListBean>>() {
			}.getType(), "grouplist", null);
			
			// Filled from "scorelist" into the same item type as the group and limited-time lists.
			mScoreProductList = (List<FindProdListBean>) getList(result, new TypeToken<List<FindProdListBean>>() {
			}.getType(), "scorelist", null);
			
			//限时优惠
			mLimittimeProductList = (List<FindProdListBean>) getList(result, new TypeToken<List<FindProdListBean>>() {
			}.getType(), "timelist", null);
			
			//二手list
			mUsedList = (List<UsedListItemBean>) getList(result, new TypeToken<List<UsedListItemBean>>() {
			}.getType(), "usedlist", null);
			
			//房屋list
			mHouseList = (List<HouseListItemBean>) getList(result, new TypeToken<List<HouseListItemBean>>() {
			}.getType(), "houselist", null);
			
			//社区list
			mForumList = (List<ForumBBsListBean>) getList(result,new TypeToken<List<ForumBBsListBean>>() {
			}.getType(), "bbslist", null);
			
			// lucky_ad and coupon_ad are single objects, not arrays, so they go through getBean.
			redpacketEntity = (AppServiceEntity) getBean(result, AppServiceEntity.class, "lucky_ad");
			couponEntity = (AppServiceEntity) getBean(result, AppServiceEntity.class, "coupon_ad");
			mJobList = (List<RecruitBean>) getList(result,new TypeToken<List<RecruitBean>>() {
			}.getType(), "joblist", null);
			
			member = (LoginBean) getBean(result, LoginBean.class, "member");
			// A getInt failure here throws after most fields and the static settings have already
			// been assigned.
			ptype_template = result.getInt("ptype_template");
			keyword = result.optString("keyword");
			loginAdEntity = (LoginAndRegisterAdEntity)getBean(result, LoginAndRegisterAdEntity.class, "login_ad") ;
			registerAdEntity = (LoginAndRegisterAdEntity)getBean(result, LoginAndRegisterAdEntity.class, "register_ad");
			
			shopset = (List<AppShopSetEntity>) getList(result,new TypeToken<List<AppShopSetEntity>>() {
			}.getType(), "shopset", null);
			
			findset = (List<AppFindSetEntity>) getList(result,new TypeToken<List<AppFindSetEntity>>() {
			}.getType(), "findset", null);
			//------------------------------------------模板---------------------------------
			initTempleteData();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// The cast is unchecked; callers get this bean back under their own T.
		return (T) this;
	}
	
	/**
	 * Rebuilds homeTmpLatesList from mHomeTemplates, reusing and clearing the existing list so
	 * repeated calls do not duplicate rows. A ProductList entry is always expanded, whatever its
	 * status. It sets selTmpentity, adds a ProductListHeader row when recommended products exist,
	 * and then the product rows. Other entries are dropped when their type is unknown or their
	 * status is not 1. A BBS entry with template 1 and a non-empty forum list becomes a BBS_HEADER
	 * row plus one row per post. Any other entry is added as it is. Example: [Ad, BBS(template 1,
	 * posts of type 1 and 2), ProductList(template 1, 3 products)] gives Ad, BBS_HEADER, BBS_POST,
	 * BBS_HD, ProductListHeader, [p0,p1], [p2].
	 */
	public void initTempleteData() {
		if(homeTmpLatesList == null){
			homeTmpLatesList = new ArrayList<AppHomeTemplatesEntity>();
		}else{
			homeTmpLatesList.clear();
		}
		
		List<AppHomeTemplatesEntity> homeTemplates = getmHomeTemplates();
		// The list was already cleared above, so with no templates the result is an empty list and
		// not null.
		if(homeTemplates == null || homeTemplates.isEmpty()){
			return;
		}
		
		for (AppHomeTemplatesEntity tmpEntity : homeTemplates) {
			TemplateType type = TemplateType.fromValue(tmpEntity.getIndexType());
			if(type == TemplateType.ProductList){
				// With several ProductList entries, the last one seen stays selected; this method
				// never clears selTmpentity.
				setSelTmpentity(tmpEntity);
				
				//如果往下添加猜你喜欢就添加一个头数据
				if(getmRecommendProductList()!=null && !getmRecommendProductList().isEmpty()){
					AppHomeTemplatesEntity entity = new AppHomeTemplatesEntity();
					entity.setIndexType(TemplateType.ProductListHeader.getValue());
					entity.setStatus(1);
					entity.setTemplate(1);
					homeTmpLatesList.add(entity);
				}
				addTempleteData(getmRecommendProductList(), tmpEntity);
			}else{
				// Unknown types and entries with a status other than 1 add nothing to the list.
				if(type ==null || tmpEntity.getStatus()!=1){
					
				}else{
					
					// When the forum list is null or empty, a BBS entry falls through to the else
					// branch and is added as it is, with no header.
					if(type == TemplateType.BBS && tmpEntity.getTemplate() == 1
							&& getmForumList()!=null && !getmForumList().isEmpty()){
						//添加头部数据
						AppHomeTemplatesEntity entity = new AppHomeTemplatesEntity();
						entity.setIndexType(TemplateType.BBS_HEADER.getValue());
						entity.setStatus(1);
						entity.setTemplate(1);
						homeTmpLatesList.add(entity);
						for(int i=0,len=getmForumList().size(); i< len;i++){
							ForumBBsListBean bbs = getmForumList().get(i);
							AppHomeTemplatesEntity tem ;
							// bbs_type 1 and 3 use the BBS_POST row; every other value, including
							// 0, uses BBS_HD. Each row carries its ForumBBsListBean as templete
							// data.
							if(bbs.bbs_type != 1 && bbs.bbs_type != 3){
								tem = new AppHomeTemplatesEntity();
								tem.setIndexType(TemplateType.BBS_HD.getValue());
								tem.setStatus(1);
								tem.setTemplate(1);
								tem.setTempleteData(bbs);
							}else{
								tem = new AppHomeTemplatesEntity();
								tem.setIndexType(TemplateType.BBS_POST.getValue());
								tem.setStatus(1);
								tem.setTemplate(1);
								tem.setTempleteData(bbs);
							}
							homeTmpLatesList.add(tem);
						}
					}else {
						homeTmpLatesList.add(tmpEntity);
					}
					
				}
				
			}
			
		}
	}
	
	/**
	 * 将推荐商品按商品列表模板拆分后加入模板集合
	 */
	public void addTempleteData(List<AppRecommendProductEntity> list,AppHomeTemplatesEntity pTmpentity) {
		if(list == null || list.isEmpty() ||pTmpentity ==null){
			return;
		}
		
		TemplateType type = TemplateType.fromValue(pTmpentity.getIndexType());
		if(type == null){
			return ;
		}
		
		if(type == TemplateType.ProductList){
			// Any template value other than 2 packs two products per row. Template 2 gives one
			// product per row, and its templete data is then a single entity and not a list, so
			// consumers must check the template to know the data shape.
			if(pTmpentity.getTemplate()!=2){
				//两个一行
				for(int i=0,len=list.size(); i< len;i++){
					AppHomeTemplatesEntity entity =new AppHomeTemplatesEntity();
					entity.setIndexType(pTmpentity.getIndexType());
					entity.setStatus(pTmpentity.getStatus());
					entity.setTemplate(pTmpentity.getTemplate());
					List<AppRecommendProductEntity> tempData = new ArrayList<AppRecommendProductEntity>(2);
					
					tempData.add(list.get(i));
					// Together with the loop's own i++ this steps two items per pass. With 5
					// products the rows are [0,1], [2,3] and then [4], where the odd last item
					// leaves through the break below.
					i++;
					if(i>=len){
						entity.setTempleteData(tempData);
						homeTmpLatesList.add(entity);
						break;
					}
					tempData.add(list.get(i));
					entity.setTempleteData(tempData);
					homeTmpLatesList.add(entity);
					
					
				}
			}else{
				
				// One row per product, in list order.
				for(AppRecommendProductEntity t:list){
					AppHomeTemplatesEntity entity =new AppHomeTemplatesEntity();
					entity.setIndexType(pTmpentity.getIndexType());
					entity.setStatus(pTmpentity.getStatus());
					entity.setTemplate(pTmpentity.getTemplate());
					entity.setTempleteData(t);
					homeTmpLatesList.add(entity);
					
				}
			}
		}
	}

	public AppAboutEntity getAbout() {
		return mAbout;
	}

	/**
	 * Replacing this entity does not redo the Constant and AppConfig updates that parser made from
	 * it.
	 */
	public void setAbout(AppAboutEntity about) {
		mAbout = about;
	}

	public AppHotNews getmHotNew() {
		return mHotNew;
	}

	public void setmHotNew(AppHotNews mHotNew) {
		this.mHotNew = mHotNew;
	}

	
	
	public AppVersionEntity getmVersion() {
		return mVersion;
	}

	public void setmVersion(AppVersionEntity mVersion) {
		this.mVersion = mVersion;
	}

	/**
	 * Null when the response had no convertible "startad" object.
	 */
	public AppStartedAdEntity getmStartAd() {
		return mStartAd;
	}

	public void setmStartAd(AppStartedAdEntity mStartAd) {
		this.mStartAd = mStartAd;
	}

	public List<AppShopCategoryEntity> getMerchantTypeList() {
		return merchantTypeList;
	}

	public void setMerchantTypeList(List<AppShopCategoryEntity> merchantTypeList) {
		this.merchantTypeList = merchantTypeList;
	}

	public List<AppShortcutEntity> getmShortcuts() {
		return mShortcuts;
	}

	public void setmShortcuts(List<AppShortcutEntity> mShortcuts) {
		this.mShortcuts = mShortcuts;
	}

	public List<AppAdvEntity> getmAdvList() {
		return mAdvList;
	}

	public void setmAdvList(List<AppAdvEntity> mAdvList) {
		this.mAdvList = mAdvList;
	}

	public List<AppRecommendProductEntity> getmRecommendProductList() {
		return mRecommendProductList;
	}

	public void setmRecommendProductList(List<AppRecommendProductEntity> mRecommendProductList) {
		this.mRecommendProductList = mRecommendProductList;
	}

	public List<AppRecommendProductEntity> getmPanicProductList() {
		return mPanicProductList;
	}

	public void setmPanicProductList(List<AppRecommendProductEntity> mPanicProductList) {
		this.mPanicProductList = mPanicProductList;
	}

	public List<AppRecommendedShopEntity> getmRecommendedShopLists() {
		return mRecommendedShopLists;
	}

	public void setmRecommendedShopLists(List<AppRecommendedShopEntity> mRecommendedShopLists) {
		this.mRecommendedShopLists = mRecommendedShopLists;
	}

	public List<NewsBean> getmNewsList() {
		return mNewsList;
	}

	public void setmNewsList(List<NewsBean> mNewsList) {
		this.mNewsList = mNewsList;
	}

	public List<AppBottomMenuEntity> getmBottomMenuList() {
		return mBottomMenuList;
	}

	public void setmBottomMenuList(List<AppBottomMenuEntity> mBottomMenuList) {
		this.mBottomMenuList = mBottomMenuList;
	}

	public List<OneShoppingOpenBean> getmOneshoppingList() {
		return mOneshoppingList;
	}

	public void setmOneshoppingList(List<OneShoppingOpenBean> mOneshoppingList) {
		this.mOneshoppingList = mOneshoppingList;
	}

	public AppNewsNew getmNewsNew() {
		return mNewsNew;
	}

	public void setmNewsNew(AppNewsNew mNewsNew) {
		this.mNewsNew = mNewsNew;
	}

	/**
	 * Each entry's "config" was rewritten from an empty array to an empty object before
	 * conversion.
	 */
	public List<AppPaymentEntity> getmPaymentList() {
		return mPaymentList;
	}

	public void setmPaymentList(List<AppPaymentEntity> mPaymentList) {
		this.mPaymentList = mPaymentList;
	}
	
	/**
	 * "" after a parse where "top_img" is missing.
	 */
	public String getTop_img() {
		return top_img;
	}
	

	public int getTop_template() {
		return top_template;
	}
	
	/**
	 * 0 when the key was missing from the response.
	 */
	public int getIndex_set_more_show() {
		return index_set_more_show;
	}

	public String getIndex_set_more() {

		return index_set_more;
	}

	public void setIndex_set_more(String index_set_more) {
		this.index_set_more = index_set_more;
	}
	
	public String getIndex_set_more_name() {
		return index_set_more_name;
	}

	public String getIndex_set_more_color() {
		return index_set_more_color;
	}

	public void setIndex_set_more_color(String index_set_more_color) {
		this.index_set_more_color = index_set_more_color;
	}

	/**
	 * Always a value from the response after a successful parse, since a missing key makes parser
	 * return null.
	 */
	public int getPtype_template() {
		return ptype_template;
	}

	public void setPtype_template(int ptype_template) {
		this.ptype_template = ptype_template;
	}

	public LoginBean getMember() {
		return member;
	}

	public void setMember(LoginBean member) {
		this.member = member;
	}

	public List<AppUsedDistrictEntity> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<AppUsedDistrictEntity> districtList) {
		this.districtList = districtList;
	}

	public List<AppUsedSortEntity> getUsedSortTypeList() {
		return usedSortTypeList;
	}

	public void setUsedSortTypeList(List<AppUsedSortEntity> usedSortTypeList) {
		this.usedSortTypeList = usedSortTypeList;
	}

	public List<ForumBBsListBean> getmForumList() {
		return mForumList;
	}
	public void setmForumList(List<ForumBBsListBean> mForumList) {
		this.mForumList = mForumList;
	}

	public List<AppForumCategoryEntity> getmForumCategory() {
		return mForumCategory;
	}

	public void setmForumCategory(List<AppForumCategoryEntity> mForumCategory) {
		this.mForumCategory = mForumCategory;
	}
	
	public List<AppServiceEntity> getmServiceList() {
		return mServiceList;
	}

	public void setmServiceList(List<AppServiceEntity> mServiceList) {
		this.mServiceList = mServiceList;
	}

	public List<HouseListItemBean> getmHouseList() {
		return mHouseList;
	}

	public void setmHouseList(List<HouseListItemBean> mHouseList) {
		this.mHouseList = mHouseList;
	}

	public List<AppForumTopicEntity> getmForumTopicList() {
		return mForumTopicList;
	}

	public void setmForumTopicList(List<AppForumTopicEntity> mForumTopicList) {
		this.mForumTopicList = mForumTopicList;
	}

	public List<AppHouseEquipmentEntity> getFurnitureList() {
		return furnitureList;
	}

	public void setFurnitureList(List<AppHouseEquipmentEntity> furnitureList) {
		this.furnitureList = furnitureList;
	}

	public List<AppRecruitCategoryEntity> getRecruitCategoryList() {
		return recruitCategoryList;
	}

	public void setRecruitCategoryList(
			List<AppRecruitCategoryEntity> recruitCategoryList) {
		this.recruitCategoryList = recruitCategoryList;
	}

	public List<AppYellowPageCategoryEntity> getYellowPageCategoryList() {
		return yellowPageCategoryList;
	}

	public void setYellowPageCategoryList(
			List<AppYellowPageCategoryEntity> yellowPageCategoryList) {
		this.yellowPageCategoryList = yellowPageCategoryList;
	}

	public List<FindProdListBean> getmScoreProductList() {
		return mScoreProductList;
	}

	public void setmScoreProductList(List<FindProdListBean> mScoreProductList) {
		this.mScoreProductList = mScoreProductList;
	}

	/**
	 * Same value parser copied into Constant.TypeLable.bbsTemplate; this setter does not update
	 * that static copy.
	 */
	public int getBbsTemplate() {
		return bbsTemplate;
	}

	public void setBbsTemplate(int bbsTemplate) {
		this.bbsTemplate = bbsTemplate;
	}

	/**
	 * Raw server entries; use getHomeTmpLatesList for the expanded rows with headers and product
	 * pairs.
	 */
	public List<AppHomeTemplatesEntity> getmHomeTemplates() {
		return mHomeTemplates;
	}

	/**
	 * Setting new templates does not rebuild the rows; call initTempleteData afterwards.
	 */
	public void setmHomeTemplates(List<AppHomeTemplatesEntity> mHomeTemplates) {
		this.mHomeTemplates = mHomeTemplates;
	}

	public List<AppNewsCategotyEntity> getNewsCategoryList() {
		return newsCategoryList;
	}

	public void setNewsCategoryList(List<AppNewsCategotyEntity> newsCategoryList) {
		this.newsCategoryList = newsCategoryList;
	}

	/**
	 * Set by initTempleteData to the last ProductList template found.
	 */
	public AppHomeTemplatesEntity getSelTmpentity() {
		return selTmpentity;
	}

	public void setSelTmpentity(AppHomeTemplatesEntity selTmpentity) {
		this.selTmpentity = selTmpentity;
	}

	/**
	 * Builds the rows only when the list was never created; once built, even an empty list is
	 * returned without rebuilding.
	 */
	public List<AppHomeTemplatesEntity> getHomeTmpLatesList() {
		if(homeTmpLatesList == null){
			initTempleteData();
		}
		return homeTmpLatesList;
	}

	/**
	 * A list passed here is the one initTempleteData later clears and refills in place.
	 */
	public void setHomeTmpLatesList(List<AppHomeTemplatesEntity> homeTmpLatesList) {
		this.homeTmpLatesList = homeTmpLatesList;
	}

	public List<UsedListItemBean> getmUsedList() {
		return mUsedList;
	}

	public void setmUsedList(List<UsedListItemBean> mUsedList) {
		this.mUsedList = mUsedList;
	}

	public AppServiceEntity getRedpacketEntity() {
		return redpacketEntity;
	}

	public void setRedpacketEntity(AppServiceEntity redpacketEntity) {
		this.redpacketEntity = redpacketEntity;
	}

	public AppServiceEntity getCouponEntity() {
		return couponEntity;
	}

	public void setCouponEntity(AppServiceEntity couponEntity) {
		this.couponEntity = couponEntity;
	}

	/**
	 * 0 when "panicprodtime" was missing.
	 */
	public int getmPanicprodTime() {
		return mPanicprodTime;
	}

	public void setmPanicprodTime(int mPanicprodTime) {
		this.mPanicprodTime = mPanicprodTime;
	}

	public List<FindProdListBean> getmGroupProductList() {
		return mGroupProductList;
	}

	public void setmGroupProductList(List<FindProdListBean> mGroupProductList) {
		this.mGroupProductList = mGroupProductList;
	}

	public List<FindProdListBean> getmLimittimeProductList() {
		return mLimittimeProductList;
	}

	public void setmLimittimeProductList(
			List<FindProdListBean> mLimittimeProductList) {
		this.mLimittimeProductList = mLimittimeProductList;
	}

	public List<RecruitBean> getmJobList() {
		return mJobList;
	}

	public void setmJobList(List<RecruitBean> mJobList) {
		this.mJobList = mJobList;
	}

	public List<TagBean> getLimittimeGoodsType() {
		return limittimeGoodsType;
	}

	/**
	 * Setter name differs from the field and getter names, but it writes limittimeGoodsType.
	 */
	public void setLimittimeGoodsTypeList(List<TagBean> limittimeTypeList) {
		this.limittimeGoodsType = limittimeTypeList;
	}
	
	public LoginAndRegisterAdEntity getLoginAdEntity() {
		return loginAdEntity;
	}

	public LoginAndRegisterAdEntity getRegisterAdEntity() {
		return registerAdEntity;
	}

	/**
	 * "" when the response had no "keyword".
	 */
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public List<AppShopSetEntity> getShopset() {
		return shopset;
	}

	public void setShopset(List<AppShopSetEntity> shopset) {
		this.shopset = shopset;
	}

	public List<AppFindSetEntity> getFindset() {
		return findset;
	}

	public void setFindset(List<AppFindSetEntity> findset) {
		this.findset = findset;
	}

	public List<AppFindProductCategotyEntity> getFindProductCategotyList() {
	
		return mFindProductCategotyList;
	}

	public void setFindProductCategotyList(
			List<AppFindProductCategotyEntity> mFindProductCategotyList) {
		this.mFindProductCategotyList = mFindProductCategotyList;
	}

	public List<ProdTypeEntity> getProdTypeEntityList() {
		return mProdTypeEntityList;
	}

	public void setProdTypeEntityList(List<ProdTypeEntity> prodTypeEntityList) {
		this.mProdTypeEntityList = prodTypeEntityList;
	}

	public List<CommonPopItem> getAccTag() {
		return accTag;
	}

	public void setAccTag(List<CommonPopItem> accTag) {
		this.accTag = accTag;
	}

	public List<TakeAwayMainMenuBean> getTakeAwayMainMenuList() {
		return mTakeAwayMainMenuList;
	}

	public void setTakeAwayMainMenuList(
			List<TakeAwayMainMenuBean> takeAwayMainMenuList) {
		this.mTakeAwayMainMenuList = takeAwayMainMenuList;
	}

	public List<AppShopCategoryEntity> getShopSqCategoryList() {
	
		return mShopSqCategoryList;
	}

	/**
	 * Stores the caller's list reference as it is.
	 */
	public void setShopSqCategoryList(List<AppShopCategoryEntity> shopSqCategoryList) {
		this.mShopSqCategoryList = shopSqCategoryList;
	}
	
	
}
