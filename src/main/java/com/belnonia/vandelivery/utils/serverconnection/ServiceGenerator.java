/*
 * Builds Retrofit services with an OkHttp client that stamps each request's Authorization header,
 * a base URL taken from a system property, and converters chosen by the caller.
 */
package com.belnonia.vandelivery.utils.serverconnection;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit clients whose bodies and replies are plain strings. The server's base URL is the
 * system property "vandelivery.server.url", by default the backend on this machine.
 */
public class ServiceGenerator {
    public static final String SERVER_URL_PROPERTY = "vandelivery.server.url";
    private static final String DEFAULT_SERVER_URL = "http://localhost:8085/";

    public static <S> S createService(Class<S> serviceClass, String authHeader) {
        // Only the scalars converter is added, so String bodies and replies pass through as plain
        // text.
        return createService(serviceClass, authHeader, ScalarsConverterFactory.create());
    }

    /**
     * Every request carries authHeader as its Authorization header.
     */
    static <S> S createService(Class<S> serviceClass, final String authHeader, Converter.Factory... converters) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // header() replaces any Authorization value the service method set itself
                        // rather than adding a second one.
                        Request request = chain.request().newBuilder()
                                .header("Authorization", authHeader)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL))
                .client(client);
        // Converters are consulted in the order they are added, and the first that can handle a
        // type is used.
        for (Converter.Factory converter : converters) {
            builder.addConverterFactory(converter);
        }
        return builder.build().create(serviceClass);
    }
}
