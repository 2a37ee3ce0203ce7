/*
 * Retrofit interface with RxJava 1 Observables; each call takes its target through @Url, which
 * Retrofit resolves against the base URL given to ServiceGenerator, and bodies are converted by
 * Gson.
 */
package com.tellato.gallery_library.service;

import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.SingleValueData;

import okhttp3.RequestBody;
import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface FireBaseLogicService
{
    @GET
    Observable<FirebasePaintingData[]> getPaintings(@Url String folderName);

    @GET
    Observable<SingleValueData> getSingleValue(@Url String path);

    @PUT
    Observable<SingleValueData> putSingleValue(@Url String path, @Body SingleValueData value);

    @POST
    Observable<FirebasePaintingData> postPainting(@Url String folderName, @Body FirebasePaintingData painting);

    @POST
    Observable<FirebasePaintingData> postPaintingAction(@Url String path, @Body SingleValueData userUID);

    /**
     * A RequestBody is sent exactly as built, bypassing the Gson converter.
     */
    @PUT
    Observable<SingleValueData> putFile(@Url String path, @Body RequestBody file);
}
