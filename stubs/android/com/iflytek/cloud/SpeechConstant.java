// Stand-in for the iFlytek speech SDK's SpeechConstant: parameter keys for setParameter.
package com.iflytek.cloud;

public final class SpeechConstant {
    public static final String VOICE_NAME = "voice_name";

    private SpeechConstant() {
    }
}
