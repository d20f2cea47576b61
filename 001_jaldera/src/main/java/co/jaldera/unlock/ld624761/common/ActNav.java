/*
 * Lists screens, each constant overriding getTitle with its own string resource.
 */
package co.jaldera.unlock.ld624761.common;

import android.view.View;

import co.jaldera.unlock.ld624761.R;

public enum ActNav {
	
	ActLockSetting{

		@Override
		public final int getTitle() {
			return R.string.unlock_nav_lock_setting_title;
		}
		
	},
	
	ActPassLock{

		@Override
		public final int getTitle() {
			return R.string.popular_nav_password_title;
		}
		
	},
	
	ActPopular{

		@Override
		public final int getTitle() {
			return R.string.popular_nav_recommend_title;
		}
		
	},
	
	ActHomeLockIndex{

		@Override
		public final int getTitle() {
			return R.string.popular_nav_lock_title;
		}
		
	},
	
	ActOpenScreenSatefy{

		@Override
		public final int getTitle() {
			return R.string.setting_open_satefy_detect_title;
		}
		
	},
	
	ActLockStable{

		@Override
		public final int getTitle() {
			return R.string.setting_lock_stable_title;
		}
		
	},

	ActSafeModel{

		@Override
		public final int getTitle() {
			return R.string.setting_safe_model_title;
		}
		
	},
	
	
	/**
	 * Default has no body, so getTitle gives it the shared R.string.common_customer title.
	 */
	Default;
	
	
	/*
	 * 默认返回公共customer
	 */
	public int getTitle(){
		return R.string.common_customer;
	}
	
	/**
	 * No constant overrides this, so every constant returns View.GONE and callers that use it hide
	 * the view.
	 */
	public int toggleViewStatu(){
		return View.GONE;
	}
}
