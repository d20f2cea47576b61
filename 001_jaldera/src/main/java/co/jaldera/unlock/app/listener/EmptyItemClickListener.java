/*
 * No-op ItemClickListener behind ItemClickListener.EMPTY; every click is ignored without reading
 * its arguments.
 */
package co.jaldera.unlock.app.listener;

import android.view.View;

import java.util.List;

final class EmptyItemClickListener implements ItemClickListener {

	@Override
	public final void onClick(View view, List list, int position) {}
	
}
