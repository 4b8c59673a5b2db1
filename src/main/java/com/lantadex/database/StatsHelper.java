/*
 * Returns single counts from the bundled database: clients, all cases, open cases and today's
 * schedules. Each method runs one count(*) query aliased as count over a static connection that
 * the first constructor opens and all instances share. It then reads the one result row and closes
 * the cursor.
 */
package com.lantadex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantadex.util.AppUtils;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.Calendar;

public class StatsHelper extends SQLiteAssetHelper {
	private static SQLiteDatabase database;
	private Context context;
	
	public StatsHelper(Context context) {
		super(context, "LawyersHandbookCoreDBv1.db", null, 1);
		this.context = context;
		
		if(database == null)
		{
			database = getWritableDatabase();
		}

	}
	
	public int countClients(){
		int count = 0;
		
		Cursor cursor =  database.rawQuery("select count(*) AS count from lh_client", null);
		cursor.moveToFirst();

		// count(*) always returns one row, so moveToFirst succeeds and an empty table gives 0.
		count = cursor.getInt(cursor.getColumnIndex("count"));
		
		cursor.close();
		return count;
	}
	
	public int countCases(){
		int count = 0;
		
		Cursor cursor =  database.rawQuery("select count(*) AS count from CASE_VIEW", null);
		cursor.moveToFirst();

		count = cursor.getInt(cursor.getColumnIndex("count"));
		
		cursor.close();
		return count;
	}
	
	public int countOpenCases(){
		int count = 0;
		
		// Only rows with is_closed = 0 are counted as open; rows with any other value are left
		// out.
		Cursor cursor =  database.rawQuery("select count(*) AS count from CASE_VIEW WHERE is_closed = 0", null);
		cursor.moveToFirst();

		count = cursor.getInt(cursor.getColumnIndex("count"));
		
		cursor.close();
		return count;
	}
	
	public int countTodaySchedules(){
		int count = 0;
		Calendar calendar = Calendar.getInstance();
		// Counts schedules whose schedule_datetime text starts with today's date as
		// AppUtils.formatDate writes it. Stored values in any other format are not counted.
		String todaySchedulesQuery ="SELECT count(*) AS count FROM " +
				"lh_schedule WHERE schedule_datetime LIKE '"+ AppUtils.formatDate(calendar) +"%';";
		Cursor cursor =  database.rawQuery(todaySchedulesQuery, null);
		cursor.moveToFirst();

		count = cursor.getInt(cursor.getColumnIndex("count"));
		
		cursor.close();
		return count;
	}
	
}
