/*
 * Plain holder of one child's id, first name, last name and session. ShowChildAdapter shows the
 * names and session, and it passes all four values to the edit screen.
 */
package com.mitalix.beechwoodschool.MOdal;

/**
 * One child of the parent, as GETCHILD lists it.
 */
public class ShowChildModel {

    /**
     * All four values start as null until their setters run.
     */
    private String id, firstName, lastName, session;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
