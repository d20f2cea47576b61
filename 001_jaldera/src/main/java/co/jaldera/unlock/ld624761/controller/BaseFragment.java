/*
 * Base fragment that gives subclasses image loading, a task queue and main-thread posting tied to
 * the view's lifetime. The Handler exists only between onViewCreated and release, so post,
 * postDelayed and showToast silently drop work outside that window, and each posted action is
 * skipped at run time if the fragment is detached, being removed or has no activity. release runs
 * from both onDestroyView and onDestroy, so overrides must tolerate being called more than once.
 */
package co.jaldera.unlock.ld624761.controller;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import co.jaldera.base.task.Task;
import co.jaldera.base.task.TaskPool;
import co.jaldera.base.task.TaskPoolRunner;
import co.jaldera.base.platform.image.ImageLoader;
import co.jaldera.base.platform.image.ImageOptions;

public class BaseFragment extends Fragment {
	protected  ImageLoader mImageLoader = ImageLoader.getInstance();
	private Handler _handler;
    private TaskPool pool =  new TaskPool();

	
	protected void  displayImage(String uri, ImageView view){
		displayImage(uri, view, -1);
	}
	
	protected void  displayImage(String uri, ImageView view, int placeHolder) {
		// Only a positive resource id counts as a placeholder; the default -1 falls through to the
		// loader's plain display.
		if(placeHolder>0){
			mImageLoader.display(uri, view, new ImageOptions(placeHolder));
		}else{
			mImageLoader.display(uri, view);
		}
	}
	
	public final void execute(Task task) {
		if(task!=null){
			// 任务池未关闭时加入队列, 未在运行则启动执行
			if(!pool.closed && task!=null){
				// Queued tasks are drained by a TaskPoolRunner, and one is started only when the
				// pool reports it is not running. Once release has closed the pool, new tasks are
				// ignored.
				pool.tasks.add(task);
				if(!pool.running){
					pool.executor.execute(new TaskPoolRunner(pool));
				}
			}
		}
	}
	
	final boolean isNeedToUpdateUI(){
		return !isDetached() && !isRemoving() && getActivity() !=null ;
	};
	
	public void post(final Runnable action){
		if(_handler!=null){
			_handler.post(new Runnable() {
				@Override
				public void run() {
					if(isNeedToUpdateUI()){
						action.run();
					}
				}
			});
		}
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		release();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		release();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		_handler = new Handler();
	}
	
	public void postDelayed(final Runnable action, long time){
		if(_handler!=null){
			_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(isNeedToUpdateUI()){
						action.run();
					}
				}
			}, time);
		}
	}
	
	
	
	/**
	 * 
	 * <b>功能描述：</b>F:: 资源释放<br>
	 */
	protected void release(){
		if(_handler!=null){
			_handler.removeCallbacksAndMessages(null);
		}
		_handler = null;
		pool.close();
	}
	
	protected void showToast(int msgId){
		showToast(getString(msgId));
	}
	
	protected void showToast(final String msg){
    	post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
    }
}
