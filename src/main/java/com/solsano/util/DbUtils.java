package com.solsano.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库 cailehui.db。每个@DatabaseTable实体的表在第一次取它的Dao时创建。
 */
public class DbUtils extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "cailehui.db";
	private static DbUtils instance;

	private DbUtils(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized DbUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DbUtils(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
		TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
		return super.getDao(clazz);
	}
}
