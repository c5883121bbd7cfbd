package com.talrito.fanyi.base;

import com.talrito.fanyi.utils.Super;
import com.talrito.fanyi.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reads the app server's envelope: data goes to onResult(value), a success without data to
 * onResult(), a refusal or a failed call shows its message; onOver() ends every call.
 */
public abstract class HttpObserver<T> implements Observer<BaseResponse<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.getCode() != BaseResponse.OK) {
            ToastUtils.makeToast(Super.getContext(), response.getMsg());
        } else if (response.getData() != null) {
            onResult(response.getData());
        } else {
            onResult();
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.makeToast(Super.getContext(), "网络请求失败，请稍后再试");
        onOver();
    }

    @Override
    public void onComplete() {
        onOver();
    }

    protected abstract void onResult(T value);

    protected abstract void onResult();

    protected abstract void onOver();
}
