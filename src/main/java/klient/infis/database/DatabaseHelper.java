/*
 * Opens the app's SQLite database through ORMLite and creates the Group table the first time the
 * database file is made. onUpgrade is called when DATABASE_VERSION rises above the stored version.
 */
package klient.infis.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import klient.infis.data.Group;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
 
 
    private static final String DATABASE_NAME = "InfisGpsDatabase.db";
    private static final int DATABASE_VERSION = 1;
 
    public DatabaseHelper(Context context) {
        // The null argument makes SQLite use its default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        System.out.println("Database Log : Database Created");
        // A SQLException is printed and swallowed, so a failed table creation does not stop the
        // helper from opening.
        try {
            TableUtils.createTable(connectionSource, Group.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
 
    }
}
