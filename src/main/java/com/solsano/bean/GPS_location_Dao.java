/*
 * Provides a process-wide ORMLite accessor for GPS_location rows from DbUtils. It offers create,
 * update, delete, full listing, a region_id lookup and a clear that empties the table. Every
 * method except clear rethrows SQLException.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.GPS_location;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class GPS_location_Dao {

    private Dao<GPS_location, Integer> dao;
    private Context context;

    private static GPS_location_Dao cdao = null;

    /**
     * Creates the instance on the first call only; synchronized stops two threads from each
     * building one, and later Context arguments are ignored.
     */
    public static synchronized GPS_location_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new GPS_location_Dao(context);
        }
        return cdao;
    }

    public GPS_location_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(GPS_location.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public int add(GPS_location pro) throws SQLException {
        return dao.create(pro);
    }

    public int remove(GPS_location pro) throws SQLException {
        return dao.delete(pro);
    }

    public int update(GPS_location pro) throws SQLException {

        return dao.update(pro);
    }

    public List<GPS_location> queryAll() throws SQLException {

        return dao.queryForAll();
    }

    public List<GPS_location> getCalls(String id) throws SQLException {
        // Returns every row whose region_id equals id as an exact string match; no match gives an
        // empty list.
        return dao.queryForEq("region_id", id);
    }

    public int remove(List<GPS_location> pros) throws SQLException {
        return dao.delete(pros);
    }

    public void clear() {
        try {
            // Reads the whole table and deletes the returned rows in one call; failures are
            // printed and not reported to the caller.
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
