/*
 * Reads category rows into Category objects through a raw SQL select. query reopens the database
 * if an earlier call closed it. It maps columns 0 to 2 by position to id, name and level, and
 * closes the cursor and the database in finally. On an exception it prints the trace and returns
 * the rows read so far.
 */
package com.quavolia.jbh.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavolia.jbh.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao {

	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	private String tableName = "TCategory";

	private String whereClause = "";

	public CategoryDao(Context context) {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getReadableDatabase();
	}

	public List query(int limitFrom, int limitTo, String where) {
		List result = new ArrayList();
		Cursor cur = null;
		if (!database.isOpen())
			database = dbHelper.getReadableDatabase();
		whereClause = where;
		try {
			// The where text is appended as written, so it must be a complete clause with its
			// keyword, or empty to select every row.
			cur = database.rawQuery("select * from  " + tableName + " "
					+ where, null);
			while (cur.moveToNext()) {
				Category item = new Category();
				item.setId(cur.getInt(0));
				item.setName(cur.getString(1));
				item.setLevel(cur.getInt(2));
				result.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			database.close();
		}
		return result;
	}
}
