/*
 * Application subclass that, once the base class calls afterCreate, publishes itself as a static
 * singleton, installs a crash logger and initializes config, storage, networking, exercise, image
 * and auth modules in a fixed order. It also forces the system screen brightness mode to manual
 * while remembering the original values. When the base class calls beforeExit, it stops downloads
 * and broadcast listeners, restores the remembered brightness settings and clears the per-session
 * study fields. Those fields (train, course, resource, task and navigation flags) are plain
 * getters and setters on the one instance, reached through getInstance().
 */
package com.nd.up91.industry;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.nd.up91.core.base.App;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.log.FormatLog;
import com.nd.up91.core.sdcard.SdCardStatus;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.util.io.IOUtils;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.event.EventExecutor;
import com.nd.up91.industry.biz.task.CatchTimeTask;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.apply.dao.AreaInfoDao;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.helper.ImageSizeType;
import com.nd.up91.industry.view.study.util.ResourceDownloadExecutor;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/**
 * 应用的Application.
 */
public class IndustryEduApp extends App {

	/**
	 * Combined with Config.APP_ID to form the directory name passed to SdCardStatus.init.
	 */
	private static final String CACHE_DIR_NAME = ".IndustryEduApp";

	public static final String CACHE_SUB_DIR_SUBTITLE = "subtitle";

	/**
	 * Assigned in afterCreate, so it stays null until the Application has been created.
	 */
	private static IndustryEduApp sApp;

	/**
	 * The two firstJump flags start true and are set back to true in beforeExit; mainIsReadyFinish
	 * and isThirdLogin are not touched there and keep their values.
	 */
	private boolean firstJump2Choice = true;
	private boolean firstJump2CourseChoice  = true;
	private boolean mainIsReadyFinish = false;
	private boolean isThirdLogin = false;

	private boolean afficheShowed = false;
	
	/**
	 * Per-session study context, all reset to null or false in beforeExit.
	 */
	private String trainId;
	private String courseId;
	private String resourceId;
	private String taskId;
	private String resourceType;
	private String catalogId;
	private String endTime;
	private String taskName;
	private boolean isNeedShowTask;

	/**
	 * -1 marks "not read yet"; resetScreenBrightness skips any value still at -1, so a failed read
	 * never writes -1 into system settings.
	 */
	private int systemPrightness = -1;
	private int systemPrightnessMode = -1;

	/**
	 * Returns null if called before afterCreate has run.
	 */
	public static IndustryEduApp getInstance() {
		return sApp;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void afterCreate() {
		// Assigned before any module initialization below, so getInstance() is already non-null
		// during those calls.
		sApp = this;
		// 图片缓存框架入口
		UniversalImageLoaderHelper.initImageLoader(this);
		CrashHandler.getInstance().init(this);
		Config.init(this, getCacheDir().getPath() + File.separator);
		SdCardStatus.init(this, CACHE_DIR_NAME + Config.APP_ID);

		NetStateManager.init(this);
		ExerciseManager.initExerciseManager(this);
		ImageSizeType.init(this);
		EventExecutor.INSTANCE.registerBroadcast(this);
		AuthProvider.INSTANCE.init(this);
		
		// Runs after the modules are initialized and before the time task and token validation
		// start.
		setScreenBrightness();
		openStrictMode();
		new CatchTimeTask().execute();

		// Comes after AuthProvider.INSTANCE.init above, which it follows in every startup.
		AuthProvider.INSTANCE.validateClientAccessToken();
	}

	private void setScreenBrightness() {
		try {
			// getInt throws SettingNotFoundException if a setting is absent; a failure here leaves
			// both fields at -1, while a failure on the mode read leaves the level saved and the
			// mode at -1.
			systemPrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			systemPrightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			// Example: in automatic mode the saved mode value is kept for later restore and the
			// system switches to manual; the level written next is the one just read, so the
			// manual brightness matches the current level.
			if (systemPrightnessMode != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE , Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
			
			if (systemPrightness != -1) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, systemPrightness);
			}
			
		} catch (Settings.SettingNotFoundException e) {
			Ln.wtf(e);
		}

	}

