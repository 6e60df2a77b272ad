// Stand-in for the StartApp SDK: the ad type that ad listeners receive.
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
