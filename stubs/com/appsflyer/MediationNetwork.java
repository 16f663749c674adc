// Stands for com.appsflyer.MediationNetwork (AppsFlyer SDK): the mediation network of an ad revenue event.
package com.appsflyer;

/**
 * This enum holds fewer values than AppsFlyer's own enum, which lists more mediation networks.
 */
public enum MediationNetwork {
    GOOGLE_ADMOB,
    APPLOVIN_MAX,
    IRONSOURCE,
    CUSTOM_MEDIATION
}