	/**
	 * Mode is restored before the level, reversing the order used in setScreenBrightness.
	 */
	private void resetScreenBrightness() {
		if (systemPrightnessMode != -1) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, systemPrightnessMode);			
		}

		if (systemPrightness != -1 ) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS , systemPrightness);			
		}
		
	}

	private void openStrictMode() {
	}

	/**
	 * Downloads and resource status are cleared before the network and broadcast listeners are
	 * shut down.
	 */
	@Override
	protected void beforeExit() {
		ResourceStatusProvider.INSTANCE.clearAll();
		ResourceDownloadExecutor.cleanTask();
		ExerciseDownloadManager.pauseAllTask();
		DownloadManagerPro.getInstance(this).stopDownloadService();

		NetStateManager.onExit(this);
		ExerciseManager.onExit();
		EventExecutor.INSTANCE.unregisterBroadcast();
		
		AreaInfoDao.getInstance().setDoingUpdate(false);
		
		// Puts back the mode and level saved at startup, undoing the forced manual mode.
		resetScreenBrightness();
		
		afficheShowed = false;
		firstJump2Choice = true;
		firstJump2CourseChoice = true;
		trainId = null;
		courseId = null;
		resourceId = null;
		taskId = null;
		resourceType = null;
		catalogId = null;
		endTime = null;
		taskName = null;
		isNeedShowTask = false;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTrainId() {
		return trainId;
	}

	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceType() {
		return resourceType;
	}


	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public boolean isNeedShowTask() {
		return isNeedShowTask;
	}

	public void setNeedShowTask(boolean isNeedShowTask) {
		this.isNeedShowTask = isNeedShowTask;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public boolean isAfficheShowed() {
		return afficheShowed;
	}

	public void setAfficheShowed(boolean afficheShowed) {
		this.afficheShowed = afficheShowed;
	}

	public boolean isFirstJump2Choice() {
		return firstJump2Choice;
	}

	public void setFirstJump2Choice(boolean firstJump2Choice) {
		this.firstJump2Choice = firstJump2Choice;
	}
	public boolean isFirstJump2CourseChoice() {
		return firstJump2CourseChoice;
	}
	public void setFirstJump2CourseChoice(boolean firstJump2CourseChoice) {
		this.firstJump2CourseChoice = firstJump2CourseChoice;
	}
	public boolean isMainIsReadyFinish() {
		return mainIsReadyFinish;
	}
	public void setMainIsReadyFinish(boolean mainIsReadyFinish) {
		this.mainIsReadyFinish = mainIsReadyFinish;
	}
	public boolean isThirdLogin() {
		return isThirdLogin;
	}
	public void setThirdLogin(boolean isThirdLogin) {
		this.isThirdLogin = isThirdLogin;
	}
	/**
	 * Eagerly created singleton; init stores the process's previous default handler and replaces
	 * it with this one.
	 */
	private static class CrashHandler implements Thread.UncaughtExceptionHandler {

		public static final String TAG = "CrashHandler";

		private Thread.UncaughtExceptionHandler mDefaultHandler;
		private Context mContext;

		private static CrashHandler INSTANCE = new CrashHandler();

		public static CrashHandler getInstance() {
			return INSTANCE;
		}

		public void init(Context ctx) {
			mContext = ctx;
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// handleException always returns false, so the previous handler, when one exists,
			// always receives the exception before the local logging below.
			if (!handleException(ex) && mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}

			System.out.println("uncaughtException");
			Ln.d("the uncaught exception:");
			Ln.e(ex);
		}

		/**
		 * Records the full stack trace through FormatLog under the type name "uncaughtException";
		 * it never claims the exception as handled.
		 */
		private boolean handleException(Throwable ex) {
			FormatLog log = new FormatLog();
			log.start(new FormatLog.Type() {
				@Override
				public String getTypeName() {
					return "uncaughtException";
				}
			}, genMessage(ex));
			return false;
		}

		/**
		 * A null throwable yields "no message"; otherwise the stack trace is printed into an
		 * in-memory buffer and decoded with the platform default charset.
		 */
		private static String genMessage(Throwable t) {
			String s;
			if (t == null) {
				s = "no message";
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					t.printStackTrace(new PrintStream(baos));
				} finally {
					// Closing a ByteArrayOutputStream has no effect on its contents, so toString
					// below still returns the full trace.
					IOUtils.silentlyClose(baos);
				}
				s = baos.toString();
			}
			return s;
		}

	}

}
