/*
 * A stand-in for WXAPIFactory of the WeChat open SDK (com.tencent.mm.sdk.openapi): WeChat is not
 * installed on this device, so the API it makes says so.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}
