package co.jaldera.unlock.app.listener;

import android.view.View;

import java.util.List;

public interface ItemClickListener {
	
	ItemClickListener EMPTY = new EmptyItemClickListener();
	
	/**
	 * 
	 * @param view 控件
	 * @param list 数据集
	 * @param position 在数据集中的位置
	 */
	void onClick(View view, List list, int position);
	
}
