package com.talrito.fanyi.base;

/**
 * An HttpResult for callers that only want the data.
 */
public abstract class HttpResultContent<T> implements HttpResult<T> {
    @Override
    public void success() {
    }

    @Override
    public void over() {
    }
}
