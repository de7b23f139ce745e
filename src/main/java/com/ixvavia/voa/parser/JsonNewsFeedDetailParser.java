/*
 * Builds a NewsFeedItemDetail from a JSON object string. The constructor only stores the text, and
 * each call to getNewsFeedItemDetail parses it again. The keys title, group, lastUpdated, detail
 * and url are all required, and a missing key or malformed input ends in IllegalStateException.
 */
package com.ixvavia.voa.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonNewsFeedDetailParser {

  private static final String TAG = JsonNewsFeedDetailParser.class.getName();
  
  private String json;
  
  public JsonNewsFeedDetailParser(String json) {
    super();
    this.json = json;
  }
  
  public NewsFeedItemDetail getNewsFeedItemDetail() {
    
    try {
      JSONObject item = new JSONObject(json);
      
      NewsFeedItemDetail detail = new NewsFeedItemDetail(item.getString("title"),
                                                          item.getString("group"));
      
      detail.setUpdatedOn(item.getString("lastUpdated"));
      detail.setDetail(item.getString("detail"));

      // summary carries the detail text as well
      detail.setSummary(item.getString("detail"));
      detail.setUrl(item.getString("url"));
      
    
      return detail;
    } catch (JSONException e) {
      // The checked JSONException is rethrown unchecked with its cause kept, so callers need no
      // throws clause.
      throw new IllegalStateException(e.getMessage(), e);
    }
    
  }
}
