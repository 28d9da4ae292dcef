package com.syrara.app.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.baidu.mapapi.SDKInitializer;
import com.syrara.app.model.CarInfo;

/**
 * Application class
 * 
 * 
 */
@SuppressLint("NewApi")
public class YycApplication extends Application {
	/**
	 * The static fields below hold process-wide state; they return to these defaults whenever the
	 * process is recreated.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(false); // 关闭日志
		JPushInterface.init(this); // 初始化 JPush
		SDKInitializer.initialize(this); 
		// instance is the Application itself, so it can outlive any Activity; it stays null until
		// this onCreate runs.
		instance = this;
		initImageLoader(getApplicationContext());
	}

	public static Context instance;
	public static long timeoutSeconds = 60;
	/**
	 * 纬度
	 */
	public static double latitude = 0.0;
	/**
	 * 经度
	 */
	public static double longitude = 0.0;
	/**
	 * The city of the last location fix, without its 市 suffix.
	 */
	public static String locatedCity = "";
	/**
	 * 是否第一次运行
	 */
	public static boolean firstRun = true;
	/**
	 * The car last picked in the car picker (VersionChildClickListener); screens clear it on create.
	 */
	public static CarInfo selectedCar = null;

	public static String cityName = "";
	/**
	 * 所选城市ID缓存
	 */
	public static String cityId = "";

	public static boolean locationEnabled = true;
	/**
	 * What the login screen leaves for the screen it returns to: 1 after a login (redo the action),
	 * 2 when it was closed; read once in onResume, then reset to 0.
	 */
	public static int loginResult = 0;

	/**
	 * Thread.NORM_PRIORITY - 2 gives priority 3; 50 * 1024 * 1024 = 52,428,800. The finished
	 * configuration is passed to ImageLoader.getInstance() once.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		builder.threadPriority(Thread.NORM_PRIORITY - 2);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.diskCacheSize(50 * 1024 * 1024);
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		builder.writeDebugLogs();
		ImageLoader.getInstance().init(builder.build());
	}
}
