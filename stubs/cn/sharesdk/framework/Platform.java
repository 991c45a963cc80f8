/*
 * A stand-in for Platform of ShareSDK (cn.sharesdk.framework): a social platform shared to.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    public abstract String getName();
}
