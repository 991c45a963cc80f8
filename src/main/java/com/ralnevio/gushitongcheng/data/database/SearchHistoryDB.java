package com.ralnevio.gushitongcheng.data.database;

import android.content.Context;

import com.ralnevio.gushitongcheng.base.BaseDBHelper;
import com.ralnevio.gushitongcheng.core.manager.DBManager;
import com.ralnevio.gushitongcheng.data.find.SearchHistoryEntity;

import java.util.List;

/**
 * Keywords searched in the main search, each with its search type.
 */
public class SearchHistoryDB {

    private final DBManager dbManager;

    private SearchHistoryDB(Context context) {
        dbManager = new BaseDBHelper(context).getDbManager();
    }

    public static SearchHistoryDB getInstance(Context context) {
        return new SearchHistoryDB(context);
    }

    public void save(SearchHistoryEntity entity) {
        dbManager.save(entity);
    }

    /**
     * Every stored keyword, the latest saved first.
     */
    public List<SearchHistoryEntity> queryAll() {
        return dbManager.findAllByWhere(SearchHistoryEntity.class, null, null, "rowid DESC");
    }

    /**
     * Deletes the stored rows with the entity's keyword and type.
     */
    public void deleteOneEntity(SearchHistoryEntity entity) {
        dbManager.deleteByWhere(SearchHistoryEntity.class, "keyword = ? AND type = ?",
                new String[]{entity.getKeyword(), String.valueOf(entity.getType())});
    }

    public void deleteAllList(List<SearchHistoryEntity> entities) {
        for (SearchHistoryEntity entity : entities) {
            deleteOneEntity(entity);
        }
    }
}
