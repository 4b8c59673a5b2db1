/*
 * Reads and writes schedule rows in the SQLite database that SQLiteAssetHelper opens from the
 * app's assets, and supplies client and case pick-lists for spinners. The first instance created
 * opens a writable handle and stores it in a static field, and every method on every instance then
 * queries through that handle. The read methods turn each lh_schedule row into a ScheduleModel.
 * When the linked client or case id is non-zero, they attach the client or case details by looking
 * them up through ClientDatabase and CaseDatabase. The name-list methods put a placeholder at
 * position 0, and the IdAt methods subtract one from a spinner position to reach the matching row,
 * so each pair of queries must return rows in the same order.
 */
package com.lantadex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lantadex.models.ScheduleModel;
import com.lantadex.util.AppUtils;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleDbHelper extends SQLiteAssetHelper {


    /**
     * One handle for the whole process, opened by the first constructor call; all query methods
     * read it, so they only work after an instance has been built.
     */
    private static SQLiteDatabase sharedDatabase;
    /**
     * Kept only so the read methods can create ClientDatabase and CaseDatabase objects for the
     * linked client and case lookups.
     */
    private Context context;


    public ScheduleDbHelper(final Context context) {
        // The file name must match the database file shipped in assets, because SQLiteAssetHelper
        // opens that file.
        super(context, "LawyersHandbookCoreDBv1.db", null, 1);
        this.context = context;
        // Later instances skip this and reuse the handle the first one opened, even when they are
        // built with a different Context.
        if (sharedDatabase == null) {
            sharedDatabase = getWritableDatabase();
        }
    }


    public ArrayList<String> getClientNames() {
        Cursor cursor = sharedDatabase.rawQuery(
                "SELECT client_name " +
                        "FROM lh_client", null);
        ArrayList<String> clientNames = new ArrayList<>();
        // The placeholder takes position 0, so client row n appears at list position n + 1;
        // getClientIdAt undoes this shift.
        clientNames.add("Select Client");
        try {
            // On an empty table moveToFirst returns false and the first getString throws; the
            // empty catch swallows it, so the result is just the placeholder.
            cursor.moveToFirst();
            do {
                clientNames.add(cursor.getString(cursor.getColumnIndex("client_name")));
            } while (cursor.moveToNext());
        } catch (Exception e) {
        }
        cursor.close();
        return clientNames;
    }

    // index is a spinner position; position 0 is the "Select Client" entry
    public int getClientIdAt(int index) {
        // Same table and no ORDER BY, matching getClientNames, so row positions line up with the
        // spinner list minus its placeholder.
        Cursor cursor = sharedDatabase.rawQuery(
                "SELECT id " +
                        "FROM lh_client", null);
        cursor.moveToFirst();
        // Spinner position 3 goes to cursor row 2, the third client name shown. Position 0 maps to
        // row -1, where getInt has no row to read, so callers must pass 1 through the row count.
        cursor.moveToPosition(index - 1);
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        cursor.close();
        return id;
    }

    public ArrayList<String> getCaseNames() {
        Cursor cursor = sharedDatabase.rawQuery(
                "SELECT case_name " +
                        "FROM lh_case", null);
        // The list is created and the placeholder added before any read can throw, so an empty
        // lh_case table still returns a one-item list with "Select Case".
        ArrayList<String> caseNames = null;
        try {
            caseNames = new ArrayList<>();
            cursor.moveToFirst();
            caseNames.add("Select Case");
            do {
                caseNames.add(cursor.getString(cursor.getColumnIndex("case_name")));
            } while (cursor.moveToNext());
        } catch (Exception e) {
        }
        cursor.close();
        return caseNames;
    }

    // index is a spinner position; position 0 is the "Select Case" entry
    public int getCaseIdAt(int index) {
        // Same query shape as getCaseNames, so the spinner position minus one picks the case in
        // the same row order.
        Cursor cursor = sharedDatabase.rawQuery(
                "SELECT id " +
                        "FROM lh_case", null);
        cursor.moveToFirst();
        cursor.moveToPosition(index - 1);
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        cursor.close();
        return id;
    }

    public ArrayList<ScheduleModel> getAllSchedules() {
        ArrayList<ScheduleModel> schedules = new ArrayList<ScheduleModel>();
        Cursor cursor = sharedDatabase.rawQuery("SELECT * FROM lh_schedule", null);
        // On an empty table the cursor stays before the first row. The first read throws inside
        // the per-row try and is logged, then moveToNext returns false, so an empty list comes
        // back.
        cursor.moveToFirst();
        do {
            // The try is inside the loop, so a row that fails to map is logged and skipped while
            // the remaining rows are still read.
            try {
                ScheduleModel schedule = new ScheduleModel();
                schedule.setScheduleID(cursor.getInt(cursor.getColumnIndex("id")));
                schedule.setScheduleType(cursor.getString(cursor.getColumnIndex("schedule_type")));
                schedule.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
                // A client id of 0 means the schedule has no client, and its detail is left null.
                // Any other id triggers a separate lookup through a new ClientDatabase.
                if (schedule.getClientID() != 0)
                    schedule.setClientDetail(new ClientDatabase(context).getClientById(schedule.getClientID()));
                else
                    schedule.setClientDetail(null);
                schedule.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
                if (schedule.getCaseID() != 0)
                    schedule.setCaseDetail(new CaseDatabase(context).getCaseById(schedule.getCaseID()));
                else
                    schedule.setCaseDetail(null);
                schedule.setScheduleTitle(cursor.getString(cursor.getColumnIndex("schedule_title")));
                schedule.setScheduleDateTime(cursor.getString(cursor.getColumnIndex("schedule_datetime")));
                schedule.setScheduleDetail(cursor.getString(cursor.getColumnIndex("schedule_detail")));
                schedule.setScheduleAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                schedule.setScheduleRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                schedules.add(schedule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return schedules;
    }

    public int insertSchedule(ScheduleModel scheduleModel) {

        // The column list and the args array below are matched by position, so adding or
        // reordering a column means changing both in step.
        String query = "INSERT INTO " +
                "lh_schedule" +
                " (     schedule_type" +
                ",     client_id" +
                ",     case_id" +
                ",     schedule_title" +
                ",     schedule_datetime" +
                ",     schedule_detail" +
                ",     addedon" +
                ",     remarks ) " +
                "VALUES (" +
                "     ?," +
                "     ?," +
                "     ?," +
                "     ?," +
                "     ?," +
                "     ?," +
                "     ?," +
                "     ? );";
        // The values are bound through ? placeholders, so quotes or other SQL characters in titles
        // or details are stored as plain text.
        Object[] args = new Object[]{
                scheduleModel.getScheduleType(),
                scheduleModel.getClientID(),
                scheduleModel.getCaseID(),
                scheduleModel.getScheduleTitle(),
                scheduleModel.getScheduleDateTime(),
                scheduleModel.getScheduleDetail(),
                scheduleModel.getScheduleAddedOn(),
                scheduleModel.getScheduleRemarks()};

        try {
            sharedDatabase.execSQL(query, args);
            // execSQL returns nothing, so the new id is read back as the largest id in lh_schedule
            // after the insert.
            Cursor cursor = sharedDatabase.rawQuery("SELECT id FROM lh_schedule ORDER BY id DESC LIMIT 1", null);
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            cursor.close();
            return id;
        } catch (SQLException e) {
            // 0 is the failure signal for callers. The catch only covers SQLException thrown by
            // the insert or the id read-back.
            return 0;
        }
    }

    public boolean updateSchedule(ScheduleModel scheduleModel) {

        // Every column is overwritten, so the model must hold all current values, not just the
        // changed ones. The id is joined into the SQL text, while the other values are bound.
        String query = "UPDATE lh_schedule" +
                "   SET schedule_type = ?" +
                ",       client_id = ?" +
                ",       case_id = ?" +
                ",       schedule_title = ?" +
                ",       schedule_datetime = ?" +
                ",       schedule_detail = ?" +
                ",       addedon = ?" +
                ",       remarks = ? " +
                "WHERE id = " + scheduleModel.getScheduleID() + ";";
        Object[] args = new Object[]{
                scheduleModel.getScheduleType(),
                scheduleModel.getClientID(),
                scheduleModel.getCaseID(),
                scheduleModel.getScheduleTitle(),
                scheduleModel.getScheduleDateTime(),
                scheduleModel.getScheduleDetail(),
                scheduleModel.getScheduleAddedOn(),
                scheduleModel.getScheduleRemarks()};
        try {
            sharedDatabase.execSQL(query, args);
        } catch (SQLException e) {
            return false;
        }

        // true only means no SQLException was thrown; execSQL gives no row count, so an id with no
        // matching row also returns true.
        return true;
    }

    public boolean deleteSchedule(int scheduleID) {

        // The id is an int joined into the text, so the statement cannot hold anything but a
        // number.
        String query = "DELETE FROM lh_schedule " +
                "WHERE id = " + scheduleID + ";";
        try {
            sharedDatabase.execSQL(query);
        } catch (SQLException e) {
            return false;
        }

        // As with updateSchedule, true is returned even when no row had this id.
        return true;
    }

    public ArrayList<ScheduleModel> getTodaySchedules() {
        Calendar cal = Calendar.getInstance();
        ArrayList<ScheduleModel> schedules = new ArrayList<ScheduleModel>();
        // A prefix match: only rows whose schedule_datetime text begins with AppUtils.formatDate
        // for the current moment are returned. Stored datetimes must therefore start with the same
        // date text that formatDate produces.
        Cursor cursor = sharedDatabase.rawQuery("SELECT * FROM lh_schedule WHERE schedule_datetime LIKE '" + AppUtils.formatDate(cal) + "%';", null);
        cursor.moveToFirst();
        do {
            try {
                ScheduleModel schedule = new ScheduleModel();
                schedule.setScheduleID(cursor.getInt(cursor.getColumnIndex("id")));
                schedule.setScheduleType(cursor.getString(cursor.getColumnIndex("schedule_type")));
                schedule.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
                if (schedule.getClientID() != 0)
                    schedule.setClientDetail(new ClientDatabase(context).getClientById(schedule.getClientID()));
                else
                    schedule.setClientDetail(null);
                schedule.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
                if (schedule.getCaseID() != 0)
                    schedule.setCaseDetail(new CaseDatabase(context).getCaseById(schedule.getCaseID()));
                else
                    schedule.setCaseDetail(null);
                schedule.setScheduleTitle(cursor.getString(cursor.getColumnIndex("schedule_title")));
                schedule.setScheduleDateTime(cursor.getString(cursor.getColumnIndex("schedule_datetime")));
                schedule.setScheduleDetail(cursor.getString(cursor.getColumnIndex("schedule_detail")));
                schedule.setScheduleAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                schedule.setScheduleRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                schedules.add(schedule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return schedules;
    }

    public ArrayList<ScheduleModel> getSchedulesOnDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Calendar months count from 0, so January is 0 and December is 11. set only replaces
        // year, month and day; the time fields keep the current time.
        cal.set(year, month, day);
        ArrayList<ScheduleModel> schedules = new ArrayList<ScheduleModel>();
        // Uses the same prefix match as getTodaySchedules, built from the chosen day instead of
        // today.
        Cursor cursor = sharedDatabase.rawQuery("SELECT * FROM lh_schedule WHERE schedule_datetime LIKE '" + AppUtils.formatDate(cal) + "%';", null);
        cursor.moveToFirst();
        do {
            try {
                ScheduleModel schedule = new ScheduleModel();
                schedule.setScheduleID(cursor.getInt(cursor.getColumnIndex("id")));
                schedule.setScheduleType(cursor.getString(cursor.getColumnIndex("schedule_type")));
                schedule.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
                if (schedule.getClientID() != 0)
                    schedule.setClientDetail(new ClientDatabase(context).getClientById(schedule.getClientID()));
                else
                    schedule.setClientDetail(null);
                schedule.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
                if (schedule.getCaseID() != 0)
                    schedule.setCaseDetail(new CaseDatabase(context).getCaseById(schedule.getCaseID()));
                else
                    schedule.setCaseDetail(null);
                schedule.setScheduleTitle(cursor.getString(cursor.getColumnIndex("schedule_title")));
                schedule.setScheduleDateTime(cursor.getString(cursor.getColumnIndex("schedule_datetime")));
                schedule.setScheduleDetail(cursor.getString(cursor.getColumnIndex("schedule_detail")));
                schedule.setScheduleAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                schedule.setScheduleRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                schedules.add(schedule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return schedules;
    }

    public ArrayList<ScheduleModel> getSchedulesByCase(int caseId) {
        ArrayList<ScheduleModel> schedules = new ArrayList<ScheduleModel>();
        // The client id and client detail are not read from the row in this method, so those
        // ScheduleModel fields keep whatever the model starts with.
        Cursor cursor = sharedDatabase.rawQuery("SELECT * FROM lh_schedule WHERE case_id=" + caseId, null);
        cursor.moveToFirst();
        do {
            try {
                ScheduleModel schedule = new ScheduleModel();
                schedule.setScheduleID(cursor.getInt(cursor.getColumnIndex("id")));
                schedule.setScheduleType(cursor.getString(cursor.getColumnIndex("schedule_type")));
                schedule.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
                if (schedule.getCaseID() != 0)
                    schedule.setCaseDetail(new CaseDatabase(context).getCaseById(schedule.getCaseID()));
                else
                    schedule.setCaseDetail(null);
                schedule.setScheduleTitle(cursor.getString(cursor.getColumnIndex("schedule_title")));
                schedule.setScheduleDateTime(cursor.getString(cursor.getColumnIndex("schedule_datetime")));
                schedule.setScheduleDetail(cursor.getString(cursor.getColumnIndex("schedule_detail")));
                schedule.setScheduleAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                schedule.setScheduleRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                schedules.add(schedule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return schedules;
    }

    public ArrayList<ScheduleModel> getSchedulesByClient(int clientId) {
        ArrayList<ScheduleModel> schedules = new ArrayList<ScheduleModel>();
        // Here the case id and case detail are not read from the row, so only the client side of
        // each schedule is filled in.
        Cursor cursor = sharedDatabase.rawQuery("SELECT * FROM lh_schedule WHERE client_id=" + clientId, null);
        cursor.moveToFirst();
        do {
            try {
                ScheduleModel schedule = new ScheduleModel();
                schedule.setScheduleID(cursor.getInt(cursor.getColumnIndex("id")));
                schedule.setScheduleType(cursor.getString(cursor.getColumnIndex("schedule_type")));
                schedule.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
                if (schedule.getClientID() != 0)
                    schedule.setClientDetail(new ClientDatabase(context).getClientById(schedule.getClientID()));
                else
                    schedule.setClientDetail(null);
                schedule.setScheduleTitle(cursor.getString(cursor.getColumnIndex("schedule_title")));
                schedule.setScheduleDateTime(cursor.getString(cursor.getColumnIndex("schedule_datetime")));
                schedule.setScheduleDetail(cursor.getString(cursor.getColumnIndex("schedule_detail")));
                schedule.setScheduleAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                schedule.setScheduleRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                schedules.add(schedule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return schedules;
    }

    public ScheduleModel getScheduleById(int scheduleID) {
        // Only the first row is mapped. If several rows shared an id, the others would be ignored.
        Cursor cursor = sharedDatabase.rawQuery("SELECT * FROM lh_schedule WHERE id=" + scheduleID, null);
        // This returns null when no row has that id.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ScheduleModel schedule = new ScheduleModel();
            schedule.setScheduleID(cursor.getInt(cursor.getColumnIndex("id")));
            schedule.setScheduleType(cursor.getString(cursor.getColumnIndex("schedule_type")));
            schedule.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
            if (schedule.getClientID() != 0)
                schedule.setClientDetail(new ClientDatabase(context).getClientById(schedule.getClientID()));
            else
                schedule.setClientDetail(null);
            schedule.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
            if (schedule.getCaseID() != 0)
                schedule.setCaseDetail(new CaseDatabase(context).getCaseById(schedule.getCaseID()));
            else
                schedule.setCaseDetail(null);
            schedule.setScheduleTitle(cursor.getString(cursor.getColumnIndex("schedule_title")));
            schedule.setScheduleDateTime(cursor.getString(cursor.getColumnIndex("schedule_datetime")));
            schedule.setScheduleDetail(cursor.getString(cursor.getColumnIndex("schedule_detail")));
            schedule.setScheduleAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
            schedule.setScheduleRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
            cursor.close();
            return schedule;
        } else {
            cursor.close();
            return null;
        }
    }

    public ArrayList<ScheduleModel> searchSchedules(String searchQuery) {
        ArrayList<ScheduleModel> schedules = new ArrayList<ScheduleModel>();
        // Wrapping the input in % makes a substring match. "lease" matches "Lease renewal" because
        // SQLite LIKE ignores case for ASCII letters. An empty query becomes "%%" and matches
        // every row whose title or detail is not null. A % or _ typed by the user acts as a
        // wildcard.
        String pattern = "%" + searchQuery + "%";
        Cursor cursor = sharedDatabase.rawQuery("SELECT * FROM lh_schedule"
                + " WHERE schedule_title LIKE ?"
                + " OR schedule_detail LIKE ?", new String[]{pattern, pattern});
        // Empty results behave as in getAllSchedules: the failed first read is logged and an empty
        // list is returned.
        cursor.moveToFirst();
        do {
            try {
                ScheduleModel schedule = new ScheduleModel();
                schedule.setScheduleID(cursor.getInt(cursor.getColumnIndex("id")));
                schedule.setScheduleType(cursor.getString(cursor.getColumnIndex("schedule_type")));
                schedule.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
                if (schedule.getClientID() != 0)
                    schedule.setClientDetail(new ClientDatabase(context).getClientById(schedule.getClientID()));
                else
                    schedule.setClientDetail(null);
                schedule.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
                if (schedule.getCaseID() != 0)
                    schedule.setCaseDetail(new CaseDatabase(context).getCaseById(schedule.getCaseID()));
                else
                    schedule.setCaseDetail(null);
                schedule.setScheduleTitle(cursor.getString(cursor.getColumnIndex("schedule_title")));
                schedule.setScheduleDateTime(cursor.getString(cursor.getColumnIndex("schedule_datetime")));
                schedule.setScheduleDetail(cursor.getString(cursor.getColumnIndex("schedule_detail")));
                schedule.setScheduleAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                schedule.setScheduleRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                schedules.add(schedule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return schedules;
    }

    public boolean hasScheduleWithTitle(ScheduleModel schedule) {
        String name = schedule.getScheduleTitle();
        // An equality test: a new title "Hearing" is not reported as present when only "Hearing 2"
        // exists. A null title becomes the text "null".
        Cursor cursor = sharedDatabase.rawQuery("SELECT * FROM lh_schedule WHERE schedule_title = ?", new String[]{String.valueOf(name)});
        // moveToFirst returns true only when the query found at least one row, so its result is
        // the existence answer.
        return cursor.moveToFirst();
    }

}
