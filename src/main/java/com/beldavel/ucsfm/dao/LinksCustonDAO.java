/*
 * Reads the first Links row, if any, through ORMLite, acquiring the helper for each call and
 * releasing it afterwards.
 */
package com.beldavel.ucsfm.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.beldavel.ucsfm.db.SQLiteHelper;
import com.beldavel.ucsfm.model.Links;

import java.sql.SQLException;

public class LinksCustonDAO {

	private SQLiteHelper database = null;


	/**
	 * Returns null when the table is empty or the query throws an SQLException, which is printed;
	 * the release sits in finally so every acquire is matched even on failure.
	 */
	public Links query(Context context) throws SQLException {
		Links entity = null;
		
		try {
			final Dao<Links, Integer> dao = getDatabase(context).getDao(Links.class);
			final QueryBuilder<Links, Integer> queryBuilder = dao.queryBuilder();						
			entity = queryBuilder.queryForFirst();			
		} catch (SQLException e) {
			
			e.printStackTrace();
		} finally{
			if (database != null){
				OpenHelperManager.releaseHelper();
				database = null;
			}
		}		
		
		
		return entity;
	}


	private SQLiteHelper getDatabase(Context context) {
		if (database == null) {
			database = OpenHelperManager.getHelper(context, SQLiteHelper.class);
		}
		return database;
	}

}
