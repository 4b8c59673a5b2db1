/*
 * Reads and writes the lh_notes table of the app's bundled database, and lists client and case
 * names with their ids for position-based selection. Every instance shares one static writable
 * connection, which the first constructor opens. The list-returning note queries map each row to a
 * NoteModel with its client and case details fetched by id. They return an empty list when nothing
 * matches. Write methods return true unless execSQL throws an SQLException, and ImportHelper pairs
 * noteExists with insertNote to add backup notes whose names are not yet stored.
 */
package com.lantadex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lantadex.models.NoteModel;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class NoteStore extends SQLiteAssetHelper{
	/**
	 * Static, so every NoteStore shares the one connection the first constructor opens.
	 * StatsHelper keeps its own separate static connection to the same file, and nothing here
	 * closes either.
	 */
	private static SQLiteDatabase database;
	private Context context;
	
	public NoteStore(Context context) {
		// SQLiteAssetHelper supplies this database from the app's assets on first open, so the
		// tables exist without any onCreate here.
		super(context, "LawyersHandbookCoreDBv1.db", null, 1);
		this.context = context;
		
		if(database == null)
		{
			database = getWritableDatabase();
		}
	}
	
	/**
	 * Returns a "Select Client" placeholder followed by every client_name, so list position p
	 * matches row p-1 of lh_client as clientIdAt reads it. For example, with two clients, position
	 * 2 is the second name and maps to row 1, the second client's id. An empty table returns just
	 * the placeholder, because the first getString throws and is caught.
	 */
	public ArrayList<String> listClientNames(){
		Cursor cursor = null;
		ArrayList<String> clientList = null;

		  cursor = database.rawQuery("SELECT client_name FROM lh_client", null);
		  try {
			clientList = new ArrayList<String>();
			cursor.moveToFirst();
			clientList.add("Select Client");
			do {
	            clientList.add(cursor.getString(cursor.getColumnIndex("client_name")));
			} while (cursor.moveToNext());
		} catch (Exception e) {
		}
		  
		cursor.close();
		return clientList;
	}
	
	/**
	 * Position must be at least 1; for 0 the cursor stands before the first row and getInt throws.
	 * Like listClientNames, the query has no ORDER BY, and both read lh_client in whatever order
	 * SQLite returns.
	 */
	public int clientIdAt(int position){
		Cursor cursor = null;
		  cursor = database.rawQuery("SELECT id FROM lh_client", null);
		  cursor.moveToFirst();
		  cursor.moveToPosition(position-1);
		
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		cursor.close();
		return id;
	}
	
    /**
     * Same shape as listClientNames but for lh_case, with "Select Case" at position 0 and caseIdAt
     * as its partner.
     */
    public ArrayList<String> listCaseNames(){
    	Cursor cursor = database.rawQuery("SELECT case_name FROM lh_case", null);
    	
    	ArrayList<String> caseList = null;

		try {
			caseList = new ArrayList<String>();
			cursor.moveToFirst();
			caseList.add("Select Case");
			do {
	        	caseList.add(cursor.getString(cursor.getColumnIndex("case_name")));
			} while (cursor.moveToNext());
		} catch (Exception e) {
		}
        
        cursor.close();
        return caseList;
    }
    
    /**
     * Maps a position in listCaseNames to an lh_case id. Position 0, or one past the last case,
     * throws from getInt.
     */
    public int caseIdAt(int position){
		Cursor cursor = null;
		  cursor = database.rawQuery("SELECT id FROM lh_case", null);
		  cursor.moveToFirst();
		  cursor.moveToPosition(position-1);
		
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		cursor.close();
		return id;
	}

	/**
	 * Maps every lh_notes row. A row that fails to map is printed and skipped, and an empty table
	 * gives an empty list because the first read throws inside the try.
	 */
	public ArrayList<NoteModel> getAllNotes(){
		ArrayList<NoteModel> modelArrayList = new ArrayList<>();
		
		Cursor cursor =  database.rawQuery("SELECT * FROM lh_notes", null);
		cursor.moveToFirst();

        do {
        	try {
		         NoteModel noteModel = new NoteModel();
		         
		         noteModel.setNoteID(cursor.getInt(cursor.getColumnIndex("id")));
		         noteModel.setNoteType(cursor.getString(cursor.getColumnIndex("note_type")));
		         noteModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
		         // A client_id or case_id of 0 means no link and leaves the detail null. Any other
		         // id opens a new ClientDatabase or CaseDatabase for this row's lookup.
		         if(noteModel.getClientID() != 0){
		        	 ClientDatabase clientDB = new ClientDatabase(context);
			         noteModel.setClientDetail(clientDB.getClientById(noteModel.getClientID()));
		         }
		         else{
		        	 noteModel.setClientDetail(null);
		         }
		         noteModel.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
		         if(noteModel.getCaseID() != 0){
		        	 CaseDatabase caseDatabase = new CaseDatabase(context);
		        	 noteModel.setCaseDetail(caseDatabase.getCaseById(noteModel.getCaseID()));
		         }
		         else{
		        	 noteModel.setCaseDetail(null);
		         }
		         noteModel.setNoteName(cursor.getString(cursor.getColumnIndex("note_name")));
		         noteModel.setNoteDateTime(cursor.getString(cursor.getColumnIndex("note_datetime")));
		         noteModel.setNoteDescription(cursor.getString(cursor.getColumnIndex("note_description")));
		         noteModel.setNoteAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
		         noteModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
		         

		         modelArrayList.add(noteModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
        } while (cursor.moveToNext());

		cursor.close();
		return modelArrayList;
	}
	
	/**
	 * id is not in the column list, so the table assigns it. Returns true unless execSQL throws an
	 * SQLException; ImportHelper counts a false as a failed import.
	 */
	public boolean insertNote(NoteModel noteModel){
		String insertQuery = "INSERT INTO lh_notes ("+
                 "     note_type," +
                 "     client_id," +
                 "     case_id," +
                 "     note_name," +
                 "     note_description," +
                 "     note_datetime,"+
                 "     addedon," +
                 "     remarks"+
                 " ) VALUES (" +
                 "     ?," +
                 "     ?," +
                 "     ?," +
                 "     ?," +
                 "     ?," +
                 "     ?," +
                 "     ?," +
                 "     ? );";
		
		try {
			// values are bound so that quotes in user text cannot break the statement
			database.execSQL(insertQuery, new Object[]{
					noteModel.getNoteType(),
					noteModel.getClientID(),
					noteModel.getCaseID(),
					noteModel.getNoteName(),
					noteModel.getNoteDescription(),
					noteModel.getNoteDateTime(),
					noteModel.getNoteAddedOn(),
					noteModel.getRemarks()});
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
	
	/**
	 * Overwrites every column, addedon included, from the model for the row whose id matches
	 * getNoteID. If no row has that id, nothing changes and it still returns true.
	 */
	public boolean updateNote(NoteModel noteModel){
		String updateNoteQuery = "UPDATE lh_notes   " +
                 "SET note_type = ?," +
                 "       client_id = ?," +
                 "       case_id = ?," +
                 "       note_name = ?," +
                 "       note_description = ?," +
                 "       note_datetime = ?," +
                 "       addedon = ?," +
                 "       remarks = ? WHERE id = "+ noteModel.getNoteID() +";";
		
		try {
			database.execSQL(updateNoteQuery, new Object[]{
					noteModel.getNoteType(),
					noteModel.getClientID(),
					noteModel.getCaseID(),
					noteModel.getNoteName(),
					noteModel.getNoteDescription(),
					noteModel.getNoteDateTime(),
					noteModel.getNoteAddedOn(),
					noteModel.getRemarks()});
			return true;
		} catch (SQLException e) {
			return false;
		}
		
	}
	
	/**
	 * Returns true whenever the statement runs, including when no note has this id.
	 */
	public boolean deleteNote(int noteID){
		String deleteNoteQuery = "DELETE FROM lh_notes WHERE id = "+ noteID +";";
		try {
			database.execSQL(deleteNoteQuery);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
	
	/**
	 * Same mapping as getAllNotes, for notes linked to caseId; passing 0 selects notes with no
	 * case.
	 */
	public ArrayList<NoteModel> getNotesByCase(int caseId){
		ArrayList<NoteModel> modelArrayList = new ArrayList<>();
		
		Cursor cursor =  database.rawQuery("SELECT * FROM lh_notes WHERE case_id="+caseId, null);
		cursor.moveToFirst();

        do {
        	try {
		         NoteModel noteModel = new NoteModel();
		         
		         noteModel.setNoteID(cursor.getInt(cursor.getColumnIndex("id")));
		         noteModel.setNoteType(cursor.getString(cursor.getColumnIndex("note_type")));
		         noteModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
		         if(noteModel.getClientID() != 0){
		        	 ClientDatabase clientDB = new ClientDatabase(context);
			         noteModel.setClientDetail(clientDB.getClientById(noteModel.getClientID()));
		         }
		         else{
		        	 noteModel.setClientDetail(null);
		         }
		         noteModel.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
		         if(noteModel.getCaseID() != 0){
		        	 CaseDatabase caseDatabase = new CaseDatabase(context);
		        	 noteModel.setCaseDetail(caseDatabase.getCaseById(noteModel.getCaseID()));
		         }
		         else{
		        	 noteModel.setCaseDetail(null);
		         }
		         noteModel.setNoteName(cursor.getString(cursor.getColumnIndex("note_name")));
		         noteModel.setNoteDateTime(cursor.getString(cursor.getColumnIndex("note_datetime")));
		         noteModel.setNoteDescription(cursor.getString(cursor.getColumnIndex("note_description")));
		         noteModel.setNoteAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
		         noteModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
		         

		         modelArrayList.add(noteModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
        } while (cursor.moveToNext());

		cursor.close();
		return modelArrayList;
	}
	
	/**
	 * Same mapping, for notes linked to clientID; passing 0 selects notes with no client.
	 */
	public ArrayList<NoteModel> getNotesByClient(int clientID){
		ArrayList<NoteModel> modelArrayList = new ArrayList<>();
		
		Cursor cursor =  database.rawQuery("SELECT * FROM lh_notes WHERE client_id="+ clientID, null);
		cursor.moveToFirst();

        do {
        	try {
		         NoteModel noteModel = new NoteModel();
		         
		         noteModel.setNoteID(cursor.getInt(cursor.getColumnIndex("id")));
		         noteModel.setNoteType(cursor.getString(cursor.getColumnIndex("note_type")));
		         noteModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
		         if(noteModel.getClientID() != 0){
		        	 ClientDatabase clientDB = new ClientDatabase(context);
			         noteModel.setClientDetail(clientDB.getClientById(noteModel.getClientID()));
		         }
		         else{
		        	 noteModel.setClientDetail(null);
		         }
		         noteModel.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
		         if(noteModel.getCaseID() != 0){
		        	 CaseDatabase caseDatabase = new CaseDatabase(context);
		        	 noteModel.setCaseDetail(caseDatabase.getCaseById(noteModel.getCaseID()));
		         }
		         else{
		        	 noteModel.setCaseDetail(null);
		         }
		         noteModel.setNoteName(cursor.getString(cursor.getColumnIndex("note_name")));
		         noteModel.setNoteDateTime(cursor.getString(cursor.getColumnIndex("note_datetime")));
		         noteModel.setNoteDescription(cursor.getString(cursor.getColumnIndex("note_description")));
		         noteModel.setNoteAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
		         noteModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
		         

		         modelArrayList.add(noteModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
        } while (cursor.moveToNext());

		cursor.close();
		return modelArrayList;
	}
	
	/**
	 * Substring match on note_name or note_description, with the keyword bound into both
	 * placeholders. For example, "bail" matches a note named "Bail hearing", since SQLite's LIKE
	 * ignores case for ASCII letters. A % or _ in the keyword acts as a wildcard, an empty keyword
	 * matches every note, and a null keyword is concatenated as the text "null".
	 */
	public ArrayList<NoteModel> searchNotes(String keyword){
		ArrayList<NoteModel> noteModelList = new ArrayList<>();
		
		String searchNotesQuery = "SELECT * FROM lh_notes " +
				"WHERE note_name LIKE ? " +
					"OR note_description LIKE ?";
		
		Cursor cursor =  database.rawQuery(searchNotesQuery,
				new String[]{"%" + keyword + "%", "%" + keyword + "%"});
		cursor.moveToFirst();

        do {
        	try {
		         NoteModel noteModel = new NoteModel();
		         
		         noteModel.setNoteID(cursor.getInt(cursor.getColumnIndex("id")));
		         noteModel.setNoteType(cursor.getString(cursor.getColumnIndex("note_type")));
		         noteModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
		         if(noteModel.getClientID() != 0){
		        	 ClientDatabase clientDB = new ClientDatabase(context);
			         noteModel.setClientDetail(clientDB.getClientById(noteModel.getClientID()));
		         }
		         else{
		        	 noteModel.setClientDetail(null);
		         }
		         noteModel.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
		         if(noteModel.getCaseID() != 0){
		        	 CaseDatabase caseDatabase = new CaseDatabase(context);
		        	 noteModel.setCaseDetail(caseDatabase.getCaseById(noteModel.getCaseID()));
		         }
		         else{
		        	 noteModel.setCaseDetail(null);
		         }
		         noteModel.setNoteName(cursor.getString(cursor.getColumnIndex("note_name")));
		         noteModel.setNoteDateTime(cursor.getString(cursor.getColumnIndex("note_datetime")));
		         noteModel.setNoteDescription(cursor.getString(cursor.getColumnIndex("note_description")));
		         noteModel.setNoteAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
		         noteModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
		         

		         noteModelList.add(noteModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
        } while (cursor.moveToNext());
        
        cursor.close();
        return noteModelList;
	}
	
	/**
	 * A note counts as existing when a stored note_name equals this name. For example, an imported
	 * "Hearing" is still added if only "Hearing notes" is stored.
	 */
	public boolean noteExists(NoteModel noteModel){
		String noteName = noteModel.getNoteName();
		String existsQuery = "SELECT * FROM lh_notes " +
							 "WHERE note_name = ?";
		// String.valueOf turns a null name into the text "null", so the bound argument is never
		// null and a nameless model matches only a note named "null".
		Cursor cursor = database.rawQuery(existsQuery, new String[]{String.valueOf(noteName)});
		// moveToFirst is true when at least one stored note has this name.
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
		}
}
