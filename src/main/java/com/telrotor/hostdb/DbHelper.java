/*
 * Opens the SQLite file S3System.db at schema version 3 and defines host_info, one row per host
 * with an integer primary key and TEXT columns for settings. HostDao reads and writes these column
 * names, so a renamed column here must also change there.
 */
package com.telrotor.hostdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		// Raising the version passed here makes the next open run onUpgrade on existing installs.
		super(context,  "S3System.db", null,
				3);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {	
		String tablename="host_info";
		String sql = "CREATE TABLE "+tablename+" (" + "id INTEGER PRIMARY KEY,"
				+ "host_name TEXT," + "userid TEXT," + "host_number TEXT,"
				+ "host_id TEXT," + "host_levelcfg TEXT," + "host_status TEXT,"
				+ "ARM TEXT," + "ATHOME TEXT," + "DISARM TEXT," + "zone1 TEXT,"
				+ "zone2 TEXT,"+ "zone3 TEXT,"+ "zone4 TEXT,"
				+ "zone5 TEXT,"+ "zone6 TEXT,"+ "zone7 TEXT,"
				+ "zone8 TEXT,"+ "zone9 TEXT," + "ITEM1 TEXT,"
				+ "ITEM2 TEXT," + "ITEM3 TEXT," + "ITEM4 TEXT," + "delaytime TEXT,"
				+ "ringtime TEXT," + "volunm TEXT," + "password TEXT," + "alonedely TEXT,"
				+ "language TEXT," + "number1 TEXT," + "number2 TEXT," + "number3 TEXT,"
				+ "number4 TEXT," + "number5 TEXT," + "ISNUM1 TEXT,"+ "ISNUM2 TEXT,"+"ISNUM3 TEXT,"
				+ "ISNUM4 TEXT,"+ "ISNUM5 TEXT,"+ "ISMES1 TEXT,"+ "ISMES2 TEXT,"
				+ "ISMES3 TEXT,"+ "ISMES4 TEXT," + "ISMES5 TEXT,"+ "rfidnum TEXT,"
				+ "onecard TEXT,"+ "exittime TEXT"+" )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards all stored hosts. For example, a database at version 2 opened with
		// version 3 drops host_info and recreates it empty through onCreate.
		db.execSQL("DROP TABLE IF EXISTS host_info");
		onCreate(db);
	}

}
