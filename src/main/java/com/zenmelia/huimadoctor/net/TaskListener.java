package com.zenmelia.huimadoctor.net;

/**
 * Receives a ProtocolBill reply on the main thread: success or fail, then always finished.
 */
public interface TaskListener {
    void onTaskSuccess(BaseModel result);

    void onTaskFail(BaseModel result);

    void onTaskFinished(String request_code);
}
