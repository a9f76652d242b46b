package com.gallalin.annie.com.utils;

import com.gallalin.annie.com.config.EnvConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit services on the EnvConfig base URL, read on each call, and runs requests on
 * the io scheduler with results delivered on the main thread.
 */
public class RetrofitUtil {
    private static final OkHttpClient client = new OkHttpClient();

    public static <T> T getService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(EnvConfig.get().common.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static <T> void newObserver(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
