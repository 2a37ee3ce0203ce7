package com.tellato.gallery_library;

/**
 * Settings of the gallery library. The server's base URL is read from the system property
 * SERVER_URL_PROPERTY; without it the library talks to the server stand-in on this machine.
 */
public interface Const
{
    long READ_TIMEOUT = 15000;
    long CONNECTION_TIMEOUT = 15000;

    String SERVER_URL_PROPERTY = "gallery.server.url";
    String DEFAULT_SERVER_URL = "http://127.0.0.1:8089/";
}
