package cn.sharesdk.tencent.qq;

/**
 * Stand-in for the ShareSDK sharing service's QQ platform: its name only.
 */
public class QQ {
    public static final String NAME = "QQ";
}
