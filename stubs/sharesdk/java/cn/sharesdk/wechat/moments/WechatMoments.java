package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the ShareSDK sharing service's WechatMoments platform: its name only.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
