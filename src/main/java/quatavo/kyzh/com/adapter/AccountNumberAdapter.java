/*
 * Shows saved login accounts, each with a delete button. The constructor opens an AccountDBDao
 * database; deleting a row removes it from the list and from that database by user name, refreshes
 * the list and tells the OnRemoveListener.
 */
package quatavo.kyzh.com.adapter;

import quatavo.kyzh.com.bean.AccountNumber;
import quatavo.kyzh.com.db.AccountDBDao;
import quatavo.kyzh.com.util.CPResourceUtil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

/**
 * 已保存登录账号列表适配器
 */
public class AccountNumberAdapter extends ArrayAdapter<AccountNumber> {

	private Activity activity;

	LayoutInflater inflater;

	List<AccountNumber> accounts;

	AccountDBDao dao;
	OnRemoveListener listener;

	public AccountNumberAdapter(Activity context,
			List<AccountNumber> accounts, OnRemoveListener listener) {
		// Resource 0 is passed because getView inflates its own layout; accounts is the same list
		// object given to the superclass, so removals here change what ArrayAdapter holds.
		super(context, 0, accounts);
		activity = context;
		inflater = LayoutInflater.from(context);
		this.accounts = accounts;
		dao = new AccountDBDao(context);
		dao.openDataBase();
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AccountNumber account = accounts.get(position);

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					CPResourceUtil.getLayoutId(activity, "bjzhky_popwindow"),
					null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TextView nameView = holder.getNameView();

		// The click handler captures position and account from this bind; notifyDataSetChanged
		// rebinds rows, so the captured position matches the list again after each removal.
		holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				accounts.remove(position);
				dao.deleteOneData(account.getUser_name());
				notifyDataSetChanged();
				// The listener always receives the literal string "remove", not a position.
				listener.onRemove("remove");
			}
		});

		nameView.setText(account.getUser_name());

		return convertView;
	}

	class ViewHolder {
		private View rootView;
		private TextView nameView;
		private ImageButton deleteButton;

		public ViewHolder(View view) {
			rootView = view;
		}

		public TextView getNameView() {
			// Views are found once per holder and cached for later binds.
			if (nameView == null) {
				nameView = (TextView) rootView.findViewById(CPResourceUtil.getId(activity, "user_name"));
			}

			return nameView;
		}

		public ImageButton getDeleteButton() {
			if (deleteButton == null) {
				deleteButton = (ImageButton) rootView
						.findViewById(CPResourceUtil.getId(activity, "mQQDelete"));
			}
			return deleteButton;
		}

	}

	public interface OnRemoveListener {
		public void onRemove(String position);
	}
}
