/*
 * Lists sub-accounts by user name; each row's login button signs the account's uid and calls
 * LoginRequest.login, and on success shows the floating view and closes the activity. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package quatavo.kyzh.com.adapter;

import quatavo.kyzh.com.bean.XHInfo;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.listener.SetLoginListener;
import quatavo.kyzh.com.request.LoginRequest;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.UtilBox;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class AccountAdapter extends BaseAdapter{
	
	private Activity activity;
	
 	private List<XHInfo> accounts;
 	
	public AccountAdapter(Activity activity, List<XHInfo> accounts) {
		
		super();
		this.activity = activity;
		this.accounts = accounts;
	}

	public int getCount() {
		return accounts.size();
	}

	public Object getItem(int position) {
		return accounts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Layout and view ids are looked up by resource name through CPResourceUtil.
			convertView = LayoutInflater.from(activity).inflate(CPResourceUtil.getLayoutId(activity, "bjkyzh_smallaccountnum_item"), null);
			viewHolder.name = (TextView) convertView.findViewById(CPResourceUtil.getId(activity, "tv_smaName"));
			viewHolder.games = (TextView) convertView.findViewById(CPResourceUtil.getId(activity, "tv_loginGames"));
			viewHolder.loginButton = (RelativeLayout) convertView.findViewById(CPResourceUtil.getId(activity, "btn_login_xiaohao"));
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.name.setText(accounts.get(position).getUser_name());

		
		// The listener is set on every bind, so a recycled row always logs in the account at its
		// current position.
		viewHolder.loginButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// sign is the MD5 of uid, APPID and LoginKey concatenated in that order; md5key
				// hashes AUTHOR followed by md5x. Changing either order changes the hash.
				final String sign=UtilBox.md5(accounts.get(position).getUid()
						+Bjkyzh_InitSdk.APPID+Bjkyzh_InitSdk.LoginKey);
				final String md5key= UtilBox.md5(Bjkyzh_InitSdk.AUTHOR+Bjkyzh_InitSdk.md5x);
				
				LoginRequest.login(activity, accounts.get(position).getUid(), Bjkyzh_InitSdk.APPID, sign, md5key, new SetLoginListener() {
					
					public void setLoginSuccess(String uid, String session,
						String author) {
						// The floating view is shown only while the activity is still running;
						// finish() is called either way.
						if(!activity.isFinishing()){
							Bjkyzh_InitSdk.showFloatingView();
						}
						activity.finish();
					}
					
					public void setLoginError(String error) {
					
					}
				});
				
			}
		});
		return convertView;
	}
	

	 class ViewHolder {
		 TextView name;
		 TextView games;
		 RelativeLayout loginButton;
	}
	
}
