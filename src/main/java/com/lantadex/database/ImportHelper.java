/*
 * Reads clients, cases, schedules and notes from a backup SQLite database and copies the ones not
 * already present into the app's own stores. importData first reads each table only to count its
 * rows for a confirmation dialog. On OK, an AsyncTask shows a blocking progress dialog, runs
 * copyAllData on a worker thread, and then shows a toast for success or partial failure. The four
 * get methods each open the backup, map every cursor row to a model, and close the cursor and the
 * database again. They share the copyFailed flag with copyAllData, which resets it before its
 * reads; only the final toast reads it.
 */
package com.lantadex.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.lantadex.models.CaseModel;
import com.lantadex.models.ClientModel;
import com.lantadex.models.NoteModel;
import com.lantadex.models.ScheduleModel;

import java.util.ArrayList;

public class ImportHelper extends SQLiteOpenHelper{
	/**
	 * Rows read by the latest copyAllData call. Each list is replaced on every call and is
	 * iterated only there.
	 */
	private ArrayList<CaseModel> cases;
	private ArrayList<ClientModel> clients;
	private ArrayList<NoteModel> notes;
	private ArrayList<ScheduleModel> schedules;
	/**
	 * Set by copyAllData when a table cannot be read or an insert fails. The get methods also set
	 * it when a row of a non-empty cursor cannot be mapped. The post-execute toast reads it after
	 * the background copy ends.
	 */
	private boolean copyFailed;
	
	private Context context;

	
	public ImportHelper(Context context){
		// Opens the backup file by this name at version 1. Because onCreate adds no tables, a
		// missing file yields an empty database and the SELECTs throw "no such table". Each kind
		// is then counted as 0 in the dialog and flagged as failed in copyAllData.
		super(context, "LawyersHandbookCoreBackupDBv1.db", null, 1);
		this.context = context;
	}
	
