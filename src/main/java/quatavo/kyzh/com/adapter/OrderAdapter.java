/*
 * Lists orders, showing amount, pay time and payment method per row, with rows recycled through a
 * ViewHolder kept in the view tag.
 */
package quatavo.kyzh.com.adapter;

import quatavo.kyzh.com.bean.OrderBean;
import quatavo.kyzh.com.util.CPResourceUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context context;

	private List<OrderBean> orders;

	public OrderAdapter(Context context, List<OrderBean> orders) {
		super();
		this.context = context;
		this.orders = orders;
	}

	public int getCount() {
		return orders.size();
	}

	public Object getItem(int position) {
		return orders.get(position);
	}

	/**
	 * The row id is just the position, so ids are not stable across list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			// The layout is looked up by name through CPResourceUtil, and each text view is found
			// once when the row is first inflated.
			convertView = LayoutInflater.from(context).inflate(
					CPResourceUtil.getLayoutId(context, "bjkyzh_older_item"),
					null);

			viewHolder.money = (TextView) convertView.findViewById(CPResourceUtil.getId(context, "money"));
			viewHolder.time = (TextView) convertView.findViewById(CPResourceUtil.getId(context, "time"));
			viewHolder.payment = (TextView) convertView
					.findViewById(CPResourceUtil.getId(context, "zf_fs"));
			

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The amount is prefixed with a yen sign and a space: money 30 displays as "¥ 30".
		viewHolder.money.setText("¥ " + orders.get(position).getMoney());
		viewHolder.time.setText(orders.get(position).getPay_time());
		viewHolder.payment.setText(orders.get(position).getPayment());

		return convertView;
	}

	class ViewHolder {
		TextView money;
		TextView time;
		TextView payment;
	}

}
