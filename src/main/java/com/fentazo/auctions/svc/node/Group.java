/*
 * Read-only view of a bid group's name, quantity, total price and lot count.
 */
package com.fentazo.auctions.svc.node;

/**
 * An Either-Or bid group as shown in the group lists.
 */
public interface Group {
    String getName();

    String getQuantity();

    String getTotalPrice();

    int getLotCount();
}
