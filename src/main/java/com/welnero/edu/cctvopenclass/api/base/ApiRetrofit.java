package com.welnero.edu.cctvopenclass.api.base;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Holds the one Retrofit service of the app. Calls return cold Observables that run the request when
 * subscribed.
 */
public class ApiRetrofit {

    private static final String BASE_URL = "http://api.example/";
    private static ApiRetrofit mInstance;

    public ApiService mApi;

    private ApiRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApi = retrofit.create(ApiService.class);
    }

    public static synchronized ApiRetrofit getInstance() {
        if (mInstance == null) {
            mInstance = new ApiRetrofit();
        }
        return mInstance;
    }
}
