package com.tellato.gallery_library.data;

/**
 * One value stored at a server path, e.g. the UID that owns a user name or a file's URL.
 */
public class SingleValueData
{
    private String value;

    public SingleValueData()
    {
    }

    public SingleValueData(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
