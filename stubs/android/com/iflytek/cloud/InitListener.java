// Stand-in for the iFlytek speech SDK's InitListener: told whether the synthesizer engine is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
