/*
 * Wraps an ORMLite DAO for ShopCart rows, keyed by an Integer id, behind a lazily created shared
 * instance. The constructor asks DbUtils for the DAO once, and every method afterwards forwards to
 * that DAO. SQLExceptions are caught and printed rather than thrown, so callers see a failure as a
 * null result, a zero count or an unchanged table.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.solsano.bean.bean.ShopCart;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class ShopCartDao {
    private Dao<ShopCart, Integer> shopCartIntegerDao;
    private static ShopCartDao shopCartDao;
    private Context context;
    private DbUtils helper;

    /**
     * Synchronized so two threads cannot each build an instance; the context from the first call
     * is the one kept, and later arguments are ignored.
     */
    public static synchronized ShopCartDao getInstance(Context context) {
        if (null == shopCartDao) {
            shopCartDao = new ShopCartDao(context);
        }
        return shopCartDao;
    }

    public ShopCartDao(Context context) {
        this.context = context;
        try {
            // If getDao fails the DAO field stays null, and each later method then throws
            // NullPointerException, which the SQLException handlers do not catch.
            shopCartIntegerDao = DbUtils.getInstance(context).getDao(ShopCart.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(ShopCart shopCart) {
        try {
            shopCartIntegerDao.create(shopCart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has that id and when the query fails.
     */
    public ShopCart get(int id) {
        ShopCart shopCart = null;
        try {
            shopCart = shopCartIntegerDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return shopCart;
    }

    /**
     * The count of deleted rows is discarded, so a missing id looks the same as a removed one.
     */
    public void deleteById(int id) {
        try {
            shopCartIntegerDao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(List<ShopCart> shopCarts) {
        try {
            shopCartIntegerDao.delete(shopCarts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(ShopCart shopCart) {
        try {
            shopCartIntegerDao.delete(shopCart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same call as delete(ShopCart); the two names behave identically.
     */
    public void remove(ShopCart shopCart) {
        try {
            shopCartIntegerDao.delete(shopCart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(ShopCart shopCart) {
        try {
            shopCartIntegerDao.update(shopCart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Totals the number field of every row rather than counting rows: rows with numbers 2 and 3
     * give 5, and an empty table or a failed query gives 0.
     */
    public int getCount() {
        int m = 0;
        try {
            List<ShopCart> shopCarts = shopCartIntegerDao.queryForAll();
            for (int i = 0; i < shopCarts.size(); i++) {
                m += shopCarts.get(i).getNumber();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * Returns an empty list for an empty table but null when the query fails.
     */
    public List<ShopCart> queryAlls() {
        List<ShopCart> s = null;
        try {
            s = shopCartIntegerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return s;
    }

    public void remove(List<ShopCart> shopCart) {
        try {
            shopCartIntegerDao.delete(shopCart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<ShopCart> queryByGoodsId(String goods_id) {
        List<ShopCart> shopCarts = null;

        try {
            // "goods_id" must match a column name of the ShopCart table; rows are matched by
            // equality, and null is returned on failure.
            PreparedQuery<ShopCart> prepare = shopCartIntegerDao.queryBuilder().where().eq("goods_id", goods_id).prepare();
            shopCarts = shopCartIntegerDao.query(prepare);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return shopCarts;
    }

    public List<ShopCart> queryBySellerId(String seller_id) {
        List<ShopCart> shopCarts = null;

        try {
            PreparedQuery<ShopCart> prepare = shopCartIntegerDao.queryBuilder().where().eq("seller_id", seller_id).prepare();
            shopCarts = shopCartIntegerDao.query(prepare);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return shopCarts;
    }



    /**
     * Loads every row first, then deletes them by id in one call; a row inserted between the two
     * steps is not removed.
     */
    public void clear() {
        try {
            shopCartIntegerDao.delete(shopCartIntegerDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
