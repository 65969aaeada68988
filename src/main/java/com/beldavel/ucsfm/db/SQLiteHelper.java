/*
 * ORMLite open helper for player.db that creates the Emissora and Links tables when missing, and
 * on upgrade only repeats those creation calls, so existing tables and rows are kept. It also
 * keeps a static, lazily built instance, runs raw SQL and then closes itself, and can copy a
 * bundled asset of the same name into the app's database directory. Closing clears the static
 * instance, so the next getDatabase builds a fresh helper.
 */
package com.beldavel.ucsfm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.beldavel.ucsfm.model.Emissora;
import com.beldavel.ucsfm.model.Links;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "player.db";
	private static String DB_PATH = "/data/data/com.beldavel.ucsfm/databases";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared instance handed out by getDatabase; reset to null by close.
	 */
	public static SQLiteHelper database = null;

	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.i(SQLiteHelper.class.getName(), "onCreate");
			TableUtils.createTableIfNotExists(connectionSource, Emissora.class);
			TableUtils.createTableIfNotExists(connectionSource, Links.class);
		} catch (SQLException e) {
			Log.e(SQLiteHelper.class.getName(), "Can't create database", e);
			// Wrapped as unchecked because onCreate cannot throw SQLException, so a creation
			// failure aborts opening the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, 
			int oldVersion, int newVersion) {
		try {
			Log.i(SQLiteHelper.class.getName(), "onUpgrade");
			TableUtils.createTableIfNotExists(connectionSource, Emissora.class);
			TableUtils.createTableIfNotExists(connectionSource, Links.class);

			// onCreate repeats the same if-not-exists calls, so this second pass finds the tables
			// already present.
			onCreate(db, connectionSource);

		} catch (SQLException e) {
			Log.e(SQLiteHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Closes the helper after every statement, which also clears the static instance, so the next
	 * getDatabase call builds a new helper.
	 */
	public void executarSQL(String sql) {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			db.execSQL(sql);
		} finally {
			close();
		}
	}

	public static SQLiteHelper getDatabase(Context context) {
		if (database == null) {
			database = new SQLiteHelper(context);
		}
		return database;
	}

	/**
	 * Returns true only when the whole asset was copied, overwriting any file already at that
	 * path; a failure to open or write is printed and yields false, and mkdir creates only the
	 * last directory of DB_PATH.
	 */
	public boolean copyDataBase(Context ctx) throws IOException {
		boolean copiado = false;
		File file = new File(DB_PATH);
		if (!file.exists())
			file.mkdir();

		String outFilename = DB_PATH + "/" + DATABASE_NAME;

		try (InputStream in = ctx.getAssets().open(DATABASE_NAME);
				OutputStream out = new FileOutputStream(outFilename)) {

			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, so the loop copies 1024-byte chunks until the
			// asset is exhausted.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			out.flush();

			copiado = true;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return copiado;
	}

	@Override
	public void close() {
		super.close();
		database = null;
	}
}
