/*
 * Passes the throwable of a failed condition report to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class ConditionReportErrorEvent extends AbstractErrorEvent {
    public ConditionReportErrorEvent(Throwable throwable) {
        super(throwable);
    }
}
