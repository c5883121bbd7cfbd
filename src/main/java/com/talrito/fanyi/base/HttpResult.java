package com.talrito.fanyi.base;

/**
 * What a caller of Http gets back: success(value) for a reply with data, success() for one
 * without, over() when the call has ended (after a failure too).
 */
public interface HttpResult<T> {
    void success(T value);

    void success();

    void over();
}
