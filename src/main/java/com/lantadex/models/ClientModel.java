/*
 * Mutable Serializable record for one client (id, name, address, city, contact number, email,
 * remarks) with static comparators for sorting client lists by name, city or id. Setters store
 * values as given. The comparators read values only through the getters, so a subclass that
 * overrides a getter, as CaseModel does with getClientID, changes how its instances sort.
 */
package com.lantadex.models;

import java.io.Serializable;
import java.util.Comparator;

public class ClientModel implements Serializable {

    /**
     * Case-sensitive A to Z by clientName using String.compareTo, so "Zed" comes before "anna"; a
     * null name throws NullPointerException.
     */
    public static Comparator<ClientModel> NameSorterAtoZ = new Comparator<ClientModel>() {

        public int compare(ClientModel f1, ClientModel f2) {
            return f1.getClientName().compareTo(f2.getClientName());
        }};

    /**
     * Arguments swapped to give Z to A order.
     */
    public static Comparator<ClientModel> NameSorterZtoA = new Comparator<ClientModel>() {

        public int compare(ClientModel f1, ClientModel f2) {
            return f2.getClientName().compareTo(f1.getClientName());
        }};

    /**
     * Same case-sensitive rule applied to clientCity, in ascending order.
     */
    public static Comparator<ClientModel> CitySorterAtoZ = new Comparator<ClientModel>() {

        public int compare(ClientModel f1, ClientModel f2) {
            return f1.getClientCity().compareTo(f2.getClientCity());
        }};

    public static Comparator<ClientModel> CitySorterZtoA = new Comparator<ClientModel>() {

        public int compare(ClientModel f1, ClientModel f2) {
            return f2.getClientCity().compareTo(f1.getClientCity());
        }};

    /**
     * Orders by clientID, smaller first: clients 2 and 5 sort as 2 then 5.
     */
    public static Comparator<ClientModel> AddedOnAsc = new Comparator<ClientModel>() {
        public int compare(ClientModel f1, ClientModel f2) {
            if(f1.getClientID() < f2.getClientID()){
                return -1;
            }else {
                return 1;
            }
        }};

    /**
     * Larger clientID first, so 5 sorts before 2.
     */
    public static Comparator<ClientModel> AddedOnDesc = new Comparator<ClientModel>() {
        public int compare(ClientModel f1, ClientModel f2) {
            if(f1.getClientID() > f2.getClientID()){
                return -1;
            }else {
                return 1;
            }
        }};




    /**
     * Private, so it is hidden from CaseModel, which keeps a clientID of its own; outside code
     * reaches it only through the accessors below.
     */
    private int clientID;
    private String clientName;
    private String clientAddress;
    private String clientCity;
    private String clientContactNo;
    private String clientEmail;
    private String remarks;

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }

    public String getClientCity() {
        return clientCity;
    }

    public void setClientCity(String clientCity) {
        this.clientCity = clientCity;
    }

    public String getClientContactNo() {
        return clientContactNo;
    }

    public void setClientContactNo(String clientContactNo) {
        this.clientContactNo = clientContactNo;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public String getRemarks() {
        return remarks;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
