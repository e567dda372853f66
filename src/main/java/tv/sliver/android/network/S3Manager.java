/*
 * Lazily creates one shared Retrofit instance and produces FileUploadRepository clients from it.
 */
package tv.sliver.android.network;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public final class S3Manager {

    private Retrofit mRetrofit;

    private static S3Manager mInstance = null;

    /**
     * The instance is created on the first call only, and later calls return the same object.
     */
    public static S3Manager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new S3Manager();
        }
        return mInstance;
    }

    private S3Manager() {
        initRetrofit();
    }

    public FileUploadRepository getFileUploadClient() {
        return mRetrofit.create(FileUploadRepository.class);
    }

    /**
     * Only an RxJava call adapter is registered, which lets the interfaces return Observable
     * types.
     */
    public void initRetrofit() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://api.streaming.example/v1/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
