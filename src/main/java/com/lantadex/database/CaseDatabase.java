/*
 * Stores and reads legal cases in SQLite for an Android app. The list, lookup and search methods
 * read CASE_VIEW, which carries case columns together with the client's name, contact number and
 * city, and copy each row into a CaseModel. Insert, update and delete write lh_case, and a delete
 * also clears the case's rows in the schedule, evidence and notes tables. Every method uses one
 * static SQLiteDatabase, which the first constructed instance opens through SQLiteAssetHelper, so
 * an instance must be constructed before any call. getClientNames and getClientId work as a pair:
 * the first builds a list with a placeholder at index 0, and the second maps an index in that list
 * back to a client id.
 */
package com.lantadex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lantadex.models.CaseModel;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class CaseDatabase extends SQLiteAssetHelper {
    /**
     * Static, so it is shared by every CaseDatabase instance and outlives any one of them; it
     * stays null until the first constructor runs, and every method reads it directly.
     */
    private static SQLiteDatabase database;
    private Context context;

    public CaseDatabase(Context context) {
        // Database name and version 1 go to SQLiteAssetHelper, which provides the database from
        // the app's assets; ClientDatabase passes the same name, so both classes read and write
        // the same file.
        super(context, "LawyersHandbookCoreDBv1.db", null, 1);
        this.context = context;

        // Only the first instance opens the database. Later instances reuse that handle even if
        // they are given a different Context.
        if (database == null) {
            database = getWritableDatabase();
        }
    }

    public ArrayList<String> getClientNames() {
        Cursor cursor = database.rawQuery("SELECT client_name FROM lh_client", null);
        ArrayList<String> clientNames = new ArrayList<>();
        // The placeholder sits at index 0, so each real client name is one place later in the list
        // than its row in lh_client; getClientId relies on this offset.
        clientNames.add("Select Client");
        try {
            // With no client rows, moveToFirst fails and getString throws on the invalid position.
            // The empty catch swallows that, so the list holds only the placeholder.
            cursor.moveToFirst();
            do {
                clientNames.add(cursor.getString(cursor.getColumnIndex("client_name")));
            } while (cursor.moveToNext());
        } catch (Exception e) {
        }
        cursor.close();
        return clientNames;
    }

    /**
     * Takes an index into the list built by getClientNames and returns the id of the matching
     * lh_client row. Both methods run the same unordered SELECT on lh_client.
     */
    public int getClientId(int position) {
        Cursor cursor = database.rawQuery("SELECT id FROM lh_client", null);
        cursor.moveToFirst();
        // Subtracting 1 undoes the placeholder offset: position 1, the first real name, reads row
        // 0, and position 3 reads row 2. Position 0, the placeholder, leaves the cursor before the
        // first row, so getInt throws to the caller.
        cursor.moveToPosition(position - 1);
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        cursor.close();
        return id;
    }

    public ArrayList<CaseModel> getAllCases() {
        ArrayList<CaseModel> cases = new ArrayList<>();
        // Reads every row of the view without any filter. Columns are looked up by name, so each
        // one read below must be present in CASE_VIEW.
        Cursor cursor = database.rawQuery("SELECT * FROM CASE_VIEW", null);
        cursor.moveToFirst();
        // The do-while reads the first row before any check. On an empty view, the first read
        // throws inside the try and is logged, and moveToNext returns false, so the method returns
        // an empty list.
        do {
            try {
                CaseModel tmpCaseModel = new CaseModel();
                tmpCaseModel.setCaseID(cursor.getInt(cursor.getColumnIndex("id")));
                tmpCaseModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
                tmpCaseModel.setCaseName(cursor.getString(cursor.getColumnIndex("case_name")));
                tmpCaseModel.setCaseNumber(cursor.getString(cursor.getColumnIndex("case_number")));
                tmpCaseModel.setCaseDate(cursor.getString(cursor.getColumnIndex("case_date")));
                tmpCaseModel.setCaseType(cursor.getString(cursor.getColumnIndex("case_type")));
                tmpCaseModel.setCaseCharges(cursor.getString(cursor.getColumnIndex("case_charges")));
                tmpCaseModel.setCasePetitioner(cursor.getString(cursor.getColumnIndex("case_petitioner")));
                tmpCaseModel.setCaseResponder(cursor.getString(cursor.getColumnIndex("case_responder")));
                tmpCaseModel.setOpponentName(cursor.getString(cursor.getColumnIndex("opponent_name")));
                tmpCaseModel.setOpponentLawyer(cursor.getString(cursor.getColumnIndex("opponent_lawyer")));
                tmpCaseModel.setOpponentContact(cursor.getString(cursor.getColumnIndex("opponent_contact")));
                tmpCaseModel.setJudgeName(cursor.getString(cursor.getColumnIndex("judge_name")));
                tmpCaseModel.setCourtName(cursor.getString(cursor.getColumnIndex("court_name")));
                tmpCaseModel.setCourtCity(cursor.getString(cursor.getColumnIndex("court_city")));
                tmpCaseModel.setCaseDescription(cursor.getString(cursor.getColumnIndex("case_description")));
                // Fees are read as a double and the closed flag as an int; all the other case
                // fields are read as strings.
                tmpCaseModel.setCaseFees(cursor.getDouble(cursor.getColumnIndex("case_fees")));
                tmpCaseModel.setCaseIsClosed(cursor.getInt(cursor.getColumnIndex("is_closed")));
                tmpCaseModel.setCaseAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                tmpCaseModel.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
                tmpCaseModel.setClientContactNo(cursor.getString(cursor.getColumnIndex("client_contactno")));
                tmpCaseModel.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
                tmpCaseModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                cases.add(tmpCaseModel);
            } catch (Exception e) {
                // A row that fails to map is logged and left out, and the loop moves on, so the
                // result can hold fewer cases than the view has rows.
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return cases;
    }

    public ArrayList<CaseModel> getCasesByClient(int clientId) {
        ArrayList<CaseModel> cases = new ArrayList<>();
        // clientId is an int, so concatenating it produces a plain number in the SQL text. The
        // loop below maps rows and handles an empty result the same way as getAllCases.
        Cursor cursor = database.rawQuery("SELECT * FROM CASE_VIEW WHERE client_id=" + clientId, null);
        cursor.moveToFirst();
        do {
            try {
                CaseModel tmpCaseModel = new CaseModel();
                tmpCaseModel.setCaseID(cursor.getInt(cursor.getColumnIndex("id")));
                tmpCaseModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
                tmpCaseModel.setCaseName(cursor.getString(cursor.getColumnIndex("case_name")));
                tmpCaseModel.setCaseNumber(cursor.getString(cursor.getColumnIndex("case_number")));
                tmpCaseModel.setCaseDate(cursor.getString(cursor.getColumnIndex("case_date")));
                tmpCaseModel.setCaseType(cursor.getString(cursor.getColumnIndex("case_type")));
                tmpCaseModel.setCaseCharges(cursor.getString(cursor.getColumnIndex("case_charges")));
                tmpCaseModel.setCasePetitioner(cursor.getString(cursor.getColumnIndex("case_petitioner")));
                tmpCaseModel.setCaseResponder(cursor.getString(cursor.getColumnIndex("case_responder")));
                tmpCaseModel.setOpponentName(cursor.getString(cursor.getColumnIndex("opponent_name")));
                tmpCaseModel.setOpponentLawyer(cursor.getString(cursor.getColumnIndex("opponent_lawyer")));
                tmpCaseModel.setOpponentContact(cursor.getString(cursor.getColumnIndex("opponent_contact")));
                tmpCaseModel.setJudgeName(cursor.getString(cursor.getColumnIndex("judge_name")));
                tmpCaseModel.setCourtName(cursor.getString(cursor.getColumnIndex("court_name")));
                tmpCaseModel.setCourtCity(cursor.getString(cursor.getColumnIndex("court_city")));
                tmpCaseModel.setCaseDescription(cursor.getString(cursor.getColumnIndex("case_description")));
                tmpCaseModel.setCaseFees(cursor.getDouble(cursor.getColumnIndex("case_fees")));
                tmpCaseModel.setCaseIsClosed(cursor.getInt(cursor.getColumnIndex("is_closed")));
                tmpCaseModel.setCaseAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                tmpCaseModel.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
                tmpCaseModel.setClientContactNo(cursor.getString(cursor.getColumnIndex("client_contactno")));
                tmpCaseModel.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
                tmpCaseModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                cases.add(tmpCaseModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return cases;
    }

    public CaseModel getCaseById(int caseId) {
        // There is no try around the mapping. If no row has this id, moveToFirst fails and the
        // first getInt throws to the caller instead of returning an empty model.
        Cursor cursor = database.rawQuery("SELECT * FROM CASE_VIEW WHERE id=" + caseId, null);
        cursor.moveToFirst();
        CaseModel tmpCaseModel = new CaseModel();
        tmpCaseModel.setCaseID(cursor.getInt(cursor.getColumnIndex("id")));
        tmpCaseModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
        tmpCaseModel.setCaseName(cursor.getString(cursor.getColumnIndex("case_name")));
        tmpCaseModel.setCaseNumber(cursor.getString(cursor.getColumnIndex("case_number")));
        tmpCaseModel.setCaseDate(cursor.getString(cursor.getColumnIndex("case_date")));
        tmpCaseModel.setCaseType(cursor.getString(cursor.getColumnIndex("case_type")));
        tmpCaseModel.setCaseCharges(cursor.getString(cursor.getColumnIndex("case_charges")));
        tmpCaseModel.setCasePetitioner(cursor.getString(cursor.getColumnIndex("case_petitioner")));
        tmpCaseModel.setCaseResponder(cursor.getString(cursor.getColumnIndex("case_responder")));
        tmpCaseModel.setOpponentName(cursor.getString(cursor.getColumnIndex("opponent_name")));
        tmpCaseModel.setOpponentLawyer(cursor.getString(cursor.getColumnIndex("opponent_lawyer")));
        tmpCaseModel.setOpponentContact(cursor.getString(cursor.getColumnIndex("opponent_contact")));
        tmpCaseModel.setJudgeName(cursor.getString(cursor.getColumnIndex("judge_name")));
        tmpCaseModel.setCourtName(cursor.getString(cursor.getColumnIndex("court_name")));
        tmpCaseModel.setCourtCity(cursor.getString(cursor.getColumnIndex("court_city")));
        tmpCaseModel.setCaseDescription(cursor.getString(cursor.getColumnIndex("case_description")));
        tmpCaseModel.setCaseFees(cursor.getDouble(cursor.getColumnIndex("case_fees")));
        tmpCaseModel.setCaseIsClosed(cursor.getInt(cursor.getColumnIndex("is_closed")));
        tmpCaseModel.setCaseAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
        tmpCaseModel.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
        tmpCaseModel.setClientContactNo(cursor.getString(cursor.getColumnIndex("client_contactno")));
        tmpCaseModel.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
        tmpCaseModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
        cursor.close();
        return tmpCaseModel;
    }

    public boolean insertCase(CaseModel caseModel) {
        try {
            // Column names and the value array below are matched by position, so both must keep
            // the same order and length, 18 each. id is left out so SQLite assigns it, and remarks
            // is not written on insert.
            database.execSQL("INSERT INTO lh_case (" +
                    "     client_id," +
                    "     case_name," +
                    "     case_number," +
                    "     case_date," +
                    "     case_type," +
                    "     case_charges," +
                    "     case_petitioner," +
                    "     case_responder," +
                    "     opponent_name," +
                    "     opponent_lawyer," +
                    "     opponent_contact," +
                    "     judge_name," +
                    "     court_name," +
                    "     court_city," +
                    "     case_description," +
                    "     case_fees," +
                    "     is_closed," +
                    "     addedon" +
                    " ) VALUES (" +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ? );",
                    new Object[]{
                            String.valueOf(caseModel.getClientID()),
                            String.valueOf(caseModel.getCaseName()),
                            String.valueOf(caseModel.getCaseNumber()),
                            String.valueOf(caseModel.getCaseDate()),
                            String.valueOf(caseModel.getCaseType()),
                            String.valueOf(caseModel.getCaseCharges()),
                            String.valueOf(caseModel.getCasePetitioner()),
                            String.valueOf(caseModel.getCaseResponder()),
                            String.valueOf(caseModel.getOpponentName()),
                            String.valueOf(caseModel.getOpponentLawyer()),
                            String.valueOf(caseModel.getOpponentContact()),
                            String.valueOf(caseModel.getJudgeName()),
                            String.valueOf(caseModel.getCourtName()),
                            String.valueOf(caseModel.getCourtCity()),
                            String.valueOf(caseModel.getCaseDescription()),
                            String.valueOf(caseModel.getCaseFees()),
                            String.valueOf(caseModel.getCaseIsClosed()),
                            String.valueOf(caseModel.getCaseAddedOn())
                    });
            // Returns true whenever execSQL raises no SQLException. The new row's id is not
            // returned, so a caller has to look the case up again to get it.
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean updateCase(CaseModel caseModel) {
        try {
            // Sets the same fields as insertCase except addedon, which keeps its inserted value.
            // Unlike insertCase, it also writes remarks.
            String query = "UPDATE lh_case " +
                    "  SET client_id = ?," +
                    "       case_name = ?," +
                    "       case_number = ?," +
                    "       case_date = ?," +
                    "       case_type = ?," +
                    "       case_charges = ?," +
                    "       case_petitioner = ?," +
                    "       case_responder = ?," +
                    "       opponent_name = ?," +
                    "       opponent_lawyer = ?," +
                    "       opponent_contact = ?," +
                    "       judge_name = ?," +
                    "       court_name = ?," +
                    "       court_city = ?," +
                    "       case_description = ?," +
                    "       case_fees = ?," +
                    "       is_closed = ?," +
                    "       remarks = ?" +
                    " WHERE id = " + caseModel.getCaseID() + ";";
            // The 18 values bind by position to the 18 placeholders in the SET list, in the same
            // order.
            database.execSQL(query, new Object[]{
                    String.valueOf(caseModel.getClientID()),
                    String.valueOf(caseModel.getCaseName()),
                    String.valueOf(caseModel.getCaseNumber()),
                    String.valueOf(caseModel.getCaseDate()),
                    String.valueOf(caseModel.getCaseType()),
                    String.valueOf(caseModel.getCaseCharges()),
                    String.valueOf(caseModel.getCasePetitioner()),
                    String.valueOf(caseModel.getCaseResponder()),
                    String.valueOf(caseModel.getOpponentName()),
                    String.valueOf(caseModel.getOpponentLawyer()),
                    String.valueOf(caseModel.getOpponentContact()),
                    String.valueOf(caseModel.getJudgeName()),
                    String.valueOf(caseModel.getCourtName()),
                    String.valueOf(caseModel.getCourtCity()),
                    String.valueOf(caseModel.getCaseDescription()),
                    String.valueOf(caseModel.getCaseFees()),
                    String.valueOf(caseModel.getCaseIsClosed()),
                    String.valueOf(caseModel.getRemarks())
            });
            // execSQL reports no row count, so true means only that no SQLException occurred. An
            // id that matches no row still returns true.
            return true;
        } catch (SQLException ignored) {
        }
        return false;
    }

    public boolean deleteCase(int id) {
        try {
            // The four deletes run one by one. If a later statement throws, the earlier deletions
            // stay and the method returns false. For id 7, the case row goes first, then schedule,
            // evidence and notes rows with case_id 7.
            database.execSQL("DELETE FROM lh_case WHERE id=" + id);
            database.execSQL("DELETE FROM lh_schedule WHERE case_id=" + id);
            database.execSQL("DELETE FROM lh_evidence WHERE case_id=" + id);
            database.execSQL("DELETE FROM lh_notes WHERE case_id=" + id);
            return true;
        } catch (SQLException ignored) {
        }
        return false;
    }
    
    public ArrayList<CaseModel> getOpenCases(){
        ArrayList<CaseModel> cases = new ArrayList<>();
        // Only rows whose is_closed is exactly 0 count as open. A case with is_closed 1, or any
        // other value, is left out. Row mapping and the empty-result case work as in getAllCases.
        Cursor cursor = database.rawQuery("SELECT * FROM CASE_VIEW WHERE is_closed=0", null);
        cursor.moveToFirst();
        do {
            try {
                CaseModel tmpCaseModel = new CaseModel();
                tmpCaseModel.setCaseID(cursor.getInt(cursor.getColumnIndex("id")));
                tmpCaseModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
                tmpCaseModel.setCaseName(cursor.getString(cursor.getColumnIndex("case_name")));
                tmpCaseModel.setCaseNumber(cursor.getString(cursor.getColumnIndex("case_number")));
                tmpCaseModel.setCaseDate(cursor.getString(cursor.getColumnIndex("case_date")));
                tmpCaseModel.setCaseType(cursor.getString(cursor.getColumnIndex("case_type")));
                tmpCaseModel.setCaseCharges(cursor.getString(cursor.getColumnIndex("case_charges")));
                tmpCaseModel.setCasePetitioner(cursor.getString(cursor.getColumnIndex("case_petitioner")));
                tmpCaseModel.setCaseResponder(cursor.getString(cursor.getColumnIndex("case_responder")));
                tmpCaseModel.setOpponentName(cursor.getString(cursor.getColumnIndex("opponent_name")));
                tmpCaseModel.setOpponentLawyer(cursor.getString(cursor.getColumnIndex("opponent_lawyer")));
                tmpCaseModel.setOpponentContact(cursor.getString(cursor.getColumnIndex("opponent_contact")));
                tmpCaseModel.setJudgeName(cursor.getString(cursor.getColumnIndex("judge_name")));
                tmpCaseModel.setCourtName(cursor.getString(cursor.getColumnIndex("court_name")));
                tmpCaseModel.setCourtCity(cursor.getString(cursor.getColumnIndex("court_city")));
                tmpCaseModel.setCaseDescription(cursor.getString(cursor.getColumnIndex("case_description")));
                tmpCaseModel.setCaseFees(cursor.getDouble(cursor.getColumnIndex("case_fees")));
                tmpCaseModel.setCaseIsClosed(cursor.getInt(cursor.getColumnIndex("is_closed")));
                tmpCaseModel.setCaseAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                tmpCaseModel.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
                tmpCaseModel.setClientContactNo(cursor.getString(cursor.getColumnIndex("client_contactno")));
                tmpCaseModel.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
                tmpCaseModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                cases.add(tmpCaseModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return cases;
    }

    /**
     * Searches eight text columns of CASE_VIEW for the given term as a substring and returns a
     * case if any one of them matches.
     */
    public ArrayList<CaseModel> searchCases(String caseName) {
        ArrayList<CaseModel> cases = new ArrayList<>();

        String query = "SELECT * FROM CASE_VIEW WHERE " +
                "case_name LIKE ? OR " +
                "case_number LIKE ? OR " +
                "case_petitioner LIKE ? OR " +
                "case_responder LIKE ? OR " +
                "opponent_name LIKE ? OR " +
                "opponent_lawyer LIKE ? OR " +
                "judge_name LIKE ? OR " +
                "client_name LIKE ?";
        // For "Ali", the pattern is "%Ali%", which matches a case name, opponent, judge or client
        // name containing "Ali". An empty term gives "%%", which matches any non-null value. A
        // null term is concatenated as the text "null".
        String pattern = "%" + caseName + "%";

        // The same pattern fills all eight placeholders, one per OR condition. Because it is bound
        // rather than concatenated, any quote characters in the term stay literal. A % or _ in the
        // term still acts as a LIKE wildcard.
        Cursor cursor = database.rawQuery(query, new String[]{
                pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern});
        // An empty result goes through the same do-while path as getAllCases: the failed read is
        // logged and an empty list is returned.
        cursor.moveToFirst();
        do {
            try {
                CaseModel tmpCaseModel = new CaseModel();
                tmpCaseModel.setCaseID(cursor.getInt(cursor.getColumnIndex("id")));
                tmpCaseModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
                tmpCaseModel.setCaseName(cursor.getString(cursor.getColumnIndex("case_name")));
                tmpCaseModel.setCaseNumber(cursor.getString(cursor.getColumnIndex("case_number")));
                tmpCaseModel.setCaseDate(cursor.getString(cursor.getColumnIndex("case_date")));
                tmpCaseModel.setCaseType(cursor.getString(cursor.getColumnIndex("case_type")));
                tmpCaseModel.setCaseCharges(cursor.getString(cursor.getColumnIndex("case_charges")));
                tmpCaseModel.setCasePetitioner(cursor.getString(cursor.getColumnIndex("case_petitioner")));
                tmpCaseModel.setCaseResponder(cursor.getString(cursor.getColumnIndex("case_responder")));
                tmpCaseModel.setOpponentName(cursor.getString(cursor.getColumnIndex("opponent_name")));
                tmpCaseModel.setOpponentLawyer(cursor.getString(cursor.getColumnIndex("opponent_lawyer")));
                tmpCaseModel.setOpponentContact(cursor.getString(cursor.getColumnIndex("opponent_contact")));
                tmpCaseModel.setJudgeName(cursor.getString(cursor.getColumnIndex("judge_name")));
                tmpCaseModel.setCourtName(cursor.getString(cursor.getColumnIndex("court_name")));
                tmpCaseModel.setCourtCity(cursor.getString(cursor.getColumnIndex("court_city")));
                tmpCaseModel.setCaseDescription(cursor.getString(cursor.getColumnIndex("case_description")));
                tmpCaseModel.setCaseFees(cursor.getDouble(cursor.getColumnIndex("case_fees")));
                tmpCaseModel.setCaseIsClosed(cursor.getInt(cursor.getColumnIndex("is_closed")));
                tmpCaseModel.setCaseAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                tmpCaseModel.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
                tmpCaseModel.setClientContactNo(cursor.getString(cursor.getColumnIndex("client_contactno")));
                tmpCaseModel.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
                tmpCaseModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                cases.add(tmpCaseModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return cases;
    }

    /**
     * Treats a case as existing when a stored case name equals the given name. For example, "Land"
     * does not find an existing "Landlord dispute".
     */
    public boolean caseExists(CaseModel model) {
        boolean exists;
        String caseName = model.getCaseName();
        // The name is bound as a parameter and compared with =, so the match is exact and
        // case-sensitive for letters. String.valueOf applies the same binding used for inserts.
        Cursor casesCursor = database.rawQuery("SELECT * FROM CASE_VIEW WHERE case_name = ?",
                new String[]{String.valueOf(caseName)});
        // moveToFirst is true when at least one row matches, so one or several cases with that
        // name both count as existing.
        exists = casesCursor.moveToFirst();
        casesCursor.close();
        return exists;

    }
}
