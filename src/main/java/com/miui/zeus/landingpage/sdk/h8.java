package com.miui.zeus.landingpage.sdk;

/**
 * The plug-in hears the game activity's lifecycle.
 */
public interface h8 extends t8 {
}
