/*
 * Application-scoped model base that starts listening for Remote messages when constructed and
 * stops when cleared, passing each message through _onReceive to onReceiveRemote, which does
 * nothing unless a subclass overrides it.
 */
package im.yixin.b.qiye.application;

import remote.RemoteListener;

import android.app.Application;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import im.yixin.b.qiye.common.content.Remote;

public class FNViewModel extends AndroidViewModel {

	/**
	 * Bound to the Looper of the thread that constructs the model.
	 */
	protected Handler handler = new Handler();

	private RemoteListener proxy = new RemoteListener() {
		@Override
		public void onReceive(Remote remote) {
			FNViewModel.this._onReceive(remote);
		}
	};

	public FNViewModel(@NonNull Application application) {
		super(application);
		proxy.bind(true);
	}

	private void _onReceive(Remote remote) {
		onReceiveRemote(remote);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		if (proxy != null) {
			proxy.bind(false);
		}
	}

	public void onReceiveRemote(Remote remote) {

	}
}
