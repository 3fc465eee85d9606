/*
 * Passes the throwable of a failed condition report request to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class ConditionReportRequestErrorEvent extends AbstractErrorEvent {
    public ConditionReportRequestErrorEvent(Throwable throwable) {
        super(throwable);
    }
}
