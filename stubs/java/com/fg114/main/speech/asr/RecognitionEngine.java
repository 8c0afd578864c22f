// Stand-in for the speech recognizer (a device, which can't be had here): the start plays the
// microphone by handing it the text the user says (speak); listening once reports that text on the
// main thread, or null when nothing was said.
package com.fg114.main.speech.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class RecognitionEngine {

    /** Receives the recognized text, null when nothing was heard. */
    public interface OnResultListener {
        void onResult(String text);
    }

    private static RecognitionEngine engine;
    private static String heard;

    public static synchronized RecognitionEngine getEngine(Context context) {
        if (engine == null) {
            engine = new RecognitionEngine();
        }
        return engine;
    }

    /** The microphone hears the user say text (the start plays the device). */
    public static synchronized void speak(String text) {
        heard = text;
    }

    /** Listens once: what was said since the last listen, on the main thread. */
    public void recognize(final OnResultListener listener) {
        final String text;
        synchronized (RecognitionEngine.class) {
            text = heard;
            heard = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(text));
    }

    /** Voice input for a text field: a click on the button listens once and adds what was heard to the field. */
    public void bindButtonAndEditText(Button button, final EditText editText) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recognize(text -> {
                    if (text != null) {
                        editText.append(text);
                    }
                });
            }
        });
    }
}
