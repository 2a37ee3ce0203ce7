package com.tellato.gallery_library.listeners;

import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;

import java.util.ArrayList;

/**
 * Answers of the gallery library; each arrives on the main thread.
 */
public interface PublicGalleryCallback
{
    void onUserDataChanged(FirebaseUserData data);

    void onPaintingsDataChanged(FirebasePaintingData data);

    void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> data);
}
