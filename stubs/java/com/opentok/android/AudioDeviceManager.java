// Stand-in for com.opentok.android.AudioDeviceManager (OpenTok Android SDK): holds the audio
// device sessions use, with its AudioBus. See Session and BaseAudioDevice.
package com.opentok.android;

public class AudioDeviceManager {

    private static BaseAudioDevice audioDevice;

    public static synchronized void setAudioDevice(BaseAudioDevice device) {
        if (device == audioDevice) {
            return;
        }
        audioDevice = device;
        if (device != null) {
            device.setAudioBus(new BaseAudioDevice.AudioBus());
        }
    }
}
