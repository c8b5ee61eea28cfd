/*
 * Fronts a shared ORMLite Dao for OtherCity rows: getInstance caches one wrapper, the constructor
 * takes the Dao from DbUtils, and each method turns into one Dao call, including equality lookups
 * by region_id and region_name. Its clear differs from a plain read-and-delete by also flushing
 * the Dao's object cache.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.OtherCity;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 其他城市
 */
public class OtherCity_Dao {
    private Dao<OtherCity, Integer> dao;
    private Context context;
    private static OtherCity_Dao cdao;

    public static synchronized OtherCity_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new OtherCity_Dao(context);
        }
        return cdao;
    }

    public OtherCity_Dao(Context context) {
        this.context = context;
        // 通过DbUtils类的getInstance()方法传入context-上下文实例
        try {
            // A failed lookup only prints its stack trace, leaving dao null for every later call.
            dao = DbUtils.getInstance(context).getDao(OtherCity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加一条记录
     */
    public int add(OtherCity pro) throws SQLException {
        return dao.create(pro);
    }

    /**
     * 删除一条记录
     */
    public int remove(OtherCity pro) throws SQLException {
        return dao.delete(pro);
    }

    /**
     * 更新一条记录
     */
    public int update(OtherCity pro) throws SQLException {
        return dao.update(pro);
    }

    /**
     * 查询所有记录
     */
    public List<OtherCity> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 查询记录--根据region_id等于id查询
     */
    public List<OtherCity> getCalls(String id) throws SQLException {
        return dao.queryForEq("region_id", id);
    }

    /** 根据其它城市名称查询 */
    public List<OtherCity> getallByregion_name(String region_name) throws SQLException {
        // Equality match on region_name, so no match yields an empty list rather than null.
        return dao.queryForEq("region_name", region_name);
    }

    // 批量删除
    public int remove(List<OtherCity> pros) throws SQLException {
        return dao.delete(pros);
    }

    public void clear() {
        try {
            List<OtherCity> contacts = dao.queryForAll();
            // Flushing the cache before the delete keeps cached OtherCity objects from outliving
            // their rows when an object cache is enabled; with none enabled this does nothing.
            dao.clearObjectCache();
            dao.delete(contacts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
