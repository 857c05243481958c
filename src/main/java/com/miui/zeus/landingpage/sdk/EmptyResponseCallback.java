/*
 * Abstract type implementing ResponseCallback with no added behaviour; subclasses still provide
 * both methods.
 */
package com.miui.zeus.landingpage.sdk;

abstract class EmptyResponseCallback implements ResponseCallback {
}
