/*
 * A fragment that lists locally stored ads. Once its view exists, it asks AdManager to refresh if
 * due, passing itself as Refreshable, and then rebuilds the list from AdDatabaseHelper. refresh
 * rebuilds it again from the saved root view. Text items and image banners each record a show
 * statistic and get a click handler. The fragment hides its view when no ads are stored.
 */
package co.jaldera.unlock.ld624761.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.app.storage.MediaUtils;

import java.util.List;

public class FragAD extends Fragment implements Refreshable {
	Context context;
	private View rootView;
	private AdDatabaseHelper dbHelper;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
		dbHelper = new AdDatabaseHelper(context); 
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_ad, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// rootView is stored before refreshIfDue because refresh reloads from this field.
		this.rootView = view;
		AdManager.getInstance(this.context, this).refreshIfDue();
		loadAds(this.rootView);
	}

	private void loadAds(View rootView) {
		try {
			LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layout);
			// Cleared first so repeated refreshes do not append duplicate items.
			layout.removeAllViews();
			List<AdBean> lst = dbHelper.queryAll();
			if (lst != null && lst.size()>0) {
				rootView.setVisibility(View.VISIBLE);
				for (final AdBean adBean : lst) {
					int showType = adBean.getShowType();
					// Only show types 1 and 2 are counted and displayed; ads with any other type
					// are skipped entirely.
					if (showType == 1 || showType == 2) {// 统计图文广告与滚动播放的
						AdStat.create(adBean.getId(), AdType.SHOW).send(new FragAdStatCallback(FragAD.this));
					}
					// 图文广告展示
					if (showType == 1) {
						View item = LayoutInflater.from(getActivity()).inflate(R.layout.i_lk_ft_list_item, null);
						TextView tvTitle = (TextView) item.findViewById(R.id.tvTitle);// 标题
						TextView tvResume = (TextView) item.findViewById(R.id.tvResume);// 介绍内容

						tvTitle.setText(adBean.getTitle());
						tvResume.setText(adBean.getDesc());

						item.setOnClickListener(new FragAdItemClick(FragAD.this, adBean));// 图文广告点击处理
						layout.addView(item);
						// 大图广告展示
					} else if (showType == 2) {
						View item = LayoutInflater.from(getActivity()).inflate(R.layout.i_lk_ft_banner_item, null);
						ImageView ivImg = (ImageView) item.findViewById(R.id.ivImg);
						// Each banner bitmap is loaded synchronously while the list is being
						// built.
						Bitmap bitmap = MediaUtils.loadBitmap(adBean.getImgPath());
						ivImg.setBackgroundDrawable(new BitmapDrawable(bitmap));
		        	
						item.setOnClickListener(new FragAdBannerClick(FragAD.this, adBean));
						layout.addView(item);
					}
				}
			} else {
				// A null or empty list hides the whole view; the other branch sets it visible
				// again, so a later refresh that finds ads shows it.
				this.getView().setVisibility(View.GONE);
			}
		} catch (final Exception e) {
			// Any exception stops the rebuild partway through and is only printed.
			e.printStackTrace();
		}
	}

	@Override
	public final void refresh() {
		this.loadAds(this.rootView);
	}
}
