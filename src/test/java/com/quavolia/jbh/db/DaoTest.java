package com.quavolia.jbh.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavolia.jbh.model.Category;
import com.quavolia.jbh.model.NameItem;
import com.quavolia.jbh.model.PictureItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	/**
	 * Ids 1 and 2 are inserted before every test as primary keys, so each test must start with
	 * empty tables.
	 */
	private Context context = RuntimeEnvironment.getApplication();

	@Before
	public void fillTables() {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// Values bind in column order: id, name, level.
		db.execSQL("insert into TCategory values (?, ?, ?)", new Object[] { 1, "low", 1 });
		db.execSQL("insert into TCategory values (?, ?, ?)", new Object[] { 2, "high", 3 });
		// Values bind in column order: id, name, parentId, type.
		db.execSQL("insert into TName values (?, ?, ?, ?)", new Object[] { 1, "one", 2, 5 });
		db.execSQL("insert into TName values (?, ?, ?, ?)", new Object[] { 2, "two", 3, 5 });
		db.execSQL("insert into TPic values (?, ?, ?, ?)", new Object[] { 1, "one", 2, 6 });
		db.execSQL("insert into TPic values (?, ?, ?, ?)", new Object[] { 2, "two", 3, 6 });
		// Closed here so the DAOs open the database themselves.
		db.close();
	}

	@Test
	public void categoryQueryReadsRowsInOrder() {
		// The third argument is SQL text after the select; level 3 sorts first, so row "high"
		// leads.
		List rows = new CategoryDao(context).query(0, 0, "order by level desc");
		assertEquals(2, rows.size());
		assertEquals(2, ((Category) rows.get(0)).getId());
		assertEquals("high", ((Category) rows.get(0)).getName());
		assertEquals("low", ((Category) rows.get(1)).getName());
	}

	@Test
	public void nameQueryAppliesWhere() {
		// Only row "one" has parentId 2.
		List rows = new NameDao(context).query(0, 0, "where parentId = 2");
		assertEquals(1, rows.size());
		NameItem item = (NameItem) rows.get(0);
		assertEquals(1, item.getId());
		assertEquals("one", item.getName());
		assertEquals(2, item.getParentId());
	}

	@Test
	public void pictureQueryReadsAllRows() {
		// An empty clause gives every row; the index check relies on rows coming back in id order.
		List rows = new PictureDao(context).query(0, 0, "");
		assertEquals(2, rows.size());
		PictureItem item = (PictureItem) rows.get(1);
		assertEquals(2, item.getId());
		assertEquals("two", item.getName());
		assertEquals(3, item.getParentId());
	}

	@Test
	public void queryReopensDatabaseClosedByTheLastOne() {
		// The same DAO queries twice, so whatever one query closes must reopen for the next.
		NameDao dao = new NameDao(context);
		assertEquals(2, dao.query(0, 0, "").size());
		assertEquals(2, dao.query(0, 0, "").size());
	}

	@Test
	public void invalidWhereGivesEmptyListAndNextQueryWorks() {
		CategoryDao dao = new CategoryDao(context);
		// A syntax error gives an empty list instead of an exception and leaves the DAO usable.
		assertTrue(dao.query(0, 0, "where (").isEmpty());
		assertEquals(2, dao.query(0, 0, "").size());
	}
}
