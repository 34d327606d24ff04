// Stand-in for the IM SDK's V1 TIMValueCallBack.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
