/*
 * Mutable holder mirroring the leads table's columns in public fields. Leads survive
 * DDSquidDatabase.clearDatabase.
 */
package me.welretor.model;

/**
 * A lead row; synced is set once the lead has been sent to the API.
 */
public class Lead {
    public long _id;
    public String userId;
    public String firstName;
    public String lastName;
    public String email;
    public String company;
    public String notes;
    public boolean synced;
}
