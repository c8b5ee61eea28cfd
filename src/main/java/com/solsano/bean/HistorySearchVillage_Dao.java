/*
 * Keeps the stored village search history in an ORMLite table reached through one shared instance
 * built from DbUtils. Callers add, update or remove single entries or lists, list everything,
 * filter by region_id, or wipe the table with clear. All methods but clear pass SQLException
 * upward.
 */
package com.solsano.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.bean.HistorySearchVillage;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class HistorySearchVillage_Dao {

    private Dao<HistorySearchVillage, Integer> dao;
    private Context context;

    private static HistorySearchVillage_Dao cdao = null;

    /**
     * The first Context given is the one retained; the instance lives until the process ends.
     */
    public static synchronized HistorySearchVillage_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new HistorySearchVillage_Dao(context);
        }
        return cdao;
    }

    public HistorySearchVillage_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(HistorySearchVillage.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public int add(HistorySearchVillage pro) throws SQLException {
        return dao.create(pro);
    }

    public int remove(HistorySearchVillage pro) throws SQLException {
        return dao.delete(pro);
    }

    public int update(HistorySearchVillage pro) throws SQLException {

        return dao.update(pro);
    }

    public List<HistorySearchVillage> queryAll() throws SQLException {

        return dao.queryForAll();
    }

    public List<HistorySearchVillage> getCalls(String id) throws SQLException {
        // Filters on region_id by equality; an id with no entries yields an empty list.
        return dao.queryForEq("region_id", id);
    }

    public int remove(List<HistorySearchVillage> pros) throws SQLException {
        // Deletes the given rows in one call and returns how many ORMLite reports as removed.
        return dao.delete(pros);
    }

    public void clear() {
        try {
            // Fetches all entries and then deletes exactly those; SQLException is printed and
            // swallowed, so the caller cannot tell whether the history was cleared.
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
