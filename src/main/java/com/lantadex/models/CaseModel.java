/*
 * Mutable record for one legal case, with its parties, court, type, fees and text dates, plus
 * static comparators for sorting case lists. It extends ClientModel but declares its own private
 * clientID and remarks and overrides their accessors, so a CaseModel keeps those two values in its
 * own fields while the inherited client name, address, city, contact and email stay in the
 * superclass part. Because getClientID is overridden, a ClientModel comparator applied to a case
 * also sees the case's clientID.
 */
package com.lantadex.models;

import java.io.Serializable;
import java.util.Comparator;

public class CaseModel extends ClientModel implements Serializable {


    /**
     * Sorts by caseName with String.compareTo, which is case-sensitive and compares UTF-16 code
     * units, so "Zoning" comes before "appeal" because 'Z' (90) is below 'a' (97). A null caseName
     * throws NullPointerException.
     */
    public static Comparator<CaseModel> TitleSorterAtoZ = new Comparator<CaseModel>() {

        public int compare(CaseModel f1, CaseModel f2) {
            return f1.getCaseName().compareTo(f2.getCaseName());
        }};

    /**
     * Same comparison with the arguments swapped, giving Z to A order under the same
     * case-sensitive rule.
     */
    public static Comparator<CaseModel> TitleSorterZtoA = new Comparator<CaseModel>() {

        public int compare(CaseModel f1, CaseModel f2) {
            return f2.getCaseName().compareTo(f1.getCaseName());
        }};

    /**
     * Sorts by caseType text in ascending String.compareTo order, so cases of one type end up next
     * to each other.
     */
    public static Comparator<CaseModel> TypeSorter = new Comparator<CaseModel>() {

        public int compare(CaseModel f1, CaseModel f2) {
            return f1.getCaseType().compareTo(f2.getCaseType());
        }};

    /**
     * Ascending by the case's clientID: ids 3 and 7 give -1, so client 3's cases come first, and
     * equal ids return 0. Using < and == avoids the overflow that subtracting two large ints could
     * cause.
     */
    public static Comparator<CaseModel> ClientSorterAsc = new Comparator<CaseModel>() {
        public int compare(CaseModel f1, CaseModel f2) {
            if(f1.getClientID() == f2.getClientID()){
                return 0;
            }
            if(f1.getClientID() < f2.getClientID()){
                return -1;
            }else {
                return 1;
            }
        }};

    /**
     * Mirror of ClientSorterAsc: the larger clientID comes first, so 7 precedes 3.
     */
    public static Comparator<CaseModel> ClientSorterDesc = new Comparator<CaseModel>() {
        public int compare(CaseModel f1, CaseModel f2) {
            if(f1.getClientID() == f2.getClientID()){
                return 0;
            }
            if(f1.getClientID() > f2.getClientID()){
                return -1;
            }else {
                return 1;
            }
        }};

    /**
     * Ascending by caseID: case 4 sorts before case 9.
     */
    public static Comparator<CaseModel> FirstAddedSorter = new Comparator<CaseModel>() {
        public int compare(CaseModel f1, CaseModel f2) {
            if(f1.getCaseID() < f2.getCaseID()){
                return -1;
            }else {
                return 1;
            }
        }};

    /**
     * Descending by caseID, so case 9 sorts before case 4.
     */
    public static Comparator<CaseModel> LastAddedSorter = new Comparator<CaseModel>() {
        public int compare(CaseModel f1, CaseModel f2) {
            if(f1.getCaseID() > f2.getCaseID()){
                return -1;
            }else {
                return 1;
            }
        }};


    /**
     * A separate copy of the client link, distinct from the private clientID in ClientModel; the
     * overrides below make getClientID and setClientID on a CaseModel use this field.
     */
    private int caseID;
    private int clientID;
    private String caseName;
    private String caseNumber;
    private String caseDate;
    private String caseCharges;
    private String casePetitioner;
    private String caseResponder;
    private String opponentName;
    private String opponentLawyer;
    private String opponentContact;
    private String judgeName;
    private String courtName;
    private String courtCity;
    private String caseType;
    private String caseDescription;
    /**
     * A primitive double, so a fee that was never set reads as 0.0 rather than null.
     */
    private double caseFees;
    private String caseAddedOn;
    private String remarks;
    private int caseIsClosed;


    public int getCaseID() {
        return caseID;
    }

    public void setCaseID(int caseID) {
        this.caseID = caseID;
    }

    /**
     * Overriding here is what lets the comparators in both classes read this case's clientID
     * instead of the inherited one.
     */
    @Override
    public int getClientID() {
        return clientID;
    }

    @Override
    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public String getCaseDate() {
        return caseDate;
    }

    public void setCaseDate(String caseDate) {
        this.caseDate = caseDate;
    }

    public String getCaseCharges() {
        return caseCharges;
    }

    public void setCaseCharges(String caseCharges) {
        this.caseCharges = caseCharges;
    }

    public String getCasePetitioner() {
        return casePetitioner;
    }

    public void setCasePetitioner(String casePetitioner) {
        this.casePetitioner = casePetitioner;
    }

    public String getCaseResponder() {
        return caseResponder;
    }

    public void setCaseResponder(String caseResponder) {
        this.caseResponder = caseResponder;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public String getOpponentLawyer() {
        return opponentLawyer;
    }

    public void setOpponentLawyer(String opponentLawyer) {
        this.opponentLawyer = opponentLawyer;
    }

    public String getOpponentContact() {
        return opponentContact;
    }

    public void setOpponentContact(String opponentContact) {
        this.opponentContact = opponentContact;
    }

    public String getJudgeName() {
        return judgeName;
    }

    public void setJudgeName(String judgeName) {
        this.judgeName = judgeName;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getCourtCity() {
        return courtCity;
    }

    public void setCourtCity(String courtCity) {
        this.courtCity = courtCity;
    }

    public String getCaseDescription() {
        return caseDescription;
    }

    public void setCaseDescription(String caseDescription) {
        this.caseDescription = caseDescription;
    }

    public double getCaseFees() {
        return caseFees;
    }

    /**
     * The boxed Double is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setCaseFees(Double caseFees) {
        this.caseFees = caseFees;
    }

    public int getCaseIsClosed() {
        return caseIsClosed;
    }

    public void setCaseIsClosed(int caseIsClosed) {
        this.caseIsClosed = caseIsClosed;
    }

    public String getCaseAddedOn() {
        return caseAddedOn;
    }

    public void setCaseAddedOn(String caseAddedOn) {
        this.caseAddedOn = caseAddedOn;
    }

    /**
     * Writes the case's own remarks field and leaves the remarks held in the ClientModel part
     * untouched.
     */
    @Override
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String getRemarks() {
        return remarks;
    }
}
