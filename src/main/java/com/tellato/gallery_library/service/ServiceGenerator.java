/*
 * Builds Retrofit clients for service interfaces such as FireBaseLogicService. Each call creates a
 * new OkHttpClient with timeouts from Const and two interceptors, then a Retrofit instance with a
 * Gson converter and an RxJava call adapter for the given base URL. Nothing is cached, so callers
 * should keep the proxy they get back rather than call again for each request.
 */
package com.tellato.gallery_library.service;

import com.tellato.gallery_library.Const;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator implements Const
{
    private ServiceGenerator()
    {
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl)
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Const supplies both timeouts, and they are read as milliseconds.
        builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At Level.NONE the logging interceptor passes traffic through without writing anything.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(new Interceptor() {
                      @Override
                      public Response intercept(Interceptor.Chain chain) throws IOException
                      {
                          Request original = chain.request();

                          Request.Builder requestBuilder = original.newBuilder();
                          // Copies the original method and body into a new request, so the request
                          // goes on unchanged.
                          requestBuilder.method(original.method(), original.body());
                          return chain.proceed(requestBuilder.build());
                      }
                  }
            )
            .addInterceptor(logging);

        OkHttpClient client = builder.build();

        return new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(client)
            .build()
            .create(serviceClass);
    }

}
