package com.lz.localgamecbzjc.billing;

/**
 * Test-only: makes the billing stand-in answer paid or unpaid.
 */
public class TestBilling {
    public static void setPaid(final boolean paid) {
        BillingStandIn.current = new BillingStandIn() {
            @Override
            protected boolean isPaid(String productId) {
                return paid;
            }
        };
    }
}
