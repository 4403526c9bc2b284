package com.pelravo.disciple;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. Every purchase answers
 * unpaid; only a test's own call to setPaidForTest changes that.
 */
public class Billing {
    private static boolean sPaid;

    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public boolean purchase(String productId) {
        return sPaid;
    }
}
