package co.jaldera.extension;

/**
 * 场景加载完成回调
 * @see LDResLoader#loadResDirAysc
 */
public interface OnReplaceSenceListener {

	/** The scene in dir has been loaded. */
	void onReplaceSenceFinished(String dir);

}
