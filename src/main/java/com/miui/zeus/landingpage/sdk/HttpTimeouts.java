/*
 * Connection and read timeouts in milliseconds used by every POST; they are public and mutable, so
 * a change affects later requests.
 */
package com.miui.zeus.landingpage.sdk;

public class HttpTimeouts {
    public static int CONNECT_TIMEOUT = 10000;
    public static int READ_TIMEOUT = 5000;
}
