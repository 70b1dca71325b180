/*
 * Builds and posts status-bar notifications through a lazily fetched NotificationManager, choosing
 * one of three build paths by a KapalaiAdapterUtil device check and by whether Build.MODEL is in a
 * fixed list. showNotifacation gets the manager if needed, builds the Notification, cancels any
 * notification under the same id, then posts the new one unless its nonzero small icon fails to
 * load through getIcon. cancelNotification uses the same shared manager field.
 */
package com.garvara.component.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.garvara.component.Global;
import com.garvara.component.kapalaiadapter.KapalaiAdapterUtil;
import com.garvara.ext.R;

import java.lang.reflect.Method;

public class NotificationUtils {
	
	/**
	 * Set on first use by showNotifacation or cancelNotification with double-checked locking on
	 * the class lock, then reused for every later call.
	 */
	private static NotificationManager notificationManager = null;
	/**
	 * Compared exactly and case-sensitively against Build.MODEL by isExcludedModel; a match
	 * selects the second builder branch in showNotifacation.
	 */
	private static String[] excludedModels = new String[] {"HTC Sensation XL with Beats Audio X315e",//
			"Dell V04B",//
			"HTC Sensation Z710e",//
			"HTC Sensation XL with Beats",//
			"HTC Sensation(XE)"};

