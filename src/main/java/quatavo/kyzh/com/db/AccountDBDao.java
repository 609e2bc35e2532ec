/*
 * Stores user name and password pairs in a local SQLite table and maps its rows to AccountNumber
 * objects. openDataBase must run before any insert, query, update or delete, because they all use
 * the database handle it sets, and closeDataBase releases that handle. The nested helper creates
 * the table on first open and drops and recreates it when the version changes. Both list queries
 * pass their cursor to convertToTree, which builds the result and closes the cursor.
 */
package quatavo.kyzh.com.db;

import quatavo.kyzh.com.bean.AccountNumber;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

//用户数据库类
public class AccountDBDao {
	private static final String TABLE_NAME = "userInfo";
	private static String KEY_ID = "id";
	private static String KEY_USERNAME = "user_name";
	private static String KEY_PASSWORD = "password";
	private AccountDBOpenHelper mDbOpenHelper;
	private static final String DB_NAME = "account.db";
	/**
	 * Raising this number makes onUpgrade run, which erases every stored account.
	 */
	private static final int DB_VERSION = 1;
	private SQLiteDatabase mDatabase;
	private Context mContext;

	public AccountDBDao(Context context) {
		mContext = context;
	}

	private static class AccountDBOpenHelper extends SQLiteOpenHelper {

		public AccountDBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// user_name has no unique constraint, so keeping names distinct depends on callers
			// using insertOneData.
			db.execSQL("create table if not exists "
					+ TABLE_NAME
					+ " ("
					+ KEY_ID
					+ " integer primary key autoincrement, "
					+ KEY_USERNAME
					+ " text not null, "
					+ KEY_PASSWORD
					+ " text not null );");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping before onCreate discards all existing rows, since nothing is migrated.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}

	}

	/**
	 * Must be called before any other method, otherwise mDatabase is still null; each call builds
	 * a new helper.
	 */
	public void openDataBase() {
		mDbOpenHelper = new AccountDBOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		try {
			mDatabase = mDbOpenHelper.getWritableDatabase();
		} catch (SQLException ex) {
			// If the writable open throws SQLException, a read-only handle is kept instead, so
			// later writes cannot succeed on it.
			mDatabase = mDbOpenHelper.getReadableDatabase();
		}
	}

	public void closeDataBase() {
		if (mDatabase != null) {
			mDatabase.close();
		}
	}

	// 添加数据
	public long insertData(AccountNumber accountNumber) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USERNAME, accountNumber.getUser_name());
		initialValues.put(KEY_PASSWORD, accountNumber.getPassword());
		return mDatabase.insert(TABLE_NAME, null, initialValues);
	}

	// 添加一条数据
	public long insertOneData(AccountNumber accountNumber) {
		ContentValues initialValues = new ContentValues();
		int i = -1;
		initialValues.put(KEY_USERNAME, accountNumber.getUser_name());
		initialValues.put(KEY_PASSWORD, accountNumber.getPassword());
		Cursor cursor = mDatabase.query(TABLE_NAME, new String[] { KEY_ID,
				KEY_USERNAME, KEY_PASSWORD }, null, null, null, null, null);
		// 如果表中有数据则，先查询看是否存在该用户
		if (cursor != null && cursor.moveToNext()) {
			cursor.close();
			Cursor mCursor = mDatabase.query(TABLE_NAME, new String[] { KEY_ID,
					KEY_USERNAME, KEY_PASSWORD }, KEY_USERNAME + " = ?",
					new String[] { String.valueOf(accountNumber.getUser_name()) },
					null, null, null);
			// 如果存在该用户则返回-1
			if (cursor != null && mCursor.moveToNext()) {
				mCursor.close();
				return i;
			}
			// 如果数据表中没有该用户则插入数据
			else {
				mCursor.close();
				return mDatabase.insert(TABLE_NAME, null, initialValues);
			}
		}
		// 如果数据表中没有数据则直接插入数据
		else {
			if (cursor != null) cursor.close();
			return mDatabase.insert(TABLE_NAME, null, initialValues);
		}

	}

	// 删除所有数据
	public long deleteAllData() {
		// Returns the number of rows removed, 0 for an empty table.
		return mDatabase.delete(TABLE_NAME, null, null);
	}

	// 根据ID删除数据
	public long deleteData(long id) {
		// The long id is joined into the where clause as a number; returns rows removed, 0 if no
		// row has that id.
		return mDatabase.delete(TABLE_NAME, KEY_ID + "=" + id, null);
	}

	// 根据username删除数据
	public long deleteOneData(String username) {
		return mDatabase.delete(TABLE_NAME, KEY_USERNAME + " = ?",
				new String[] { username });
	}

	// 表中有数据时根据username删除数据，否则返回-1
	public long deleteLastOneData(String username) {
		int id = -1;
		// The whole table is read only to test emptiness: an empty table returns -1, while a
		// non-empty table with no matching name returns 0.
		Cursor result = mDatabase.rawQuery("select * from " + TABLE_NAME, null);
		if (result.moveToLast()) {
			result.close();
			return mDatabase.delete(TABLE_NAME, KEY_USERNAME + " = ?",
					new String[] { username });
		} else {
			result.close();
			return id;
		}
	}

	// 遍历数据
	public List<AccountNumber> queryDataList() {
		// Returns null rather than an empty list when the table has no rows, so callers must check
		// for null.
		Cursor mCursor = mDatabase.query(TABLE_NAME, new String[] { KEY_ID,
				KEY_USERNAME, KEY_PASSWORD }, null, null, null, null, null);
		return convertToTree(mCursor);
	}

	// 根据ID查询数据
	public List<AccountNumber> queryData(long id) {
		// id is the primary key, so the list holds at most one entry, or is null when none
		// matches.
		Cursor mCursor = mDatabase.query(TABLE_NAME, new String[] { KEY_ID,
				KEY_USERNAME, KEY_PASSWORD }, KEY_ID + "=" + id, null, null,
				null, null);
		return convertToTree(mCursor);
	}

	// 根据ID更新数据
	public long updateData(long id, AccountNumber accountNumber) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USERNAME, accountNumber.getUser_name());
		initialValues.put(KEY_PASSWORD, accountNumber.getPassword());
		// Overwrites both fields of the row with this id and returns rows changed, 0 when no row
		// has it.
		return mDatabase.update(TABLE_NAME, initialValues, KEY_ID + "=" + id,
				null);
	}

	/**
	 * Reads each row in cursor order into a new AccountNumber and closes the cursor on every path;
	 * column 0 is read as the id because both queries list KEY_ID first.
	 */
	private List<AccountNumber> convertToTree(Cursor mCursor) {
		int count = mCursor.getCount();
		if (count == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			return null;
		}
		List<AccountNumber> trees = new ArrayList<AccountNumber>();
		// Moves forward once per row, so a cursor of 3 rows is read at positions 0, 1 and 2.
		for (int i = 0; i < count; i++) {
			AccountNumber accountNumber = new AccountNumber();
			accountNumber.setId(mCursor.getInt(0));
			accountNumber.setUser_name(mCursor.getString(mCursor
					.getColumnIndex(KEY_USERNAME)));
			accountNumber.setPassword(mCursor.getString(mCursor
					.getColumnIndex(KEY_PASSWORD)));
			trees.add(accountNumber);
			mCursor.moveToNext();
		}
		mCursor.close();

		return trees;
	}

}
