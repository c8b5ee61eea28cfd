/*
 * Wraps an ORMLite DAO for ChatUser rows keyed by Integer, offering create, lookup, update, delete
 * and filtered queries. One shared instance is built from the first Context given to getInstance.
 * Every method forwards to the DAO fetched from DbUtils in the constructor. Each SQLException is
 * caught and its stack trace printed, so callers never see it: lookups then return null, getCount
 * returns 0, and writes do nothing.
 */
package com.solsano.bean.bean.utils.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.solsano.bean.bean.ChatUser;
import com.solsano.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class ChatUserDao {
	private Context context;
	/**
	 * Holds the shared instance; once it is set, getInstance ignores the Context passed on later
	 * calls.
	 */
	public static ChatUserDao SChatUserDao;
	private Dao<ChatUser, Integer> mChatUserIntegerDao;

	/**
	 * synchronized so two threads calling at once cannot both see null and build two instances.
	 */
	public static synchronized ChatUserDao getInstance(Context context) {
		if (SChatUserDao == null) {
			SChatUserDao = new ChatUserDao(context);
		}
		return SChatUserDao;
	}

	public ChatUserDao(Context context) {
		this.context = context;
		try {
			mChatUserIntegerDao = DbUtils.getInstance(context).getDao(
					ChatUser.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加一条数据
	 * @param shopCart
	 */
	public void add(ChatUser shopCart) {
		try {
			mChatUserIntegerDao.create(shopCart);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据id查询数据
	 * @param id
	 */
	public ChatUser get(int id) {
		ChatUser shopCart = null;
		try {
			shopCart = mChatUserIntegerDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return shopCart;
	}

	/**
	 * 根据id删除数据
	 * @param id
	 */
	public void deleteById(int id) {
		try {
			mChatUserIntegerDao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(List<ChatUser> s) {
		try {
			mChatUserIntegerDao.delete(s);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(ChatUser shopCart) {
		try {
			mChatUserIntegerDao.delete(shopCart);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void remove(ChatUser shopCart) {
		try {
			mChatUserIntegerDao.delete(shopCart);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据bean跟新数据
	 * @param shopCart
	 */
	public void update(ChatUser shopCart) {
		try {
			mChatUserIntegerDao.update(shopCart);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据条数
	 */
	public int getCount() {
		int count = 0;
		try {
			// Loads every row only to take the list size, so the cost grows with the table; an
			// empty table gives 0, and so does a query failure.
			List<ChatUser> shopCarts = mChatUserIntegerDao.queryForAll();
			count = shopCarts.size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 查询所有的数据
	 */
	public List<ChatUser> queryAlls() {
		List<ChatUser> list = null;
		try {
			list = mChatUserIntegerDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	public void remove(List<ChatUser> shopCart) {
		try {
			mChatUserIntegerDao.delete(shopCart);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<ChatUser> queryByChatAccount(String chat_account) {
		List<ChatUser> list = null;
		try {
			// Builds a WHERE chat_account = ? query, so the column name must match the ChatUser
			// mapping. A value with no matching rows yields an empty list, while a failure yields
			// null.
			PreparedQuery<ChatUser> preparedQuery = mChatUserIntegerDao.queryBuilder().where().eq("chat_account", chat_account).prepare();
			list = mChatUserIntegerDao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<ChatUser> queryByFriendIdType(String friend_id_type) {
		List<ChatUser> list = null;
		try {
			// Same pattern on the friend_id_type column: no match gives an empty list, a failure
			// gives null.
			PreparedQuery<ChatUser> preparedQuery = mChatUserIntegerDao.queryBuilder().where().eq("friend_id_type", friend_id_type).prepare();
			list = mChatUserIntegerDao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void clear() {
		try {
			// Reads all rows and deletes them as one collection, so on an empty table the delete
			// receives an empty list.
			mChatUserIntegerDao.delete(mChatUserIntegerDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
