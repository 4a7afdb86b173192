/*
 * Runs SQL scripts against in-memory SQLite databases. The first test builds a script in which
 * dependent select statements gate the statements that name them in depends. It checks the
 * runner's count of statements run and the rows left behind. The second test runs the app's
 * db_create.xml twice through the runner's own script loading.
 */
package com.cyvotia.app734538.sql;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app734538.AppTestCase;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SqlScriptTest extends AppTestCase {

	/**
	 * Statements run or are skipped as their bool exists and equal, integer compare and column_exists
	 * conditions say; an unknown mode reads as select, an unknown type skips its dependants, and text that an
	 * entity splits stays whole.
	 */
	@Test
	public void statementsFollowTheirConditions() throws Exception {
		// Trace for the count of 5. c1 creates t and c2 is skipped, so no_t is checked again
		// before each dependant. i1 and i2 run, and i3 is skipped once t holds 2 rows. Column a
		// exists, so its ALTER is skipped, while b is added. The unknown mode query still selects,
		// so two is true and n runs. The text type of odd skips o. The dependent selects
		// themselves are not counted.
		String script = """
				<script>
				<statement id='no_t' dependent='true' mode='select' type='bool' condition='exists' result='false'>SELECT name FROM sqlite_master WHERE name='t'</statement>
				<statement id='c1' depends='no_t' mode='update'>CREATE TABLE t (a INTEGER)</statement>
				<statement id='c2' depends='no_t' mode='update'>CREATE TABLE t (a INTEGER)</statement>
				<statement id='few' dependent='true' mode='select' type='integer' condition='lessthan' result='2'>SELECT COUNT(*) FROM t</statement>
				<statement id='i1' depends='few' mode='insert'>INSERT INTO t VALUES (1)</statement>
				<statement id='i2' depends='few' mode='insert'>INSERT INTO t VALUES (2)</statement>
				<statement id='i3' depends='few' mode='insert'>INSERT INTO t VALUES (3)</statement>
				<statement id='no_a' dependent='true' mode='select' type='bool' condition='column_exists' result='false' column_name='a'>SELECT * FROM t</statement>
				<statement id='a' depends='no_a' mode='update'>ALTER TABLE t ADD a INTEGER</statement>
				<statement id='no_b' dependent='true' mode='select' type='bool' condition='column_exists' result='false' column_name='b'>SELECT * FROM t</statement>
				<statement id='b' depends='no_b' mode='update'>ALTER TABLE t ADD b TEXT</statement>
				<statement id='two' dependent='true' mode='query' type='bool' condition='equal' result='true'>SELECT COUNT(*) = 2 FROM t</statement>
				<statement id='n' depends='two' mode='update'>UPDATE t SET b = 'Tom &amp; Jerry'</statement>
				<statement id='odd' dependent='true' mode='select' type='text' condition='exists' result='true'>SELECT 1</statement>
				<statement id='o' depends='odd' mode='insert'>INSERT INTO t VALUES (9, NULL)</statement>
				</script>""";
		// create(null) opens a database with no file, so each test starts empty.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		SqlScript parsed = SqlScript.loadScript(new ByteArrayInputStream(script.getBytes("UTF-8")));
		// The statements are handed in directly, so the runner is built without a script name.
		assertEquals(5, new SqlLiteRunner(db, null).execute(parsed.getStatements(), true));
		// Two rows must match the whole string with the ampersand, which holds only if the text
		// split around the entity was joined back before the update ran.
		assertEquals(2, db.rawQuery("SELECT a FROM t WHERE b = 'Tom & Jerry'", null).getCount());
	}

	/** The app's db_create.xml makes the three ORMLite tables once and skips them on a second run. */
	@Test
	public void appScriptCreatesTablesOnce() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		SqlLiteRunner runner = new SqlLiteRunner(db, "db_create.xml");
		// The first run creates the three tables and counts 3; the second run finds them present
		// and runs nothing.
		assertEquals(3, runner.execute(RuntimeEnvironment.getApplication()));
		assertEquals(0, runner.execute(RuntimeEnvironment.getApplication()));
		// Selecting from all three tables at once fails if any of them is missing; the count is 0
		// because they are empty.
		assertEquals(0, db.rawQuery("SELECT * FROM Entity, Feed, FeedEntity", null).getCount());
	}
}
