/*
 * Implements the capture and render sides of BaseAudioDevice separately. init creates the Android
 * recorder or track with a buffer of at least two frames. start launches a worker thread that
 * moves frames between the device and the session's audio bus. stop clears a volatile flag and
 * waits briefly for the thread. destroy stops and then releases. With 44.1 kHz mono 16-bit audio,
 * one frame is 441 samples, or 882 bytes.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.opentok.android.BaseAudioDevice;

import java.nio.ByteBuffer;

/**
 * Audio device of the live room's video session: plays the session's audio through the media
 * (speaker) stream instead of the call stream, and records from the microphone in 10 ms mono
 * 16-bit frames. Each direction runs on its own thread between init/start and stop/destroy.
 */
public class CustomAudioDevice extends BaseAudioDevice {

    private static final String TAG = "CustomAudioDevice";

    private static final int SAMPLING_RATE = 44100;
    private static final int NUM_CHANNELS = 1;
    private static final int BYTES_PER_SAMPLE = 2;
    // 10 ms of samples per frame
    private static final int SAMPLES_PER_FRAME = SAMPLING_RATE / 100;

    private final AudioManager mAudioManager;
    private final AudioSettings mCaptureSettings = new AudioSettings(SAMPLING_RATE, NUM_CHANNELS);
    private final AudioSettings mRendererSettings = new AudioSettings(SAMPLING_RATE, NUM_CHANNELS);

    private AudioTrack mAudioTrack;
    private AudioRecord mAudioRecord;
    private Thread mRendererThread;
    private Thread mCapturerThread;
    /**
     * Volatile because each worker thread polls its flag while stop clears it from the caller's
     * thread.
     */
    private volatile boolean mIsRendering;
    private volatile boolean mIsCapturing;
    /**
     * Fixed at init and reused by the delay estimates.
     */
    private int mRenderBufferBytes;
    private int mCaptureBufferBytes;

