/*
 * A stand-in for IWXAPI of the WeChat open SDK (com.tencent.mm.sdk.openapi): the link to the
 * WeChat app on the device.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();
}
