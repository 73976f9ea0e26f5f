/*
 * Loads rows of the name table into NameItem objects, reading columns 0 to 3 by position as id,
 * name, parent id and type. Each query reopens the database when a prior call closed it, and
 * closes the cursor and the database in finally. An exception is printed, and the rows collected
 * so far are returned.
 */
package com.quavolia.jbh.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavolia.jbh.model.NameItem;

import java.util.ArrayList;
import java.util.List;

public class NameDao {

	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	private String tableName = "TName";

	private String whereClause = "";

	public NameDao(Context context) {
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
			// The where text follows the table name unchanged; an empty string selects all rows.
			cur = database.rawQuery("select * from  " + tableName + " "
					+ where, null);
			while (cur.moveToNext()) {
				NameItem item = new NameItem();
				item.setId(cur.getInt(0));
				item.setName(cur.getString(1));
				item.setParentId(cur.getInt(2));
				item.setType(cur.getInt(3));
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
