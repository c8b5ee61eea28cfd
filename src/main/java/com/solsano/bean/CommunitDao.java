/*
 * Gives shared access to the ORMLite table of Community records through one lazily created
 * instance. It offers create, update and delete, plus equality lookups on address_id, room_id and
 * mycommunity_id. Each lookup returns the matching rows as a list and passes SQLException on to
 * the caller; only clear catches it.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.Community;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class CommunitDao {

    private Dao<Community, Integer> dao;
    private Context context;

    private static CommunitDao cdao = null;

    /**
     * Because the method is synchronized, two threads racing on the first call share one instance;
     * the Context from that first call is the one held.
     */
    public static synchronized CommunitDao getInstance(Context context) {
        if (cdao == null) {
            cdao = new CommunitDao(context);
        }
        return cdao;
    }

    public CommunitDao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(Community.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public int add(Community pro) throws SQLException {
        return dao.create(pro);
    }

    public int remove(Community pro) throws SQLException {
        return dao.delete(pro);
    }

    public int update(Community pro) throws SQLException {

        return dao.update(pro);
    }

    public List<Community> queryAll() throws SQLException {

        return dao.queryForAll();
    }

    public List<Community> getCall(String id) throws SQLException {
        // An exact match on the address_id column; no match gives an empty list.
        return dao.queryForEq("address_id", id);
    }

    public List<Community> getall(String id) throws SQLException {
        return dao.queryForEq("room_id", id);
    }

    public List<Community> getmycommunity_id(String mycommunity_id) throws SQLException {
        return dao.queryForEq("mycommunity_id", mycommunity_id);
    }

    /**
     * Gives the same result as queryAll; the method takes no filter.
     */
    public List<Community> getCalls() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * Returns the count of rows removed, as ORMLite reports it.
     */
    public int remove(List<Community> pros) throws SQLException {
        return dao.delete(pros);
    }

    public void clear() {
        try {
            // The SQLException is printed and swallowed, so a failed clear leaves the table as it
            // was without telling the caller.
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
