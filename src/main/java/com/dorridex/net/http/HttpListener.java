/*
 * Callback contract through which a background HTTP request reports setup, responses and errors.
 */
package com.dorridex.net.http;

public interface HttpListener {
    void doResponse(int command, String msg);

    void doError(String errorMsg);

    void doError(int code);

    void initHttp();
}
