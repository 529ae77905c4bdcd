/*
 * Stores DeviceStatus records in the host_info table and reads them back. One SQLiteDatabase,
 * opened when the object is built, serves every method until close() is called, so create, use,
 * then close. Rows are added with only their identifying fields, filled in later through
 * updateHost by primary key, and looked up per user or by the host_id column. Removal is by
 * primary key or of the whole table.
 */
package com.telrotor.hostdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telrotor.status.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for host_info. The constructor opens a writable database, and close() ends it.
 * The queries, addHost and updateHost all pair the columns with the same DeviceStatus fields.
 * Changing one side without the others puts values into the wrong columns.
 */
public class HostDao {

	/**
	 * Kept so close() can close the helper as well as the database.
	 */
	DbHelper dbHelper;
	SQLiteDatabase db;
	private String  tableName="host_info";
	String logTag="TelroTor";

	/**
	 * getWritableDatabase is where DbHelper's onCreate or onUpgrade runs when the file is new or
	 * its version is older.
	 */
	public HostDao(Context context) {
		dbHelper = new DbHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * The query methods read columns by name through getColumnIndex, so order here does not
	 * matter, but any column they read must be listed. An unlisted name gives index -1 and the
	 * read fails. userid is not listed, so loaded hosts never get a user id from these queries.
	 */
	private String[] getColumns() {

		return new String[] { "id", "host_name", "host_number", "host_id",
				"host_levelcfg", "host_status",
				"ARM", "ATHOME", "DISARM", "zone1", "zone2", "zone3", "zone4",
				"zone5", "zone6", "zone7", "zone8", "zone9", "ITEM1",
				"ITEM2", "ITEM3", "ITEM4", "delaytime", "ringtime",
                "volunm", "password", "alonedely", "language", "number1",
				"number2", "number3", "number4", "number5",
                "ISNUM1","ISNUM2","ISNUM3", "ISNUM4","ISNUM5",
                "ISMES1","ISMES2","ISMES3", "ISMES4","ISMES5",
                "rfidnum","onecard","exittime" };
	}

	/**
	 * 获得用户的所有主机信息
	 * 
	 * @param userName
	 *            要获取信息的用户
	 */
	public List queryHostsByUser(String userName) {
		// Raw List of DeviceStatus objects; callers cast the elements themselves.
		DeviceStatus host;
		List lstHosts = new ArrayList();
		String[] columns = getColumns();	
		String[] zoneArgs = { userName };
		// userid is the value addHost stored from getUserId.
		Cursor cursor = db.query(tableName, columns, "userid=?",
				zoneArgs, null, null, null);
		// On an empty result moveToFirst finds no row and isAfterLast is true at once, so the loop
		// is skipped and an empty list is returned.
		cursor.moveToFirst();
		// 起始位置移动至第一条数据行
		cursor.moveToFirst();
		// 游标不在最后一条数据的后见面,则继续读取
		while (!cursor.isAfterLast()) {

			// A fresh DeviceStatus per row, so each list element is a separate object.
			host = new DeviceStatus();

			// updateHost later uses the primary key to find this row.
			host.setId(cursor.getInt(cursor.getColumnIndex("id")));
			host.setProductId((cursor.getString(cursor.getColumnIndex("host_id"))));
			host.setLevelCfg(cursor.getString(cursor.getColumnIndex("host_levelcfg")));
			host.setHostStatus(cursor.getString(cursor.getColumnIndex("host_status")));
			host.setHostName(cursor.getString(cursor.getColumnIndex("host_name")));
			host.setHostNumber(cursor.getString(cursor.getColumnIndex("host_number")));

			// The remaining columns map in schema order. updateHost writes them back through the
			// matching getters.
			host.setArm(cursor.getString(cursor.getColumnIndex("ARM")));
			// The ATHOME column is carried in the armState field; updateHost writes getArmState
			// back to ATHOME.
			host.setArmState(cursor.getString(cursor.getColumnIndex("ATHOME")));
			host.setDisarm(cursor.getString(cursor.getColumnIndex("DISARM")));
			host.setZone1(cursor.getString(cursor.getColumnIndex("zone1")));
			host.setZone2(cursor.getString(cursor.getColumnIndex("zone2")));
			host.setZone3(cursor.getString(cursor.getColumnIndex("zone3")));
			host.setZone4(cursor.getString(cursor.getColumnIndex("zone4")));
			host.setZone5(cursor.getString(cursor.getColumnIndex("zone5")));
			host.setZone6(cursor.getString(cursor.getColumnIndex("zone6")));
			host.setZone7(cursor.getString(cursor.getColumnIndex("zone7")));
			host.setZone8(cursor.getString(cursor.getColumnIndex("zone8")));
			host.setZone9(cursor.getString(cursor.getColumnIndex("zone9")));
			// ITEM1 to ITEM4 map to the rfid1 to rfid4 fields.
			host.setRfid1(cursor.getString(cursor.getColumnIndex("ITEM1")));
			host.setRfid2(cursor.getString(cursor.getColumnIndex("ITEM2")));
			host.setRfid3(cursor.getString(cursor.getColumnIndex("ITEM3")));
			host.setRfid4(cursor.getString(cursor.getColumnIndex("ITEM4")));
			host.setDelayTime(cursor.getString(cursor.getColumnIndex("delaytime")));
			host.setRingTime(cursor.getString(cursor.getColumnIndex("ringtime")));
			host.setVolume(cursor.getString(cursor.getColumnIndex("volunm")));
			host.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			host.setAloneDelay(cursor.getString(cursor.getColumnIndex("alonedely")));
			host.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
			// number1 to number5 fill telNumber1 to telNumber5; ISNUM and ISMES columns below go
			// to isNum and smsNumber fields.
			host.setTelNumber1(cursor.getString(cursor.getColumnIndex("number1")));
			host.setTelNumber2(cursor.getString(cursor.getColumnIndex("number2")));
			host.setTelNumber3(cursor.getString(cursor.getColumnIndex("number3")));
			host.setTelNumber4(cursor.getString(cursor.getColumnIndex("number4")));
			host.setTelNumber5(cursor.getString(cursor.getColumnIndex("number5")));

			host.setIsNum1(cursor.getString(cursor.getColumnIndex("ISNUM1")));
			host.setIsNum2(cursor.getString(cursor.getColumnIndex("ISNUM2")));
			host.setIsNum3(cursor.getString(cursor.getColumnIndex("ISNUM3")));
			host.setIsNum4(cursor.getString(cursor.getColumnIndex("ISNUM4")));
			host.setIsNum5(cursor.getString(cursor.getColumnIndex("ISNUM5")));
			host.setSmsNumber1(cursor.getString(cursor.getColumnIndex("ISMES1")));
			host.setSmsNumber2(cursor.getString(cursor.getColumnIndex("ISMES2")));
			host.setSmsNumber3(cursor.getString(cursor.getColumnIndex("ISMES3")));
			host.setSmsNumber4(cursor.getString(cursor.getColumnIndex("ISMES4")));
			host.setSmsNumber5(cursor.getString(cursor.getColumnIndex("ISMES5")));
			host.setRfidNum(cursor.getString(cursor.getColumnIndex("rfidnum")));
			host.setOneCard(cursor.getString(cursor.getColumnIndex("onecard")));
			host.setExitTime(cursor.getString(cursor.getColumnIndex("exittime")));
			

			lstHosts.add(host);

			// Advancing past the last row ends the loop; with three matching rows the list holds
			// three hosts in cursor order.
			cursor.moveToNext();
		}

		// Unlike the single-host queries, this method has no try/catch, so a failing query or read
		// throws to the caller.
		if (cursor != null)
			cursor.close();

		return lstHosts;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Both the helper and the database are closed, so this object cannot be used again
		// afterwards.
		dbHelper.close();
		db.close();
	}

	/**
	 * 添加主机
	 * 
	 * @param host
	 *            要添加的主机设备
	 */
	public boolean addHost(DeviceStatus host) {
		// Stays false unless the insert returns a row id.
		boolean result = false;
		try {
			// Create a new map of values, where column names are the keys
			ContentValues values = new ContentValues();

			// Only these six columns are set; every other column in the new row is NULL until
			// updateHost fills it.
			values.put("userid", host.getUserId());
			values.put("host_id", host.getProductId());
			values.put("host_name", host.getHostName());
			values.put("host_levelcfg", host.getLevelCfg());
			values.put("host_status", host.getHostStatus());
			values.put("host_number", host.getHostNumber());

			// Insert the new row, returning the primary key value of the new row
			long newRowId;
			// SQLite assigns the id primary key; it is not copied back into host, so a caller
			// needing it for updateHost must read the row again. host_id has no unique constraint,
			// so adding the same host twice creates two rows.
			newRowId = db.insert(tableName, null, values);
			// insert reports an error by returning -1 instead of throwing, so this check separates
			// failure from success.
			if (newRowId != -1) {
				result = true;
			}
		} catch (Exception ex) {
			// Any exception, such as a null host, is logged and reported as false.
			ex.printStackTrace();
			Log.i(logTag, "AddHostInfo Exception");
		}
		return result;
	}

	/**
	 * 根据主机序列号查询主机
	 * 
	 * @param hostId
	 *            要查询的主机号
	 */
	public DeviceStatus queryHostByNumber(String hostId) {
		// Null is returned both when no row matches and when an exception occurs, so a caller
		// cannot tell the two apart.
		DeviceStatus host = null;
		try {
			String[] columns = getColumns();		
			Cursor cursor = null;	
			// Matches the host_id column, the value addHost stored from getProductId, not the
			// primary key.
			String selection = "host_id=?";
			String[] selectionArgs = { hostId };
			cursor = db.query(tableName, columns, selection,
					selectionArgs, null, null, null);
			// Only the first row is read; if duplicates exist, which of them comes first is not
			// fixed, since the query has no ORDER BY.
			if (cursor.moveToNext()) {
				host = new DeviceStatus();

				// The primary key read here is the one updateHost later uses to find this row.
				host.setId(cursor.getInt(cursor.getColumnIndex("id")));
				host.setProductId(cursor.getString(cursor.getColumnIndex("host_id")));
				host.setLevelCfg(cursor.getString(cursor.getColumnIndex("host_levelcfg")));
				host.setHostStatus(cursor.getString(cursor.getColumnIndex("host_status")));
				host.setHostName(cursor.getString(cursor.getColumnIndex("host_name")));
				host.setHostNumber(cursor.getString(cursor.getColumnIndex("host_number")));

				// The remaining fields use the same column-to-field pairing as queryHostsByUser.
				host.setArm(cursor.getString(cursor.getColumnIndex("ARM")));
				host.setArmState(cursor.getString(cursor.getColumnIndex("ATHOME")));
				host.setDisarm(cursor.getString(cursor.getColumnIndex("DISARM")));
				host.setZone1(cursor.getString(cursor.getColumnIndex("zone1")));
				host.setZone2(cursor.getString(cursor.getColumnIndex("zone2")));
				host.setZone3(cursor.getString(cursor.getColumnIndex("zone3")));
				host.setZone4(cursor.getString(cursor.getColumnIndex("zone4")));
				host.setZone5(cursor.getString(cursor.getColumnIndex("zone5")));
				host.setZone6(cursor.getString(cursor.getColumnIndex("zone6")));
				host.setZone7(cursor.getString(cursor.getColumnIndex("zone7")));
				host.setZone8(cursor.getString(cursor.getColumnIndex("zone8")));
				host.setZone9(cursor.getString(cursor.getColumnIndex("zone9")));
				host.setRfid1(cursor.getString(cursor.getColumnIndex("ITEM1")));
				host.setRfid2(cursor.getString(cursor.getColumnIndex("ITEM2")));
				host.setRfid3(cursor.getString(cursor.getColumnIndex("ITEM3")));
				host.setRfid4(cursor.getString(cursor.getColumnIndex("ITEM4")));
				host.setDelayTime(cursor.getString(cursor.getColumnIndex("delaytime")));
				host.setRingTime(cursor.getString(cursor.getColumnIndex("ringtime")));
				host.setVolume(cursor.getString(cursor.getColumnIndex("volunm")));
				host.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				host.setAloneDelay(cursor.getString(cursor.getColumnIndex("alonedely")));
				host.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
				host.setTelNumber1(cursor.getString(cursor.getColumnIndex("number1")));
				host.setTelNumber2(cursor.getString(cursor.getColumnIndex("number2")));
				host.setTelNumber3(cursor.getString(cursor.getColumnIndex("number3")));
				host.setTelNumber4(cursor.getString(cursor.getColumnIndex("number4")));
				host.setTelNumber5(cursor.getString(cursor.getColumnIndex("number5")));

				host.setIsNum1(cursor.getString(cursor.getColumnIndex("ISNUM1")));
				host.setIsNum2(cursor.getString(cursor.getColumnIndex("ISNUM2")));
				host.setIsNum3(cursor.getString(cursor.getColumnIndex("ISNUM3")));
				host.setIsNum4(cursor.getString(cursor.getColumnIndex("ISNUM4")));
				host.setIsNum5(cursor.getString(cursor.getColumnIndex("ISNUM5")));
				host.setSmsNumber1(cursor.getString(cursor.getColumnIndex("ISMES1")));
				host.setSmsNumber2(cursor.getString(cursor.getColumnIndex("ISMES2")));
				host.setSmsNumber3(cursor.getString(cursor.getColumnIndex("ISMES3")));
				host.setSmsNumber4(cursor.getString(cursor.getColumnIndex("ISMES4")));
				host.setSmsNumber5(cursor.getString(cursor.getColumnIndex("ISMES5")));
				host.setRfidNum(cursor.getString(cursor.getColumnIndex("rfidnum")));
				host.setOneCard(cursor.getString(cursor.getColumnIndex("onecard")));
				host.setExitTime(cursor.getString(cursor.getColumnIndex("exittime")));
				} else {
				host = null;
			}
			// If an exception occurs before this point, the cursor is left unclosed.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i(logTag, "QueryHostByNumber -" + ex.getMessage());
		}
		return host;
	}

	/**
	 * 根据主机资料编号修改主机的信息
	 * 
	 * @param host
	 *            要修改的主机信息
	 */
	public boolean updateHost(DeviceStatus host) {
		// Writes every column except userid and id, keyed by the host's id. A getter
		// returning null stores NULL in its column.
		boolean result = false;
		try {
			// Every column except userid is written, so a field left null in host clears that
			// column.
			ContentValues values = new ContentValues();
			values.put("host_id", host.getProductId());
			values.put("host_levelcfg", host.getLevelCfg());
			values.put("host_status", host.getHostStatus());
			values.put("host_name", host.getHostName());
			values.put("host_number", host.getHostNumber());

			values.put("ARM", host.getArm());
			values.put("ATHOME", host.getArmState());
			values.put("DISARM", host.getDisarm());
			values.put("zone1", host.getZone1());
			values.put("zone2", host.getZone2());
			values.put("zone3", host.getZone3());
			values.put("zone4", host.getZone4());
			values.put("zone5", host.getZone5());
			values.put("zone6", host.getZone6());
			values.put("zone7", host.getZone7());
			values.put("zone8", host.getZone8());
			values.put("zone9", host.getZone9());
			values.put("ITEM1", host.getRfid1());
			values.put("ITEM2", host.getRfid2());
			values.put("ITEM3", host.getRfid3());
			values.put("ITEM4",host.getRfid4());
			values.put("delaytime", host.getDelayTime());
			values.put("ringtime", host.getRingTime());
			values.put("volunm", host.getVolume());
			values.put("password", host.getPassword());
			values.put("alonedely", host.getAloneDelay());
			values.put("language",host.getLanguage());
			values.put("number1", host.getTelNumber1());
			values.put("number2", host.getTelNumber2());
			values.put("number3", host.getTelNumber3());
			values.put("number4", host.getTelNumber4());
			values.put("number5", host.getTelNumber5());

			values.put("ISNUM1", host.getIsNum1());
			values.put("ISNUM2", host.getIsNum2());
			values.put("ISNUM3", host.getIsNum3());
			values.put("ISNUM4", host.getIsNum4());
			values.put("ISNUM5", host.getIsNum5());
			values.put("ISMES1", host.getSmsNumber1());
			values.put("ISMES2", host.getSmsNumber2());
			values.put("ISMES3", host.getSmsNumber3());
			values.put("ISMES4", host.getSmsNumber4());
			values.put("ISMES5", host.getSmsNumber5());
			values.put("rfidnum", host.getRfidNum());
			values.put("onecard", host.getOneCard());
			values.put("exittime", host.getExitTime());
			// The row is chosen by primary key, not host_id, so host must come from one of the
			// query methods that set id.
			String whereClause = "id=?";
			// For example, id 5 gives whereArgs {"5"}, which matches the row whose id is
			// 5.
			String[] whereArgs = { String.valueOf(host.getId()) };
			// True only when a row with that id was changed.
			result = db.update(tableName, values, whereClause, whereArgs) > 0;
		} catch (Exception ex) {
			// Any exception makes the method report false even if part of the work had run.
			result = false;
			ex.printStackTrace();
			Log.i(logTag, "更新主机信息出错");
		}
		return result;
	}

	/**
	 * 根据主机号查询主机信息
	 * 
	 * @param id
	 *            主机标识号
	 */
	public DeviceStatus queryHostById(String id) {

		// Null on no match or on error, as in queryHostByNumber.
		DeviceStatus host = null;
		try {
			String tableName = "host_info";
			String[] columns = getColumns();
			Cursor cursor = null;
			// Despite the method name, this compares the argument with host_id, the same column
			// queryHostByNumber uses, so both methods return the same host for the same string.
			String selection = "host_id=?";
			String[] selectionArgs = { id };
			cursor = db.query(tableName, columns, selection,
					selectionArgs, null, null, null);
			if (cursor.moveToNext()) {
				host = new DeviceStatus();

				// The primary key comes back here even though the lookup used host_id.
				host.setId(cursor.getInt(cursor.getColumnIndex("id")));

				host.setHostName(cursor.getString(cursor.getColumnIndex("host_name")));
				host.setHostNumber(cursor.getString(cursor.getColumnIndex("host_number")));
				host.setProductId(cursor.getString(cursor.getColumnIndex("host_id")));
				host.setLevelCfg(cursor.getString(cursor.getColumnIndex("host_levelcfg")));
				host.setHostStatus(cursor.getString(cursor.getColumnIndex("host_status")));

				// Same column-to-field pairing as the other queries, including ATHOME into
				// armState.
				host.setArm(cursor.getString(cursor.getColumnIndex("ARM")));
				host.setArmState(cursor.getString(cursor.getColumnIndex("ATHOME")));
				host.setDisarm(cursor.getString(cursor.getColumnIndex("DISARM")));
				host.setZone1(cursor.getString(cursor.getColumnIndex("zone1")));
				host.setZone2(cursor.getString(cursor.getColumnIndex("zone2")));
				host.setZone3(cursor.getString(cursor.getColumnIndex("zone3")));
				host.setZone4(cursor.getString(cursor.getColumnIndex("zone4")));
				host.setZone5(cursor.getString(cursor.getColumnIndex("zone5")));
				host.setZone6(cursor.getString(cursor.getColumnIndex("zone6")));
				host.setZone7(cursor.getString(cursor.getColumnIndex("zone7")));
				host.setZone8(cursor.getString(cursor.getColumnIndex("zone8")));
				host.setZone9(cursor.getString(cursor.getColumnIndex("zone9")));
				host.setRfid1(cursor.getString(cursor.getColumnIndex("ITEM1")));
				host.setRfid2(cursor.getString(cursor.getColumnIndex("ITEM2")));
				host.setRfid3(cursor.getString(cursor.getColumnIndex("ITEM3")));
				host.setRfid4(cursor.getString(cursor.getColumnIndex("ITEM4")));
				host.setDelayTime(cursor.getString(cursor.getColumnIndex("delaytime")));
				host.setRingTime(cursor.getString(cursor.getColumnIndex("ringtime")));
				host.setVolume(cursor.getString(cursor.getColumnIndex("volunm")));
				host.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				host.setAloneDelay(cursor.getString(cursor.getColumnIndex("alonedely")));
				host.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
				host.setTelNumber1(cursor.getString(cursor.getColumnIndex("number1")));
				host.setTelNumber2(cursor.getString(cursor.getColumnIndex("number2")));
				host.setTelNumber3(cursor.getString(cursor.getColumnIndex("number3")));
				host.setTelNumber4(cursor.getString(cursor.getColumnIndex("number4")));
				host.setTelNumber5(cursor.getString(cursor.getColumnIndex("number5")));

				host.setIsNum1(cursor.getString(cursor.getColumnIndex("ISNUM1")));
				host.setIsNum2(cursor.getString(cursor.getColumnIndex("ISNUM2")));
				host.setIsNum3(cursor.getString(cursor.getColumnIndex("ISNUM3")));
				host.setIsNum4(cursor.getString(cursor.getColumnIndex("ISNUM4")));
				host.setIsNum5(cursor.getString(cursor.getColumnIndex("ISNUM5")));
				host.setSmsNumber1(cursor.getString(cursor.getColumnIndex("ISMES1")));
				host.setSmsNumber2(cursor.getString(cursor.getColumnIndex("ISMES2")));
				host.setSmsNumber3(cursor.getString(cursor.getColumnIndex("ISMES3")));
				host.setSmsNumber4(cursor.getString(cursor.getColumnIndex("ISMES4")));
				host.setSmsNumber5(cursor.getString(cursor.getColumnIndex("ISMES5")));
				host.setRfidNum(cursor.getString(cursor.getColumnIndex("rfidnum")));
				host.setOneCard(cursor.getString(cursor.getColumnIndex("onecard")));
				host.setExitTime(cursor.getString(cursor.getColumnIndex("exittime")));
				
				} else {
				host = null;
			}
			// The cursor is closed only on the normal path; an exception during the reads skips
			// this.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i(logTag, "QueryHostById -" + ex.getMessage());
		}
		return host;
	}

	/**
	 * 根据主机资料的id删除主机
	 * 
	 * @param hostid
	 *            要删除的主机id
	 */
	public boolean deleteHost(String hostid) {
		// True only when the delete removes exactly one row.
		boolean result = false;
		int rows = 0;
		try {
			String tableName = "host_info";
			// Deletes by primary key; for example "5" removes the row whose id is 5. Since id is
			// unique, a missing id gives 0 rows and false.
			String whereClause = "id=?";
			String[] whereArgs = { hostid };
			// delete returns the number of rows removed.
			rows = db.delete(tableName, whereClause, whereArgs);
			if (rows == 1) {
				result = true;
			}
		} catch (Exception ex) {
			result = false;
			ex.printStackTrace();
			Log.i(logTag, "删除出错-DeleteHost");
		}
		return result;
	}

	/**
	 * 删除表中所有主机，userName 不参与筛选
	 */
	public boolean deleteAllHosts(String userName) {
		// True whenever delete completes; false only on an exception.
		boolean result = false;
		int rows = 0;
		try {

			String tableName = "host_info";
			// A null where clause makes delete remove every row in host_info.
			String whereClause = null;
			String[] whereArgs = { userName };
			rows = db.delete(tableName, whereClause, null);
			// delete gives the number of rows removed (0 for an empty table) and throws on failure.
			if (rows >= 0) {
				result = true;
			}else{
				result=false;
			}
		} catch (Exception ex) {
			result = false;
			ex.printStackTrace();
			Log.i(logTag, "删除出错-DeleteHost");
		}
		return result;
	}

	
}
