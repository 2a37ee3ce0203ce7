/*
 * Gathers what one preview needs: the display names, the paths of the template and JSON files, and
 * the painting record they belong to. Each field is set on its own, so any of them stays null
 * until its setter runs, and nothing checks that the names agree with those in the painting
 * record.
 */
package com.tellato.gallery_library.data;

/**
 * What the preview screen needs of one painting: names, the local files and the painting itself.
 */
public class PublicGalleryData
{
    private String authorName;
    private String projectName;
    private String templateFilePath;
    private String jsonFilePath;
    /**
     * Holds a reference to the painting, not a copy, so later changes to that painting show
     * through here.
     */
    private FirebasePaintingData firebasePaintingData;

    public String getAuthorName()
    {
        return authorName;
    }

    public void setAuthorName(String authorName)
    {
        this.authorName = authorName;
    }

    public String getProjectName()
    {
        return projectName;
    }

    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }

    public String getTemplateFilePath()
    {
        return templateFilePath;
    }

    public void setTemplateFilePath(String templateFilePath)
    {
        this.templateFilePath = templateFilePath;
    }

    public String getJsonFilePath()
    {
        return jsonFilePath;
    }

    public void setJsonFilePath(String jsonFilePath)
    {
        this.jsonFilePath = jsonFilePath;
    }

    public FirebasePaintingData getFirebasePaintingData()
    {
        return firebasePaintingData;
    }

    public void setFirebasePaintingData(FirebasePaintingData firebasePaintingData)
    {
        this.firebasePaintingData = firebasePaintingData;
    }

    @Override
    public String toString()
    {
        // Appends the painting's own toString, so one line shows both objects, and a missing
        // painting prints as "null".
        return "PublicGalleryData{" + projectName + " by " + authorName + ", template " + templateFilePath
                + ", json " + jsonFilePath + ", " + firebasePaintingData + "}";
    }
}
