/*
 * Wraps the ORMLite Dao for My_communityList rows in a lazily built singleton and exposes thin
 * CRUD calls plus a region_id lookup and a clear. All methods share the one Dao that the
 * constructor obtains from DbUtils, and every data method except clear declares SQLException for
 * its caller.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.My_communityList;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 常购社区记录
 */
public class My_communityList_Dao {
    private Dao<My_communityList, Integer> dao;
    private Context context;
    private static My_communityList_Dao cdao;

    /**
     * The Context given on the first call is the one kept; synchronized lets only one thread
     * create the instance.
     */
    public static synchronized My_communityList_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new My_communityList_Dao(context);
        }
        return cdao;
    }

    public My_communityList_Dao(Context context) {
        this.context = context;
        // 通过DbUtils类的getInstance()方法传入context-上下文实例
        try {
            dao = DbUtils.getInstance(context).getDao(My_communityList.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一条记录
     */
    public int add(My_communityList pro) throws SQLException {
        // Returns ORMLite's count of rows inserted, 1 when the insert succeeds.
        return dao.create(pro);
    }

    /**
     * 删除一条记录
     */
    public int remove(My_communityList pro) throws SQLException {
        return dao.delete(pro);
    }

    /**
     * 更新一条记录
     */
    public int update(My_communityList pro) throws SQLException {
        return dao.update(pro);
    }

    /**
     * 查询所有记录
     */
    public List<My_communityList> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 查询记录--根据region_id等于id查询
     */
    public List<My_communityList> getCalls(String id) throws SQLException {
        return dao.queryForEq("region_id", id);
    }

    // 批量删除
    public int remove(List<My_communityList> pros) throws SQLException {
        // Deletes by the ids of the given objects and returns how many rows went; objects already
        // gone add nothing to the count.
        return dao.delete(pros);
    }

    public void clear() {
        try {
            List<My_communityList> contacts = dao.queryForAll();
            dao.delete(contacts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
