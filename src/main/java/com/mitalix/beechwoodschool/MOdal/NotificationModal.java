/*
 * Holds one notification's id, description and time as strings. NotificationAdapter reads the
 * description and time for each row.
 */
package com.mitalix.beechwoodschool.MOdal;

/**
 * One notification from GETALLNOTIFICATIONS.
 */
public class NotificationModal {

    private String id, description, time;

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
