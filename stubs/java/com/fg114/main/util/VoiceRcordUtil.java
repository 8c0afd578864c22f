// Stand-in for the voice recorder and player (the microphone and the speaker are devices, which
// can't be had here): a click on the voice button stands for holding it while speaking and
// records one second of silence (8 kHz, 16-bit mono WAV) into the app's cache, which it hands to
// the listener; playing only keeps which file is playing.
package com.fg114.main.util;

import android.content.Context;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VoiceRcordUtil {

    /** The end of a recording: the file, or a cancelled one. */
    public interface VoiceRcordListener {
        void onFinish(String filePath);

        void onCancel();
    }

    private static final int SAMPLE_RATE = 8000;

    private final Context context;
    private String mPlayingFilePath;

    public VoiceRcordUtil(Context context) {
        this.context = context;
    }

    public void bindVoiceButton(Button button, final VoiceRcordListener listener) {
        button.setOnClickListener(v -> {
            try {
                listener.onFinish(recordSilence().getPath());
            } catch (IOException e) {
                listener.onCancel();
            }
        });
    }

    private File recordSilence() throws IOException {
        int dataSize = SAMPLE_RATE * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(dataSize);
        File file = File.createTempFile("voice", ".wav", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }

    public void playRecord(String filePath) {
        mPlayingFilePath = filePath;
    }

    public void stopPlaying() {
        mPlayingFilePath = null;
    }

    public boolean isPlaying() {
        return mPlayingFilePath != null;
    }

    public String getmPlayingFilePath() {
        return mPlayingFilePath;
    }

    public void Release() {
        stopPlaying();
    }
}
