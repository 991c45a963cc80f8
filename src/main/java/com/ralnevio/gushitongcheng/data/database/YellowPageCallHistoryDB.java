package com.ralnevio.gushitongcheng.data.database;

import android.content.Context;

import com.ralnevio.gushitongcheng.base.BaseDBHelper;
import com.ralnevio.gushitongcheng.core.manager.DBManager;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;

import java.util.List;

/**
 * The yellow page entries the user has called, one row per shop.
 */
public class YellowPageCallHistoryDB {

    private final DBManager dbManager;

    private YellowPageCallHistoryDB(Context context) {
        dbManager = new BaseDBHelper(context).getDbManager();
    }

    public static YellowPageCallHistoryDB getInstance(Context context) {
        return new YellowPageCallHistoryDB(context);
    }

    /**
     * Stores the entry as the latest call; an earlier row of the same shop is replaced.
     */
    public void saveOrUpdate(YellowPageBean bean) {
        dbManager.deleteByWhere(YellowPageBean.class, "shopid = ?",
                new String[]{String.valueOf(bean.getShopid())});
        dbManager.save(bean);
    }

    /**
     * The called entries, the latest call first.
     */
    public List<YellowPageBean> queryAll() {
        return dbManager.findAllByWhere(YellowPageBean.class, null, null, "rowid DESC");
    }

    public void deleteAllList(List<YellowPageBean> beans) {
        for (YellowPageBean bean : beans) {
            dbManager.deleteByWhere(YellowPageBean.class, "shopid = ?",
                    new String[]{String.valueOf(bean.getShopid())});
        }
    }
}
