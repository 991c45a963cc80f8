/*
 * A stand-in for the Wechat platform of ShareSDK (cn.sharesdk.wechat.friends); NAME is its simple name, as in the SDK.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = Wechat.class.getSimpleName();

    @Override
    public String getName() {
        return NAME;
    }
}
