/*
 * Declares the callbacks sell-flow steps use to push an edited consignment record, advance the
 * flow, and request photo capture or review.
 */
package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.ConsignmentRecord;

/**
 * Implemented by the host of the sell-flow steps: it keeps the consignment record the steps edit,
 * moves to the next step and takes or reviews the photo of a slot.
 */
public interface SellProcessListener {
    void onConsignmentRecordUpdate(ConsignmentRecord record);
    void goToNextStep();
    void takePhoto(int index);
    void reviewPhoto(int index, int x, int y, int width, int height);
}
