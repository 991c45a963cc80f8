/*
 * A stand-in for the QQ platform of ShareSDK (cn.sharesdk.tencent.qq); NAME is its simple name, as in the SDK.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = QQ.class.getSimpleName();

    @Override
    public String getName() {
        return NAME;
    }
}
