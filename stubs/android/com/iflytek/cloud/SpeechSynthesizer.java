// Stand-in for the iFlytek speech SDK's SpeechSynthesizer: speaks text through Android's TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechSynthesizer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> parameters = new HashMap<>();
    private TextToSpeech tts;
    private boolean ready;
    private int utteranceCount;

    private SpeechSynthesizer(Context context, InitListener listener) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            ready = status == TextToSpeech.SUCCESS;
            if (ready) {
                // Weather texts are Chinese; the engine's default voice stays if it has none.
                int lang = tts.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE);
                if (lang >= TextToSpeech.LANG_AVAILABLE) {
                    tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
                }
            }
            if (listener != null) {
                listener.onInit(ready ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL);
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    /** Values are kept; the Android engine has no use for the vendor's voice names. */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Replaces whatever is being spoken; the listener hears back on the main looper. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        if (!ready) {
            return ErrorCode.ERROR_ENGINE_BUSY;
        }
        final int length = text == null ? 0 : text.length();
        String utteranceId = "utterance" + (++utteranceCount);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                MAIN.post(() -> {
                    if (listener != null) {
                        listener.onSpeakBegin();
                    }
                });
            }

            @Override
            public void onRangeStart(String id, int start, int end, int frame) {
                MAIN.post(() -> {
                    if (listener != null && length > 0) {
                        listener.onSpeakProgress(end * 100 / length, start, end);
                    }
                });
            }

            @Override
            public void onDone(String id) {
                MAIN.post(() -> {
                    if (listener != null) {
                        listener.onCompleted(null);
                    }
                });
            }

            @Override
            public void onError(String id) {
                onError(id, TextToSpeech.ERROR);
            }

            @Override
            public void onError(String id, int errorCode) {
                MAIN.post(() -> {
                    if (listener != null) {
                        listener.onCompleted(new SpeechError(ErrorCode.ERROR_ENGINE_SPEAK,
                                "语音合成失败: " + errorCode));
                    }
                });
            }
        });
        int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        return result == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_SPEAK;
    }

    public void stopSpeaking() {
        if (ready) {
            tts.stop();
        }
    }

    public boolean destroy() {
        ready = false;
        tts.shutdown();
        return true;
    }
}
