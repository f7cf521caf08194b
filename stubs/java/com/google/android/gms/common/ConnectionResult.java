package com.google.android.gms.common;

/** Stand-in for Google Play Services' ConnectionResult (a failed connection); the stand-in client never fails. */
public class ConnectionResult {
}
