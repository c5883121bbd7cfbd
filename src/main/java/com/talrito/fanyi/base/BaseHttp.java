package com.talrito.fanyi.base;

import com.talrito.fanyi.utils.SPUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Api on BASE_URL. Every request carries the stored UID in its "uid" header.
 */
public class BaseHttp {
    /**
     * The app server's address: this machine, where the stub server listens.
     */
    public static String BASE_URL = "http://127.0.0.1:18080/";

    private static BaseHttp baseHttp;
    private Api api;
    private String apiUrl;

    public static synchronized BaseHttp getInstance() {
        if (baseHttp == null) {
            baseHttp = new BaseHttp();
        }
        return baseHttp;
    }

    /**
     * Built on first use, and again when BASE_URL has been changed since.
     */
    public synchronized Api getApi() {
        if (api == null || !BASE_URL.equals(apiUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("uid", SPUtil.getString("UID", ""))
                            .build()))
                    .build();
            apiUrl = BASE_URL;
            api = new Retrofit.Builder()
                    .baseUrl(apiUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
