// Stand-in for the Easemob chat SDK: the callback of login and sendMessage.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String message);
}
