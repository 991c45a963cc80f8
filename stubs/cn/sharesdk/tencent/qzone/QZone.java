/*
 * A stand-in for the QZone platform of ShareSDK (cn.sharesdk.tencent.qzone); NAME is its simple name, as in the SDK.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = QZone.class.getSimpleName();

    @Override
    public String getName() {
        return NAME;
    }
}
