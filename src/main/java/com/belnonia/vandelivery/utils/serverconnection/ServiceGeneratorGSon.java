package com.belnonia.vandelivery.utils.serverconnection;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit clients whose replies Gson parses into the app's models; string bodies stay plain.
 */
public class ServiceGeneratorGSon {
    public static <S> S createService(Class<S> serviceClass, String authHeader) {
        return ServiceGenerator.createService(serviceClass, authHeader,
                ScalarsConverterFactory.create(), GsonConverterFactory.create());
    }
}
