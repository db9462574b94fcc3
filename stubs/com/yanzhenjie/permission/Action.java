// Stand-in for the outside SDK com.yanzhenjie.permission (permission requests): the answer
// callback of a request.
package com.yanzhenjie.permission;

public interface Action<T> {

    void onAction(T data);
}
