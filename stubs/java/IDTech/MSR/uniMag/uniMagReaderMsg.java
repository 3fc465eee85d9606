// Stand-in for IDTech.MSR.uniMag.uniMagReaderMsg (IDTech uniMag SDK, not served by any Maven
// repository): the callbacks a uniMagReader owner receives.
package IDTech.MSR.uniMag;

import IDTech.MSR.XMLManager.StructConfigParameters;

public interface uniMagReaderMsg {

    /** Asks the owner before an action; id 0 = a reader was attached, may it be powered up. */
    boolean getUserGrant(int id, String message);

    void onReceiveMsgCardData(byte flagOfCardData, byte[] cardData);

    void onReceiveMsgCommandResult(int commandId, byte[] result);

    void onReceiveMsgConnected();

    void onReceiveMsgDisconnected();

    void onReceiveMsgFailureInfo(int index, String message);

    void onReceiveMsgTimeout(String message);

    void onReceiveMsgToConnect();

    void onReceiveMsgToSwipeCard();

    void onReceiveMsgAutoConfigCompleted(StructConfigParameters parameters);

    void onReceiveMsgAutoConfigProgress(int percent);

    void onReceiveMsgAutoConfigProgress(int percent, double result, String profileName);

    void onReceiveMsgProcessingCardData();

    void onReceiveMsgSDCardDFailed(String message);

    void onReceiveMsgToCalibrateReader();
}
