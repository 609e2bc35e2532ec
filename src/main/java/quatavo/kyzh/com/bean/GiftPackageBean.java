/*
 * A gift package entry shown in the gift centre list.
 */
package quatavo.kyzh.com.bean;

/**
 * 礼包
 */
public class GiftPackageBean {

    /**
     * Sent as lbId to GiftPackageRequest when the row is tapped.
     */
    private String id;
    private String gname;
    private String content;
    private String start_time;
    private String end_time;
    private String cardname;
    private String style;

    public String getId() {
        return id;
    }

    public String getGname() {
        return gname;
    }

    public String getContent() {
        return content;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCardname() {
        return cardname;
    }

    public String getStyle() {
        return style;
    }
}
