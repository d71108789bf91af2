package net.fenriza.chengdutkt.entity;

/**
 * Web page address for one page type. Some addresses hold placeholders such as {orderKey} that
 * the caller replaces.
 */
public class H5Url {

    private String url;

    public String getUrl() {
        return url;
    }
}
