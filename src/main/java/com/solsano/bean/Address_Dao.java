/*
 * Wraps an ORMLite Dao for saved delivery addresses behind one shared instance. It adds lookups by
 * address_id and for default addresses, plus a clear-all step.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.Address;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class Address_Dao {

    private static Address_Dao cdao;
    private Context context;
    private Dao<Address, Integer> dao;

    /**
     * Synchronized so concurrent first calls build a single instance. Later calls ignore their
     * context and reuse the first one.
     */
    public synchronized static Address_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new Address_Dao(context);
        }
        return cdao;
    }

    public Address_Dao(Context context) {
        this.context = context;
        try {
            // A failure here is only printed, leaving dao null, so later calls throw
            // NullPointerException.
            this.dao = DbUtils.getInstance(context).getDao(Address.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 添加一个收货地址
    public int add(Address pro) throws SQLException {
        return dao.create(pro);
    }

    // 删除一个收货地址
    public int remove(Address pro) throws SQLException {
        return dao.delete(pro);
    }

    // 修改收货地址
    public int update(Address pro) throws SQLException {
        return dao.update(pro);
    }

    /**
     * 查询所有
     */
    public List<Address> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 按 address_id 查询
     */
    public List<Address> getCalls(String id) throws SQLException {
        List<Address> list = dao.queryForEq("address_id", id);
        return list;
    }

    // 查询默认收货地址
    public List<Address> getCall() throws SQLException {
        // Defaults are marked by the exact string "Y"; any other value, including lowercase "y",
        // is not matched. The result is a list, so zero or several defaults come back as stored.
        List<Address> list = dao.queryForEq("is_default", "Y");
        return list;
    }


    /**
     * 删除一组收货地址
     */
    public int remove(List<Address> pros) throws SQLException {
        return dao.delete(pros);
    }

    /**
     * 清空收货地址
     */
    public void clear() {
        // Errors are printed rather than thrown, so a caller cannot tell whether the table was
        // emptied.
        List<Address> cars = null;
        try {
            cars = queryAll();
            remove(cars);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}
