/*
 * Wraps an ORMLite Dao for City_List rows obtained from DbUtils, and hands out one shared instance
 * per process through a synchronized lazy getter. Each method forwards to the Dao and passes
 * SQLException on to the caller, except clear, which prints it and returns.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class City_List_Dao {

    private Dao<City_List, Integer> dao;
    private Context context;

    private static City_List_Dao cdao = null;

    /**
     * The first caller's Context is kept for the life of the singleton; the Context passed on
     * later calls is ignored.
     */
    public static synchronized City_List_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new City_List_Dao(context);
        }
        return cdao;
    }

    public City_List_Dao(Context context) {
        this.context = context;
        try {
            // On SQLException the trace is printed and dao is left unassigned.
            dao = DbUtils.getInstance(context).getDao(City_List.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public int add(City_List pro) throws SQLException {
        return dao.create(pro);
    }

    public int remove(City_List pro) throws SQLException {
        return dao.delete(pro);
    }

    public int update(City_List pro) throws SQLException {

        return dao.update(pro);
    }

    public List<City_List> queryAll() throws SQLException {

        return dao.queryForAll();
    }

    public List<City_List> getCalls(String id) throws SQLException {
        // Matches rows whose region_id column equals id exactly; no match gives an empty list.
        return dao.queryForEq("region_id", id);
    }

    public int remove(List<City_List> pros) throws SQLException {
        return dao.delete(pros);
    }

    public void clear() {
        try {
            // Loads every row into memory and passes the whole list to a single delete call.
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
