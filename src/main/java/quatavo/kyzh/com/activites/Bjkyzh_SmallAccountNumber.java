/*
 * Lists, adds and explains the sub-accounts of one user id. onCreate stores the instance in the
 * static field and reads uid and username from the intent. It then starts and binds
 * FloatViewService, wires the views and fetches the list. Each server reply comes back through a
 * StringCallback that either toasts a message or fills the ListView with a fresh AccountAdapter.
 * Adding an account goes from the add dialog to addAccount and, on success, back to loadAccounts
 * so the list is fetched again. The service binding made in onCreate uses the shared
 * Bjkyzh_InitSdk.mServiceConnection, and onDestroy releases it with the same connection.
 */
package quatavo.kyzh.com.activites;

import com.google.gson.reflect.TypeToken;
import app.http.callback.StringCallback;

import quatavo.kyzh.com.adapter.AccountAdapter;
import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.bean.XHInfo;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.ui.FloatViewService;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;
import quatavo.kyzh.com.util.UtilBox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Call;

import java.util.List;
import java.util.Map;

public class Bjkyzh_SmallAccountNumber extends Bjkyzh_BaseActivity {

	/**
	 * Set in onCreate to the instance just created. The callbacks, dialogs and resource lookups
	 * use it as their Context, and close() finishes whatever instance it holds.
	 */
	private static Bjkyzh_SmallAccountNumber activity;

	/**
	 * Finishes the instance stored in the static field once onCreate has run; when no instance was
	 * ever created, nothing happens.
	 */
	public static void close(Activity activity1) {
		if (activity != null) activity.finish();
	}

	private TextView phoneText, cancellationText;

	private ImageView qaIcon, addIcon;
	private ListView accountList;
	/**
	 * Replaced by a new adapter on each successful load.
	 */
	AccountAdapter adapter;
	private TextView closeText;

	// 传过来的参数
	private String uid;
	private String username;
	// 输入的小号
	private String inputName;
	// 添加小号dialog
	AlertDialog addDialog;

	AlertDialog aboutDialog;

