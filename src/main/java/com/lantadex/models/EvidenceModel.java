/*
 * Holds one evidence record as a mutable Serializable bean: its IDs, its text fields and an
 * optional linked case object. Static comparators let callers sort evidence lists by name, type,
 * MIME string, case ID or evidence ID. Every comparator reads through the getters, so changing a
 * getter changes each ordering that uses it. The String fields are never validated. The String
 * comparators call compareTo on the first argument's value, so a null name, type or MIME throws
 * NullPointerException during a sort.
 */
package com.lantadex.models;

import java.io.Serializable;
import java.util.Comparator;

public class EvidenceModel implements Serializable {

    /**
     * These fields are package-private, so other classes in com.lantadex.models can read and write
     * them directly without going through the setters.
     */
    int evidenceID,caseID;
    String evidenceType, evidenceName, evidenceURI, evidenceMime, evidenceDate, addedOn, remarks, evidenceDescription;

    /**
     * Orders by evidence name with String.compareTo, which compares UTF-16 code units and is
     * case-sensitive: "Zeta" sorts before "alpha" because 'Z' (90) is below 'a' (97).
     */
    public static Comparator<EvidenceModel> TitleSorterAtoZ = new Comparator<EvidenceModel>() {
        @Override
        public int compare(EvidenceModel s1, EvidenceModel s2) {
            return s1.getEvidenceName().compareTo(s2.getEvidenceName());
        }

    };

    /**
     * Swaps the arguments of the A-to-Z comparison instead of negating its result, which gives the
     * exact reverse of that order.
     */
    public static Comparator<EvidenceModel> TitleSorterZtoA = new Comparator<EvidenceModel>() {
        @Override
        public int compare(EvidenceModel s1, EvidenceModel s2) {
            return s2.getEvidenceName().compareTo(s1.getEvidenceName());
        }

    };

    /**
     * Groups evidence by its type text, using the same case-sensitive lexical order as the name
     * sorters.
     */
    public static Comparator<EvidenceModel> TypeSorter = new Comparator<EvidenceModel>() {
        @Override
        public int compare(EvidenceModel s1, EvidenceModel s2) {
            return s1.getEvidenceType().compareTo(s2.getEvidenceType());
        }

    };


    /**
     * Orders by the MIME string lexically, so "application/pdf" comes before "image/png".
     */
    public static Comparator<EvidenceModel> FileSorter = new Comparator<EvidenceModel>() {
        @Override
        public int compare(EvidenceModel fs1, EvidenceModel fs2) {
            return fs1.getEvidenceMime().compareTo(fs2.getEvidenceMime());
        }

    };

    /**
     * Compares the case IDs three ways without subtracting them, so it cannot overflow however far
     * apart the IDs are, and equal IDs give 0.
     */
    public static Comparator<EvidenceModel> CaseSorterAsc = new Comparator<EvidenceModel>() {
        public int compare(EvidenceModel p1, EvidenceModel p2) {
            if (p1.getCaseID() < p2.getCaseID()) {
                return -1;
            } else if (p1.getCaseID() == p2.getCaseID()) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    /**
     * The first test is flipped relative to the ascending comparator, so higher case IDs come
     * first while equal IDs still give 0.
     */
    public static Comparator<EvidenceModel> CaseSorterDesc = new Comparator<EvidenceModel>() {
        public int compare(EvidenceModel p1, EvidenceModel p2) {
            if (p1.getCaseID() > p2.getCaseID()) {
                return -1;
            } else if (p1.getCaseID() == p2.getCaseID()) {
                return 0;
            } else {
                return 1;
            }
        }
    };


    /**
     * Orders by ascending evidence ID; a lower ID comes first.
     */
    public static Comparator<EvidenceModel> FirstAddedSorter = new Comparator<EvidenceModel>() {
        public int compare(EvidenceModel p1, EvidenceModel p2) {
            if (p1.getEvidenceID() < p2.getEvidenceID()) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    /**
     * Puts the higher evidence ID first.
     */
    public static Comparator<EvidenceModel> LastAddedSorter = new Comparator<EvidenceModel>() {
        public int compare(EvidenceModel p1, EvidenceModel p2) {
            if (p1.getEvidenceID() > p2.getEvidenceID()) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    /**
     * This field is non-transient, so default serialization writes the linked case along with the
     * evidence when it is set, and its runtime type must then be serializable.
     */
    CaseModel caseDetail;

    public int getEvidenceID() {
        return evidenceID;
    }

    public void setEvidenceID(int evidenceID) {
        this.evidenceID = evidenceID;
    }

    public int getCaseID() {
        return caseID;
    }

    public void setCaseID(int caseID) {
        this.caseID = caseID;
    }

    public String getEvidenceType() {
        return evidenceType;
    }

    public void setEvidenceType(String evidenceType) {
        this.evidenceType = evidenceType;
    }

    public String getEvidenceName() {
        return evidenceName;
    }

    public void setEvidenceName(String evidenceName) {
        this.evidenceName = evidenceName;
    }

    public String getEvidenceDescription() {
        return evidenceDescription;
    }

    public void setEvidenceDescription(String evidenceDescription) {
        this.evidenceDescription = evidenceDescription;
    }

    public String getEvidenceURI() {
        return evidenceURI;
    }

    public void setEvidenceURI(String evidenceURI) {
        this.evidenceURI = evidenceURI;
    }

    public String getEvidenceMime() {
        return evidenceMime;
    }

    public void setEvidenceMime(String evidenceMime) {
        this.evidenceMime = evidenceMime;
    }

    public String getEvidenceDate() {
        return evidenceDate;
    }

    public void setEvidenceDate(String evidenceDate) {
        this.evidenceDate = evidenceDate;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public CaseModel getCaseDetail() {
        return caseDetail;
    }

    public void setCaseDetail(CaseModel caseDetail) {
        this.caseDetail = caseDetail;
    }

}
