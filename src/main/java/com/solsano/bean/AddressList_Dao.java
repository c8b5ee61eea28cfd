/*
 * Wraps an ORMLite Dao for AddressList rows, taken from DbUtils' database, behind one shared
 * instance. It adds lookup by region_id and a clear-all step.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.AddressList;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class AddressList_Dao {

    private static AddressList_Dao cdao;
    private Context context;
    private Dao<AddressList, Integer> dao;

    /**
     * Synchronized so concurrent first calls build a single instance. The first caller's context
     * is kept and later contexts are ignored.
     */
    public synchronized static AddressList_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new AddressList_Dao(context);
        }
        return cdao;
    }

    public AddressList_Dao(Context context) {
        this.context = context;
        try {
            // If getDao throws, the error is printed and dao stays null, so each later method
            // throws NullPointerException.
            this.dao = DbUtils.getInstance(context).getDao(AddressList.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 添加一条记录
    public int add(AddressList pro) throws SQLException {
        return dao.create(pro);
    }

    // 删除一条记录
    public int remove(AddressList pro) throws SQLException {
        return dao.delete(pro);
    }

    // 修改一条记录
    public int update(AddressList pro) throws SQLException {
        return dao.update(pro);
    }

    /**
     * 查询所有
     */
    public List<AddressList> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 按 region_id 查询
     */
    public List<AddressList> getCalls(String id) throws SQLException {
        // Returns every row whose region_id equals id, or an empty list when none match.
        List<AddressList> list = dao.queryForEq("region_id", id);
        return list;
    }


    /**
     * 删除一组记录
     */
    public int remove(List<AddressList> pros) throws SQLException {
        return dao.delete(pros);
    }

    /**
     * 清空全部记录
     */
    public void clear() {
        // Loads all rows, then deletes them as one batch. A SQLException in either step is
        // printed, not thrown, so callers cannot tell whether rows were removed.
        List<AddressList> cars = null;
        try {
            cars = queryAll();
            remove(cars);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


}
