/*
 * Read-only Gson target: fields are filled from the JSON keys id, name and icon and are exposed
 * only through getters.
 */
package me.welretor.model;

/**
 * An event (Gson-mapped).
 */
public class Admin {

    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
