package com.quavolia.jbh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database and creates the tables that the DAOs read; columns stand in the order
 * that the DAOs read them by position.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "jbh.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when jbh.db does not exist yet; editing these statements leaves the
		// tables of an existing file unchanged.
		db.execSQL("create table TCategory (id integer primary key, name text, level integer)");
		db.execSQL("create table TName (id integer primary key, name text, parentId integer, type integer)");
		db.execSQL("create table TPic (id integer primary key, name text, parentId integer, type integer)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
