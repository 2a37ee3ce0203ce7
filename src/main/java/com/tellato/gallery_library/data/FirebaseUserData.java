/*
 * Pairs a user name with its UID. With no setters, values come only from the two-argument
 * constructor, and the empty constructor leaves both null.
 */
package com.tellato.gallery_library.data;

public class FirebaseUserData
{
    private String userName;
    private String userUID;

    public FirebaseUserData()
    {
    }

    public FirebaseUserData(String userName, String userUID)
    {
        this.userName = userName;
        this.userUID = userUID;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getUserUID()
    {
        return userUID;
    }
}
