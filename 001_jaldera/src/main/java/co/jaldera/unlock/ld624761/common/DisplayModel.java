/*
 * Two int codes: one for the first display and one for the display after data is fetched.
 */
package co.jaldera.unlock.ld624761.common;

public class DisplayModel {
	
	/*
	 * 默认首次显示
	 */
	public static final int DEFAULT_DISPLAY = 1;
	/*
	 * 获取数据成功后的显示，>1
	 */
	public static final int FETCHED_DATA_DISPLAY = 2;
	
}
