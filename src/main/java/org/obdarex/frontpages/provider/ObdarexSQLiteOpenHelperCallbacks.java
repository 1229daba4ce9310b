/*
 * Hooks run by the open helper around database creation, open and upgrade; only post-creation does
 * work, seeding the paper list table from a bundled raw resource.
 */
package org.obdarex.frontpages.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import org.obdarex.frontpages.R;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.utils.ObdarexUtils;

/**
 * Custom database creation or upgrade code.
 */
public class ObdarexSQLiteOpenHelperCallbacks {

    private static final String TAG = "ObdarexSQLiteOpenHelperCallbacks";
    
    public void onPreCreate(Context context, SQLiteDatabase db) {
        
    }
    
    public void onPostCreate(Context context, SQLiteDatabase db) {
        // Copy seed paper list from resources
        String paperList = ObdarexUtils.readTextFile(context.getResources().openRawResource(R.raw.seed_papers));
        // Runs only when the database is first created; a null read leaves paper_list empty.
        if (paperList != null) {
            ContentValues values = new ContentValues();
            Date now = new Date();

            // Every NOT NULL column of paper_list gets a value; both timestamps share one instant,
            // in milliseconds since the epoch.
            values.put("paper_list_id", ObdarexApplication.PAPER_LIST_DB_ID);
            values.put("paper_list_json", paperList);
            values.put("create_timestamp", now.getTime());
            values.put("update_timestamp", now.getTime());
            db.insert("paper_list", null, values);
        }
    }

    public void onOpen(Context context, SQLiteDatabase db) {
        
    }
    
    public void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
    
}
