/*
 * Reads and writes evidence records in a SQLite database shipped as an app asset, and lists its
 * cases for a picker. Every instance shares one static connection, opened by whichever instance is
 * constructed first and reused afterwards, so all methods query the same handle. Case names come
 * with a leading placeholder entry, and getCaseIdAt shifts its position by one to match that list.
 * Evidence reads map each row to an EvidenceModel and attach case details fetched through
 * CaseDatabase by the row's case_id. Writes bind the model's fields as text and report success as
 * a boolean.
 */
package com.lantadex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lantadex.models.EvidenceModel;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class CoreDatabaseHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "LawyersHandbookCoreDBv1.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Static, so every instance and every method below uses this one handle; it is set in the
     * constructor and not closed anywhere in this class.
     */
    private static SQLiteDatabase database;

    /**
     * Kept so the evidence readers can build a CaseDatabase for each row they map.
     */
    private Context context;

    public CoreDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context = context;

        // Only the first construction opens the file; later instances reuse the same handle, even
        // when built with another Context.
        if(database==null) {
            database = getWritableDatabase();
        }
    }

    /**
     * Builds the list shown to the user. Index 0 always holds the text Select Case, and index i
     * holds the case_name of query row i-1, in the order the query returns rows.
     */
    public ArrayList<String> getCaseNames() {

        ArrayList<String> caseList = null;

        Cursor cursor = database.rawQuery("SELECT case_name FROM lh_case", null);

        try {

            caseList = new ArrayList<>();
            // On an empty table this returns false, so the first getString throws and the catch
            // below absorbs it.
            cursor.moveToFirst();

            caseList.add("Select Case");

            do {

                caseList.add(cursor.getString(cursor.getColumnIndex("case_name")));

            } while (cursor.moveToNext());

        } catch (Exception ex) {
            // an empty table still yields the placeholder entry
        }

        cursor.close();
        return caseList;
    }

    /**
     * Maps a position in the getCaseNames list back to a case id. Position 1 reads row 0 and
     * position 3 reads row 2, because index 0 of that list is the placeholder. Valid positions
     * therefore run from 1 to the number of cases, and this query must return rows in the same
     * order as the name query for the pairing to hold.
     */
    public int getCaseIdAt(int position) {

        Cursor cursor = database.rawQuery("SELECT id FROM lh_case", null);

        cursor.moveToFirst();
        cursor.moveToPosition(position-1);

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        cursor.close();
        return id;
    }

    /**
     * Returns every evidence row as an EvidenceModel with its case details attached. Each row is
     * built inside its own try, so a row that fails is logged and left out while later rows are
     * still read. On an empty table, moveToFirst returns false and the first column read throws
     * and is caught. moveToNext then returns false, so the result is an empty list.
     */
    public ArrayList<EvidenceModel> getAllEvidence() {

        ArrayList<EvidenceModel> evidenceList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM lh_evidence", null);

        cursor.moveToFirst();

        do {

            try {

                EvidenceModel evidenceModel = new EvidenceModel();

                evidenceModel.setEvidenceID(cursor.getInt(cursor.getColumnIndex("id")));
                evidenceModel.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
                evidenceModel.setEvidenceType(cursor.getString(cursor.getColumnIndex("evidence_type")));
                evidenceModel.setEvidenceName(cursor.getString(cursor.getColumnIndex("evidence_name")));
                evidenceModel.setEvidenceDescription(cursor.getString(cursor.getColumnIndex("evidence_description")));
                evidenceModel.setEvidenceURI(cursor.getString(cursor.getColumnIndex("evidence_uri")));
                evidenceModel.setEvidenceMime(cursor.getString(cursor.getColumnIndex("evidence_mime")));
                evidenceModel.setEvidenceDate(cursor.getString(cursor.getColumnIndex("evidence_date")));
                evidenceModel.setAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                evidenceModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

                // A new CaseDatabase is built for each row to look up the case by the id just
                // read.
                CaseDatabase caseDatabase = new CaseDatabase(context);
                evidenceModel.setCaseDetail(caseDatabase.getCaseById(evidenceModel.getCaseID()));

                evidenceList.add(evidenceModel);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } while (cursor.moveToNext());

        cursor.close();
        return evidenceList;
    }

    /**
     * Adds one evidence row and returns true unless execSQL throws an SQLException. The id column
     * is left out of the insert, so the stored id is not taken from the model. Within this class,
     * addedon is written here only.
     */
    public boolean insertEvidence(EvidenceModel evidenceModel) {

        try {

            String sql = "INSERT INTO lh_evidence (" +
                    "     case_id," +
                    "     evidence_type," +
                    "     evidence_name," +
                    "     evidence_description," +
                    "     evidence_uri," +
                    "     evidence_mime," +
                    "     evidence_date," +
                    "     addedon," +
                    "     remarks" +
                    " ) VALUES (" +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?," +
                    "     ?" +
                    " );";

            // Values fill the nine placeholders in the same order as the column list, each passed
            // as a String, case_id included.
            database.execSQL(sql, new Object[]{
                    String.valueOf(evidenceModel.getCaseID()),
                    String.valueOf(evidenceModel.getEvidenceType()),
                    String.valueOf(evidenceModel.getEvidenceName()),
                    String.valueOf(evidenceModel.getEvidenceDescription()),
                    String.valueOf(evidenceModel.getEvidenceURI()),
                    String.valueOf(evidenceModel.getEvidenceMime()),
                    String.valueOf(evidenceModel.getEvidenceDate()),
                    String.valueOf(evidenceModel.getAddedOn()),
                    String.valueOf(evidenceModel.getRemarks())
            });

            return true;

        } catch (SQLException ex) {
            return false;
        }
    }

    /**
     * Rewrites the editable columns of the row whose id matches the model's evidence id. addedon
     * is not in the SET list, so the time a record was first added survives edits. True only means
     * the statement ran: execSQL reports no row count, so an id that matches nothing still returns
     * true.
     */
    public boolean updateEvidence(EvidenceModel evidenceModel) {

        try {

            // Only the id is concatenated into the text, as an int from the model. The other
            // fields go through the eight placeholders, whose order must match the array below.
            String sql = "UPDATE lh_evidence" +
                    "   SET case_id = ?," +
                    "       evidence_type = ?," +
                    "       evidence_name = ?," +
                    "       evidence_description = ?," +
                    "       evidence_uri = ?," +
                    "       evidence_mime = ?," +
                    "       evidence_date = ?," +
                    "       remarks = ?" +
                    " WHERE id = " + evidenceModel.getEvidenceID() + ";";

            database.execSQL(sql, new Object[]{
                    String.valueOf(evidenceModel.getCaseID()),
                    String.valueOf(evidenceModel.getEvidenceType()),
                    String.valueOf(evidenceModel.getEvidenceName()),
                    String.valueOf(evidenceModel.getEvidenceDescription()),
                    String.valueOf(evidenceModel.getEvidenceURI()),
                    String.valueOf(evidenceModel.getEvidenceMime()),
                    String.valueOf(evidenceModel.getEvidenceDate()),
                    String.valueOf(evidenceModel.getRemarks())
            });

            return true;

        } catch (SQLException ex) {
            return false;
        }
    }

    /**
     * Removes the row with the given id; as with updates, true only says the statement ran, not
     * that a row existed.
     */
    public boolean deleteEvidence(int evidenceId) {

        try {

            String sql = "DELETE FROM lh_evidence" +
                    "  WHERE id = " + evidenceId + ";";

            database.execSQL(sql);

            return true;

        } catch (SQLException ex) {
            return false;
        }
    }

    /**
     * Collects evidence_uri from every evidence row. The list is created before the query, so on
     * an empty table the first read throws and the method returns an empty list rather than null.
     */
    public ArrayList<String> getEvidenceUris() {

        ArrayList<String> uris = null;

        try {

            uris = new ArrayList<>();
            Cursor cursor = database.rawQuery("SELECT evidence_uri FROM lh_evidence", null);
            cursor.moveToFirst();

            do {

                uris.add(cursor.getString(cursor.getColumnIndex("evidence_uri")));

            } while(cursor.moveToNext());
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return uris;
    }

    /**
     * Uses the same row mapping as getAllEvidence, limited to rows whose case_id equals caseId. A
     * case with no evidence yields an empty list through the same caught first read.
     */
    public ArrayList<EvidenceModel> getEvidenceByCase(int caseId) {

        ArrayList<EvidenceModel> evidenceList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM lh_evidence WHERE case_id=" + caseId, null);

        cursor.moveToFirst();

        do {

            try {

                EvidenceModel evidenceModel = new EvidenceModel();

                evidenceModel.setEvidenceID(cursor.getInt(cursor.getColumnIndex("id")));
                evidenceModel.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
                evidenceModel.setEvidenceType(cursor.getString(cursor.getColumnIndex("evidence_type")));
                evidenceModel.setEvidenceName(cursor.getString(cursor.getColumnIndex("evidence_name")));
                evidenceModel.setEvidenceDescription(cursor.getString(cursor.getColumnIndex("evidence_description")));
                evidenceModel.setEvidenceURI(cursor.getString(cursor.getColumnIndex("evidence_uri")));
                evidenceModel.setEvidenceMime(cursor.getString(cursor.getColumnIndex("evidence_mime")));
                evidenceModel.setEvidenceDate(cursor.getString(cursor.getColumnIndex("evidence_date")));
                evidenceModel.setAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                evidenceModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

                CaseDatabase caseDatabase = new CaseDatabase(context);
                evidenceModel.setCaseDetail(caseDatabase.getCaseById(evidenceModel.getCaseID()));

                evidenceList.add(evidenceModel);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } while (cursor.moveToNext());

        cursor.close();
        return evidenceList;
    }

    /**
     * Finds evidence whose name or description contains query anywhere. For the query knife, the
     * pattern is %knife%, bound twice, so a row matches if either column holds that text. SQLite's
     * LIKE ignores case for ASCII letters by default. A percent sign or underscore in the query
     * acts as a wildcard, and an empty query gives %%, which matches every non-null value.
     */
    public ArrayList<EvidenceModel> searchEvidence(String query) {

        ArrayList<EvidenceModel> evidenceList = new ArrayList<>();

        String sql = "SELECT * FROM lh_evidence" +
                " WHERE evidence_name LIKE ?" +
                " OR evidence_description LIKE ?";

        String pattern = "%" + query + "%";

        Cursor cursor = database.rawQuery(sql, new String[]{pattern, pattern});

        cursor.moveToFirst();

        do {

            try {

                EvidenceModel evidenceModel = new EvidenceModel();

                evidenceModel.setEvidenceID(cursor.getInt(cursor.getColumnIndex("id")));
                evidenceModel.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
                evidenceModel.setEvidenceType(cursor.getString(cursor.getColumnIndex("evidence_type")));
                evidenceModel.setEvidenceName(cursor.getString(cursor.getColumnIndex("evidence_name")));
                evidenceModel.setEvidenceDescription(cursor.getString(cursor.getColumnIndex("evidence_description")));
                evidenceModel.setEvidenceURI(cursor.getString(cursor.getColumnIndex("evidence_uri")));
                evidenceModel.setEvidenceMime(cursor.getString(cursor.getColumnIndex("evidence_mime")));
                evidenceModel.setEvidenceDate(cursor.getString(cursor.getColumnIndex("evidence_date")));
                evidenceModel.setAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
                evidenceModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

                CaseDatabase caseDatabase = new CaseDatabase(context);
                evidenceModel.setCaseDetail(caseDatabase.getCaseById(evidenceModel.getCaseID()));

                evidenceList.add(evidenceModel);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } while (cursor.moveToNext());

        cursor.close();
        return evidenceList;
    }

}
