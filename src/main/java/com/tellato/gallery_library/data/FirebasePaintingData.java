/*
 * Holds one gallery painting as a plain bean: the implicit no-argument constructor plus a getter
 * and setter per field, so values are filled in one by one and read back. Every field except likes
 * starts as null or zero, and likes starts as an empty list.
 */
package com.tellato.gallery_library.data;

import java.util.ArrayList;

/**
 * One painting of the public gallery as the server stores it. likes holds the UIDs of the users
 * who liked it; date is in epoch milliseconds.
 */
public class FirebasePaintingData
{
    private String dataKey;
    private String projectAuthor;
    private String projectAuthorUID;
    private String projectName;
    private long date;
    /**
     * Starting with an empty list means getLikes returns a non-null list unless setLikes was given
     * null.
     */
    private ArrayList<String> likes = new ArrayList<>();
    /**
     * Kept apart from likes: no code here derives it from likes.size() or changes one when the
     * other changes, so whoever sets them has to keep them in step.
     */
    private int likesCount;
    private int downloadsCount;
    private String templateUrl;
    private String projectJsonUrl;
    private String thumbnailUrl;
    private String localTemplatePath;

    public String getDataKey()
    {
        return dataKey;
    }

    public void setDataKey(String dataKey)
    {
        this.dataKey = dataKey;
    }

    public String getProjectAuthor()
    {
        return projectAuthor;
    }

    public void setProjectAuthor(String projectAuthor)
    {
        this.projectAuthor = projectAuthor;
    }

    public String getProjectAuthorUID()
    {
        return projectAuthorUID;
    }

    public void setProjectAuthorUID(String projectAuthorUID)
    {
        this.projectAuthorUID = projectAuthorUID;
    }

    public String getProjectName()
    {
        return projectName;
    }

    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }

    public long getDate()
    {
        return date;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    public ArrayList<String> getLikes()
    {
        // Returns the held list itself, so adding or removing a UID on the result changes this
        // painting.
        return likes;
    }

    public void setLikes(ArrayList<String> likes)
    {
        // Stores the given reference in place of the initial empty list, and passing null makes
        // getLikes return null.
        this.likes = likes;
    }

    public int getLikesCount()
    {
        return likesCount;
    }

    public void setLikesCount(int likesCount)
    {
        this.likesCount = likesCount;
    }

    public int getDownloadsCount()
    {
        return downloadsCount;
    }

    public void setDownloadsCount(int downloadsCount)
    {
        this.downloadsCount = downloadsCount;
    }

    public String getTemplateUrl()
    {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl)
    {
        this.templateUrl = templateUrl;
    }

    public String getProjectJsonUrl()
    {
        return projectJsonUrl;
    }

    public void setProjectJsonUrl(String projectJsonUrl)
    {
        this.projectJsonUrl = projectJsonUrl;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalTemplatePath()
    {
        return localTemplatePath;
    }

    public void setLocalTemplatePath(String localTemplatePath)
    {
        this.localTemplatePath = localTemplatePath;
    }

    @Override
    public String toString()
    {
        // Shows only the key, name, author and the two counts. Null fields print as "null" through
        // string concatenation, and the UIDs, URLs, date and local path are left out.
        return "FirebasePaintingData{" + dataKey + ", " + projectName + " by " + projectAuthor
                + ", likes " + likesCount + ", views " + downloadsCount + "}";
    }
}
