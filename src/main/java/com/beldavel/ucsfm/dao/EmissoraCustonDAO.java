/*
 * Looks up one Emissora row by its codigoInterno through an ORMLite DAO, borrowing the helper from
 * OpenHelperManager for a single call and releasing it afterwards.
 */
package com.beldavel.ucsfm.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.beldavel.ucsfm.db.SQLiteHelper;
import com.beldavel.ucsfm.model.Emissora;

import java.sql.SQLException;

public class EmissoraCustonDAO {

	private SQLiteHelper database = null;

	/**
	 * Returns the first match, or null when none exists or the query throws an SQLException, which
	 * is printed and not rethrown.
	 */
	public Emissora findByCodigoInterno(int codigoInterno, Context context) throws SQLException {
		Emissora entity = null;
		
		try {
			final Dao<Emissora, Integer> dao = getDatabase(context).getDao(Emissora.class);
			final QueryBuilder<Emissora, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("codigoInterno", codigoInterno);			
			entity = queryBuilder.queryForFirst();			
		} catch (SQLException e) {
			
			e.printStackTrace();
		} 
		if (database != null){
			OpenHelperManager.releaseHelper();
			database = null;
		}
		
		return entity;
	}

	/**
	 * The cached field is cleared after each query, so every call acquires the helper anew.
	 */
	private SQLiteHelper getDatabase(Context context) {
		if (database == null) {
			database = OpenHelperManager.getHelper(context, SQLiteHelper.class);
		}
		return database;
	}

}
