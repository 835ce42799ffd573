/*
 * Receives the outcome of HttpAsyncUtil.post: either the body text or an IOException.
 */
package com.zallavo.lib;

import java.io.IOException;

public interface HttpAsyncCallback {

    void onResponse(String response);

    void onFailure(IOException e);

}
