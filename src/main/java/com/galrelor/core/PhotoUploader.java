package com.galrelor.core;

import android.content.Context;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;

import java.io.File;

/**
 * Sends a photo picked by the user (the user centre avatar) to the server.
 */
public class PhotoUploader {

    public interface UploadCallback {
        void onSucceed();
    }

    /**
     * The callback hears only a success; a failure is shown as a toast.
     */
    public static void upload(Context context, File photo, UploadCallback callback) {
        CommonApiRequest.getDefault().uploadPhoto(context, photo, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                if (callback != null) {
                    callback.onSucceed();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }
}
