package com.zallavo.lib;

import java.io.IOException;

public interface HttpAsnycCallback {

    void onResponse(String response);

    void onFailure(IOException e);

}
