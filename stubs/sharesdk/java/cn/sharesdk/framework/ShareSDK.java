package cn.sharesdk.framework;

/**
 * Stand-in for the ShareSDK sharing service's entry point.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
