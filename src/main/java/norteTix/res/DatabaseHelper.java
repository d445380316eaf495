/*
 * Builds the SQLite quiz database from a SQL script in assets and leaves an existing database file
 * alone. Order matters: createDataBase stores the script text in the script field before calling
 * getWritableDatabase, because onCreate reads that field and runs only when the file is new.
 */
package norteTix.res;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The quiz database: on the first start it is created from the script bundled in assets, and later
 * starts keep it as it is, saved scores included.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "anatomy.db";
	private static final String SCRIPT = "anatomy.sql";

	private final Context myContext;
	private String script;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	/**
	 * Creates the database from the bundled script unless it already exists. Throws IOException when
	 * the script can't be read.
	 */
	public void createDataBase() throws IOException {
		if (myContext.getDatabasePath(DB_NAME).exists())
			return;
		InputStream in = myContext.getAssets().open(SCRIPT);
		try {
			// The \\A delimiter makes the whole stream one token, so next() returns the entire
			// script at once.
			script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
		// opening a new database runs onCreate, which runs the script
		getWritableDatabase().close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every semicolon ends a statement; empty pieces, such as whatever follows the last
		// semicolon, are skipped.
		for (String statement : script.split(";"))
			if (statement.trim().length() > 0)
				db.execSQL(statement);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
