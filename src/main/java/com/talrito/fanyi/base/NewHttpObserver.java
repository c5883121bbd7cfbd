package com.talrito.fanyi.base;

import com.talrito.fanyi.bean.BDTransResult;
import com.talrito.fanyi.utils.Super;
import com.talrito.fanyi.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * HttpObserver for the Baidu translate reply, which has no envelope: a reply with an error_code
 * carries no data and goes to onResult().
 */
public abstract class NewHttpObserver<T extends BDTransResult> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
        if (value.getError_code() != null) {
            onResult();
        } else {
            onResult(value);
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
