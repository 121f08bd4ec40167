/*
 * Registers a primary-clip listener on the system ClipboardManager while the service lives; for
 * each text that differs from the last one taken, it reads the chosen dictionary set from default
 * SharedPreferences and hands the text to GetAddress for translation and notification. mCM and
 * mOldClip are static, so tests and other classes can read or reset them from outside the service.
 */
package com.calvatro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.calvatro.R;
import com.calvatro.ShowView;
import com.memetix.mst.language.Language;

/**
 * Watches the clipboard while it runs. Each new text is translated into the popup, stored with its
 * dictionary address and announced in a notification that opens that address.
 */
public class ClipboardMonitor extends Service {

	/** The target language of each dictionary set, from set 1 to set 4. */
	static final Language[] SET_LANGUAGES = { Language.ENGLISH, Language.KOREAN, Language.JAPANESE,
			Language.CHINESE_SIMPLIFIED };
	/**
	 * One fixed id, so each new clip's notification replaces the previous one.
	 */
	static final int NOTIFICATION_ID = 1;

	public static ClipboardManager mCM;
	public static String mOldClip;

	private final ClipboardManager.OnPrimaryClipChangedListener mListener = new ClipboardManager.OnPrimaryClipChangedListener() {
		public void onPrimaryClipChanged() {
			CharSequence clip = mCM.getText();
			// A missing clip, empty text and a copy equal to the last one taken are ignored;
			// copying "apple" twice in a row stores it once.
			if (clip == null || clip.length() == 0 || clip.toString().equals(mOldClip))
				return;
			mOldClip = clip.toString();
			// The preference holds "1" to "4", with "2" as the default; setLanguage - 1 indexes
			// SET_LANGUAGES, so "2" picks Language.KOREAN and "1" picks Language.ENGLISH.
			int setLanguage = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ClipboardMonitor.this)
					.getString("setting_activity_lang_1", "2"));
			// Translation is requested before notify, so an exception thrown from notify below
			// does not stop it.
			GetAddress.doTranslate(mOldClip, SET_LANGUAGES[setLanguage - 1], ClipboardMonitor.this);
			try {
				GetAddress.notify(mOldClip, setLanguage, ClipboardMonitor.this, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mCM = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Removed again in onDestroy; without that, clip changes would still reach this instance
		// after it is destroyed.
		mCM.addPrimaryClipChangedListener(mListener);
	}

	@Override
	public void onDestroy() {
		mCM.removePrimaryClipChangedListener(mListener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Posts the notification of a new clip; its tap opens addr in ShowView.
	 */
	@SuppressWarnings("deprecation")
	public static void showNotification(String addr, Context context) {
		Intent intent = new Intent(context, ShowView.class);
		intent.putExtra("add", addr);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap opens the newest addr.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.noti)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(addr)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
	}
}
