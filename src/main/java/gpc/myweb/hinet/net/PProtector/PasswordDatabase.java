/*
 * Stores password records, category names and a key-check value in one SQLite file, creating the
 * three tables when it opens. User, password and note fields are encrypted through ProtectorUtils
 * on insert and update and decrypted on query, with PProtectorActivity.unlockPassword as the key,
 * so that static field must be set before those calls. Each accessor first checks that the
 * database is open and returns -1, false, null or 0 when it isn't, which is the state left after a
 * failed open.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PasswordDatabase {
	
	Context context;
	SQLiteDatabase database;
	private final String encodedKey="kOd\r&1w;}d*&";

	public PasswordDatabase(Context context) {
		database = null;
		this.context = context;
		try {
			database=SQLiteDatabase.openDatabase("/data/data/gpc.myweb.hinet.net.PProtector/ppb.db",null,SQLiteDatabase.CREATE_IF_NECESSARY);
			database.execSQL(recordsTableSql);
			database.execSQL(wayTableSql);
			database.execSQL(keystoreTableSql);
		} catch (Exception e) {
			Log.e("gpc", "Backup and change the name because of the database file error");
			SQLiteDatabase.releaseMemory();
			if(database!=null) database.close();
			database=null;
			File dbFile=new File("/data/data/gpc.myweb.hinet.net.PProtector/ppb.db");
			File backupFile=new File("/data/data/gpc.myweb.hinet.net.PProtector/ppb.db.bak");
			backupFile.delete();
			dbFile.renameTo(backupFile);
			e.printStackTrace();
		}
		Log.i("gpc", "new SQLDB");
		// Runs even after a failed open; it checks the connection itself.
		seedWayCategories();
	}
	
	/**
	 * If the way table has fewer than 3 rows (a failed count query counts as 0), all rows are
	 * deleted and the categories 1 to 3 are inserted with indexes 0 to 2; e.g. 2 existing rows are
	 * both replaced by the defaults.
	 */
	private void seedWayCategories() {
		if (database != null && database.isOpen()) {
			int rowCount = 0;
			try {
				Cursor c = database.rawQuery("SELECT * FROM way", null);
				rowCount = rowCount+c.getCount();
				c.close();
			}
			catch (Exception e) {
			}
			if (rowCount < 3) {
				this.clearWays();
				for (int i = 0; i < 3; i++) {
					ContentValues initValues = new ContentValues();
					initValues.put("way_idx", i);
					initValues.put("way_name", (this.context.getString(R.string.category) + " " + (i + 1)));
					insertRow("way", initValues);
				}
			}
		}
	}
	
	public final int deleteRecord(long rowId) {
		return deleteRows("records","data_uid = "+rowId);
	}
	
	/**
	 * Columns are read by position as uid, title, encrypted user, encrypted password, tag,
	 * category, type and encrypted note. The method returns null, never an empty list, when there
	 * are no rows or the database is closed.
	 */
	public final List queryRecords(String selection, int sort) {
		List records=null;
		if (database != null && database.isOpen()) {
			try {
				Cursor c = database.rawQuery(SmartDialTW.getScript(selection, sort+30), null);
				String key=PProtectorActivity.unlockPassword;
				int idx=-999;

				if (c != null && c.getCount() > 0) {
					records=new ArrayList();
					while(c.moveToNext()) {
						Record r=new Record();
						r.uid=c.getLong(0);
						r.title=c.getString(1);
						r.user=ProtectorUtils.decryptString(c.getString(2), key);
						r.password=ProtectorUtils.decryptString(c.getString(3), key);
						r.tag=c.getString(4);
						r.category=c.getInt(5);
						r.type=c.getInt(6);
						r.note=ProtectorUtils.decryptString(c.getString(7), key);
						// For sort 0 or 1 the first record of each run of equal categories is
						// flagged as a header; idx starts at -999, so the first row is always
						// flagged, e.g. categories 0, 0, 1 give true, false, true.
						if(idx!=r.category && sort<2) {
							idx=r.category;
							r.showCategory=true;
						}
						records.add(r);
					}
				}
				if (c != null) c.close();
			}
			catch (Exception e) {
				// A read or decryption failure ends the process.
				e.printStackTrace();
				System.exit(0);
				records=null;
			}
		}
		return records;
	}
	
	public final int updateRow(String table,ContentValues rowData, String selection) {
		// Returns the number of rows changed, or -1 when closed.
		return (database != null && database.isOpen()) ? database.update(table,rowData, selection, null) : -1;
	}

	/**
	 * Uses the same column mapping as insertRecord and matches the row by data_uid; returns -1 if
	 * closed or if encryption throws.
	 */
	public final int updateRecord(Record r) {
		int rowCount = -1;
		try {
			String key=PProtectorActivity.unlockPassword;
			ContentValues rowData=new ContentValues();
			rowData.put("data_uid", r.uid);
			rowData.put("data_name", r.title);
			rowData.put("data_usr", ProtectorUtils.encryptToString(r.user,key));
			rowData.put("data_pwd", ProtectorUtils.encryptToString(r.password,key));
			rowData.put("data_title", r.tag);
			rowData.put("data_way", r.category);
			rowData.put("data_more1", r.type);
			rowData.put("data_more2", ProtectorUtils.encryptToString(r.note,key));
			String selection="data_uid = "+r.uid;
			rowCount = updateRow("records",rowData,selection);
		}
		catch (Exception e) {
		}
		return rowCount;
	}
	
	public final boolean insertRow(String table,ContentValues rowData) {
		boolean result=false;
		if (database != null && database.isOpen()) {
			try {
				// insertOrThrow makes a constraint violation, such as a duplicate primary key,
				// return false.
				database.insertOrThrow(table,null, rowData);
				result=true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public final int deleteRows(String table, String selection) {
		return (database != null && database.isOpen()) ? database.delete(table,selection, null) : -1;
	}
	
	/**
	 * data_uid is the primary key, so a record whose uid already exists is not overwritten and
	 * false is returned.
	 */
	public final boolean insertRecord(Record r) {
		boolean inserted = false;
		try {
			String key=PProtectorActivity.unlockPassword;
			ContentValues rowData=new ContentValues();
			rowData.put("data_uid", r.uid);
			rowData.put("data_name", r.title);
			rowData.put("data_usr", ProtectorUtils.encryptToString(r.user,key));
			rowData.put("data_pwd", ProtectorUtils.encryptToString(r.password,key));
			rowData.put("data_title", r.tag);
			rowData.put("data_way", r.category);
			rowData.put("data_more1", r.type);
			rowData.put("data_more2", ProtectorUtils.encryptToString(r.note,key));
			inserted = insertRow("records",rowData);
		}
		catch (Exception e) {
		}
		return inserted;
	}

	// 1 if the stored check value decrypts with the key, -1 if not, 0 if no key is stored
	public final int checkKey(String k) {
		int state=0;
		if (database != null && database.isOpen()) {
			Cursor c = database.rawQuery("SELECT * FROM keystore", null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					// Only the first row is read; saveKey keeps at most one row. The decrypted
					// text is compared with the same fixed text saveKey encrypts.
					String d=ProtectorUtils.decryptString(c.getString(0), k);
					if(d!=null && d.equals("Thdhfdjo890895xclzuodsOUIUIUhfcdsfpod9oKHIUyjHjHuYutEST")) state=1;
					else state=-1;
				}
				c.close();
			}
		}
		return state;
	}

	/**
	 * Replaces any stored check value: the table is cleared, then the fixed text is stored
	 * encrypted with k. The records table is not touched.
	 */
	public final boolean saveKey(String k) {
		boolean state=false;
		if (database != null && database.isOpen()) {
			database.execSQL("DELETE FROM keystore");
			String e=ProtectorUtils.encryptToString("Thdhfdjo890895xclzuodsOUIUIUhfcdsfpod9oKHIUyjHjHuYutEST", k);
			ContentValues rowData=new ContentValues();
			rowData.put("key", e);
			try {
				database.insertOrThrow("keystore",null, rowData);
				state=true;
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return state;
	}

	/**
	 * data_uid is the primary key; data_usr, data_pwd and data_more2 hold encrypted text.
	 */
	final String recordsTableSql = "CREATE TABLE IF NOT EXISTS records (" +
		"data_uid long, data_name text, data_usr text, "+
		"data_pwd text, data_title text, "+
		"data_way int, data_more1 int, data_more2 text, " +
		" PRIMARY KEY (data_uid))";

	/**
	 * Keyed by way_idx; seeding uses indexes 0 to 2.
	 */
	final String wayTableSql = "CREATE TABLE IF NOT EXISTS way (" +
		"way_idx long, way_name text, " +
		"PRIMARY KEY (way_idx))";

	/**
	 * A single column with no primary key.
	 */
	final String keystoreTableSql = "CREATE TABLE IF NOT EXISTS keystore (" +
		"key text)";

	/**
	 * database is not set to null, but a closed handle fails isOpen, so the guarded methods return
	 * their neutral values.
	 */
	public final void close() {
		if (database != null) {
			SQLiteDatabase.releaseMemory();
			database.close();
		}
	}

	public final void clearWays() {
		if (database != null && database.isOpen()) {
			database.execSQL("DELETE FROM way");
		}
	}

}
