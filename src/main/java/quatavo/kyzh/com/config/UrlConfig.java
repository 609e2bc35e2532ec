/*
 * Central table of request addresses and key names, all public static mutable strings that the
 * request classes read directly. Two groups exist: addresses under apiBaseUrl, fixed once when the
 * class initializes, and addresses under the base address, which BaseUrlHolder.updateUrls
 * overwrites each time a base is set. The key strings serve as request parameter names and as
 * SharedPreferences keys for the login requests.
 */
package quatavo.kyzh.com.config;

public class UrlConfig {

	/**
	 * Has no initializer, so the base-dependent fields below start from its default of null until
	 * BaseUrlHolder rewrites them.
	 */
	static String baseUrl;
	public static String loginUrl = "http://db.sdkhost.example/api/login.php";
	public static String appName = "sdkhost";
	/**
	 * Read only while the class initializes: the api addresses below copy its value then, so
	 * changing apiBaseUrl later leaves them unchanged.
	 */
	public static String apiBaseUrl = "http://db.sdkhost.example/api/";
	public static String payBaseUrl = "http://pay.paysite.example";
	/**
	 * Unlike its neighbours, this reads BaseUrlHolder at initialization, so it picks up a base
	 * that was set before UrlConfig first loads.
	 */
	public static String qqLoginUrl = BaseUrlHolder.getBaseUrl() + "/?ct=index&ac=qq";
	public static String roleUrl = apiBaseUrl + "role.php";
	public static String smallListUrl = apiBaseUrl + "small_list.php";
	public static String smallLoginUrl = apiBaseUrl + "small_login.php";
	public static String smallAddUrl = apiBaseUrl + "small_add.php";
	public static String regUsernameUrl = apiBaseUrl + "reg_username.php";
	public static String agreementUrl = baseUrl + "/agreement.html";
	public static String regCodeUrl = apiBaseUrl + "reg_code.php";  //手机验证码
	public static String emailCodeUrl = baseUrl + "/?ct=reg&ac=email_code";  //邮箱验证码
	public static String editPasswordUrl = baseUrl + "/?ct=account&ac=edit_passwd&do=1";
	/**
	 * Addresses like this one end in an empty parameter such as sessionid=, so the text ends at
	 * the equals sign with the value left to follow it.
	 */
	public static String payUrl = baseUrl + "/?ct=account&ac=pay&sessionid=";
	public static String coinUrl = baseUrl + "/?ct=account&ac=coin&sessionid=";
	public static String editAccountUrl = baseUrl + "/?ct=account&ac=edit_account&do=1&sessionid=";
	public static String repwdCodeUrl = apiBaseUrl + "repwd_code.php";
	public static String repwdUrl = apiBaseUrl + "repwd.php";
	public static String editHeadUrl = baseUrl + "/?ct=account&ac=edit_head&do=1";
	public static String bindPhoneUrl = baseUrl + "/?ct=account&ac=bind_phone";
	public static String sendSmsUrl = baseUrl + "/?ct=account&ac=sendsms";
	public static String giftPackageUrl = baseUrl + "/?ct=account&ac=lb&sessionid=";
	public static String sdkLoginUrl = apiBaseUrl + "sdk_login.php";
	public static String regPhoneUrl = apiBaseUrl + "reg_phone.php";
	public static String emailRegUrl = baseUrl + "/?ct=reg&ac=email";
	public static String getLbUrl = baseUrl + "/?ct=account&ac=get_lb";
	public static String payOrderUrl = baseUrl + "/?ct=account&ac=pay";
	public static String shiwanRegUrl = apiBaseUrl + "reg_shiwan.php";
	public static String editUserUrl = baseUrl + "/?ct=account&ac=edit_u";
	public static String verifyPasswordUrl = baseUrl + "/?ct=account&ac=yanzheng_pwd";
	public static String sendSmsCodeUrl = baseUrl + "/?ct=account&ac=sendsms";
	public static String huanbangUrl = baseUrl + "/?ct=account&ac=huanbang";
	public static String huanbangAltUrl = baseUrl + "/?ct=account&ac=huanbang";

	/**
	 * Starts with the same api path as regPhoneUrl, but updateUrls replaces it with a base-address
	 * path, so the two differ once a base is set.
	 */
	public static String phoneRegisterUrl = apiBaseUrl + "reg_phone.php";
	public static String shiwanUrl = baseUrl + "/?ct=reg&ac=shiwan&do=1";
	public static String sendSmsPhoneUrl = baseUrl + "/?ct=reg&ac=sendsms&phone=";
	public static String repwdCodeUrl2 = baseUrl + "/?ct=repwd&ac=code&";
	/**
	 * These names double as POST parameter names and SharedPreferences keys; updateUrls reassigns
	 * them to these same values.
	 */
	public static String sessionIdKey = "sessionid";
	public static String uidKey = "uid";
	public static String appIdKey = "appid";
	public static String authorKey = "author";
	public static String accountUidUrl = baseUrl + "/?ct=account&uid=";
	public static String coinPayUrl = baseUrl + "/?ct=coinpay";
	public static String payAppidUrl = baseUrl + "/?ct=pay&appid=";
	public static String repwdPageUrl = baseUrl + "/?ct=repwd";
	public static String qqRegUrl = baseUrl + "/?ct=reg&ac=qq";
	public static String weixinRegUrl = baseUrl + "/?ct=reg&ac=weixin";
	/**
	 * Not touched by BaseUrlHolder; AccountLoginRequest stores the server's username under this
	 * key.
	 */
	public static String usernameKey = "username";

}
