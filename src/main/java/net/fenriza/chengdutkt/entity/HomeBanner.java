package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * Home page banners. items stays null when the reply has none.
 */
public class HomeBanner {

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    public static class Items {
        private String picture;
        private String url;

        public String getPicture() {
            return picture;
        }

        public String getUrl() {
            return url;
        }
    }
}
