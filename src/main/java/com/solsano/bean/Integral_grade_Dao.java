/*
 * Keeps one ORMLite Dao for Integral_grade records behind a static singleton and forwards add,
 * remove, update, queryAll, a region_id lookup and clear to it, returning ORMLite's affected-row
 * counts for the writes. The Dao is looked up through DbUtils when the constructor runs.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.Integral_grade;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 积分等级记录
 */
public class Integral_grade_Dao {
    private Dao<Integral_grade, Integer> dao;
    private Context context;
    private static Integral_grade_Dao cdao;

    public static synchronized Integral_grade_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new Integral_grade_Dao(context);
        }
        return cdao;
    }

    public Integral_grade_Dao(Context context) {
        this.context = context;
        // 通过DbUtils类的getInstance()方法传入context-上下文实例
        try {
            // On SQLException only the stack trace is printed and dao stays null, so a later call
            // on this instance throws NullPointerException instead of touching the table.
            dao = DbUtils.getInstance(context).getDao(Integral_grade.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一条记录
     */
    public int add(Integral_grade pro) throws SQLException {
        return dao.create(pro);
    }

    /**
     * 删除一条记录
     */
    public int remove(Integral_grade pro) throws SQLException {
        return dao.delete(pro);
    }

    /**
     * 更新一条记录
     */
    public int update(Integral_grade pro) throws SQLException {
        return dao.update(pro);
    }

    /**
     * 查询所有记录
     */
    public List<Integral_grade> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 查询记录--根据region_id等于id查询
     */
    public List<Integral_grade> getCalls(String id) throws SQLException {
        return dao.queryForEq("region_id", id);
    }

    // 批量删除
    public int remove(List<Integral_grade> pros) throws SQLException {
        return dao.delete(pros);
    }

    /**
     * Reads every row and then deletes that list, so rows inserted between the two steps survive;
     * any SQLException is printed and swallowed.
     */
    public void clear() {
        try {
            List<Integral_grade> contacts = dao.queryForAll();
            dao.delete(contacts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
