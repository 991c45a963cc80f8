/*
 * A stand-in for the WechatFavorite platform of ShareSDK (cn.sharesdk.wechat.favorite); NAME is its simple name, as in the SDK.
 */
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {

    public static final String NAME = WechatFavorite.class.getSimpleName();

    @Override
    public String getName() {
        return NAME;
    }
}
