/*
 * Static state for the SDK: the channel id, the app id, the login key and the callbacks the host
 * game supplies, plus launchers for the login, register, pay, logout and cancellation screens that
 * hand those callbacks back through getters. initSDKDemo has to run first: it stores the activity,
 * opens the default SharedPreferences, asks for overlay permission, and resolves the channel and
 * base URL from the cache or the server. The floating view goes through mFloatViewService, which
 * the ServiceConnection fills in once bound; onResume shows it only when a uid is stored, and
 * onPause hides it.
 */
package quatavo.kyzh.com.core;

import app.http.callback.StringCallback;

import app.http.HttpClient;
import quatavo.kyzh.com.activites.Bjkyzh_CancellationActivitty;
import quatavo.kyzh.com.activites.Bjkyzh_LogOutActivity;
import quatavo.kyzh.com.activites.H5Pay_Activity;
import quatavo.kyzh.com.activites.demo.Bjkyzh_LoginActivity;
import quatavo.kyzh.com.activites.demo.Bjkyzh_PhoneRegisterActivity;
import quatavo.kyzh.com.activites.demo.Bjkyzh_UserRegisterActivity;
import quatavo.kyzh.com.config.BaseUrlHolder;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.bean.AccountNumber;
import quatavo.kyzh.com.request.PostRolesRequest;
import quatavo.kyzh.com.callback.Bjkyzh_CancelCallBack;
import quatavo.kyzh.com.callback.Bjkyzh_LoginfailedCallBack;
import quatavo.kyzh.com.callback.Bjkyzh_PayResultCallBack;
import quatavo.kyzh.com.callback.Bjkyzh_PostRolesCallBack;
import quatavo.kyzh.com.db.AccountDBDao;
import quatavo.kyzh.com.listener.Bjkyzh_CancellationCallBack;
import quatavo.kyzh.com.listener.IBtn_CloseListener;
import quatavo.kyzh.com.listener.RegisterCallBack;
import quatavo.kyzh.com.listener.SetLoginListener;
import quatavo.kyzh.com.ui.FloatViewService;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ManifestUtil;
import quatavo.kyzh.com.util.UtilBox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import okhttp3.Call;

import java.util.List;
import java.util.Map;

public class Bjkyzh_InitSdk {
    /**
     * Request code given to startActivityForResult when opening the overlay settings screen, so
     * the host activity's result handler can match the return.
     */
    public static int REQUEST_CODE = 10086;

    //管理浮窗Content
    private static Activity context;
    /**
     * Channel id read from the manifest; it becomes "1" when that is empty, and it is sent as
     * "author" in requests and intent extras.
     */
    public static String AUTHOR;
    /**
     * Set by initSDk; these static fields are written through the instance but shared by every
     * caller.
     */
    public static String APPID;
    public static String LoginKey;
    //签名密钥
    public static String md5x = "YOUR_SIGN_KEY";
    private static Bjkyzh_PostRolesCallBack mPostRolesCallBack;//-----------------》上传数据回调
    private static Bjkyzh_PayResultCallBack mPayCallBack;//-----------------》支付结果回调
    private static Bjkyzh_CancelCallBack mBjkyzh_cancelCallBack;//-----------------》退出登录回调
    private static SetLoginListener mLoginListener;//-----------------》登录结果回调
    private static IBtn_CloseListener mIBtn_closeListener;//-----------------》关闭按钮回调
    private static Bjkyzh_LoginfailedCallBack mloginFailedCallBack;//-----------------》登录失败回调
    private static Bjkyzh_CancellationCallBack mCancellationCallBack;//-----------------》注销账户回调

    private static RegisterCallBack mRegister;
    private static SharedPreferences sp;
    /**
     * Filled by LoginFailed with the stored accounts just before the database rows are deleted, so
     * they stay in memory.
     */
    private static List<AccountNumber> list;
    private static AccountDBDao db;
    /**
     * Refreshed from preferences on each onResume; an empty value means no logged-in user.
     */
    private String uid;

    /**
     * Null until the service is bound and again after a disconnect; showFloatingView and
     * hideFloatingView check it, so calls made before binding do nothing.
     */
    public static FloatViewService mFloatViewService;
    /**
     * Base URL for later requests, taken from the preferences cache or from the getUrl response.
     */
    private static String Author_url;


