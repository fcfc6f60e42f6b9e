/*
 * Reports a task status to the server through GoodsDataRepository.submitTaskManage and passes the
 * outcome to optional listeners. report maps a numeric type to a status string and sends it with
 * the message and an empty third argument. The request runs under the given Lifecycle and the
 * invoker passed to the constructor. The setters and report return this, so calls can be chained.
 */
package com.telvodor.pda2.service2;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.ResultCallback;

public class TaskStatusReporter {
    protected String invoker;

    private StatusSuccessListener successListener;
    private StatusFailListener failListener;

    public TaskStatusReporter(Context context, String invoker) {
        this.invoker = invoker;
    }

    private void sendStatus(String status, String message, Lifecycle lifecycle) {
        GoodsDataRepository.getInstance().submitTaskManage(status, message, "", new ResultCallback<Response>(lifecycle) {
            @Override
            public void onSuccess(Response response) {
                // Response code 0 goes to the success listener, and any other code goes to the
                // fail listener as code -1 with the server's message. If the matching listener is
                // not set, the response is dropped.
                if (successListener != null && response.code == 0) {
                    successListener.onReported();
                } else if (failListener != null && response.code != 0) {
                    failListener.onFail(-1, response.message);
                }
            }

            @Override
            public String getInvoker() {
                return invoker;
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (failListener != null) {
                    // Request errors reach the fail listener as code 1001, so callers can tell
                    // them apart from a nonzero response code, which arrives as -1.
                    failListener.onFail(1001, errorMessage);
                }
            }
        });
    }

    public TaskStatusReporter report(int type, String message, Lifecycle lifecycle) {
        String status = codeToStatus(type);
        sendStatus(status, message, lifecycle);
        return this;
    }

    public TaskStatusReporter setFailListener(StatusFailListener failListener) {
        this.failListener = failListener;
        return this;
    }

    public TaskStatusReporter setSuccessListener(StatusSuccessListener successListener) {
        this.successListener = successListener;
        return this;
    }

    private String codeToStatus(int type) {
        // Maps 107 to "1", 101 to "2", 103 to "3" and 313 to "11". Any other type yields null, and
        // report still sends it.
        switch (type) {
            case 107:
                return "1";
            case 101:
                return "2";
            case 103:
                return "3";
            case 313:
                return "11";
            default:
                return null;
        }
    }

    public interface StatusSuccessListener {
        void onReported();
    }

    public interface StatusFailListener {
        void onFail(int code, String message);
    }
}
