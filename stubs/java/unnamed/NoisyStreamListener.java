// Stand-in for unnamed.NoisyStreamListener (part of the audio-jack card reader's SDK, not shipped
// in the tree and not served by any Maven repository). Audio "becoming noisy" means the headset
// route went away, so the carrier tone would go to the loudspeaker: the reader is closed, which
// stops the tone and the recording.
package unnamed;

import com.norlalin.mobilereader.MobileReader;
import com.norlalin.mobilereader.MobileReaderPlayer;

public class NoisyStreamListener implements MobileReaderPlayer.onNoisyAudioStreamListener {

    final MobileReader reader;

    public NoisyStreamListener(MobileReader reader) {
        this.reader = reader;
    }

    @Override
    public void onReceiver() {
        reader.log("Audio becoming noisy: closing the reader");
        reader.close();
    }
}
