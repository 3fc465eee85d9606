/*
 * Holds one permission-name string constant in a nested permission class.
 */
package com.fentazo.auctions;

public final class Manifest {
 public static final class permission {
  public static final String C2D_MESSAGE = "com.fentazo.auctions.the33auction.permission.C2D_MESSAGE";
 }
}
