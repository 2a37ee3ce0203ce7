package com.tellato.gallery_library.service;

import com.tellato.gallery_library.Const;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.b0;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.u;
import okhttp3.x;
import okhttp3.z;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static factory only; implementing Const supplies the timeout constants.
 */
public class ServiceGenerator implements Const
{
    private ServiceGenerator()
    {
    }

    /**
     * Builds a new client and Retrofit on every call, so nothing is shared between services.
     * Retrofit requires baseUrl to end with '/'.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl)
    {
        x.b_2 builder = new x.b_2();
        // Both Const timeouts are read as milliseconds.
        builder.c(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.b(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level is NONE, so the logging interceptor writes nothing until this is raised.
        logging.a(HttpLoggingInterceptor.Level.NONE);
        builder.a(new u() {
                      @Override
                      public b0 intercept(u.a_2 chain) throws IOException
                      {
                          z original = chain.request();

                          z.a_2 requestBuilder = original.f();
                          requestBuilder.a(original.e(), original.a());
                          return chain.a(requestBuilder.a());
                      }
                  }
            )
            .a(logging);

        x client = builder.a();

        // Gson parses bodies; the RxJava adapter allows the Rx-style return types declared in the
        // service interface.
        return new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(client)
            .build()
            .create(serviceClass);
    }

}
