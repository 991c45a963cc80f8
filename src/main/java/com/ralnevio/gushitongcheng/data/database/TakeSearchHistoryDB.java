package com.ralnevio.gushitongcheng.data.database;

import android.content.Context;

import com.ralnevio.gushitongcheng.base.BaseDBHelper;
import com.ralnevio.gushitongcheng.core.manager.DBManager;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayHotSerachBean;

import java.util.List;

/**
 * Keywords searched in the takeaway search.
 */
public class TakeSearchHistoryDB {

    private final DBManager dbManager;

    private TakeSearchHistoryDB(Context context) {
        dbManager = new BaseDBHelper(context).getDbManager();
    }

    public static TakeSearchHistoryDB getInstance(Context context) {
        return new TakeSearchHistoryDB(context);
    }

    public void save(TakeAwayHotSerachBean bean) {
        dbManager.save(bean);
    }

    /**
     * Every stored keyword, the latest saved first.
     */
    public List<TakeAwayHotSerachBean> queryAll() {
        return dbManager.findAllByWhere(TakeAwayHotSerachBean.class, null, null, "rowid DESC");
    }

    /**
     * Deletes the stored rows with the bean's keyword.
     */
    public void deleteOneEntity(TakeAwayHotSerachBean bean) {
        dbManager.deleteByWhere(TakeAwayHotSerachBean.class, "keyword = ?",
                new String[]{bean.getKeyword()});
    }

    public void deleteAll(List<TakeAwayHotSerachBean> beans) {
        for (TakeAwayHotSerachBean bean : beans) {
            deleteOneEntity(bean);
        }
    }
}
