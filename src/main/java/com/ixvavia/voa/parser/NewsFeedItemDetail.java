/*
 * A NewsFeedItem with an extra detail text. The title and category go to the parent constructor,
 * and JsonNewsFeedDetailParser fills the detail.
 */
package com.ixvavia.voa.parser;

public class NewsFeedItemDetail extends NewsFeedItem {

    private static final long serialVersionUID = 5499688894768288493L;

    private String detail;

    public NewsFeedItemDetail(String title, String category) {
        super(title, category);
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }


}
