package com.zalrarex.query;

import com.zalrarex.query.http.AbstractHttpResponse;

/**
 * 查询结果回调, 在主线程调用.
 */
public interface IAndroidQuery {
    void callback(AbstractHttpResponse response);
}
