/*
 * Keeps one ORMLite Dao for ProvinceCityNext rows behind a synchronized lazy singleton, and
 * forwards inserts, deletes, updates, full reads, region_id lookups and clears to it one call
 * each. The Dao is taken from DbUtils in the constructor, and a failure there is only printed.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.ProvinceCityNext;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 省级市级联一级表
 */
public class ProvinceCityNext_Dao {
    private Dao<ProvinceCityNext, Integer> dao;
    private Context context;
    private static ProvinceCityNext_Dao cdao;

    /**
     * Later calls return the first instance regardless of the Context they pass.
     */
    public static synchronized ProvinceCityNext_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new ProvinceCityNext_Dao(context);
        }
        return cdao;
    }

    public ProvinceCityNext_Dao(Context context) {
        this.context = context;
        // 通过DbUtils类的getInstance()方法传入context-上下文实例
        try {
            dao = DbUtils.getInstance(context).getDao(ProvinceCityNext.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一条记录
     */
    public int add(ProvinceCityNext pro) throws SQLException {
        return dao.create(pro);
    }

    /**
     * 删除一条记录
     */
    public int remove(ProvinceCityNext pro) throws SQLException {
        return dao.delete(pro);
    }

    /**
     * 更新一条记录
     */
    public int update(ProvinceCityNext pro) throws SQLException {
        return dao.update(pro);
    }

    /**
     * 查询所有记录
     */
    public List<ProvinceCityNext> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 查询记录--根据region_id等于id查询
     */
    public List<ProvinceCityNext> getCalls(String id) throws SQLException {
        // Returns every row whose region_id equals id, as an empty list when none do; the id
        // arrives as a String and ORMLite compares it with the stored column.
        return dao.queryForEq("region_id", id);
    }

    // 批量删除
    public int remove(List<ProvinceCityNext> pros) throws SQLException {
        return dao.delete(pros);
    }

    /**
     * Errors from either the read or the delete are printed and swallowed, so callers cannot tell
     * whether rows remain.
     */
    public void clear() {
        try {
            List<ProvinceCityNext> contacts = dao.queryForAll();
            dao.delete(contacts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
