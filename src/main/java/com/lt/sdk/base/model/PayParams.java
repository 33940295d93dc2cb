package com.lt.sdk.base.model;

/** What a game sets for one purchase. */
public class PayParams {
    public String productId;
    public String productName;
    public int price;   // in cents
    public String orderId;  // the game's order id
}
