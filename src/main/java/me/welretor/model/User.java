/*
 * Gson fills these private fields by their names, and nothing sets them later, so a key absent
 * from the JSON stays null or false. NotificationViewModel parses its stored source JSON into this
 * type.
 */
package me.welretor.model;

/**
 * A user as the API returns it (Gson-mapped).
 */
public class User {

    private String id;
    private String userId;
    private String name;
    private String email;
    private String imageUrl;
    private boolean exhibitor;
    private boolean facebookConnected;
    private boolean twitterConnected;
    private boolean linkedInConnected;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isExhibitor() {
        return exhibitor;
    }

    /**
     * Each isOAuthConnectedTo getter returns the field named after that service plus Connected.
     * The JSON key is therefore that field name, not the getter's name.
     */
    public boolean isOAuthConnectedToFacebook() {
        return facebookConnected;
    }

    public boolean isOAuthConnectedToTwitter() {
        return twitterConnected;
    }

    public boolean isOAuthConnectedToLinkedIn() {
        return linkedInConnected;
    }
}
