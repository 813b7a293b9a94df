/*
 * Stand-in for cafe.adriel.androidaudiorecorder's model, which no registry here serves.
 */
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    HZ_48000(48000);

    public final int rate;

    AudioSampleRate(int rate) {
        this.rate = rate;
    }
}
