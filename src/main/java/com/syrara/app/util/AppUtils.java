/*
 * Static helpers shared across the app. Several read or write the sys_version preferences (region
 * name and id, cached init JSON, app and device info) or the login_user preferences, with the
 * getters returning "" for a missing value. Others keep static activity lists that
 * finishActivities and closeActivities walk, and scale bitmaps with a bounds-only decode followed
 * by a sampled decode. The rest build MD5 hex strings, sorted-parameter signature strings and
 * photo intents.
 */
package com.syrara.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.syrara.app.R;

public class AppUtils {

	private static List activities = new ArrayList();
	private static List unusedActivities = new ArrayList();
	private static List trackedActivities = new ArrayList();
	private static List closableActivities = new ArrayList();

	public static int dpToPx(Context context, float dp) {
		float densityDpi = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
		// 0.5 = 5 px.
		return (int) (dp * densityDpi + 0.5f);
	}

	public static int calculateSampleSize(Options options, int minSide, int maxNumOfPixels) {

		int initialSize = computeInitialSampleSize(options, minSide,
				maxNumOfPixels);

		int roundedSize;
		// Small sizes round up to a power of two (3 to 4, 5 to 8), and larger ones round up to a
		// multiple of 8 (11 gives (11 + 7) / 8 * 8 = 16); 0 or 1 gives 1.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	public static String getRegionName(Context context) {
		// Reads the name stored by saveRegion; "" means no region has been saved.
		SharedPreferences sys_version = context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
		return sys_version.getString("_regionname", "");		
	}

	public static String getFilePathFromUri(Context context,Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };

