/*
 * Manages clients in the same SQLite asset database as CaseDatabase, through its own static
 * SQLiteDatabase handle that the first ClientDatabase instance opens. Reads of lh_client copy each
 * row into a ClientModel. Inserts and updates go through ContentValues. A delete also removes the
 * client's cases, schedule entries and notes. clientExists is an exact-match check on name,
 * address and city, and searchClientsByName is a substring search on the name alone.
 */
package com.lantadex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lantadex.models.ClientModel;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class ClientDatabase extends SQLiteAssetHelper {
    /**
     * Static and separate from CaseDatabase's field, so this class keeps its own handle, opened by
     * the first ClientDatabase instance.
     */
    private static SQLiteDatabase database;

    public ClientDatabase(Context context) {
        super(context, "LawyersHandbookCoreDBv1.db", null, 1);

        if (database == null) {
            database = getWritableDatabase();
        }
    }

    public ArrayList<ClientModel> getAllClients() {
        ArrayList<ClientModel> clients = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM lh_client", null);
        cursor.moveToFirst();
        // On an empty table, the first read throws inside the try and is logged, and moveToNext
        // returns false, so an empty list comes back. A row that fails to map is skipped.
        do {
            try {
                ClientModel tmpClientModel = new ClientModel();
                tmpClientModel.setClientID(cursor.getInt(cursor.getColumnIndex("id")));
                tmpClientModel.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
                tmpClientModel.setClientAddress(cursor.getString(cursor.getColumnIndex("client_address")));
                tmpClientModel.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
                tmpClientModel.setClientContactNo(cursor.getString(cursor.getColumnIndex("client_contactno")));
                tmpClientModel.setClientEmail(cursor.getString(cursor.getColumnIndex("client_email")));
                tmpClientModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                clients.add(tmpClientModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return clients;
    }

    public ClientModel getClientById(int id) {
        // With no row for the id, the first getInt throws to the caller; there is no try around
        // the mapping.
        Cursor cursor = database.rawQuery("SELECT * FROM lh_client WHERE id=" + id, null);
        cursor.moveToFirst();
        ClientModel tmpClientModel = new ClientModel();
        tmpClientModel.setClientID(cursor.getInt(cursor.getColumnIndex("id")));
        tmpClientModel.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
        tmpClientModel.setClientAddress(cursor.getString(cursor.getColumnIndex("client_address")));
        tmpClientModel.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
        tmpClientModel.setClientContactNo(cursor.getString(cursor.getColumnIndex("client_contactno")));
        tmpClientModel.setClientEmail(cursor.getString(cursor.getColumnIndex("client_email")));
        tmpClientModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
        cursor.close();
        return tmpClientModel;
    }

    /**
     * The id column is left out so SQLite assigns it. Returns false when the insert fails or
     * something in the try throws.
     */
    public boolean insertClient(ClientModel model) {
        try {
            ContentValues values = new ContentValues();
            // ContentValues.put stores a null field as SQL NULL rather than the text "null". This
            // differs from the String.valueOf binding in CaseDatabase.
            values.put("client_name", model.getClientName());
            values.put("client_address", model.getClientAddress());
            values.put("client_city", model.getClientCity());
            values.put("client_contactno", model.getClientContactNo());
            values.put("client_email", model.getClientEmail());
            values.put("remarks", model.getRemarks());
            return database.insert("lh_client", null, values) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean updateClient(ClientModel model) {
        try {
            ContentValues values = new ContentValues();
            values.put("client_name", model.getClientName());
            values.put("client_address", model.getClientAddress());
            values.put("client_city", model.getClientCity());
            values.put("client_contactno", model.getClientContactNo());
            values.put("client_email", model.getClientEmail());
            values.put("remarks", model.getRemarks());
            // The number of updated rows that update returns is ignored, so an id matching no
            // client still gives true. Only SQLException is caught here, unlike insertClient,
            // which catches every Exception.
            database.update("lh_client", values, "id=?", new String[]{String.valueOf(model.getClientID())});
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteClient(int id) {
        try {
            // The client row is deleted first, then that client's cases, schedule entries and
            // notes, each matched on client_id. A throw partway leaves the earlier deletions in
            // place and returns false.
            database.execSQL("DELETE FROM lh_client WHERE id = " + id);
            database.execSQL("DELETE FROM lh_case WHERE client_id = " + id);
            database.execSQL("DELETE FROM lh_schedule WHERE client_id = " + id);
            database.execSQL("DELETE FROM lh_notes WHERE client_id = " + id);
            return true;
        } catch (SQLException ignored) {
        }
        return false;
    }

    public ArrayList<ClientModel> searchClientsByName(String query) {
        ArrayList<ClientModel> clients = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM lh_client WHERE client_name LIKE ?",
                new String[]{"%" + query + "%"});
        cursor.moveToFirst();
        do {
            try {
                ClientModel tmpClientModel = new ClientModel();
                tmpClientModel.setClientID(cursor.getInt(cursor.getColumnIndex("id")));
                tmpClientModel.setClientName(cursor.getString(cursor.getColumnIndex("client_name")));
                tmpClientModel.setClientAddress(cursor.getString(cursor.getColumnIndex("client_address")));
                tmpClientModel.setClientCity(cursor.getString(cursor.getColumnIndex("client_city")));
                tmpClientModel.setClientContactNo(cursor.getString(cursor.getColumnIndex("client_contactno")));
                tmpClientModel.setClientEmail(cursor.getString(cursor.getColumnIndex("client_email")));
                tmpClientModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                clients.add(tmpClientModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return clients;
    }

    /**
     * A client counts as a duplicate only if name, address and city all match exactly. As in
     * caseExists, no substring matching is done.
     */
    public boolean clientExists(ClientModel newClient) {
        Cursor cursor = database.rawQuery("SELECT * FROM lh_client" +
                " WHERE client_name = ?" +
                " AND client_address = ?" +
                " AND client_city = ?", new String[]{
                String.valueOf(newClient.getClientName()),
                String.valueOf(newClient.getClientAddress()),
                String.valueOf(newClient.getClientCity())});
        // True when at least one stored client matches all three fields.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }
}
