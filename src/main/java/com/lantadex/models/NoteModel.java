/*
 * Stores one note as a mutable bean: its ID, optional client and case IDs, text fields, and
 * optionally the linked client and case objects. Static comparators sort note lists by name, type,
 * date-time text or note ID. All comparators read through the getters. The String comparators call
 * compareTo on the first argument, so a null name, type or date-time throws NullPointerException
 * during a sort. Date-times are kept as plain strings and are never parsed here.
 */
package com.lantadex.models;

import java.io.Serializable;
import java.util.Comparator;

public class NoteModel implements Serializable {

    /**
     * The IDs are private, so all access goes through the accessors; the explicit 0 for the client
     * and case IDs equals the int default.
     */
    private int noteID, clientID = 0, caseID = 0;

    private String noteName, noteType, noteDateTime, noteDescription, noteAddedOn, remarks;

    /**
     * Case-sensitive lexical order of note names, in which uppercase letters sort before lowercase
     * ones.
     */
    public static Comparator<NoteModel> TitleSorterAtoZ = new Comparator<NoteModel>() {
        @Override
        public int compare(NoteModel s1, NoteModel s2) {
            return s1.getNoteName().compareTo(s2.getNoteName());
        }

    };

    public static Comparator<NoteModel> TitleSorterZtoA = new Comparator<NoteModel>() {
        @Override
        public int compare(NoteModel s1, NoteModel s2) {
            return s2.getNoteName().compareTo(s1.getNoteName());
        }

    };

    public static Comparator<NoteModel> TypeSorter = new Comparator<NoteModel>() {
        @Override
        public int compare(NoteModel s1, NoteModel s2) {
            return s1.getNoteType().compareTo(s2.getNoteType());
        }

    };

    /**
     * Compares the stored date-time text lexically. This only matches time order when the format
     * is fixed-width with the largest unit first; for example, "10:00" sorts before "9:00" because
     * '1' precedes '9'.
     */
    public static Comparator<NoteModel> TimeSorterAsc = new Comparator<NoteModel>() {
        @Override
        public int compare(NoteModel s1, NoteModel s2) {
            return s1.getNoteDateTime().compareTo(s2.getNoteDateTime());
        }

    };

    /**
     * Swaps the arguments of the ascending comparison, so the greatest date-time string comes
     * first.
     */
    public static Comparator<NoteModel> TimeSorterDesc = new Comparator<NoteModel>() {
        @Override
        public int compare(NoteModel s1, NoteModel s2) {
            return s2.getNoteDateTime().compareTo(s1.getNoteDateTime());
        }

    };

    /**
     * Orders notes by ascending note ID.
     */
    public static Comparator<NoteModel> FirstAddedSorter = new Comparator<NoteModel>() {
        public int compare(NoteModel p1, NoteModel p2) {
            if(p1.getNoteID() < p2.getNoteID()){
                return -1;
            }
            else{
                return 1;
            }
        }
    };

    /**
     * Puts the higher note ID first.
     */
    public static Comparator<NoteModel> LastAddedSorter = new Comparator<NoteModel>() {
        public int compare(NoteModel p1, NoteModel p2) {
            if(p1.getNoteID() > p2.getNoteID()){
                return -1;
            }
            else{
                return 1;
            }
        }
    };

    /**
     * These links are stored independently of clientID and caseID: setting an ID does not update
     * the linked object, or the reverse. Both are non-transient, so serialization writes them with
     * the note and their runtime types must then be serializable.
     */
    private ClientModel clientDetail;
    private CaseModel caseDetail;

    public int getNoteID() {
        return noteID;
    }

    public void setNoteID(int noteID) {
        this.noteID = noteID;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public int getCaseID() {
        return caseID;
    }

    public void setCaseID(int caseID) {
        this.caseID = caseID;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getNoteDescription() {
        return noteDescription;
    }

    public void setNoteDescription(String noteDescription) {
        this.noteDescription = noteDescription;
    }

    public String getNoteDateTime() {
        return noteDateTime;
    }

    public void setNoteDateTime(String noteDateTime) {
        this.noteDateTime = noteDateTime;
    }

    public String getNoteAddedOn() {
        return noteAddedOn;
    }

    public void setNoteAddedOn(String noteAddedOn) {
        this.noteAddedOn = noteAddedOn;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public ClientModel getClientDetail() {
        return clientDetail;
    }

    public void setClientDetail(ClientModel clientDetail) {
        this.clientDetail = clientDetail;
    }

    public CaseModel getCaseDetail() {
        return caseDetail;
    }

    public void setCaseDetail(CaseModel caseDetail) {
        this.caseDetail = caseDetail;
    }
}
