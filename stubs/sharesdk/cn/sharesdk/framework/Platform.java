package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/*
 * Stand-in for a ShareSDK platform (an account on a sign-in/sharing service), not the real
 * library. No network: showUser signs the account in at once and answers through the listener.
 */
public class Platform {

	/**
	 * Action code that showUser reports (AuthActivity.actionToString maps 8 to ACTION_USER_INFOR).
	 */
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private volatile boolean valid;
	private volatile PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * True once showUser has signed the account in, until removeAccount.
	 */
	public boolean isValid() {
		return valid;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Signs the account out: the platform becomes invalid and its db loses the nickname.
	 */
	public void removeAccount() {
		valid = false;
		db.clear();
	}

	/**
	 * Signs in and fetches the user's profile (the account argument is not used). Later, on the
	 * main thread, the platform becomes valid, its db holds the nickname "<name> user" and the
	 * listener set at call time gets onComplete(this, ACTION_USER_INFOR, result) with the
	 * nickname in result.
	 */
	public void showUser(String account) {
		final PlatformActionListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String nickname = name + " user";
				db.put("nickname", nickname);
				valid = true;
				if (target != null) {
					HashMap<String, Object> result = new HashMap<String, Object>();
					result.put("nickname", nickname);
					target.onComplete(Platform.this, ACTION_USER_INFOR, result);
				}
			}
		});
	}
}
