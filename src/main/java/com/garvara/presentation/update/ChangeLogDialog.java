/*
 * Holds the data for an update notice (title, change log text, APK URL, file name, version name
 * and a force flag) and hands it to a new UpdateManager when show() runs. The object registers
 * itself as the manager's dismiss listener. It passes each dismissal on to the listener set
 * through setOnDismissListener, then clears its own activity reference.
 */
package com.garvara.presentation.update;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.garvara.manager.UpdateManager;

public class ChangeLogDialog implements DialogInterface.OnDismissListener {
		public ChangeLogDialog(FragmentActivity activity, String title, String content, String fileName, String url, String versionName, boolean forceUpdate) {
			this.activity = activity;
			this.title = title;
			this.content = content;
			this.apkUrl = url;
			this.fileName = fileName;
			this.versionName = versionName;
			this.forceUpdate = forceUpdate;
		}
		
		FragmentActivity activity;
		private String title;
		private String content;
		private String apkUrl;
		private String fileName;
		private String versionName;
		private boolean forceUpdate;
		
		public void show() {
			UpdateManager manager = new UpdateManager(this.activity);
			manager.setOnDissmissListener(this);
			// The download folder is rebuilt on each call from the external storage root plus a
			// fixed subfolder.
			manager.showNoticeDialog(this.forceUpdate, this.title, this.content, this.versionName, this.apkUrl, this.fileName, Environment.getExternalStorageDirectory().getAbsolutePath() + "/iznb/download");
		}
		
		DialogInterface.OnDismissListener dismissListener;
		
		/**
		 * This only has an effect if it is set before the dialog is dismissed; dismissals that
		 * happen earlier are not replayed.
		 */
		public void setOnDismissListener(DialogInterface.OnDismissListener l) {
			this.dismissListener = l;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (this.dismissListener != null) {
				this.dismissListener.onDismiss(dialog);
			}
			// Once this is cleared, a later show() on the same instance would pass a null activity
			// to UpdateManager.
			this.activity = null;
		}
	}
