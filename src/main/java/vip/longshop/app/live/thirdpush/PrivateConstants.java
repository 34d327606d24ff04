/*
 * Groups, for each vendor push channel, the app id, key or secret it needs together with a numeric
 * business id. Every member is a public static final compile-time constant, so other code reads
 * the values directly and nothing here is computed or changed at runtime.
 */
package vip.longshop.app.live.thirdpush;

public class PrivateConstants {
    //小米推送
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";
    /**
     * Each business id is a long, and sits next to the credentials of the same channel it belongs
     * to.
     */
    public static final long XM_PUSH_BUZID = 10650; // 业务 id
    //华为推送
    public static final String HW_PUSH_APPID = "YOUR_HW_PUSH_APPID";
    public static final long HW_PUSH_BUZID = 10661; // 业务 id
    //魅族推送
    public static final String MZ_PUSH_APPID = "";
    public static final String MZ_PUSH_APPKEY = "";
    public static final long MZ_PUSH_BUZID = 0; // 业务 id
    //oppo 推送
    public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APPID";
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";
    public static final long OPPO_PUSH_BUZID = 10653; // 业务 id
    //vivo 推送
    public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";
    public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";
    public static final long VIVO_PUSH_BUZID = 10660; // 业务 id
    //谷歌推送
    public static final long GOOGLE_FCM_PUSH_BUZID = 0; // 业务 id
}
