/*
 * Holds one wallet transaction: id, description, time, amount, type, promo code amount and a total
 * kept as text. The constructor fixes every field except the total, and those fields have only
 * getters. After construction, only the total can change, through setTotalWalletTransactionAmount.
 */
package com.belrofen.friendsmobile.Model;

public class WalletTransactionTable {
    private int transactionId;
    private String transactionDescription;
    private String transactionTime;
    /**
     * Holds a whole-number amount; an int cannot store fractional values.
     */
    private int transactionAmount;
    private String transactionType;
    private int promoCodeAmount;
    /**
     * Kept as a String, unlike transactionAmount and promoCodeAmount, so callers must parse it
     * before doing any arithmetic with it.
     */
    private String TotalWalletTransactionAmount;

    public int getTransactionId() {
        return transactionId;
    }

    public String getTransactionDescription() {
        return transactionDescription;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public int getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public int getPromoCodeAmount() {
        return promoCodeAmount;
    }

    public String getTotalWalletTransactionAmount() {
        return TotalWalletTransactionAmount;
    }

    public void setTotalWalletTransactionAmount(String totalWalletTransactionAmount) {
        TotalWalletTransactionAmount = totalWalletTransactionAmount;
    }

    public WalletTransactionTable(int transactionId, String transactionDescription, String transactionTime, int transactionAmount,
                                  String transactionType, int promoCodeAmount, String totalWalletTransactionAmount) {
        this.transactionId = transactionId;
        this.transactionDescription = transactionDescription;
        this.transactionTime = transactionTime;
        this.transactionAmount =
                transactionAmount;
        this.transactionType = transactionType;
        this.promoCodeAmount = promoCodeAmount;
        this.TotalWalletTransactionAmount = totalWalletTransactionAmount;
    }

}
