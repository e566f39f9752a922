package com.evlevio.mihao.common;

import android.content.Context;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.task.QueryAdListTask;
import com.evlevio.mihao.communication.task.ResultCallback;

import java.util.List;

/**
 * Loads the ads of one ad position (op queryadlist) and reports the reply, then the list, or
 * that the position is empty, or that the query failed.
 */
public class AdLoader {

	public interface AdLoadListener {
		void onQuerySuccess(QueryAdListResponse data);

		void onAdListLoaded(List<AdItem> adItems);

		void onQueryFail(QueryAdListResponse data);

		void onQueryEmpty(QueryAdListResponse data);
	}

	private Context context;
	private ApiConfig.AdPosition position;
	private AdLoadListener listener;

	public AdLoader(Context context, ApiConfig.AdPosition position, AdLoadListener listener) {
		this.context = context;
		this.position = position;
		this.listener = listener;
	}

	public void load(int page) {
		QueryAdListTask task = new QueryAdListTask(context, position);
		task.setPageIndex(page);
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object response) {
				QueryAdListResponse data = (QueryAdListResponse) response;
				listener.onQuerySuccess(data);
				if (data.getTotalCount() > 0 && data.getAdItems() != null) {
					listener.onAdListLoaded(data.getAdItems());
				} else {
					listener.onQueryEmpty(data);
				}
			}

			@Override
			public void onFail(Object response) {
				listener.onQueryFail(response instanceof QueryAdListResponse ? (QueryAdListResponse) response : null);
			}
		});
		task.execute();
	}
}
