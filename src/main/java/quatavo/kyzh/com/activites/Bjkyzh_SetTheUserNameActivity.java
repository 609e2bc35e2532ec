/*
 * Lets a user choose a user name and password for the session whose id arrives in the "sessionid"
 * intent extra. The confirm button checks both fields locally, then hands them with that id to
 * SetUserRequest.setUser. Its callback shows the returned message and closes the screen only on
 * success.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.request.SetUserRequest;
import quatavo.kyzh.com.callback.Bjkyzh_SetUserCallBack;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.SoftHideKeyBoardUtil;
import quatavo.kyzh.com.util.ToastUtil;
import quatavo.kyzh.com.util.UtilBox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 设置用户名界面
 */
public class Bjkyzh_SetTheUserNameActivity extends Bjkyzh_BaseActivity {
	Bjkyzh_SetTheUserNameActivity activity;
	private ImageView titleBackImage;
	private TextView titleText;
	private EditText userNameInput, passwordInput;
	private Button submitButton;
	private String userName, password, sessionId;
	private RelativeLayout titleBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		setContentView(CPResourceUtil.getLayoutId(activity, "bjzhky_setusername"));
		SoftHideKeyBoardUtil.assistActivity(this); // 布局跟随键盘弹出而移动
		Intent intent = getIntent();
		if (intent != null) {
			// sessionId stays null when the extra is absent, and that null is passed on to
			// SetUserRequest unchanged.
			sessionId = intent.getStringExtra("sessionid");
		}
		initViews();
	}

	private void initViews() {
		titleBackImage = (ImageView) findViewById(CPResourceUtil.getId(activity, "title_back")); // 返回箭头
		titleText = (TextView) findViewById(CPResourceUtil.getId(activity, "title_text")); // 标题文字
		userNameInput = (EditText) findViewById(CPResourceUtil.getId(activity, "user_name")); // 用户名
		passwordInput = (EditText) findViewById(CPResourceUtil.getId(activity, "password")); // 密码
		// Both the title bar layout and its arrow are wired below to close the screen.
		submitButton = (Button) findViewById(CPResourceUtil.getId(activity, "btn_qr")); // 确认
		titleBackLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(activity, "rl_title_back"));
		titleBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleBackImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText.setText("设置用户名");
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userName = userNameInput.getText().toString().trim();
				password = passwordInput.getText().toString().trim();
				// Checks run in order and stop at the first failure, so only one toast is shown
				// per click, e.g. an empty name hides any password problem.
				if (TextUtils.isEmpty(userName)) {
					ToastUtil.showShort(activity, "用户名不能为空！");
					return;
				}
				if (TextUtils.isEmpty(password)) {
					ToastUtil.showShort(activity, "密码不能为空！");
					return;
				}
				// Format rules live in UtilBox.isPassword; the toast asks for 6 to 15 characters.
				if (!UtilBox.isPassword(password)) {
					ToastUtil.showShort(activity, "请输入6-15位密码");
					return;
				}
				// The activity itself is passed as context, so the callbacks run their toasts
				// against this screen.
				SetUserRequest.setUser(activity, sessionId, userName, password, new Bjkyzh_SetUserCallBack() {
					
					@Override
					public void setUserSuccess(String msg) {
						ToastUtil.showShort(activity, msg);
						finish();
					}
					
					@Override
					public void setUserError(String msg) {
						// On error the screen stays open with the typed values intact so the user
						// can change them and submit again.
						ToastUtil.showShort(activity, msg);
					}
				});
			}
		});
	}

}
