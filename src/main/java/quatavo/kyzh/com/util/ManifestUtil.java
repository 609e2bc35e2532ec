/*
 * Reads the channel value carried in the application's manifest meta-data.
 */
package quatavo.kyzh.com.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取清单中的渠道号
 */
public class ManifestUtil {

    /**
     * The "channel" meta-data of the application, or "" where there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("channel") != null) {
                // Bundle.get gives an Object, and a numeric meta-data value comes back as a
                // number, so String.valueOf turns, say, 1001 into "1001".
                return String.valueOf(info.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package, missing meta-data or a missing key all end here with an empty string.
        return "";
    }
}
