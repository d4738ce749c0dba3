/*
 * Shows the app-aide message session with a bar for filtering messages by app. initView, run from
 * onActivityCreated, finds a mask view and two ViewStubs. The filter bar stub inflates a name
 * label and a button, and the list stub inflates a dropdown ListView. appItems is shared:
 * refreshAppList reloads it, the adapter renders it, and onItemClick indexes into it to pick
 * selectedAppId, which is handed to AppAideMessageList.searchKeyword. Remote events clear the
 * filter, hide the bar or reload the list. Sending a message deletes its row from the app-aide
 * table and reloads.
 */
package im.yixin.b.qiye.module.session.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.work.AppItemInterface;
import com.netease.service.work.WorkPluginHelper;

import chat.MessageInputController;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.model.dao.table.AppAideTableHelper;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.b.qiye.module.session.module.list.AppAideMessageList;
import im.yixin.b.qiye.module.session.module.list.BaseMessageList;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class AppAideFragment extends MessageFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView listView;
	private AppAideMessageList messageListPanel;
	private AppItemAdapter2 itemAdapter;
	private ViewStub listPanelStub;
	private ViewStub panelStub;

	/**
	 * Shared by refreshAppList, showListPanel, the adapter and onItemClick. After a refresh it is
	 * never null.
	 */
	private List<AppItemInterface> appItems;

	private View maskView;
	private View filterButton;
	private View filterView;
	private TextView filterNameView;
	private View listPanelView;

	private ViewPropertyAnimator maskShowAnimator;
	private ViewPropertyAnimator maskHideAnimator;
	/**
	 * A null value means no filter. The synthetic "all" entry sets it to an empty string.
	 */
	private String selectedAppId = null;
	private LayoutInflater inflater;

	/**
	 * Plays the out-animation on the list and hides the stub only when that animation ends. If the
	 * stub were hidden at once, the animation would not be seen.
	 */
	private void hideListPanel() {
		hideMask();
		Animation anim = AnimationUtils.loadAnimation(getContext(), im.yixin.qiye.skinres.R.anim.popwindow_animation_out);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listPanelStub.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		listView.startAnimation(anim);
	}

	/**
	 * Hides the mask and list immediately with no animation. onPause uses this.
	 */
	private void hideAll() {
		maskView.setVisibility(View.GONE);
		listPanelStub.setVisibility(View.GONE);
	}

	/**
	 * The inflate listeners can fire in either order, so this proceeds only once both filterView
	 * and listView exist. The list is reloaded before the adapter is attached so the first render
	 * reads fresh data.
	 */
	private void setupListView() {
		if (filterView == null || listView == null) {
			return;
		}
		refreshAppList(); // 列表内容
		itemAdapter = new AppItemAdapter2();
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(this);

		if (maskView != null) {
			maskView.setOnClickListener(this);
		}

		if (listPanelView != null) {
			listPanelView.findViewById(R.id.list_root).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideListPanel();
				}
			});
		}
	}

	/**
	 * Re-inserts the app-aide data into the local table unless the APP_AIDE_V2_DATALOAD preference
	 * is already true.
	 */
	private void ensureAppAideData() {
        boolean appAideV2Load = FNPreferences.APP_AIDE_V2_DATALOAD.getBoolean(false);
        if (appAideV2Load) {
            return;
        }
        AppAideTableHelper.reInsertAppAideData();
    }

	private void hideMask() {
		if (maskView == null) {
			return;
		}

		// Cancelling any running fade keeps two animators from fighting over the mask's alpha.
		if (maskHideAnimator != null) {
			maskHideAnimator.cancel();
		}

		ViewCompat.setAlpha(maskView, 1);
		maskHideAnimator = maskView.animate()
				.alpha(0)
				.setDuration(200);
		maskHideAnimator.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				maskView.setVisibility(View.GONE);
			}
		});
		maskHideAnimator.start();
	}

	private void showMask() {
		if (maskView == null) {
			return;
		}

		// Made visible before the fade so the 200 ms alpha change from 0 to 1 can be seen.
		maskView.setVisibility(View.VISIBLE);
		if (maskShowAnimator != null) {
			maskShowAnimator.cancel();
		}

		maskView.setAlpha(0);
		maskShowAnimator = maskView.animate()
				.alpha(1)
				.setDuration(200);
		maskShowAnimator.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				ViewCompat.setAlpha(maskView, 1);
				maskView.setVisibility(View.VISIBLE);
			}
		});
		maskShowAnimator.start();
	}

	private void showListPanel() {
		// An empty app list means there is nothing to pick, so the dropdown does not open.
		if (appItems == null || appItems.size() == 0) {
			return;
		}

		// The first call inflates the stub, and its listener sets listView. This must run before
		// listView.startAnimation or listView would still be null.
		listPanelStub.setVisibility(View.VISIBLE);
		showMask();

		Animation anim = AnimationUtils.loadAnimation(getContext(), im.yixin.qiye.skinres.R.anim.popwindow_animation_in);
		listView.startAnimation(anim);
	}

	private void resetFilter() {
		selectedAppId = null;
		messageListPanel.setKeyword(null);
		if (filterNameView != null) {
			filterNameView.setText(R.string.app_aide_all_info);
		}
	}

	/**
	 * Closes the dropdown if it is showing. Otherwise it reloads the apps first so the opened list
	 * is current.
	 */
	private void toggleListPanel() {
		if (listPanelView != null && listPanelView.getVisibility() == View.VISIBLE) {
			hideListPanel();
		} else {
			refreshAppList();
			showListPanel();
		}
	}

	/**
	 * Each inflate listener is registered before the stub's visibility is first set. Setting a
	 * ViewStub to VISIBLE is what inflates it and fires onInflate.
	 */
	private void initView() {
		inflater = LayoutInflater.from(getContext());
		maskView = rootView.findViewById(R.id.mask);
		panelStub = (ViewStub) rootView.findViewById(R.id.app_aide_panel);
		listPanelStub = (ViewStub) rootView.findViewById(R.id.app_aide_list_panel);
		if (inputPanel != null) {
			inputPanel.getBottomLayout().setVisibility(View.GONE);
		}
		if (panelStub != null) {
			panelStub.setOnInflateListener(new ViewStub.OnInflateListener() {

				@Override
				public void onInflate(ViewStub viewStub, View view) {
					filterView = view;
					filterButton = filterView.findViewById(R.id.fliter_button);
					filterNameView = (TextView) filterView.findViewById(R.id.fliter_name);
					filterButton.setOnClickListener(AppAideFragment.this);
					filterNameView.setOnClickListener(AppAideFragment.this);
				}
			});

			// Only an early check to decide whether to show the bar. refreshAppList at the end of
			// this method replaces appItems with AppAideHelper's list.
			appItems = WorkPluginHelper.geAppItemsNoContact(AppCache.getCompanyId()); // 先手动做一次检测
			if (appItems == null || appItems.size() == 0) {
				panelStub.setVisibility(View.GONE);
			} else {
				panelStub.setVisibility(View.VISIBLE);
			}
		}

		if (listPanelStub != null) {
			listPanelStub.setOnInflateListener(new ViewStub.OnInflateListener() {
				@Override
				public void onInflate(ViewStub stub, View inflated) {
					listPanelView = inflated;
					listView = (ListView) listPanelView.findViewById(R.id.list_view);
					setupListView();
				}
			});
		}

		refreshAppList();
		ensureAppAideData();
	}

	/**
	 * 刷新列表
	 */
	public void refreshAppList() {

		// panelStub is used without a null check, so this must run after initView has looked it
		// up. If the selected app is still listed, it is moved out and an "all" entry with an
		// empty appId is appended. For example, [A, B] with B selected becomes [A, all]. If a
		// non-empty selection is no longer listed, the filter is reset and the search rerun
		// without a keyword.
		appItems = AppAideHelper.getAppAideList();
		if (appItems == null || appItems.size() == 0) {
			panelStub.setVisibility(View.GONE);
			appItems = new ArrayList<AppItemInterface>();
			if (itemAdapter != null) {
				itemAdapter.notifyDataSetChanged();
			}
			return;
		}

		AppItemInterface allItem = null;
		for (AppItemInterface item : appItems) {
			// TextUtils.equals treats two nulls as equal, so with no filter an item whose appId is
			// null would match.
			if (TextUtils.equals(selectedAppId, item.getAppId())) {
				allItem = item;
				break;
			}
		}

		if (allItem != null) {
			appItems.remove(allItem);

			allItem = WorkPluginHelper.newAppItem();
			allItem.setAppId("");
			allItem.setAppName(getString(R.string.app_aide_all_info));
			appItems.add(allItem);
		} else if (!TextUtils.isEmpty(selectedAppId)) {
			resetFilter();
			messageListPanel.searchKeyword(null);
		}
		if(appItems == null || appItems.size() == 0){
			panelStub.setVisibility(View.GONE);
		} else {
			panelStub.setVisibility(View.VISIBLE);
		}

		if (itemAdapter != null) {
			itemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceiveRemote(Remote remote) {
		if (remote == null) {
			return;
		}

		// Clears the filter and reopens the session at the message in the body, scrolled to the
		// top. This branch does not pass the event to the parent.
		if (remote.getWhat() == 20000 && remote.getAction() == 20002) {
			// 清除过滤条件
			IMMessage m = (IMMessage) remote.getBody();
			resetFilter();
			messageListPanel.switchSession(messageList.inputController, m, true);
			messageListPanel.scrollToPosition(0);
		} else if (remote.getAction() == 3003) {
			if(panelStub != null) {
				panelStub.setVisibility(View.GONE);
			}
		} else if (remote.getAction() == 3013) {
			// 刷新列表
			refreshAppList();
		} else {
			super.onReceiveRemote(remote);
		}
	}

	@Override
	public BaseMessageList createMessageList(
			MessageInputController controller, View rootView, IMMessage anchor, boolean forward,
			boolean fromMessageHistory, boolean needSearchExData) {
		// The reference is kept so the filter code can call setKeyword and searchKeyword. The
		// anchor and needSearchExData arguments are not passed on.
		messageListPanel = new AppAideMessageList(controller, rootView, forward, fromMessageHistory, this);
		return messageListPanel;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public boolean onBackPressed() {
		// An open dropdown takes the back press and closes instead of leaving the screen.
		if (listPanelView != null && listPanelView.getVisibility() == View.VISIBLE) {
			hideListPanel();
			return true;
		}

		return super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == filterButton) {
			toggleListPanel();
		} else if (v == filterNameView) {
			toggleListPanel();
		} else if (v == maskView) {
			hideListPanel();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes appItems directly. It matches the adapter only because both read the
		// same list.
		selectedAppId = appItems.get(position).getAppId();
		filterNameView.setText(appItems.get(position).getAppName());
		hideListPanel();
		// An "all" entry passes an empty string here, not null.
		messageListPanel.searchKeyword(selectedAppId);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes an open dropdown without animation, so it is not left half-animated when the
		// screen returns.
		if (listPanelView != null && listPanelView.getVisibility() == View.VISIBLE) {
			hideAll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The bar is shown again only when the last loaded list has items. An empty list leaves
		// the bar as it was.
		if (appItems != null && appItems.size() > 0) {
			if (panelStub != null) {
				panelStub.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onMessageSent(IMMessage m) {
		// The sent message's row is deleted by UUID before the app list is rebuilt, so the rebuilt
		// list no longer counts that message.
		AppAideTableHelper.deleteAppAideMsg(m.getUuid());
		refreshAppList();
	}

	private static class ViewHolder {
		TextView nameText;
		ImageView iconView;
	}

	private final class AppItemAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return (appItems == null) ? 0 : appItems.size();
		}

		@Override
		public AppItemInterface getItem(int position) {
			return appItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.popup_applist_item, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.app_list_name);
				holder.iconView = (ImageView) convertView.findViewById(R.id.app_list_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppItemInterface item = getItem(position);
			if (item != null) {
				holder.nameText.setText(item.getAppName());
			}
			return convertView;
		}
	}
}