	/**
	 * Runs on the UI thread and needs a context that can show dialogs. Nothing is copied until the
	 * user presses OK; the counts read here are only for the message.
	 */
	public void importData(){
		int clientCount = 0;
		int caseCount = 0;
		int scheduleCount = 0;
		int noteCount = 0;
		
		// Row errors are caught inside the get methods, so anything reaching these catches comes
		// from opening the database or running the query. The count then stays 0, the same as for
		// an empty table.
		try {
			clientCount = getClients().size();
		} catch (Exception e) {
			Log.e("ImportDatabaseHelper", "Error occurred while getting clientData");
		}

		try {
			caseCount = getCases().size();
		} catch (Exception e) {
			Log.i("ImportDatabaseHelper", "Error occurred while getting cases");
		}

		try {
			scheduleCount = getSchedules().size();
		} catch (Exception e) {
			Log.i("ImportDatabaseHelper", "Error occurred while getting schedule");
		}

		try {
			noteCount = getNotes().size();
		} catch (Exception e) {
			Log.i("ImportDatabaseHelper", "Error occurred while getting notes");
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle("Importing Status");
    	builder.setMessage(clientCount + " clients will be add\n" + caseCount + " cases will be add\n" + scheduleCount + " schedules will be add\n" + noteCount + " notes will be add\n" + "Note : Evidences will not be imported");
    	builder.setCancelable(true);
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// onPreExecute and onPostExecute run on the UI thread and doInBackground on a
				// worker thread. This keeps the reads and inserts off the UI thread while the
				// dialog blocks input.
				new AsyncTask<Void, Void, Void>(){
					ProgressDialog progressDialog = new ProgressDialog(context);
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// Not cancelable, so the progress dialog stays up until onPostExecute
						// dismisses it.
						progressDialog.setCancelable(false);
						progressDialog.setTitle("Please Wait While Importing...");
						progressDialog.show();
					}
					
					@Override
					protected Void doInBackground(Void... params) {
						copyAllData();
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						progressDialog.dismiss();
						// copyAllData catches every failure itself and notes it in copyFailed.
						Toast.makeText(context, copyFailed ? "Some Data Could Not Be Imported" : "Data "
					            + "Imported Successfully", Toast.LENGTH_SHORT).show();
					}
				}.execute();
			}
		});
    	builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling reads and writes nothing more; only the counting reads above have
				// run.
				dialog.cancel();
			}
		});
    	
    	builder.create().show();

	}
	
	/**
	 * Copies clients, cases, schedules and notes in that order, synchronously, so it belongs off
	 * the UI thread as importData runs it. For each row the exists check runs first, and the
	 * insert runs only when that check returns false. For example, a client already stored is
	 * skipped without counting as a failure, while a new one whose insertClient returns false sets
	 * copyFailed.
	 */
	public void copyAllData(){
		// The counts for the dialog read the same tables first; only this copy's failures count.
		copyFailed = false;
		//Clients
		ClientDatabase clientDB = new ClientDatabase(context.getApplicationContext());
		// A throw from the read or from an insert ends this kind early, keeps the rows already
		// inserted, sets copyFailed and moves on to cases.
		try {
			
			clients = getClients();
			for(ClientModel clientModel : clients){
				if(!clientDB.clientExists(clientModel) && !clientDB.insertClient(clientModel))
					copyFailed = true;
			}
			Log.e("ImportDatabaseHelper", "Clients Added Successfully");
		} catch (Exception e) {
			Log.i("ImportDatabaseHelper", "Exception in Client List");
			copyFailed = true;
			e.printStackTrace();
		}
		
		
		//Cases
		CaseDatabase caseDB = new CaseDatabase(context.getApplicationContext());
		try {
			cases = getCases();
			for(CaseModel caseModel : cases){
				if(!caseDB.caseExists(caseModel) && !caseDB.insertCase(caseModel))
					copyFailed = true;
			}
			Log.e("ImportDatabaseHelper", "Cases Added Successfully");
		} catch (Exception e) {
			Log.i("ImportDatabaseHelper", "Exception in Case List");
			copyFailed = true;
		}
		
		//Schedules
		ScheduleDbHelper scheduleDB = new ScheduleDbHelper(context.getApplicationContext());
		try {
			schedules = getSchedules();
			for(ScheduleModel scheduleModel : schedules){
				// Schedules count as existing by title, and an insertSchedule result of 0 counts
				// as a failed insert.
				if(!scheduleDB.hasScheduleWithTitle(scheduleModel) && scheduleDB.insertSchedule(scheduleModel) == 0)
					copyFailed = true;
			}
			Log.e("ImportDatabaseHelper", "Schedules Added Successfully");
		} catch (Exception e) {
			Log.i("ImportDatabaseHelper", "Exception in Schedule List");
			copyFailed = true;
		}
		//Notes
		NoteStore noteStore = new NoteStore(context.getApplicationContext());
		try {
			notes = getNotes();
			for(NoteModel noteModel : notes){
				// noteExists matches on the exact note_name. If the backup holds two notes with
				// the same name, only the first is added once its insert succeeds.
				if(!noteStore.noteExists(noteModel) && !noteStore.insertNote(noteModel))
					copyFailed = true;
			}
			Log.e("ImportDatabaseHelper", "Notes Added Successfully");
		} catch (Exception e) {
			Log.i("ImportDatabaseHelper", "Exception in Note List");
			copyFailed = true;
		}
		
	}
	
	
	/**
	 * No tables are created or migrated here. The helper only reads a backup file that must
	 * already hold lh_client, CASE_VIEW, lh_schedule and lh_notes.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Reads CASE_VIEW, which also supplies client_name, client_contactno and client_city for each
	 * case. Like the other get methods, it opens the database, maps rows, then closes the cursor
	 * and the database, so every call reopens it.
	 */
	public ArrayList<CaseModel> getCases(){
		SQLiteDatabase database = this.getReadableDatabase(); 
		ArrayList<CaseModel> caseModels = new ArrayList<>();
		Cursor cursor =  database.rawQuery("SELECT * FROM CASE_VIEW", null);
	    // On an empty result moveToFirst fails and the first column read throws inside the try, so
	    // an empty list is returned. A row that fails to read, for example because a column is
	    // missing and getColumnIndex gives -1, is left out while later rows are still read, and
	    // the import then reports that some data could not be imported.
	    cursor.moveToFirst();

	    do {
	    	try {
				CaseModel caseModel = new CaseModel();
		    	caseModel.setCaseID(cursor.getInt(cursor.getColumnIndex("id")));
		        caseModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
		        caseModel.setCaseName(cursor.getString(cursor.getColumnIndex("case_name")));
		        caseModel.setCaseNumber(cursor.getString(cursor.getColumnIndex("case_number")));
		        caseModel.setCaseDate(cursor.getString(cursor.getColumnIndex("case_date")));
		        caseModel.setCaseType(cursor.getString(cursor.getColumnIndex("case_type")));
		        caseModel.setCaseCharges(cursor.getString(cursor.getColumnIndex("case_charges")));
		        caseModel.setCasePetitioner(cursor.getString(cursor.getColumnIndex("case_petitioner")));
		        caseModel.setCaseResponder(cursor.getString(cursor.getColumnIndex("case_responder")));
		        caseModel.setOpponentName(cursor.getString(cursor.getColumnIndex("opponent_name")));
		        caseModel.setOpponentLawyer(cursor.getString(cursor.getColumnIndex("opponent_lawyer")));
		        caseModel.setOpponentContact(cursor.getString(cursor.getColumnIndex("opponent_contact")));
		        caseModel.setJudgeName(cursor.getString(cursor.getColumnIndex("judge_name")));
		        caseModel.setCourtName(cursor.getString(cursor.getColumnIndex("court_name")));
		        caseModel.setCourtCity(cursor.getString(cursor.getColumnIndex("court_city")));
		        caseModel.setCaseDescription(cursor.getString(cursor.getColumnIndex("case_description")));
		        caseModel.setCaseFees(cursor.getDouble(cursor.getColumnIndex("case_fees")));
		        caseModel.setCaseIsClosed(cursor.getInt(cursor.getColumnIndex("is_closed")));
		        caseModel.setCaseAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
		        caseModel.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
		        caseModel.setClientContactNo(cursor.getString(cursor.getColumnIndex("client_contactno")));
		        caseModel.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
		        caseModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

				//Add the model to arraylist
				caseModels.add(caseModel);
			} catch (Exception e) {
				// An empty cursor also lands here once, on the read before the first row. The
				// count check keeps that from being reported as a failure.
				if(cursor.getCount() > 0)
					copyFailed = true;
				e.printStackTrace();
			}
	    } while (cursor.moveToNext());
	    
	    cursor.close();
	    database.close();
	    return caseModels;
	}
	
	/**
	 * Maps each lh_client row to a ClientModel. An empty table gives an empty list without setting
	 * copyFailed.
	 */
	public ArrayList<ClientModel> getClients(){
		ArrayList<ClientModel> clientModels = new ArrayList<>();
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor =  database.rawQuery("SELECT * FROM lh_client", null);
	    // The result of moveToFirst is ignored. With no rows, the first getInt throws into the
	    // catch below, and moveToNext then returns false to end the loop.
	    cursor.moveToFirst();

	    do {
	    	try {
				ClientModel clientModel = new ClientModel();
			    clientModel.setClientID(cursor.getInt(cursor.getColumnIndex("id")));
			    clientModel.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
			    clientModel.setClientAddress(cursor.getString(cursor.getColumnIndex("client_address")));
			    clientModel.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
			    clientModel.setClientContactNo(cursor.getString(cursor.getColumnIndex("client_contactno")));
			    clientModel.setClientEmail(cursor.getString(cursor.getColumnIndex("client_email")));
			    clientModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));


				//Add the model to arraylist
				clientModels.add(clientModel);
			} catch (Exception e) {
				if(cursor.getCount() > 0)
					copyFailed = true;
				e.printStackTrace();
			}
	    } while (cursor.moveToNext());

	    cursor.close();
	    database.close();
	    return clientModels;
	}
	
	/**
	 * Maps lh_notes rows. Client and case details are fetched by id from the same ClientDatabase
	 * and CaseDatabase that copyAllData inserts into, not from this backup.
	 */
	public ArrayList<NoteModel> getNotes(){
		ArrayList<NoteModel> noteModels = new ArrayList<>();
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor =  database.rawQuery("SELECT * FROM lh_notes", null);
	    cursor.moveToFirst();

	    do {
	    	try {
				NoteModel noteModel = new NoteModel();
				noteModel.setNoteID(cursor.getInt(cursor.getColumnIndex("id")));
		        noteModel.setNoteType(cursor.getString(cursor.getColumnIndex("note_type")));
		        noteModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
			        // A client_id of 0 means no client, so no lookup is made and the detail is
			        // null. The case_id below follows the same rule.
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
		        

				//Add the model to arraylist
				noteModels.add(noteModel);
			} catch (Exception e) {
				if(cursor.getCount() > 0)
					copyFailed = true;
				e.printStackTrace();
			}
	    } while (cursor.moveToNext());
	    cursor.close();
	    database.close();
	    return noteModels;
	}

	/**
	 * Maps lh_schedule rows the same way as getNotes, including the per-row client and case
	 * lookups in the target stores.
	 */
	public ArrayList<ScheduleModel> getSchedules(){
		ArrayList<ScheduleModel> scheduleModels = new ArrayList<>();
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor =  database.rawQuery("SELECT * FROM lh_schedule", null);
	    cursor.moveToFirst();

	    do {
	    	try {
				ScheduleModel scheduleModel = new ScheduleModel();
			    scheduleModel.setScheduleID(cursor.getInt(cursor.getColumnIndex("id")));
			    scheduleModel.setScheduleType(cursor.getString(cursor.getColumnIndex("schedule_type")));
			    scheduleModel.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
			        if(scheduleModel.getClientID() != 0){
			        	ClientDatabase clientDB = new ClientDatabase(context);
			        	scheduleModel.setClientDetail(clientDB.getClientById(scheduleModel.getClientID()));
			        }
			        else{
			        	scheduleModel.setClientDetail(null);
				     }
			    scheduleModel.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));
				    if(scheduleModel.getCaseID() != 0){
				    	CaseDatabase caseDatabase = new CaseDatabase(context);
				    	scheduleModel.setCaseDetail(caseDatabase.getCaseById(scheduleModel.getCaseID()));
				    }
				    else{
				    	scheduleModel.setCaseDetail(null);
				     }
			    scheduleModel.setScheduleTitle(cursor.getString(cursor.getColumnIndex("schedule_title")));
			    scheduleModel.setScheduleDateTime(cursor.getString(cursor.getColumnIndex("schedule_datetime")));
			    scheduleModel.setScheduleDetail(cursor.getString(cursor.getColumnIndex("schedule_detail")));
			    scheduleModel.setScheduleAddedOn(cursor.getString(cursor.getColumnIndex("addedon")));
			    scheduleModel.setScheduleRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
			    
				//Add the model to arraylist
				scheduleModels.add(scheduleModel);
			} catch (Exception e) {
				if(cursor.getCount() > 0)
					copyFailed = true;
				e.printStackTrace();
			}
	    } while (cursor.moveToNext());

	    cursor.close();
	    database.close();
	    return scheduleModels;
	}
}
