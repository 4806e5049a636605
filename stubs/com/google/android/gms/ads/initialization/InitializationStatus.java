package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the mobile-ads SDK's initialisation status
 * (com.google.android.gms.ads.initialization): the app reads nothing from it.
 */
public interface InitializationStatus {
}