    /**
     * Shared by every caller; destroy unbinds this same object, so it has to be the one passed
     * when the service was bound.
     */
    public static final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mFloatViewService = null;
        }

        // The cast assumes the binder is FloatViewService's own local binder, as with a service in
        // the same process.
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // 已经与system context绑定，得到Service对象，进而可以调用Service的方法
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service)
                    .getService();
        }
    };

    public static Bjkyzh_PostRolesCallBack getmPostRolesCallBack() {
        return mPostRolesCallBack;
    }

    public static Bjkyzh_LoginfailedCallBack getMloginFailedCallBack() {
        return mloginFailedCallBack;
    }

    public static Bjkyzh_CancellationCallBack getmBjkyzh_cancelCallBack() {
        return mCancellationCallBack;
    }

    /**
     * Class loading creates INSTANCE once, on the first getInstance call; since all state is
     * static, the instance only serves as a handle.
     */
    private static class Holder {
        private final static Bjkyzh_InitSdk INSTANCE = new Bjkyzh_InitSdk();
    }

    public static Bjkyzh_InitSdk getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * The static context has to be stored before requestAlertWindowPermission, which builds its
     * dialog from it.
     */
    public void initSDKDemo(Activity mActivity){
        context = mActivity;
        // The application context keeps the preferences from being tied to the lifetime of this
        // one activity.
        sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        requestAlertWindowPermission();


        AUTHOR = ManifestUtil.getChannel(mActivity);
        if (AUTHOR.isEmpty()) AUTHOR = "1";

        // With no cached URL, AUTHOR "1" is signed as md5("1" + md5x) and fetched; otherwise the
        // cached value is used at once and no request is made.
        if (sp.getString(UrlConfig.authorKey, "").isEmpty()){
            //访问加密
            String sign = UtilBox.md5(AUTHOR + md5x);
            // Asynchronous: the base URL stays unset until the response arrives, and on failure it
            // stays unset.
            getUrl(AUTHOR, sign);
        }else {
            Author_url = sp.getString(UrlConfig.authorKey, "");
            BaseUrlHolder.setBaseUrl(Author_url);
        }


    }



    //初始化方法
    public  void initSDk(Activity activity,String appid,String Loginkey,SetLoginListener mSetLoginListener,IBtn_CloseListener mIBtn_closeListener,Bjkyzh_CancellationCallBack mCancellationCallBack){
        this.APPID = appid;
        this.LoginKey = Loginkey;
        this.mLoginListener = mSetLoginListener;
        this.mIBtn_closeListener = mIBtn_closeListener;
        this.mCancellationCallBack = mCancellationCallBack;
        // The listeners are stored before the login screen starts, so that screen can read them
        // back through the getters.
        activity.startActivity(new Intent(activity, Bjkyzh_LoginActivity.class));
    }

    //角色数据上传函数
    public void pushRoles(Activity activity, String Memberid, String appid, String serverid, String servername,String roleid, String rolename,String rolelevel,String time,Bjkyzh_PostRolesCallBack PostRolesCallBack) {
        // The wrapper below forwards through the static field, so a later pushRoles call also
        // redirects any response still in flight to the newer callback.
        this.mPostRolesCallBack = PostRolesCallBack;
        // For Memberid "100", serverid "3" and time "42", the md5 is taken of "100342".
        String signSource = Memberid + serverid + time;
        String authorSign = AUTHOR + md5x;
        //调用角色上传接口
        PostRolesRequest.postRoles(activity, Memberid, appid, serverid, servername, roleid, rolename,rolelevel, UtilBox.md5(signSource), authorSign, new Bjkyzh_PostRolesCallBack() {
            @Override
            public void postSuccess(String msg) {
                Bjkyzh_InitSdk.getInstance().getmPostRolesCallBack().postSuccess(msg);
                Log.e("92hwanSDK", "角色上传成功");
            }

            @Override
            public void postError(String e) {
                Bjkyzh_InitSdk.getInstance().getmPostRolesCallBack().postError(e);
                Log.e("92hwanSDK", "角色上传失败！");
            }
        });
    }


    //打开支付页面
    public void startPayActivity(Context context, String appid, String cporderid, String serverid, String charid, String money, String user_id, String extinfo,Bjkyzh_PayResultCallBack PayCallBack) {
        // Only the last pay callback is kept; the order details travel to H5Pay_Activity as string
        // extras along with the current AUTHOR.
        this.mPayCallBack = PayCallBack;
        Intent intent = new Intent(context, H5Pay_Activity.class);
        intent.putExtra("money", money);
        intent.putExtra("user_id", user_id);
        intent.putExtra("cporderid", cporderid);
        intent.putExtra("appid", appid);
        intent.putExtra("serverid", serverid);
        intent.putExtra("charid", charid);
        intent.putExtra("extinfo", extinfo);
        intent.putExtra("author", AUTHOR);
        context.startActivity(intent);
    }

    //打开注销账户界面
    public void StartCancellationActivit(Context context,Bjkyzh_CancellationCallBack cancellationCallBack){
        this.mCancellationCallBack = cancellationCallBack;
        context.startActivity(new Intent(context, Bjkyzh_CancellationActivitty.class));
    }

    //SDK跳转注册（Activity传递）CallBack
    public void Start_UserRegisterActivity(Context context,SetLoginListener LoginListener){
        // Replaces the login listener set by initSDk, so later login results go to this one.
        this.mLoginListener  = LoginListener;
        Intent intent = new Intent(context, Bjkyzh_UserRegisterActivity.class);
        intent.putExtra("author", AUTHOR);
        context.startActivity(intent);
    }

    //SDK跳转注册（Activity传递）CallBack
    public void start_registActivity(Context context,SetLoginListener LoginListener){
        // Same as Start_UserRegisterActivity, but it opens the phone registration screen.
        this.mLoginListener = LoginListener;
        Intent intent = new Intent(context, Bjkyzh_PhoneRegisterActivity.class);
        intent.putExtra("author",AUTHOR);
        context.startActivity(intent);
    }

    //退出登录函数
    public void setLogOut(Activity activity,Bjkyzh_CancelCallBack cancelCallBack) {
        this.mBjkyzh_cancelCallBack = cancelCallBack;
        activity.startActivity(new Intent(activity, Bjkyzh_LogOutActivity.class));
    }

    //登录失败
    public void LoginFailed(Activity activity,Bjkyzh_LoginfailedCallBack mCallBack) {
        // mCallBack must be non-null, because it is called at the end through
        // getMloginFailedCallBack.
        this.mloginFailedCallBack = mCallBack;
        db = new AccountDBDao(activity);
        db.openDataBase();
        //读取用户信息
        list = db.queryDataList();
        //清除登录信息
        db.deleteAllData();

        // Closes the login screen and hides the floating view before telling the game, so no SDK
        // UI stays up after the failure.
        Bjkyzh_LoginActivity.finishLogin(activity);
        hideFloatingView();
        getInstance().getMloginFailedCallBack().loginFailed("登录失败,注销账户");
    }


    // 打开权限设置界面
    public static void requestAlertWindowPermission() {
        // Runtime overlay permission only exists from API 23; earlier versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            if (!Settings.canDrawOverlays(context)) {
                // 若未授权则请求权限
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("应用程序需要获取悬浮窗权限,无此权限程序不能运行!");
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        // The result returns to the stored activity's onActivityResult with
                        // REQUEST_CODE.
                        context.startActivityForResult(intent, REQUEST_CODE);
                    }
                });
                // The dialog cannot be dismissed and has only a positive button, so the user's
                // only way out is the settings screen.
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    /**
     * Does nothing until the service connection has delivered the service.
     */
    public static void showFloatingView() {
        if (mFloatViewService != null) {
            Log.e("meeee","meeee");
            mFloatViewService.showFloat();
        }
    }

    /**
     * stopService runs first so the service stops even when unbindService throws, for example when
     * it was never bound; any exception is swallowed.
     */
    public  void destroy(Activity context) {
        try {
            context.stopService(new Intent(context,
                    FloatViewService.class));
            context.unbindService(mServiceConnection);
        } catch (Exception e) {
        }
    }

    public static void hideFloatingView() {
        if (mFloatViewService != null) {
            mFloatViewService.hideFloat();
        }}

    public Bjkyzh_CancelCallBack getBjkyzh_cancelCallBack() {
        return mBjkyzh_cancelCallBack;
    }
    public IBtn_CloseListener getmIBtn_closeListener() {
        return mIBtn_closeListener;
    }
    public SetLoginListener getmLoginListener() {
        return mLoginListener;
    }
    public RegisterCallBack getmRegister() {
        return mRegister;
    }

    public Bjkyzh_PayResultCallBack getmPayCallBack() {
        return mPayCallBack;
    }

    public void onPause() {
        hideFloatingView();
    }

    /**
     * Reads the uid from preferences each time, so a login or logout made on another screen is
     * picked up when the game resumes.
     */
    public void onResume() {
        uid = sp.getString(UrlConfig.uidKey, "");
        Log.e("uid======", uid);
        if (!uid.equals("")) {
            showFloatingView();
        }
    }

    /**
     * The parameters shadow the fields of the same names. Only a response with code "1" updates
     * the base URL; other codes leave it unset and give no message.
     */
    private  void getUrl(String AUTHOR, String md5) {
        HttpClient
                .post()
                .url(UrlConfig.loginUrl)
                .addParams("author",AUTHOR)
                .addParams("sign",md5)
                .build()
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "网络异常,初始化失败！", Toast.LENGTH_SHORT).show();
                        Log.e("网络异常,初始化失败！","------------->>>");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // "code" and "url" are cast to String, so the JSON parser must return them
                        // as strings.
                        Map m = JsonUtil.parseJsonObject(response);
                        String code = (String) m.get("code");
                        if ("1".equals(code)){
                            String url = (String) m.get("url");
                            SharedPreferences.Editor edit = sp.edit();
                            // The new URL is written to preferences before the base URL is set, so
                            // the next initSDKDemo skips the request.
                            edit.remove(UrlConfig.authorKey);
                            edit.putString(UrlConfig.authorKey,url);
                            edit.commit();
                            Author_url = url;
                            BaseUrlHolder.setBaseUrl(Author_url);
                        }
                    }
                });
    }



}
