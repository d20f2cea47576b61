/*
 * Pairs a resolved app entry with whether it is selected.
 */
package co.jaldera.unlock.ld624761.common;

import android.content.pm.ResolveInfo;

public class LauncherName {
	/*
	 * 应用
	 */
	public ResolveInfo resolveInfo;
	/*
	 * 选择状态
	 */
	public boolean isSelected;

}
