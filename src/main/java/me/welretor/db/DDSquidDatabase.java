/*
 * Creates the app's SQLite schema and wipes event data. onCreate runs every CREATE statement in
 * order on a new database. onUpgrade drops all five tables, leads included, and rebuilds them, so
 * any version change loses all stored rows. clearDatabase deletes the event rows table by table
 * and notifies each table's provider URI, so cursors opened through DDProvider reload.
 */
package me.welretor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import me.welretor.db.dao.DDProvider;

/**
 * The app's one SQLite database, read and written through {@link DDProvider}.
 */
public class DDSquidDatabase extends SQLiteOpenHelper {
    private static final String NAME = "ddsquid.db";
    private static final int VERSION = 1;
    /** Tables holding data of the current event; leads are not among them. */
    private static final String[] EVENT_TABLES = {"files", "item_files", "notifications", "event_updater"};
    /**
     * Run in order by onCreate. The column names must match the constants in the tables classes
     * and the key columns in DDProvider ROUTES.
     */
    private static final String[] CREATE = {
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_id TEXT, file_name TEXT, url TEXT,"
                    + " list_id TEXT, file_type TEXT, download_id INTEGER, downloaded INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE item_files (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_file_id TEXT, name TEXT, url TEXT,"
                    + " item_file_item_id TEXT, item_file_display_order INTEGER, download_id INTEGER,"
                    + " downloaded INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE notifications (_id INTEGER PRIMARY KEY AUTOINCREMENT, notification_id TEXT,"
                    + " notification_text TEXT, notification_link TEXT, notification_source TEXT,"
                    + " notification_post_image_url TEXT, notification_read INTEGER NOT NULL DEFAULT 0,"
                    + " notification_updated INTEGER)",
            "CREATE TABLE leads (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, first_name TEXT, last_name TEXT,"
                    + " email TEXT, company TEXT, notes TEXT, synced INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE event_updater (_id INTEGER PRIMARY KEY AUTOINCREMENT, updater_name TEXT, updater_time INTEGER)"
    };
    /**
     * Kept to reach the ContentResolver for the change notices in clearDatabase.
     */
    private final Context mContext;

    public DDSquidDatabase(Context context) {
        super(context, NAME, null, VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{"files", "item_files", "notifications", "leads", "event_updater"}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Deletes every row of the event tables and tells their observers. Leads are kept.
     */
    public void clearDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : EVENT_TABLES) {
            // A null where clause deletes every row of the table.
            db.delete(table, null, null);
            // These deletes bypass DDProvider, so the provider never sends its own notice for
            // them. Notifying tableUri here is what reaches cursors watching that table.
            mContext.getContentResolver().notifyChange(DDProvider.tableUri(table), null);
        }
    }
}
