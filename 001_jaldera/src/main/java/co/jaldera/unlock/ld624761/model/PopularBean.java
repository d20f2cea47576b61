/*
 * Immutable recommended-list item parsed from JSON. fromJson reads id, title, ico, url and
 * downcount from a nested unlock object. If unlock is missing, or parsing fails, it returns the
 * empty bean with id 0, blank strings and count 0, so fromJson never returns null.
 */
package co.jaldera.unlock.ld624761.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推荐列表项
 */
public final class PopularBean implements Serializable{

	public static PopularBean empty(){
		return new PopularBean(0,"","","",0);
	}
	
	
	public static final PopularBean fromJson(JSONObject jo){
		PopularBean p = null;
		try {
			if(jo.has("unlock")){
				jo = jo.getJSONObject("unlock");
				long id = jo.getLong("id");//资源id
				// The title is URL-decoded with the platform default charset, so %20 and + become
				// spaces; a malformed escape throws and leads to the empty bean.
				String title = java.net.URLDecoder.decode(jo.getString("title"));//锁屏名称
				String iconurl = jo.getString("ico");//锁屏icon网络路径
				String url = jo.getString("url");
				// All five keys are required: getLong, getString and getInt throw on a missing
				// key, and the values read so far are discarded.
				int downloadCount = jo.getInt("downcount");
				

				p = new PopularBean(id,title,iconurl,url,downloadCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(p==null)p = empty();
		return p;
	}

	
	private PopularBean(long id, String title, String icon,String loadUrl, int downloadCount) {
		super();
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.loadUrl = loadUrl;
		this.downloadCount = downloadCount;
	}

	
	
	private final long id;//资源id
	private final String title;//锁屏标题
	private final String icon;//锁屏图标
	private final String loadUrl;
	private final int downloadCount;
	
	
	public final long getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getIcon() {
		return icon;
	}

	public final String getLoadUrl() {
		return loadUrl;
	}

	public final int getDownloadCount() {
		return downloadCount;
	}

	@Override
	public final String toString() {
		return "PopularBean [id=" + id + ", title=" + title + ", icon=" + icon
				+ ", loadUrl=" + loadUrl + ", downloadCount=" + downloadCount
				+ "]";
	}
}
