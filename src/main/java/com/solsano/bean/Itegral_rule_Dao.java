/*
 * Serves Itegral_rule rows through a single shared ORMLite Dao: getInstance hands out one cached
 * wrapper, and each method maps to one Dao operation, with writes returning the number of rows
 * changed. clear empties the table with a read followed by a batch delete.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.Itegral_rule;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 积分使用规则
 */
public class Itegral_rule_Dao {
    private Dao<Itegral_rule, Integer> dao;
    private Context context;
    private static Itegral_rule_Dao cdao;

    /**
     * Only the first Context is used; the public constructor still lets a caller build a separate
     * wrapper outside this cache.
     */
    public static synchronized Itegral_rule_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new Itegral_rule_Dao(context);
        }
        return cdao;
    }

    public Itegral_rule_Dao(Context context) {
        this.context = context;
        // 通过DbUtils类的getInstance()方法传入context-上下文实例
        try {
            dao = DbUtils.getInstance(context).getDao(Itegral_rule.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一条记录
     */
    public int add(Itegral_rule pro) throws SQLException {
        return dao.create(pro);
    }

    /**
     * 删除一条记录
     */
    public int remove(Itegral_rule pro) throws SQLException {
        return dao.delete(pro);
    }

    /**
     * 更新一条记录
     */
    public int update(Itegral_rule pro) throws SQLException {
        // ORMLite finds the row by the entity's id field, so an object whose id is not stored
        // updates nothing and returns 0.
        return dao.update(pro);
    }

    /**
     * 查询所有记录
     */
    public List<Itegral_rule> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 查询记录--根据region_id等于id查询
     */
    public List<Itegral_rule> getCalls(String id) throws SQLException {
        return dao.queryForEq("region_id", id);
    }

    // 批量删除
    public int remove(List<Itegral_rule> pros) throws SQLException {
        return dao.delete(pros);
    }

    public void clear() {
        try {
            List<Itegral_rule> contacts = dao.queryForAll();
            dao.delete(contacts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
