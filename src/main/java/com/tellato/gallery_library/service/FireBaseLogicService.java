package com.tellato.gallery_library.service;

import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.SingleValueData;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FireBaseLogicService
{
    @GET
    Observable<FirebasePaintingData[]> getPaintings(@Url String folderName);

    @GET
    Observable<SingleValueData> getSingleValue(@Url String path);
}