	@SuppressLint("NewApi")
	private static Notification buildNotification(PendingIntent pendingIntent,
			Bitmap largeIcon, String title, String text, int icon) {
		Notification notification = null;
		try {
			Notification.Builder builder = new Notification.Builder(Global.getContext());
			Class<?> builderClass = Class
					.forName("android.app.Notification$Builder");
			// getDeclaredMethod throws NoSuchMethodException rather than returning null, so when
			// Notification.Builder lacks setInternalApp(int) control goes to the catch and then to
			// the finally fallback.
			Method m = builderClass.getDeclaredMethod(
					"setInternalApp", new Class[] { int.class });
			if (m != null) {
				m.invoke(builder, new Object[] { 1 });

				builder.setContentIntent(pendingIntent)
						.setSmallIcon(icon)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true)
						.setVibrate(new long[] { 500, 500, 500, 500 })
						.setTicker(text).setContentTitle(title)
						.setContentText(text);
				builder.setDefaults(Notification.DEFAULT_SOUND);

				if (largeIcon != null)
					builder.setLargeIcon(largeIcon);

				notification = builder.build();
			}

			if (notification != null) {
				// The finally block still runs before this return, but it changes nothing because
				// notification is already non-null.
				return notification;
			}
		} catch (Exception e) {
			LogUtil.e("NotificationUtils", "newNotificationForMz");
		} finally {
			// Reached with null after any failed reflection or build step; the fallback carries
			// only the icon, ticker text and time, with no title, content text or content intent.
			if (notification == null) {
				notification = new Notification(icon, text,
						System.currentTimeMillis());
			}
		}
		return notification;
	}

	public static void showNotifacation(PendingIntent pendingIntent,
			Bitmap largeIcon, String title, String text, int notificationId) {
		Notification notification = null;

		if (notificationManager == null) {
			synchronized (NotificationUtils.class) {
				if (notificationManager == null) {
					notificationManager = (NotificationManager) Global
							.getContext().getSystemService(
									Context.NOTIFICATION_SERVICE);
				}
			}
		}

		// Only this path uses the reflective builder; both other paths call getNotification on a
		// plain builder.
		if(KapalaiAdapterUtil.getKAUInstance().NotificationMeiZu()){
			notification = buildNotification(pendingIntent, largeIcon, title,
					text, R.drawable.znb_icon_notification);

		} else {
			Notification.Builder builder = new Notification.Builder(Global.getContext());
			if (!isExcludedModel()) {
				builder.setAutoCancel(true)
						.setContentText(text)
						.setContentTitle(title)
						.setContentIntent(pendingIntent)
						.setTicker(title)
						.setVibrate(new long[] { 500, 500, 500, 500 })
						.setLargeIcon(largeIcon)
						.setSmallIcon(R.drawable.znb_icon_notification)
						.setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_SOUND);

				notification = builder.getNotification();

				// When NotificationMi() is true on API 11 or higher, the large icon is also
				// assigned straight to the built notification's field, in addition to
				// setLargeIcon.
				if (largeIcon != null && KapalaiAdapterUtil.getKAUInstance().NotificationMi()
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					notification.largeIcon = largeIcon;

			} else {
				if (largeIcon != null && KapalaiAdapterUtil.getKAUInstance().NotificationMi()
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					builder.setLargeIcon(largeIcon);

				builder.setAutoCancel(true)
						.setContentText(text)
						.setContentTitle(title)
						.setContentIntent(pendingIntent)
						.setTicker(title)
						.setVibrate(new long[] { 500, 500, 500, 500 })
						.setLargeIcon(largeIcon)
						.setSmallIcon(R.drawable.znb_icon_notification)
						.setDefaults(Notification.DEFAULT_SOUND)
						.setWhen(System.currentTimeMillis());

				notification = builder.getNotification();
			}
		}

		try {
			// Cancelling first clears any notification already shown under this id before the new
			// one is posted.
			notificationManager.cancel(notificationId);
			// notification.icon holds the small icon resource id; if getIcon cannot load it, the
			// notification is dropped without posting and without a log line.
			if (notification.icon != 0) {
				Drawable iconDrawable = getIcon(Global.getContext(),
						notification.icon);
				if (iconDrawable != null) {
					notificationManager.notify(notificationId, notification);
					LogUtil.d("NotificationUtils", "showPushHighMachine nofitied");
				}
			} else {
				notificationManager.notify(notificationId, notification);
				LogUtil.d("NotificationUtils", "showPushHighMachine nofitied");
			}
		} catch (Throwable e) {
			LogUtil.e("NotificationUtils", "send notification failed", e);
		}

	}
	
	public static void cancelNotification(int notificationId) {
		if (notificationManager == null) {
			synchronized (NotificationUtils.class) {
				if (notificationManager == null) {
					notificationManager = (NotificationManager) Global
							.getContext().getSystemService(
									Context.NOTIFICATION_SERVICE);
				}
			}
		}
		notificationManager.cancel(notificationId);
	}

	/**
	 * Looks up name as a static int field of the nested id class of com.android.internal.R;
	 * returns 0 when that class, the nested class or the field is missing, or on any reflection
	 * error.
	 */
	public static int getAndroidInternalId(String name) {
		try {
			Class<?> clazz = Class.forName("com.android.internal.R");
			for (Class cls : clazz.getDeclaredClasses()) {
				if ("id".equals(cls.getSimpleName()))
					return cls.getDeclaredField(name).getInt(null);
			}
			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Resolves iconId against this app's own package resources; returns null when the package
	 * lookup fails, iconId is 0, or loading throws a RuntimeException.
	 */
	public static Drawable getIcon(Context context, int iconId) {
		Drawable icon = null;
		Resources resources;
		try {
			resources = context.getPackageManager().getResourcesForApplication(
					context.getPackageName());
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("NotificationUtils", "Icon package not found: " + context.getPackageName());
			return icon;
		}

		if (iconId != 0) {
			try {
				icon = resources.getDrawable(iconId);
			} catch (RuntimeException e) {
				// Icon resource not found
				LogUtil.w("NotificationUtils", "Icon not found: "
						+ Integer.toHexString(iconId));
			}
		}
		return icon;
	}
	
	private static boolean isExcludedModel() {
		boolean result = false;
		String currentModel = Build.MODEL;
		// A null or empty model never matches, so such devices take the non-excluded branch.
		if (!TextUtils.isEmpty(currentModel)) {
			for (int i = 0; i < excludedModels.length; i++) {
				if (excludedModels[i].equals(currentModel)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
