/*
 * Turns the text of a JSON array into a list of news items through GsonUtil. Each item holds its
 * values as public strings, and toString prints them as name=value pairs.
 */
package com.ralnevio.gushitongcheng.data.news;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsListItem extends BaseBean implements Serializable {
    public String id, title, content, source, date, image,commentCnt,collect_count,share_count;
    
    @SuppressWarnings("unchecked")
	@Override
    public <T> T parser(T t) {
    	// t must be non-null, because its toString text is what gets parsed.
    	String json = t.toString();
    	List<NewsListItem> list = new ArrayList<>();
    	List<NewsListItem> tempList = GsonUtil.<List<NewsListItem>> fromJson(json,
				new TypeToken<List<NewsListItem>>(){}.getType());
    	// Copying into a new ArrayList makes the result a mutable ArrayList, whatever list type
    	// GsonUtil returns.
    	list.addAll(tempList);
    	return (T) list;
    }

    @Override
    public String toString() {
        return "id=" + id + ", title=" + title + ", content=" + content + ", source=" + source
            + ", date=" + date + ", image="+image+", commentCnt="+commentCnt+", collect_count="+collect_count+", share_count="+share_count;
    }
}
