/*
 * Turns a JSON object holding publishedOnDateAsString and an entries array into a NewsFeed, with
 * items in array order. Each entry must have title, group, url, lastUpdated, id and image. One
 * missing key aborts the whole parse with IllegalStateException, so no partial feed is returned.
 */
package com.ixvavia.voa.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonNewsFeedParser {
  
  private String json;
  
  public JsonNewsFeedParser(String json) {
    super();
    this.json = json;
  }
  
  public NewsFeed getFeed() {
    
    NewsFeed feed = new NewsFeed();
    
    try {
      JSONObject jsonObject = new JSONObject(json);
      
      feed.setPublishedOnDateAsString(jsonObject.getString("publishedOnDateAsString"));
      
      JSONArray array = jsonObject.getJSONArray("entries");
      int count = array.length();
      
      // Sized to the entry count; an empty array gives an empty item list.
      List<NewsFeedItem> items = new ArrayList<NewsFeedItem>(count);
      
      for (int i = 0; i < count; i++) {
       // get item
        JSONObject item = array.getJSONObject(i);
        
        // add to list 
        NewsFeedItem feedItem = new NewsFeedItem(item.getString("title"),
                                                 item.getString("group"));
        // The summary is copied from the title, since entries carry no separate summary key.
        feedItem.setSummary(item.getString("title"));
        feedItem.setUrl(item.getString("url"));
        feedItem.setUpdatedOn(item.getString("lastUpdated"));
        feedItem.setId(item.getString("id"));
        // The image value becomes the thumbnail, which the list adapter skips when it is empty.
        feedItem.setThumbnail(item.getString("image"));
        items.add(feedItem);
      }
      
      // Items are attached only after every entry has parsed.
      feed.setNewsFeedItems(items);
                  
    } catch (JSONException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
    
    return feed;
  }
}
