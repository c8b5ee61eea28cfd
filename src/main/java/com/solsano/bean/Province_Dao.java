/*
 * Manages Province rows through one shared ORMLite Dao: getInstance builds the wrapper once from
 * the first Context, and each method is a thin pass-through for insert, batch insert, delete,
 * update, read-all, region_id lookup and clear.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.Province;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 省份表记录
 */
public class Province_Dao {
    private Dao<Province, Integer> dao;
    private Context context;
    private static Province_Dao cdao;

    public static synchronized Province_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new Province_Dao(context);
        }
        return cdao;
    }

    public Province_Dao(Context context) {
        this.context = context;
        // 通过DbUtils类的getInstance()方法传入context-上下文实例
        try {
            // If this throws, dao stays null and later calls fail.
            dao = DbUtils.getInstance(context).getDao(Province.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一条记录
     */
    public int add(Province pro) throws SQLException {
        return dao.create(pro);
    }

    /**
     * 删除一条记录
     */
    public int remove(Province pro) throws SQLException {
        return dao.delete(pro);
    }

    /**
     * 更新一条记录
     */
    public int update(Province pro) throws SQLException {
        return dao.update(pro);
    }

    /**
     * 查询所有记录
     */
    public List<Province> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 批量添加
     */
    public int all(List<Province> pros) throws SQLException {
        // Inserts each Province in the list and returns how many rows were added, e.g. 3 for a
        // list of three new rows.
        return dao.create(pros);
    }

    /**
     * 查询记录--根据region_id等于id查询
     */
    public List<Province> getCalls(String id) throws SQLException {
        return dao.queryForEq("region_id", id);
    }

    // 批量删除
    public int remove(List<Province> pros) throws SQLException {
        return dao.delete(pros);
    }

    /**
     * Empties the table by reading all rows then deleting them; a SQLException is printed and
     * swallowed rather than thrown.
     */
    public void clear() {
        try {
            List<Province> contacts = dao.queryForAll();
            dao.delete(contacts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
