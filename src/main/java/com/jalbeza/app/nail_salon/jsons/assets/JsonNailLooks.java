/*
 * Describes one nail look as five texture path strings, nail01 through nail05, plus a button path
 * and new-content and locked flags, exposed through plain getters and setters.
 */
package com.jalbeza.app.nail_salon.jsons.assets;

public class JsonNailLooks
{
    /**
     * The five nail strings are independent of each other; nothing here checks that all five are
     * set, so any of them may be null after the empty constructor.
     */
    private String nail01;
    private String nail02;
    private String nail03;
    private String nail04;
    private String nail05;
    private String button;
    private boolean isNewContent;
    private boolean isLocked;

    /**
     * Strings start null and both flags start false.
     */
    public JsonNailLooks()
    {

    }

    public String getButton()
    {
        return button;
    }

    public String getNail01()
    {
        return nail01;
    }

    public String getNail02()
    {
        return nail02;
    }

    public String getNail03()
    {
        return nail03;
    }

    public String getNail04()
    {
        return nail04;
    }

    public String getNail05()
    {
        return nail05;
    }

    public boolean isLocked()
    {
        return isLocked;
    }

    public boolean isNewContent()
    {
        return isNewContent;
    }

    public void setButton(String button)
    {
        this.button = button;
    }

    public void setNail01(String nail01)
    {
        this.nail01 = nail01;
    }

    public void setNail02(String nail02)
    {
        this.nail02 = nail02;
    }

    public void setNail03(String nail03)
    {
        this.nail03 = nail03;
    }

    public void setNail04(String nail04)
    {
        this.nail04 = nail04;
    }

    public void setNail05(String nail05)
    {
        this.nail05 = nail05;
    }


}
