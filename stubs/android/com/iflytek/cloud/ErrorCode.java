// Stand-in for the iFlytek speech SDK's ErrorCode: result codes of the stand-in synthesizer.
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    /** The Android text-to-speech engine could not be started. */
    public static final int ERROR_ENGINE_INIT_FAIL = 1;
    /** startSpeaking came before the engine was ready, or after destroy. */
    public static final int ERROR_ENGINE_BUSY = 2;
    /** The engine refused or failed the utterance. */
    public static final int ERROR_ENGINE_SPEAK = 3;

    private ErrorCode() {
    }
}
