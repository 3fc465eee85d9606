/*
 * Signals a successful condition report request and carries no data.
 */
package com.fentazo.auctions.event;

public class ConditionReportRequestSuccessEvent {
    public ConditionReportRequestSuccessEvent() {
    }
}
