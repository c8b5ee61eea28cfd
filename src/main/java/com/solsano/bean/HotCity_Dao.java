/*
 * Gives the app one shared ORMLite Dao for HotCity rows keyed by an Integer id, with each method
 * passing straight to a single Dao call: insert, delete by row or list, update, read all, equality
 * lookups on region_id or region_name, and a clear. The Dao is fetched from DbUtils once, in the
 * constructor, and every later call reuses it.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.HotCity;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 热门城市
 */
public class HotCity_Dao {
    private Dao<HotCity, Integer> dao;
    private Context context;
    private static HotCity_Dao cdao;

    /**
     * The first caller's Context builds the instance and later Contexts are ignored; synchronized
     * stops two threads from each building one.
     */
    public static synchronized HotCity_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new HotCity_Dao(context);
        }
        return cdao;
    }

    public HotCity_Dao(Context context) {
        this.context = context;
        // 通过DbUtils类的getInstance()方法传入context-上下文实例
        try {
            dao = DbUtils.getInstance(context).getDao(HotCity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一条记录
     */
    public int add(HotCity pro) throws SQLException {
        return dao.create(pro);
    }

    /**
     * 删除一条记录
     */
    public int remove(HotCity pro) throws SQLException {
        return dao.delete(pro);
    }

    /**
     * 更新一条记录
     */
    public int update(HotCity pro) throws SQLException {
        return dao.update(pro);
    }

    /**
     * 查询所有记录
     */
    public List<HotCity> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 查询记录--根据region_id等于id查询
     */
    public List<HotCity> getCalls(String id) throws SQLException {
        return dao.queryForEq("region_id", id);
    }

    /** 根据热门城市名称查询 */
    public List<HotCity> getCallsByregion_name(String region_name) throws SQLException {
        // Exact match only: "Beijing" finds rows whose region_name equals it, not ones that merely
        // contain it.
        return dao.queryForEq("region_name", region_name);
    }

    // 批量删除
    public int remove(List<HotCity> pros) throws SQLException {
        return dao.delete(pros);
    }

    public void clear() {
        try {
            List<HotCity> contacts = dao.queryForAll();
            dao.delete(contacts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
