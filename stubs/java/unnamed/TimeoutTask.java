// Stand-in for unnamed.TimeoutTask (part of the audio-jack card reader's SDK, not shipped in the
// tree and not served by any Maven repository): the timer task MobileReader.setTimerout schedules;
// when it fires while the reader is open it reports TIMER_OUT to the reader's listener.
package unnamed;

import com.norlalin.mobilereader.MobileReader;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {

    final MobileReader reader;

    public TimeoutTask(MobileReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        MobileReader.CallInterface listener = MobileReader.getListener(reader);
        if (MobileReader.isOpened(reader) && listener != null) {
            reader.log("Timer out");
            listener.call(MobileReader.ReaderStatus.TIMER_OUT);
        }
    }
}
