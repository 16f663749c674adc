/*
 * Holds a lookup table from ErrorType constants to small case numbers, filled once when the class
 * loads. The array is indexed by ordinal. Each listed constant gets a fixed number from 1 to 17,
 * and any slot not assigned stays 0, which matches none of those numbers.
 */
package app.premium;

import com.funsol.iap.billing.model.ErrorType;

public abstract class BillingErrorMapping {
    public static final int[] $SwitchMap$com$funsol$iap$billing$model$ErrorType;

    // Ordinal lookup for ErrorType; constants missing at runtime are skipped.
    static {
        // Sizing by values().length at runtime makes the table fit the enum as actually loaded,
        // even if it has more or fewer constants than listed here.
        int[] map = new int[ErrorType.values().length];
        // Each assignment has its own try so one failure leaves the rest set; e.g. if
        // ITEM_NOT_OWNED were absent, its number 12 is simply never stored and CONSUME_ERROR still
        // maps to 17.
        try {
            map[ErrorType.CLIENT_NOT_READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.CLIENT_DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.PRODUCT_NOT_EXIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.BILLING_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.USER_CANCELED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.SERVICE_UNAVAILABLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.BILLING_UNAVAILABLE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.ITEM_UNAVAILABLE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.DEVELOPER_ERROR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.ERROR.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.ITEM_ALREADY_OWNED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.ITEM_NOT_OWNED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.SERVICE_DISCONNECTED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.ACKNOWLEDGE_ERROR.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.ACKNOWLEDGE_WARNING.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.OLD_PURCHASE_TOKEN_NOT_FOUND.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            map[ErrorType.CONSUME_ERROR.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$funsol$iap$billing$model$ErrorType = map;
    }
}
