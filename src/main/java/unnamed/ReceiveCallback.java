/*
 * Turns recorder status events into reader status notifications for the reader's listener.
 * Begin-receive and buffer-overflow map straight across, and a recorder start error is reported at
 * once. Receive-ok first reports end of receive, then decodes the recorded samples into a scratch
 * array. It stores the decoded length on the reader, copies the bytes into the reader's buffer and
 * reports decode-ok or receive-error. An unavailable device or any other status gives no
 * notification.
 */
package unnamed;

import com.norlalin.mobilereader.MobileReader;
import com.norlalin.mobilereader.MobileReaderRecorder;

public class ReceiveCallback implements MobileReaderRecorder.CallInterface {

    /**
     * The listener, recorder, buffer and data length are all reached through MobileReader's static
     * accessors on this reader.
     */
    final MobileReader reader;

    public ReceiveCallback(MobileReader reader) {
        this.reader = reader;
    }

    @Override
    public void call(MobileReaderRecorder.RecordStatus status) {
        // Events for an unavailable device are dropped without any notification.
        if(!MobileReader.isDeviceAvailable(reader))
            return;

        MobileReader.CallInterface callback;
        MobileReader.ReaderStatus state;
        if(MobileReaderRecorder.RecordStatus.BEGIN_RECEIVE == status) {
            callback = MobileReader.getListener(reader);
            state = MobileReader.ReaderStatus.BEGIN_RECEIVE;
        } else if(MobileReaderRecorder.RecordStatus.BUF_OVERFLOW == status) {
            callback = MobileReader.getListener(reader);
            state = MobileReader.ReaderStatus.BUF_OVERFLOW;
        } else {
            if(MobileReaderRecorder.RecordStatus.RECODER_START_ERROR == status) {
                callback = MobileReader.getListener(reader);
                state = MobileReader.ReaderStatus.RECORDER_ERROR;
                callback.call(state);
                return;
            }

            // Any status other than the four handled ones produces no notification.
            if(MobileReaderRecorder.RecordStatus.RECEIVE_OK != status)
                return;

            MobileReader.getListener(reader).call(MobileReader.ReaderStatus.END_RECEIVE);
            short[] samples = MobileReader.getRecorder(reader).getRecordBuffer();
            if(MobileReader.getListener(reader) == null)
                return;

            if(samples == null) {
                callback = MobileReader.getListener(reader);
                state = MobileReader.ReaderStatus.DECODE_ERROR;

                callback.call(state);
                return;
            }

            // Scratch space for decoding; only the decoded length is copied into the reader's
            // buffer afterwards.
            byte[] recordBuffer = new byte[2048];
            // Only samples up to the recorder's bufferPos are decoded, and the returned count
            // becomes the reader's data length.
            MobileReader.setDataLength(reader, AudioSignalDecoder.decodeBytes(samples, MobileReader.getRecorder(reader).bufferPos, recordBuffer));

            if(MobileReader.getDataLength(reader) > 0) {
                reader.log("Decode Ok");
                // A framed packet (0x02, length, payload, 0x03, one more byte) is reduced to its payload
                if(2 != recordBuffer[0] || MobileReader.getDataLength(reader) != (recordBuffer[1] & 255) + 4 || 3 != recordBuffer[MobileReader.getDataLength(reader) - 2]) {
                    // Unframed data is copied whole, from index zero.
                    System.arraycopy(recordBuffer, 0, MobileReader.getBuffer(reader), 0, MobileReader.getDataLength(reader));
                } else {
                    // For a 10-byte framed packet with length byte 6, the length becomes 6 and the
                    // copy starts after the start and length bytes.
                    MobileReader.setDataLength(reader, MobileReader.getDataLength(reader) - 4);
                    System.arraycopy(recordBuffer, 2, MobileReader.getBuffer(reader), 0, MobileReader.getDataLength(reader));
                    reader.log("mDeocdeDataLength:" + MobileReader.getDataLength(reader));
                }

                callback = MobileReader.getListener(reader);
                state = MobileReader.ReaderStatus.DECODE_OK;
            } else {
                // A decode count of zero or less is reported as a receive error; decode error is
                // kept for a missing sample buffer.
                reader.log("Decode Error");
                callback = MobileReader.getListener(reader);
                state = MobileReader.ReaderStatus.RECEIVE_ERROR;
            }
        }

        // Shared exit for the branches that set both callback and state.
        callback.call(state);
    }

}
