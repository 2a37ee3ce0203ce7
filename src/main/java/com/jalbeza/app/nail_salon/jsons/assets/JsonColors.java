/*
 * Holds two path strings, button and jsonPath, for one color entry; the empty constructor leaves
 * both null until the setters fill them.
 */
package com.jalbeza.app.nail_salon.jsons.assets;

public class JsonColors
{
    private String button;
    private String jsonPath;

    public JsonColors()
    {

    }

    public String getButton()
    {
        return button;
    }

    public String getJsonPath()
    {
        return jsonPath;
    }

    public void setButton(String button)
    {
        this.button = button;
    }

    public void setJsonPath(String jsonPath)
    {
        this.jsonPath = jsonPath;
    }
}