		// Returns the DATA column of the first row; the cursor is closed whether or not reading
		// succeeds.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		try {
			int column_index = cursor.getColumnIndexOrThrow(projection[0]);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}

	private static int computeInitialSampleSize(Options options,
			int minSide, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// lowerBound is the smallest factor that brings the pixel count to maxNumOfPixels or
		// below, and upperBound is the largest that keeps both sides at least minSide; -1 disables
		// either limit.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSide == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSide), Math.floor(h / minSide));

		// When the two limits conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		// Example from decodeBitmap: a 3264 x 2448 image with no side limit and a 384000-pixel cap
		// gives ceil(sqrt(7990272 / 384000)) = ceil(4.56) = 5, which calculateSampleSize rounds to
		// 8.
		if ((maxNumOfPixels == -1) && (minSide == -1)) {
			return 1;
		} else if (minSide == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	public static String getRegionId(Context context) {
		SharedPreferences sys_version = context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
		return sys_version.getString("_regionid", "");
	}
	
	public static String getDataVersion(Context context, String key) {
		SharedPreferences sys_version = context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
		// The cached _init value is JSON whose data_version member is itself a JSON string, so it
		// is parsed twice; a missing or unreadable value at any step returns "".
		String initJson = sys_version.getString("_init", "");
		if (!initJson.equals("")) {
			try {
				JSONObject initData = new JSONObject(initJson);
				return new JSONObject(initData.getString("data_version"))
						.getString(key);
			} catch (Exception e) {
			}
		}

		return "";
	}

	public static String stripWhitespace(String str) {
		// Removes every whitespace character, so "a b\tc" becomes "abc".
		return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
	}

	public static void finishActivities() {
		// Finishes each registered activity that is not already finishing; the list keeps its
		// entries afterwards.
		if (activities != null && activities.size() > 0) {
			Iterator iterator = activities.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					return;
				}
				Activity activity = (Activity) iterator.next();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	public static void addActivity(Activity acitivity) {
		activities.add(acitivity);
	}

	public static void saveRegion(Context context, String key, String value) {
		SharedPreferences sys_version = context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
		Editor editor = sys_version.edit();
		// The key argument is stored as the region name and value as the region id, and commit
		// writes them before returning.
		editor.putString("_regionname", key);
		editor.putString("_regionid", value);
		editor.commit();
	}

	public static Bitmap decodeBitmap(String filePath) {
		Options options = new Options();
		// The first pass reads only the image size into options; the second decodes with the
		// sample size derived from it, aiming at no more than 640 x 600 = 384000 pixels, and a
		// decode exception gives null.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateSampleSize(options, -1, 640 * 600);
		options.inJustDecodeBounds = false;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
		}
		return bitmap;
	}
	

	public static void closeActivities() {
		// Same walk as finishActivities, over the activities added with addClosableActivity.
		if (closableActivities != null && closableActivities.size() > 0) {
			Iterator iterator = closableActivities.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					return;
				}
				Activity activity = (Activity) iterator.next();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	public static void addTrackedActivity(Activity acitivity) {
		trackedActivities.add(acitivity);
	}

	public static void addClosableActivity(Activity activity) {
		closableActivities.add(activity);
	}

	public static void collectDeviceInfo(Context context) {
		SharedPreferences sys_version = context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
		Editor editor = sys_version.edit();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// versionCode is stored as a string; if the package lookup fails, only the two version
			// keys are skipped.
			editor.putString("versionCode", pi.versionCode + "");
			editor.putString("versionName", pi.versionName);
		} catch (NameNotFoundException e1) {
		}

		editor.putString("imsi", tm.getSubscriberId());
		editor.putString("imei", tm.getDeviceId());
		// dv holds the device model with whitespace removed and sv the OS release; all keys are
		// written in one commit.
		editor.putString("dv", stripWhitespace(Build.MODEL));
		editor.putString("sv", android.os.Build.VERSION.RELEASE);
		editor.commit();
	}

	public static String md5(String str) {
		StringBuffer sb = new StringBuffer();
		if (str == null || str.length() == 0) {
			throw new IllegalArgumentException(
					"String to encript cannot be null or zero length");
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Hashes the bytes in the platform default charset.
			md.update(str.getBytes());
			byte[] bs = md.digest();
			int length = bs.length;
			for (int i = 0; i < length; i += 1) {
				// Each byte becomes two lowercase hex digits, padded with a leading zero below 16
				// (0x0a gives "0a"), so the result has 32 chars; if MD5 is unavailable, the result
				// is "".
				if ((bs[i] & 255) < 16)
					sb.append("0" + Integer.toHexString(255 & bs[i]));
				else {
					sb.append(Integer.toHexString(255 & bs[i]));
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sb.toString().toLowerCase();
	}

	// Sorts the query parameters of a URL and concatenates them with a fixed suffix
	public static String buildSignature(String pUrl) {
		// With no '?', indexOf gives -1, so the whole string is treated as the query.
		String callParam = pUrl.substring((pUrl.indexOf("?") + 1), pUrl
				.length());
		ArrayList array = new ArrayList();
		String[] pair = callParam.split("&");

		for (String s : pair) {
			array.add(s);
		}
		// Parameters are sorted as whole name=value strings and joined with no separator, so
		// "x?b=2&a=1" gives "a=1b=2" followed by the fixed suffix.
		Collections.sort(array);
		String signTmp = "";
		for (int j = 0; j < array.size(); j++) {
			signTmp += (String) array.get(j);
		}

		signTmp = signTmp + "appandro";

		return signTmp;
	}

	/**
	 * Opens the photo source picked in PhotoPickPopup: the camera (request 1) saves to a new file at
	 * the root of external storage and its name is returned; the gallery is request 0 and gives null.
	 */
	public static String startPhotoSource(Activity activity, int viewId) {
		if (viewId == R.id.btn_take_photo) {
			// The camera file name comes from the current time in milliseconds, and the returned
			// name is the only record of where the photo is written.
			String name = System.currentTimeMillis() + ".jpg";
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name)));
			activity.startActivityForResult(camera, 1);
			return name;
		}
		if (viewId == R.id.btn_pick_photo) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
		}
		// Any other view id starts nothing and returns null.
		return null;
	}

	/**
	 * Tells the user that a reply could not be had or read.
	 */
	public static void showLoadError(Context context) {
		Toast.makeText(context, "网络故障，稍后再试!", Toast.LENGTH_LONG).show();
	}

	public static void hideKeyboard(Activity activity) {
		View view = activity.getWindow().peekDecorView();
		// peekDecorView gives null before the window has a decor view, and then nothing is hidden.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// Reads the status bar height from the internal dimension resources via reflection
	public static int getStatusBarHeight(Context activity) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int resId = 0, statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			resId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = activity.getResources()
					.getDimensionPixelSize(resId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Stays 0 if any reflective step or the resource lookup fails.
		return statusBarHeight;
	}
	
	public static boolean isLoggedIn(Context context) {
		SharedPreferences login_user = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);		
		// Being logged in means a non-empty _token in login_user.
		return !login_user.getString("_token", "").equals("");
	}
	
	public static String getUserId(Context context) {
		SharedPreferences login_user = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);		
		return login_user.getString("_userid", "");
	}
	
	public static String getHeadPic(Context context) {
		SharedPreferences login_user = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);		
		return login_user.getString("_headpic", "");
	}
	
	public static String getShopId(Context context) {
		SharedPreferences login_user = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);		
		return login_user.getString("_shopid", "");
	}
}
