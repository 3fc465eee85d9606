// Stand-in for com.opentok.android.BaseAudioDevice (OpenTok Android SDK): the base of a custom
// audio device that captures and renders the session's audio through an AudioBus. See Session:
// no media core runs here, so no session audio passes the bus.
package com.opentok.android;

import java.nio.ByteBuffer;

public abstract class BaseAudioDevice {

    public static class AudioSettings {
        int sampleRate;
        int numChannels;

        public AudioSettings(int sampleRate, int numChannels) {
            this.sampleRate = sampleRate;
            this.numChannels = numChannels;
        }
    }

    /**
     * 16-bit PCM samples between the device and the session. With no media core there is no
     * session audio: captured samples are dropped and there is nothing to render.
     */
    public static class AudioBus {
        AudioBus() {
        }

        public void writeCaptureData(ByteBuffer data, int numberOfSamples) {
        }

        /** Fills the buffer with the samples to play; returns how many samples were given. */
        public int readRenderData(ByteBuffer data, int numberOfSamples) {
            return 0;
        }
    }

    private AudioBus audioBus;

    public abstract boolean initCapturer();

    public abstract boolean startCapturer();

    public abstract boolean stopCapturer();

    public abstract boolean destroyCapturer();

    public abstract boolean initRenderer();

    public abstract boolean startRenderer();

    public abstract boolean stopRenderer();

    public abstract boolean destroyRenderer();

    public abstract int getEstimatedCaptureDelay();

    public abstract int getEstimatedRenderDelay();

    public abstract AudioSettings getCaptureSettings();

    public abstract AudioSettings getRenderSettings();

    public abstract void onPause();

    public abstract void onResume();

    void setAudioBus(AudioBus bus) {
        audioBus = bus;
    }

    public AudioBus getAudioBus() {
        return audioBus;
    }
}
