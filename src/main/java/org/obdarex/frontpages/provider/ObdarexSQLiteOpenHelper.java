/*
 * Creates and opens the app's SQLite database as a lazily built singleton, defining two tables
 * that each hold a JSON text blob with a logical id plus create and update timestamps. Creation
 * runs the callbacks' pre hook, both CREATE TABLE statements, then the post hook, so seeding in
 * the post hook finds the tables in place. Open and upgrade events are likewise forwarded to the
 * callbacks object.
 */
package org.obdarex.frontpages.provider;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ObdarexSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "ObdarexSQLiteOpenHelper";

    public static final String DATABASE_FILE_NAME = "obdarex_frontpages.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which only forwards to the
     * callbacks.
     */
    private static final int DATABASE_VERSION = 1;
    private static ObdarexSQLiteOpenHelper sInstance;
    private final Context mContext;
    private final ObdarexSQLiteOpenHelperCallbacks mOpenHelperCallbacks;

    /**
     * IF NOT EXISTS lets the statement run without failing on a database that already has the
     * table.
     */
    public static final String SQL_CREATE_TABLE_PAPER_LIST = "CREATE TABLE IF NOT EXISTS "
            + "paper_list" + " ( "
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "paper_list_id" + " INTEGER NOT NULL, "
            + "paper_list_json" + " TEXT NOT NULL, "
            + "create_timestamp" + " INTEGER NOT NULL, "
            + "update_timestamp" + " INTEGER NOT NULL "
            + " );";

    public static final String SQL_CREATE_TABLE_STATUS = "CREATE TABLE IF NOT EXISTS "
            + "status" + " ( "
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "status_id" + " INTEGER NOT NULL, "
            + "status_json" + " TEXT NOT NULL, "
            + "create_timestamp" + " INTEGER NOT NULL, "
            + "update_timestamp" + " INTEGER NOT NULL "
            + " );";

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * an activity; later calls ignore their context argument.
     */
    public static ObdarexSQLiteOpenHelper getInstance(Context context) {
        if(sInstance == null) {
            sInstance = newInstance(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Always takes the path that installs a DefaultDatabaseErrorHandler.
     */
    private static ObdarexSQLiteOpenHelper newInstance(Context context) {
        return newInstancePostHoneycomb(context);
    }

    private static ObdarexSQLiteOpenHelper newInstancePreHoneycomb(Context context) {
        return new ObdarexSQLiteOpenHelper(context);
    }

    private ObdarexSQLiteOpenHelper(Context context) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
        mOpenHelperCallbacks = new ObdarexSQLiteOpenHelperCallbacks();
    }

    private static ObdarexSQLiteOpenHelper newInstancePostHoneycomb(Context context) {
        return new ObdarexSQLiteOpenHelper(context, new DefaultDatabaseErrorHandler());
    }

    private ObdarexSQLiteOpenHelper(Context context, DatabaseErrorHandler errorHandler) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION, errorHandler);
        mContext = context;
        mOpenHelperCallbacks = new ObdarexSQLiteOpenHelperCallbacks();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mOpenHelperCallbacks.onPreCreate(mContext, db);
        db.execSQL(SQL_CREATE_TABLE_PAPER_LIST);
        db.execSQL(SQL_CREATE_TABLE_STATUS);
        mOpenHelperCallbacks.onPostCreate(mContext, db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Foreign key enforcement is switched on only for writable connections.
        if (!db.isReadOnly()) {
            setForeignKeyConstraintsEnabled(db);
        }
        mOpenHelperCallbacks.onOpen(mContext, db);
    }

    private void setForeignKeyConstraintsEnabled(SQLiteDatabase db) {
        setForeignKeyConstraintsEnabledPostJellyBean(db);
    }

    private void setForeignKeyConstraintsEnabledPreJellyBean(SQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys=ON;");
    }

    private void setForeignKeyConstraintsEnabledPostJellyBean(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
    }
}
