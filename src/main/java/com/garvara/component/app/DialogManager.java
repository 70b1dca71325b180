/*
 * Manages dialogs by integer id for one host activity, keeping each created dialog and its latest
 * arguments in a sparse array tied to that host. The Application constructor registers lifecycle
 * callbacks, through the platform on Ice Cream Sandwich or later and through ApplicationManager
 * before that. dispatchStateChange and dispatchDestroy follow the top-level activity. When the
 * host changes while the old host is still live, the old dialogs are parked as weak references and
 * dismissed the next time their id is shown, dismissed or removed. Every public operation checks
 * that it runs on the main thread.
 */
package com.garvara.component.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import com.garvara.component.utils.MultiHashMap;
import com.garvara.component.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class DialogManager {

	/**
	 * Sets the host directly and registers no lifecycle callbacks.
	 */
	public DialogManager(Activity activity) {
		this.application = activity.getApplication();
		hostDialogs.setHost(activity);
	}

	public DialogManager(Application app) {
		this.application = app;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			lifecycleCallbacks = new DialogApplicationCallbacks(this);
			app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		} else {
			legacyLifecycleCallbacks = new DialogActivityCallbacks(this);
			ApplicationManager.getInstance().registerActivityLifecycleCallbacks(
					legacyLifecycleCallbacks);
		}
	}

	// 切换到新的顶层Activity，旧宿主未结束时其对话框转入待关闭列表
	void dispatchStateChange(Activity activity) {
		// Climbs to the top-level activity so embedded children map to their parent.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		if (hostDialogs.getHost() != activity) {
			Activity host = hostDialogs.getHost();
			// A finishing host's dialogs are dropped; only a live host's dialogs are parked by id.
			if (host != null && !host.isFinishing()) {
				int numDialogs = hostDialogs.size();
				for (int i = 0; i < numDialogs; i++) {
					int id = hostDialogs.keyAt(i);
					DialogEntry entry = hostDialogs.valueAt(i);
					if (entry != null && entry.dialog != null) {
						// The multimap can hold several parked dialogs under one id, and weak
						// references let them be garbage collected.
						detachedDialogs.put(id, new WeakReference<Dialog>(entry.dialog));
					}
				}
			}
			// setHost clears the array, so the new host starts with no entries.
			hostDialogs.setHost(activity);
		}
	}

	// 顶层Activity为当前宿主时关闭其对话框并解除宿主
	void dispatchDestroy(Activity activity) {
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		// Destroying any other activity leaves the current dialogs alone.
		if (hostDialogs.getHost() == activity) {
			for (int i = 0; i < hostDialogs.size(); i++) {
				Dialog dialog = hostDialogs.valueAt(i).dialog;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			// Clears the entries; show calls return false until a new host is set.
			hostDialogs.setHost(null);
		}
	}

	final MultiHashMap<Integer, WeakReference<Dialog>>
	detachedDialogs = new MultiHashMap<Integer, WeakReference<Dialog>>();
	final HostSparseArray<Activity, DialogEntry> hostDialogs = new HostSparseArray<Activity, DialogEntry>();

	private static final class HostSparseArray<H, T> extends SparseArray<T> {
		private H host;

		public void setHost(H host) {
			// Entries are cleared only on a real change, so setting the same host again keeps
			// them.
			if (this.host != host) {
				this.host = host;
				clear();
			}
		}

		public H getHost() {
			return host;
		}
	}

	private static final class DialogEntry {
		Dialog dialog;
		/**
		 * Bundle passed to the latest showDialog for this id.
		 */
		Bundle arguments;
	}

	private final Application application;
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
	private ApplicationManager.ActivityLifecycleCallbacks
			legacyLifecycleCallbacks;

	public final boolean showDialog(int id) {
		return showDialog(id, null);
	}

	public final boolean showDialog(int id, Bundle args) {
		assertMainThread();
		// Parked dialogs for this id from an earlier host are dismissed before this host shows its
		// own.
		dismissDetachedDialogs(id);
		Activity host = hostDialogs.getHost();
		// No host, or a finishing one, means nothing is shown and false is returned.
		if (host == null || host.isFinishing()) {
			return false;
		}
		DialogEntry entry = hostDialogs.get(id);
		if (entry == null) {
			entry = new DialogEntry();
			// onCreateDialog runs once per id per host; later shows reuse the dialog and only
			// record the new args.
			entry.dialog = onCreateDialog(host, id, args);
			if (entry.dialog == null) {
				return false;
			}
			hostDialogs.put(id, entry);
		}
		entry.arguments = args;
		entry.dialog.setOwnerActivity(host);
		entry.dialog.show();
		return true;
	}

	/**
	 * Creates the dialog the first time an id is shown on a host; null means the id shows nothing.
	 */
	protected Dialog onCreateDialog(Activity host, int id, Bundle args) {
		return null;
	}

	public final void dismissDialog(int id) {
		assertMainThread();
		dismissDetachedDialogs(id);
		Activity host = hostDialogs.getHost();
		if (host == null || host.isFinishing()) {
			return;
		}
		DialogEntry entry = hostDialogs.get(id);
		if (entry == null) {
			// An unknown id throws here, while removeDialog ignores it.
			throw new IllegalArgumentException(
					"no dialog with id " + id + " was ever shown via Activity#showDialog");
		}
		entry.dialog.dismiss();
	}

	public final void removeDialog(int id) {
		assertMainThread();
		dismissDetachedDialogs(id);
		DialogEntry entry = hostDialogs.get(id);
		if (entry != null) {
			Activity host = hostDialogs.getHost();
			// The entry is removed even when the host is finishing; only the dismiss is skipped.
			if (host != null && !host.isFinishing()) {
				entry.dialog.dismiss();
			}
			hostDialogs.remove(id);
		}
	}

	public final Dialog getDialog(int id) {
		assertMainThread();
		DialogEntry entry = hostDialogs.get(id);
		return entry != null ? entry.dialog : null;
	}

	@SuppressLint("NewApi")
	public final void recycle() {
		assertMainThread();
		// Unregisters whichever callback set the Application constructor registered; after the
		// Activity constructor both are null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& lifecycleCallbacks != null) {
			application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
		}
		if (legacyLifecycleCallbacks != null) {
			ApplicationManager.getInstance().unregisterActivityLifecycleCallbacks(
					legacyLifecycleCallbacks);
		}
		Activity host = hostDialogs.getHost();
		if (host != null && !host.isFinishing()) {
			int numDialogs = hostDialogs.size();
			for (int i = 0; i < numDialogs; i++) {
				DialogEntry entry = hostDialogs.valueAt(i);
				if (entry != null) {
					entry.dialog.dismiss();
				}
			}
		}
		// Clears every entry, so the manager holds no dialogs afterwards.
		hostDialogs.setHost(null);
	}

	private void dismissDetachedDialogs(int id) {
		if (!detachedDialogs.isEmpty()) {
			Collection<WeakReference<Dialog>> dialogRefs =
					detachedDialogs.remove(id);
			if (dialogRefs != null) {
				for (WeakReference<Dialog> ref : dialogRefs) {
					Dialog dialog = ref.get();
					if (dialog != null) {
						Activity host = getParentActivity(dialog.getContext());
						// Parked dialogs whose activity is finishing are skipped; dialogs whose
						// context resolves to no activity are still dismissed.
						if (host == null || !host.isFinishing()) {
							dialog.dismiss();
						}
					}
				}
			}
		}
	}

	private static Activity getParentActivity(Context initial) {
		if (initial == null) {
			return null;
		}
		if (initial instanceof Activity) {
			return (Activity) initial;
		}
		// Unwraps only one ContextWrapper level; deeper wrapping yields null.
		if (initial instanceof ContextWrapper) {
			initial = ((ContextWrapper) initial).getBaseContext();
			return (initial != null && initial instanceof Activity)
					? ((Activity) initial) : null;
		}
		return null;
	}

	private static void assertMainThread() {
		if (!ThreadUtils.isMainThread()) {
			throw new RuntimeException("not in main thread");
		}
	}
}
