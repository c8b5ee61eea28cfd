/*
 * Provides shared access to ProvinceCity rows through one ORMLite Dao kept in a static instance,
 * with each public method mapping to a single Dao operation and the writes returning affected-row
 * counts. clear is the only data method that catches its SQLException rather than declaring it.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.ProvinceCity;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 省级市级联表
 */
public class ProvinceCity_Dao {
    private Dao<ProvinceCity, Integer> dao;
    private Context context;
    private static ProvinceCity_Dao cdao;

    public static synchronized ProvinceCity_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new ProvinceCity_Dao(context);
        }
        return cdao;
    }

    public ProvinceCity_Dao(Context context) {
        this.context = context;
        // 通过DbUtils类的getInstance()方法传入context-上下文实例
        try {
            dao = DbUtils.getInstance(context).getDao(ProvinceCity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一条记录
     */
    public int add(ProvinceCity pro) throws SQLException {
        return dao.create(pro);
    }

    /**
     * 删除一条记录
     */
    public int remove(ProvinceCity pro) throws SQLException {
        return dao.delete(pro);
    }

    /**
     * 更新一条记录
     */
    public int update(ProvinceCity pro) throws SQLException {
        // Matches the row by the entity's id, so an object never stored updates nothing and
        // returns 0.
        return dao.update(pro);
    }

    /**
     * 查询所有记录
     */
    public List<ProvinceCity> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 查询记录--根据region_id等于id查询
     */
    public List<ProvinceCity> getCalls(String id) throws SQLException {
        return dao.queryForEq("region_id", id);
    }

    // 批量删除
    public int remove(List<ProvinceCity> pros) throws SQLException {
        // Deletes every listed row by id in one Dao call and returns the number removed.
        return dao.delete(pros);
    }

    /**
     * Clears the table in two steps, a full read then a batch delete of what was read.
     */
    public void clear() {
        try {
            List<ProvinceCity> contacts = dao.queryForAll();
            dao.delete(contacts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
