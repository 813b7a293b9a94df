/*
 * Stand-in for cafe.adriel.androidaudiorecorder's recorder screen, which no registry here serves:
 * records the microphone with the "source", "channel" and "sampleRate" extras into a 16-bit PCM
 * WAV file at "filePath", from a tap on Record (or at once with "autoStart"). Stop returns
 * RESULT_OK; Back returns RESULT_CANCELED.
 */
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecorderActivity extends Activity {
    private volatile boolean recording;
    private Thread writer;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub shows one Record/Stop button and finishes with RESULT_OK as soon as Stop is
        // tapped, unlike the library's recorder screen, which also offers pause, playback and
        // restart and returns only when the user confirms from its toolbar.
        button = new Button(this);
        button.setText("Record");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(getIntent().getIntExtra("color", Color.DKGRAY));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stop();
                } else {
                    start();
                }
            }
        });
        setContentView(button);
        if (getIntent().getBooleanExtra("keepDisplayOn", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (getIntent().getBooleanExtra("autoStart", false)) {
            start();
        }
    }

    private void start() {
        final String path = getIntent().getStringExtra("filePath");
        AudioSource source = (AudioSource) getIntent().getSerializableExtra("source");
        final AudioChannel channel = (AudioChannel) getIntent().getSerializableExtra("channel");
        final int rate = ((AudioSampleRate) getIntent().getSerializableExtra("sampleRate")).rate;
        final int size = AudioRecord.getMinBufferSize(rate, channel.mask, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(source.source, rate, channel.mask, AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        recording = true;
        button.setText("Stop");
        writer = new Thread() {
            @Override
            public void run() {
                try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
                    out.setLength(0);
                    out.write(new byte[44]);
                    byte[] buffer = new byte[size];
                    while (recording) {
                        int n = record.read(buffer, 0, size);
                        if (n > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    int data = (int) out.length() - 44;
                    int frame = channel.count * 2;
                    ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                    header.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                            .putShort((short) 1).putShort((short) channel.count).putInt(rate).putInt(rate * frame)
                            .putShort((short) frame).putShort((short) 16).put("data".getBytes()).putInt(data);
                    out.seek(0);
                    out.write(header.array());
                } catch (IOException ignored) {
                } finally {
                    record.stop();
                    record.release();
                }
            }
        };
        writer.start();
    }

    private void stop() {
        recording = false;
        try {
            writer.join();
        } catch (InterruptedException ignored) {
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        recording = false;
        super.onDestroy();
    }
}
