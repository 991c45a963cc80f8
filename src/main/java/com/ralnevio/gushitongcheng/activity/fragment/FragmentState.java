/*
 * Keeps a fixed set of screen constants, each pairing a numeric id and a text label with a
 * fragment class, in the style of a hand-written enum. Each constant adds itself to a shared
 * static registry while the class initializes. Callers pass a constant's id to newFragment, which
 * scans that registry and builds a fresh fragment of the matching class by reflection.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import com.ralnevio.gushitongcheng.activity.forum.IndexForumNewFragment;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingORecordAllFragment;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingORecordEndFragment;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingORecordInFragment;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayOrderFragment;
import com.ralnevio.gushitongcheng.base.BaseFragment;

import java.util.Vector;

/**
 * Fragment 枚举
 */
public class FragmentState {

    /**
     * Must stay declared above the constants: static fields initialize in textual order, so each
     * constructor's addElement call needs this Vector to exist already, or class initialization
     * throws.
     */
    private static Vector<FragmentState> registry = new Vector<FragmentState>();
    /*****************************************父级界面******************************/
    public static final FragmentState INDEX_HOME = new FragmentState(0x00, "index_home", IndexNewHomeFragment.class);
    /**
     * Ids must be unique across all constants, because newFragment returns an instance for the
     * first registered match and ignores later ones.
     */
    public static final FragmentState INDEX_FIND = new FragmentState(0x01, "index_find", IndexFindFragment.class);
    public static final FragmentState INDEX_FORUM = new FragmentState(0x02, "index_forum", IndexForumNewFragment.class);
    public static final FragmentState INDEX_MINE = new FragmentState(0x03, "index_mine", IndexMineFragment.class);

    /*****************************************我的相关module******************************/

    public static final FragmentState COLLECT_INFO = new FragmentState(0x0386, "collect_info", CollectInfoFragment.class);
    public static final FragmentState COLLECT_SHOP = new FragmentState(0x0387, "collect_shop", CollectGoodsFragment.class);
    public static final FragmentState COLLECT_YELLOW = new FragmentState(0x0389, "collect_yellow", CollectYellowPageFragment.class);
    public static final FragmentState COLLECT_HOUSE = new FragmentState(0x038a, "collect_house", CollectHouseFragment.class);
    public static final FragmentState COLLECT_USED = new FragmentState(0x038b, "collect_used", CollectUsedFragment.class);
    public static final FragmentState COUPON_MINE = new FragmentState(0x0325, "couon_mine", MineCouponFragment.class);


    /*****************************************find相关module******************************/

    public static final FragmentState FIND_COMMODITY = new FragmentState(0x00c9, "find_commondity", FindCommodityFragment.class);
    public static final FragmentState FIND_MERCHANT = new FragmentState(0x00ca, "find_merchant", FindMerchantFragment.class);
    public static final FragmentState FIND_RECOMMEND = new FragmentState(0x00cb, "find_recommend", FindRecommendFragment.class);


    /*****************************************oneshopping******************************/

    public static final FragmentState QRECORD_ALL = new FragmentState(0x03e9,
            "qrecord_all", OneShoppingORecordAllFragment.class);
    public static final FragmentState QRECORD_IN = new FragmentState(0x03ea,
            "qrecord_in", OneShoppingORecordInFragment.class);
    public static final FragmentState QRECORD_END = new FragmentState(0x03eb,
            "qrecord_end", OneShoppingORecordEndFragment.class);

    /*****************************************takeaway******************************/
    public static final FragmentState TAKEAWAY_ORDER = new FragmentState(0x0450, "takeaway_order", TakeAwayOrderFragment.class);

    /*****************************************相关逻辑******************************/

    private final int stateId;// 状态码
    private final String label;

    private Class<? extends BaseFragment> fragmentClass; // fragment

    /**
     * The constructor is private, so the registry only ever holds the constants declared above, in
     * declaration order.
     */
    private FragmentState(int stateId, String label, Class<? extends BaseFragment> fragment) {
        this.stateId = stateId;
        registry.addElement(this);
        this.label = label;
        this.fragmentClass = fragment;
    }

    /**
     * Walks the registry linearly and, for the first entry whose id matches, instantiates its
     * class through its no-argument constructor, giving a new object on every call. For example,
     * passing FIND_RECOMMEND.getId() yields a new FindRecommendFragment.
     */
    public static BaseFragment newFragment(int stateid) {
        for (int i = 0; i < registry.size(); i++) {
            FragmentState item = registry.elementAt(i);
            if (item.stateId == stateid) {
                try {
                    // A reflection failure is only printed, after which the scan continues, so a
                    // bad class ends in the null below rather than an exception.
                    return (BaseFragment) Class.forName(item.getFragmentClass().getName()).newInstance();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no id matches or instantiation failed; callers get null and must handle it.
        return null;
    }

    /**
     * This value is the key newFragment compares against, so callers pass getId() of a constant
     * rather than a literal.
     */
    public final int getId() {
        return stateId;
    }

    @Override
    public String toString() {
        // Returns the label, which is otherwise unused in this class.
        return label;
    }

    public Class<? extends BaseFragment> getFragmentClass() {
        return fragmentClass;
    }


}