	/**
	 * Requests the account list for uid, signed with work_sign, the MD5 of AUTHOR followed by
	 * md5x; addAccount builds the same signature. The reply's "code" picks the branch. "0" or "2"
	 * toasts the server message, and "1" decodes the "list" JSON into XHInfo items and installs a
	 * new adapter. Any other code leaves the list as it is.
	 */
	private void loadAccounts(String uid) {
		String md5Work_sign = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR + Bjkyzh_InitSdk.md5x);
		app.http.HttpClient.post().url(UrlConfig.smallListUrl).addParams("uid", uid).addParams("author", Bjkyzh_InitSdk.AUTHOR).addParams("work_sign", md5Work_sign).build()
				.enqueue(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						Map<String, String> map = JsonUtil.parseJsonObject(response);
						String code = map.get("code");
						if ("0".equals(code)) {
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
						} else if ("1".equals(code)) {
							String listJson = map.get("list");
							List<XHInfo> list = JsonUtil.getListFromJson(listJson, new TypeToken<List<XHInfo>>() {
							}.getType());
							// A new adapter is built on each success, so a reload after an add
							// replaces the old rows instead of appending to them.
							adapter = new AccountAdapter(activity, list);
							accountList.setAdapter(adapter);
						} else if ("2".equals(code)) {
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtil.showShort(activity, "网络连接失败");
					}
				});

	}

	/**
	 * uid is final because the success callback passes it back to loadAccounts.
	 */
	private void addAccount(final String uid, String userName) {
		String md5Work_sign = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR + Bjkyzh_InitSdk.md5x);
		app.http.HttpClient.post().url(UrlConfig.smallAddUrl).addParams("uid", uid).addParams("user_name", userName).addParams("author", Bjkyzh_InitSdk.AUTHOR)
				.addParams("work_sign", md5Work_sign).build().enqueue(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						Map<String, String> map = JsonUtil.parseJsonObject(response);
						// Codes "0", "2", "3" and "4" only toast the server message. Only "1" also
						// fetches the list again, and unknown codes do nothing.
						String code = map.get("code");
						if ("0".equals(code)) {
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
						} else if ("1".equals(code)) {
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
							// Fetching again is what makes the new account appear in the list.
							loadAccounts(uid);
						} else if ("2".equals(code)) {
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
						} else if ("3".equals(code)) {
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
						} else if ("4".equals(code)) {
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtil.showShort(activity, "网络连接超时");
					}
				});
	}

	/**
	 * Must run after setContentView, because every lookup searches the layout set in onCreate. It
	 * must also run before loadAccounts, whose callback writes to accountList.
	 */
	private void initViews() {
		phoneText = (TextView) findViewById(CPResourceUtil.getId(activity, "tv_phoneNum"));
		cancellationText = (TextView) findViewById(CPResourceUtil.getId(activity, "tv_Cancellation"));
		qaIcon = (ImageView) findViewById(CPResourceUtil.getId(activity, "iv_qa"));
		addIcon = (ImageView) findViewById(CPResourceUtil.getId(activity, "iv_add"));
		accountList = (ListView) findViewById(CPResourceUtil.getId(activity, "bjkyzh_myList"));
		closeText = (TextView) findViewById(CPResourceUtil.getId(activity, "btn_close"));
		closeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置显示用户名
		phoneText.setText(username + ",");
		addIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddDialog();
			}
		});
		qaIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAboutDialog();
			}
		});

		cancellationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Bjkyzh_CancellationActivitty.class);
				startActivity(intent);
			}
		});
	}

	// 添加小号Dialog
	private void showAddDialog() {
		// Each call inflates a new dialog and overwrites addDialog. The button listeners read that
		// field, and it already holds this dialog by the time a click is handled, because show()
		// returns before any input is processed.
		AlertDialog.Builder builderAdd = new AlertDialog.Builder(activity, CPResourceUtil.getStyleId(activity, "dialog"));
		View viewAdd = LayoutInflater.from(activity).inflate(CPResourceUtil.getLayoutId(activity, "bjkyzh_act_small_dialog_add"), null);
		builderAdd.setView(viewAdd);
		final EditText userNameInput = (EditText) viewAdd.findViewById(CPResourceUtil.getId(activity, "et_userName"));
		Button save = (Button) viewAdd.findViewById(CPResourceUtil.getId(activity, "btn_bc"));
		Button cancle = (Button) viewAdd.findViewById(CPResourceUtil.getId(activity, "btn_qx"));
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 获取小号 注意前面内部类 要改成final修饰
				inputName = userNameInput.getText().toString().trim();
				// 请求数据
				addAccount(uid, inputName);
				// The dialog closes right after the request is queued, before any reply arrives,
				// so the outcome shows only as a toast. No emptiness check is made here: an empty
				// name is sent, and the server's code decides the message.
				addDialog.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});
		addDialog = builderAdd.show();
	}

	// 关于dialog
	private void showAboutDialog() {
		// Built the same way as the add dialog, with its only button dismissing the aboutDialog
		// field that show() fills below.
		AlertDialog.Builder builderAbout = new AlertDialog.Builder(activity, CPResourceUtil.getStyleId(activity, "dialog"));
		View viewAbout = LayoutInflater.from(activity).inflate(CPResourceUtil.getLayoutId(activity, "bjkyzh_act_small_dialog_about"), null);
		builderAbout.setView(viewAbout);
		Button close = (Button) viewAbout.findViewById(CPResourceUtil.getId(activity, "btn_close"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aboutDialog.dismiss();
			}
		});
		aboutDialog = builderAbout.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first, because setContentView and every resource lookup below pass this static
		// field as the Context.
		activity = this;
		setContentView(CPResourceUtil.getLayoutId(activity, "bjkyzh_act_smallaccountnum"));
		Intent intent = getIntent();
		// uid and username stay null if the intent lacks those extras.
		if (intent != null) {
			uid = intent.getStringExtra("uid");
			username = intent.getStringExtra("username");
		}
		// 显示floatiew图标
		try {
			// Starting the service as well as binding it means the unbind in onDestroy does not by
			// itself stop it. Errors are printed and rethrown, so a failure here aborts onCreate.
			Intent intentFloatview = new Intent(activity.getApplicationContext(), FloatViewService.class);
			activity.startService(intentFloatview);
			activity.bindService(intentFloatview, Bjkyzh_InitSdk.mServiceConnection, Service.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		initViews();
		loadAccounts(uid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate with the same shared connection object.
		unbindService(Bjkyzh_InitSdk.mServiceConnection);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for the first, non-repeated press of Back, which marks that event as
		// handled. Every other key returns false.
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}
}
