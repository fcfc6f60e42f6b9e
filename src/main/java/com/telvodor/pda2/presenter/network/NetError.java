/*
 * Carries the numeric code and message of a failed request to promise fail callbacks.
 */
package com.telvodor.pda2.presenter.network;

public class NetError {
    public int code;
    public String message;

    public NetError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
