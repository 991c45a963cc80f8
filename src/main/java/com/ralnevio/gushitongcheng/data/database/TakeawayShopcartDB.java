package com.ralnevio.gushitongcheng.data.database;

import android.content.Context;

import com.ralnevio.gushitongcheng.base.BaseDBHelper;
import com.ralnevio.gushitongcheng.core.manager.DBManager;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopCartEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The takeaway carts, one per shop. A cart row is one product with one choice of up to two
 * attributes (poneId/aoneId and ptwoId/atwoId); a missing attribute is null or empty.
 */
public class TakeawayShopcartDB {

    private final DBManager dbManager;

    private TakeawayShopcartDB(Context context) {
        dbManager = new BaseDBHelper(context).getDbManager();
    }

    public static TakeawayShopcartDB getInstance(Context context) {
        return new TakeawayShopcartDB(context);
    }

    /**
     * The shop's cart rows, in the order they were first added.
     */
    public List<TakeawayShopCartEntity> queryAll(String shopId) {
        return dbManager.findAllByWhere(TakeawayShopCartEntity.class, "shopId = ?",
                new String[]{shopId}, "rowid");
    }

    /**
     * The first cart row of the product in the shop, or null.
     */
    public TakeawayShopCartEntity queryObj(String shopId, String prodId) {
        return dbManager.findFirstByWhere(TakeawayShopCartEntity.class,
                "shopId = ? AND prodId = ?", new String[]{shopId, prodId}, "rowid");
    }

    /**
     * The cart row of the product with these attribute choices, or null.
     */
    public TakeawayShopCartEntity queryObj(String shopId, String prodId, String poneId,
                                           String aoneId, String ptwoId, String atwoId) {
        List<String> args = new ArrayList<String>();
        String where = keyWhere(args, shopId, prodId, poneId, aoneId, ptwoId, atwoId);
        return dbManager.findFirstByWhere(TakeawayShopCartEntity.class, where,
                args.toArray(new String[args.size()]), "rowid");
    }

    /**
     * Updates the row of the same product and attribute choices, or adds one when there is none.
     */
    public void saveOrUpdate(TakeawayShopCartEntity entity) {
        if (update(entity) == 0) {
            dbManager.save(entity);
        }
    }

    /**
     * Writes entity over the row of the same product and attribute choices; returns the number of
     * rows written.
     */
    public int update(TakeawayShopCartEntity entity) {
        List<String> args = new ArrayList<String>();
        String where = keyWhere(args, entity);
        return dbManager.update(entity, where, args.toArray(new String[args.size()]));
    }

    public void delete(TakeawayShopCartEntity entity) {
        List<String> args = new ArrayList<String>();
        String where = keyWhere(args, entity);
        dbManager.deleteByWhere(TakeawayShopCartEntity.class, where,
                args.toArray(new String[args.size()]));
    }

    /**
     * Empties the shop's cart.
     */
    public void deleteAll(String shopId) {
        dbManager.deleteByWhere(TakeawayShopCartEntity.class, "shopId = ?",
                new String[]{shopId});
    }

    private static String keyWhere(List<String> args, TakeawayShopCartEntity entity) {
        return keyWhere(args, entity.getShopId(), entity.getProdId(), entity.getPoneId(),
                entity.getAoneId(), entity.getPtwoId(), entity.getAtwoId());
    }

    /**
     * The condition matching one cart row; its values are added to args in order.
     */
    private static String keyWhere(List<String> args, String shopId, String prodId, String poneId,
                                   String aoneId, String ptwoId, String atwoId) {
        String[] columns = {"shopId", "prodId", "poneId", "aoneId", "ptwoId", "atwoId"};
        String[] values = {shopId, prodId, poneId, aoneId, ptwoId, atwoId};
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                where.append(" AND ");
            }
            if (values[i] == null || values[i].length() == 0) {
                where.append("(").append(columns[i]).append(" IS NULL OR ")
                        .append(columns[i]).append(" = '')");
            } else {
                where.append(columns[i]).append(" = ?");
                args.add(values[i]);
            }
        }
        return where.toString();
    }
}
