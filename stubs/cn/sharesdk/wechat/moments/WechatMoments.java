/*
 * A stand-in for the WechatMoments platform of ShareSDK (cn.sharesdk.wechat.moments); NAME is its simple name, as in the SDK.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = WechatMoments.class.getSimpleName();

    @Override
    public String getName() {
        return NAME;
    }
}
