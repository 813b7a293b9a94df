/*
 * Stand-in for cafe.adriel.androidaudiorecorder's model, which no registry here serves.
 */
package cafe.adriel.androidaudiorecorder.model;

import android.media.AudioFormat;

public enum AudioChannel {
    STEREO(AudioFormat.CHANNEL_IN_STEREO, 2);

    public final int mask, count;

    AudioChannel(int mask, int count) {
        this.mask = mask;
        this.count = count;
    }
}