    public CustomAudioDevice(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean initCapturer() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Twice the larger of the platform minimum and one frame. A minimum of 3528 bytes gives
        // 7056. A minimum under 882, or a negative error code from getMinBufferSize, gives 1764.
        mCaptureBufferBytes = Math.max(minBuffer, SAMPLES_PER_FRAME * BYTES_PER_SAMPLE) * 2;
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLING_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mCaptureBufferBytes);
        } catch (IllegalArgumentException e) {
            LogUtil.LOGE(TAG, e, "Unable to create the audio recorder");
            mAudioRecord = null;
            return false;
        }
        // Also reports false when the recorder was built but did not initialize.
        return mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    @Override
    public boolean startCapturer() {
        if (mAudioRecord == null) {
            return false;
        }
        mAudioRecord.startRecording();
        mIsCapturing = true;
        mCapturerThread = new Thread(() -> {
            ByteBuffer frame = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME * BYTES_PER_SAMPLE);
            byte[] bytes = new byte[SAMPLES_PER_FRAME * BYTES_PER_SAMPLE];
            while (mIsCapturing) {
                // Blocking read of at most one frame. A zero or negative result, which is an error
                // code, skips the loop pass without writing to the bus.
                int read = mAudioRecord.read(bytes, 0, bytes.length);
                if (read <= 0) {
                    continue;
                }
                // clear, put and flip leave exactly the bytes just read between position 0 and the
                // limit. The sample count passed on is bytes divided by 2.
                frame.clear();
                frame.put(bytes, 0, read);
                frame.flip();
                getAudioBus().writeCaptureData(frame, read / BYTES_PER_SAMPLE);
            }
        }, TAG + " capturer");
        mCapturerThread.start();
        return true;
    }

    @Override
    public boolean stopCapturer() {
        mIsCapturing = false;
        // The join waits at most 500 ms, so the field can be cleared while a thread blocked in
        // read is still running.
        joinQuietly(mCapturerThread);
        mCapturerThread = null;
        // The recorder is stopped only while it is recording, so repeated stop calls do nothing
        // more.
        if (mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            mAudioRecord.stop();
        }
        return true;
    }

    @Override
    public boolean destroyCapturer() {
        // Ends the thread and the recording before the recorder is released and the field is
        // cleared. After that, startCapturer returns false until initCapturer runs again.
        stopCapturer();
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
        return true;
    }

    @Override
    public boolean initRenderer() {
        int minBuffer = AudioTrack.getMinBufferSize(SAMPLING_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Same sizing rule as capture: twice the larger of the minimum and one frame.
        mRenderBufferBytes = Math.max(minBuffer, SAMPLES_PER_FRAME * BYTES_PER_SAMPLE) * 2;
        try {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLING_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, mRenderBufferBytes, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            LogUtil.LOGE(TAG, e, "Unable to create the audio track");
            mAudioTrack = null;
            return false;
        }
        return mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED;
    }

    @Override
    public boolean startRenderer() {
        if (mAudioTrack == null) {
            return false;
        }
        if (mAudioManager != null) {
            // Switches speaker routing on at each render start.
            mAudioManager.setSpeakerphoneOn(true);
        }
        mAudioTrack.play();
        mIsRendering = true;
        mRendererThread = new Thread(() -> {
            ByteBuffer frame = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME * BYTES_PER_SAMPLE);
            byte[] bytes = new byte[SAMPLES_PER_FRAME * BYTES_PER_SAMPLE];
            while (mIsRendering) {
                frame.clear();
                // Asks the bus for one frame. The result is the number of samples it wrote into
                // the direct buffer.
                int samples = getAudioBus().readRenderData(frame, SAMPLES_PER_FRAME);
                if (samples <= 0) {
                    // nothing to play yet: wait one frame
                    sleepQuietly(10);
                    continue;
                }
                int length = samples * BYTES_PER_SAMPLE;
                // rewind resets the position to 0, so the copy starts at the first sample the bus
                // wrote. length is samples × 2 bytes, for example 441 samples give 882 bytes.
                frame.rewind();
                frame.get(bytes, 0, length);
                mAudioTrack.write(bytes, 0, length);
            }
        }, TAG + " renderer");
        mRendererThread.start();
        return true;
    }

    @Override
    public boolean stopRenderer() {
        mIsRendering = false;
        joinQuietly(mRendererThread);
        mRendererThread = null;
        // flush after stop discards audio still queued in the track, so a later start does not
        // replay old samples.
        if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            mAudioTrack.stop();
            mAudioTrack.flush();
        }
        return true;
    }

    @Override
    public boolean destroyRenderer() {
        stopRenderer();
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
        return true;
    }

    @Override
    public int getEstimatedCaptureDelay() {
        // Buffer bytes converted to milliseconds as bytes × 1000 / (44100 × 2). For 7056 bytes
        // this gives 80 ms, with integer division.
        return mCaptureBufferBytes * 1000 / (SAMPLING_RATE * BYTES_PER_SAMPLE);
    }

    @Override
    public int getEstimatedRenderDelay() {
        return mRenderBufferBytes * 1000 / (SAMPLING_RATE * BYTES_PER_SAMPLE);
    }

    @Override
    public AudioSettings getCaptureSettings() {
        return mCaptureSettings;
    }

    @Override
    public AudioSettings getRenderSettings() {
        return mRendererSettings;
    }

    @Override
    public void onPause() {
        // Affects only playback, and only while a render thread is active. Capture keeps running
        // through a pause.
        if (mAudioTrack != null && mIsRendering) {
            mAudioTrack.pause();
        }
    }

    @Override
    public void onResume() {
        if (mAudioTrack != null && mIsRendering) {
            mAudioTrack.play();
        }
    }

    private static void joinQuietly(Thread thread) {
        if (thread == null) {
            return;
        }
        try {
            // Bounded wait, so stop never blocks the caller for more than 500 ms per thread.
            thread.join(500);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    private static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
