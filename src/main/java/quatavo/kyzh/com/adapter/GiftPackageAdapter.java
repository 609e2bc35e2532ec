/*
 * Lists gift packages: each row shows name, content, a start-end time span, card name and an icon
 * chosen by style. The constructor builds an AsyncImageLoader from an ImageCacheManager's memory
 * and file caches. Rows are recycled through a ViewHolder stored in the view tag.
 */
package quatavo.kyzh.com.adapter;

import quatavo.kyzh.com.bean.GiftPackageBean;
import quatavo.kyzh.com.util.AsyncImageLoader;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.ImageCacheManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 礼包列表适配器
 */
public class GiftPackageAdapter extends BaseAdapter {

    private Context context;

    private List<GiftPackageBean> gifts;
    AsyncImageLoader imageLoader;

    public GiftPackageAdapter(Context context, List<GiftPackageBean> gifts) {
        super();
        this.context = context;
        this.gifts = gifts;
        // A new ImageCacheManager is created per adapter; only its two caches are kept, inside
        // imageLoader.
        ImageCacheManager icm = new ImageCacheManager(context);

        imageLoader = new AsyncImageLoader(context, icm.getMemoryCache(),
                icm.getPlacardFileCache());
    }

    /**
     * The count and items come straight from the list passed in; the adapter keeps no copy.
     */
    public int getCount() {
        return gifts.size();
    }

    public Object getItem(int position) {
        return gifts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row is inflated only when no recycled view is offered; its child views are looked
        // up once and kept in the holder.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId(context, "bjkyzh_act_gitpackage_listview_item"), null);
            viewHolder = new ViewHolder();

            viewHolder.icon = (ImageView) convertView.findViewById(CPResourceUtil.getId(context, "lb_icon"));
            viewHolder.name = (TextView) convertView.findViewById(CPResourceUtil.getId(context, "lb_name"));
            viewHolder.content = (TextView) convertView.findViewById(CPResourceUtil.getId(context, "lb_content"));
            viewHolder.time = (TextView) convertView.findViewById(CPResourceUtil.getId(context, "lb_time"));
            viewHolder.itemIcon = (ImageView) convertView.findViewById(CPResourceUtil.getId(context, "lb_item_icon"));
            viewHolder.type = (TextView) convertView.findViewById(CPResourceUtil.getId(context, "lb_lx"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(gifts.get(position).getGname());
        viewHolder.content.setText(gifts.get(position).getContent());
        // Start and end are joined with a hyphen, so start A and end B display as A-B.
        viewHolder.time.setText(gifts.get(position).getStart_time() + "-"
                + gifts.get(position).getEnd_time());
        viewHolder.type.setText(gifts.get(position).getCardname());
        // Style "1", "2" and "3" each select their own drawable; any other value leaves itemIcon
        // unchanged, so a recycled row keeps the icon of the item it showed before.
        if (gifts.get(position).getStyle().equals("1")) {
            viewHolder.itemIcon.setImageResource(CPResourceUtil.getDrawableId(context, "bjkyzh_lb_c"));
        } else if (gifts.get(position).getStyle().equals("2")) {
            viewHolder.itemIcon.setImageResource(CPResourceUtil.getDrawableId(context, "bjkyzh_lb_h"));
        } else if (gifts.get(position).getStyle().equals("3")) {
            viewHolder.itemIcon.setImageResource(CPResourceUtil.getDrawableId(context, "bjkyzh_lb_g"));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView itemIcon;
        ImageView icon;
        TextView name;
        TextView content;
        TextView time;
        TextView type;
    }

}
