/*
 * Represents one schedule entry as a mutable Serializable bean. It holds its ID, optional client
 * and case IDs, its type, title, date-time, detail, added-on and remarks text, and optional linked
 * client and case objects. Static comparators sort schedule lists by title, type, date-time string
 * or schedule ID, all reading through the getters. The String comparators call compareTo on the
 * first argument's value, so a null title, type or date-time throws NullPointerException while
 * sorting.
 */
package com.lantadex.models;

import java.io.Serializable;
import java.util.Comparator;

public class ScheduleModel implements Serializable {

    /**
     * Client and case IDs start at 0 explicitly, the same value int fields would get by default.
     */
    private int scheduleID, clientID = 0, caseID = 0;

    private String scheduleType, scheduleTitle, scheduleDateTime, scheduleDetail, scheduleAddedOn, scheduleRemarks;

    /**
     * Case-sensitive lexical title order: "Zoom call" sorts before "appeal" because 'Z' (90) is
     * below 'a' (97).
     */
    public static Comparator<ScheduleModel> TitleSorterAtoZ = new Comparator<ScheduleModel>() {
        @Override
        public int compare(ScheduleModel s1, ScheduleModel s2) {
            return s1.getScheduleTitle().compareTo(s2.getScheduleTitle());
        }

    };

    /**
     * Reverses the argument order of the A-to-Z comparison to give the opposite ordering.
     */
    public static Comparator<ScheduleModel> TitleSorterZtoA = new Comparator<ScheduleModel>() {
        @Override
        public int compare(ScheduleModel s1, ScheduleModel s2) {
            return s2.getScheduleTitle().compareTo(s1.getScheduleTitle());
        }

    };

    /**
     * Groups entries by type text, using plain lexical comparison.
     */
    public static Comparator<ScheduleModel> TypeSorter = new Comparator<ScheduleModel>() {
        @Override
        public int compare(ScheduleModel s1, ScheduleModel s2) {
            return s1.getScheduleType().compareTo(s2.getScheduleType());
        }

    };

    /**
     * The date-time is compared as text, so the order is chronological only if every value shares
     * one fixed-width, largest-unit-first format; "10:00" sorts before "9:00" since '1' precedes
     * '9'.
     */
    public static Comparator<ScheduleModel> TimeSorterAsc = new Comparator<ScheduleModel>() {
        @Override
        public int compare(ScheduleModel s1, ScheduleModel s2) {
            return s1.getScheduleDateTime().compareTo(s2.getScheduleDateTime());
        }

    };

    /**
     * Swaps the arguments so the greatest date-time string comes first.
     */
    public static Comparator<ScheduleModel> TimeSorterDesc = new Comparator<ScheduleModel>() {
        @Override
        public int compare(ScheduleModel s1, ScheduleModel s2) {
            return s2.getScheduleDateTime().compareTo(s1.getScheduleDateTime());
        }

    };

    /**
     * Orders entries by ascending schedule ID.
     */
    public static Comparator<ScheduleModel> FirstAddedSorter = new Comparator<ScheduleModel>() {
        public int compare(ScheduleModel p1, ScheduleModel p2) {
            if(p1.getScheduleID() < p2.getScheduleID()){
                return -1;
            }
            else{
                return 1;
            }
        }
    };

    /**
     * Puts the higher schedule ID first.
     */
    public static Comparator<ScheduleModel> LastAddedSorter = new Comparator<ScheduleModel>() {
        public int compare(ScheduleModel p1, ScheduleModel p2) {
            if(p1.getScheduleID() > p2.getScheduleID()){
                return -1;
            }
            else{
                return 1;
            }
        }
    };

    /**
     * Nothing here keeps these objects in step with clientID and caseID. Being non-transient, they
     * are serialized with the entry when set, so their runtime types must then be serializable.
     */
    private ClientModel clientDetail;
    private CaseModel caseDetail;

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

    public int getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(int scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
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

    public String getScheduleTitle() {
        return scheduleTitle;
    }

    public void setScheduleTitle(String scheduleTitle) {
        this.scheduleTitle = scheduleTitle;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }

    public String getScheduleDetail() {
        return scheduleDetail;
    }

    public void setScheduleDetail(String scheduleDetail) {
        this.scheduleDetail = scheduleDetail;
    }

    public String getScheduleAddedOn() {
        return scheduleAddedOn;
    }

    public void setScheduleAddedOn(String scheduleAddedOn) {
        this.scheduleAddedOn = scheduleAddedOn;
    }

    public String getScheduleRemarks() {
        return scheduleRemarks;
    }

    public void setScheduleRemarks(String scheduleRemarks) {
        this.scheduleRemarks = scheduleRemarks;
    }
}
