/*
 * Holds the current base address in a static field and, when it is set, rewrites each
 * base-dependent address in UrlConfig by appending a fixed path and query to it. setBaseUrl stores
 * the value first and then calls updateUrls, which writes straight into UrlConfig's public fields.
 * The request classes read those fields when they send, so setBaseUrl has to run before any
 * request that uses a base-dependent address.
 */
package quatavo.kyzh.com.config;

/**
 * 保存基础地址，并据此重建 UrlConfig 中依赖它的地址
 */
public class BaseUrlHolder {
    /**
     * Null until setBaseUrl is first called; static, so one base is shared by the whole process.
     */
    private static String currentBaseUrl;

    public static String getBaseUrl() {
        return currentBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        currentBaseUrl = baseUrl;
        // The field is assigned before updateUrls runs, so if this write is what first loads
        // UrlConfig, its qqLoginUrl initializer already sees the new base before being overwritten
        // here anyway.
        updateUrls(baseUrl);
    }

    /**
     * Plain concatenation with no separator handling: for a base B, agreementUrl becomes B +
     * "/agreement.html", so a base ending in a slash gives a doubled slash. Addresses built from
     * apiBaseUrl or the fixed hosts are left alone, and the four *Key fields are reset to the same
     * names UrlConfig starts with.
     */
    static void updateUrls(String baseUrl) {
        UrlConfig.qqLoginUrl = baseUrl + "/?ct=index&ac=qq";
        UrlConfig.agreementUrl = baseUrl + "/agreement.html";
        UrlConfig.emailCodeUrl = baseUrl + "/?ct=reg&ac=email_code";
        UrlConfig.editPasswordUrl = baseUrl + "/?ct=account&ac=edit_passwd&do=1";
        UrlConfig.payUrl = baseUrl + "/?ct=account&ac=pay&sessionid=";
        UrlConfig.coinUrl = baseUrl + "/?ct=account&ac=coin&sessionid=";
        UrlConfig.editAccountUrl = baseUrl + "/?ct=account&ac=edit_account&do=1&sessionid=";
        UrlConfig.editHeadUrl = baseUrl + "/?ct=account&ac=edit_head&do=1";
        UrlConfig.bindPhoneUrl = baseUrl + "/?ct=account&ac=bind_phone";
        UrlConfig.sendSmsUrl = baseUrl + "/?ct=account&ac=sendsms";
        UrlConfig.giftPackageUrl = baseUrl + "/?ct=account&ac=lb&sessionid=";
        UrlConfig.emailRegUrl = baseUrl + "/?ct=reg&ac=email";
        UrlConfig.getLbUrl = baseUrl + "/?ct=account&ac=get_lb";
        UrlConfig.payOrderUrl = baseUrl + "/?ct=account&ac=pay";
        UrlConfig.editUserUrl = baseUrl + "/?ct=account&ac=edit_u";
        UrlConfig.verifyPasswordUrl = baseUrl + "/?ct=account&ac=yanzheng_pwd";
        UrlConfig.sendSmsCodeUrl = baseUrl + "/?ct=account&ac=sendsms";
        UrlConfig.huanbangUrl = baseUrl + "/?ct=account&ac=huanbang";
        // huanbangAltUrl gets the same text as huanbangUrl, as sendSmsCodeUrl does with
        // sendSmsUrl; each name is still assigned separately.
        UrlConfig.huanbangAltUrl = baseUrl + "/?ct=account&ac=huanbang";
        UrlConfig.phoneRegisterUrl = baseUrl + "/?ct=reg&phone=";
        UrlConfig.shiwanUrl = baseUrl + "/?ct=reg&ac=shiwan&do=1";
        UrlConfig.sendSmsPhoneUrl = baseUrl + "/?ct=reg&ac=sendsms&phone=";
        UrlConfig.repwdCodeUrl2 = baseUrl + "/?ct=repwd&ac=code&";
        UrlConfig.sessionIdKey = "sessionid";
        UrlConfig.uidKey = "uid";
        UrlConfig.appIdKey = "appid";
        UrlConfig.authorKey = "author";
        UrlConfig.accountUidUrl = baseUrl + "/?ct=account&uid=";
        UrlConfig.coinPayUrl = baseUrl + "/?ct=coinpay";
        UrlConfig.payAppidUrl = baseUrl + "/?ct=pay&appid=";
        UrlConfig.repwdPageUrl = baseUrl + "/?ct=repwd";
        UrlConfig.qqRegUrl = baseUrl + "/?ct=reg&ac=qq";
        UrlConfig.weixinRegUrl = baseUrl + "/?ct=reg&ac=weixin";
    }
}
