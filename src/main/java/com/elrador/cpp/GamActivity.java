/*
 * Runs the game's launcher activity on top of SDKBoxActivity, routing onCreate, onStart and
 * onDestroy through static helpers. Each helper checks DexBridge.isSDKEnabled("com.sdkbox"),
 * brackets the real work with StartTimeStats start and stop calls keyed by a method-signature
 * string, and reaches the superclass through the private super-forwarding methods at the end. On
 * create, only the task-root instance stores itself in the static mainActivity field that
 * HapticManager and InteractionsManager read, registers a local push receiver, and sets up the
 * banner and AWSPinpointManager instances; destroy unregisters that receiver. Resume and pause
 * skip the SDK check and go straight to dasfff.shared() and MobclickAgent.
 */
package com.elrador.cpp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;
import com.sdkbox.plugin.SDKBoxActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.dasfff;
import com.unity3d.player.fdfgewe;

public class GamActivity extends com.sdkbox.plugin.SDKBoxActivity
{
	/**
	 * Assigned by the static onCreate helper, and only when the instance is the task root; until
	 * then it holds null, and the other managers dereference it directly.
	 */
	public static Activity mainActivity;
	/**
	 * Filled in by configureReceiver and handed back to LocalBroadcastManager.unregisterReceiver
	 * by the static onDestroy helper.
	 */
	BroadcastReceiver receiverNotifications = null;

	/**
	 * Taking the stats object as a parameter lets the public constructor evaluate beginInitMeasure
	 * inside this(...), which Java requires to come first, so its logging and measurement start
	 * run before the superclass constructor.
	 */
	private GamActivity(StartTimeStats stats) {
		super();
	}

	public GamActivity() {
		this(beginInitMeasure());
		// Closes the measurement opened in beginInitMeasure, keyed by the same constructor
		// signature string.
		StartTimeStats.getInstance().stopMeasure("Lcom/elrador/cpp/GamActivity;-><init>()V");
	}

	// Logs the construction and starts the SafeDK measurement before the superclass constructor runs
	private static StartTimeStats beginInitMeasure() {
		Logger.d("SDKBox|SafeDK: Execution> Lcom/elrador/cpp/GamActivity;-><init>()V");
		StartTimeStats instance = StartTimeStats.getInstance();
		Logger.d("SDKBox|SafeDK: Execution> Lcom/elrador/cpp/GamActivity;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.sdkbox|Lcom/elrador/cpp/GamActivity;-><init>()V");
		return instance;
	}

	/**
	 * Registers with the process-local LocalBroadcastManager, so only broadcasts sent through that
	 * manager reach AWSNotificationReceiver; reached only from the task-root branch of onCreate.
	 */
	private void configureReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Goes through the helper that quietly skips a null filter; this filter was just
		// constructed, so both actions are added.
		safedk_IntentFilter_addAction(intentFilter, "push-notification");
		safedk_IntentFilter_addAction(intentFilter, "push-notification-deeplink");
		receiverNotifications = new AWSNotificationReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiverNotifications, intentFilter);
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        com.safedk.android.internal.DexBridge.isSDKEnabled("com.sdkbox");
        // Every touch is reported to DetectTouchUtils before normal dispatch, and the superclass
        // result decides whether the event counts as consumed.
        DetectTouchUtils.activityOnTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		com.safedk.android.utils.Logger.d("SDKBox|SafeDK: Execution> Lcom/elrador/cpp/GamActivity;->onCreate(Landroid/os/Bundle;)V");
		// Without the SDK enabled the activity is closed right away
		if (!com.safedk.android.internal.DexBridge.isSDKEnabled("com.sdkbox")) {
			// super.onCreate must still run before finish(), since Android requires an Activity's
			// onCreate to call through to the superclass.
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		com.safedk.android.internal.partials.LocationBridge.monitorLocationAccess(
			"com.sdkbox", getIntent(), "onCreate");
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.sdkbox", "Lcom/elrador/cpp/GamActivity;->onCreate(Landroid/os/Bundle;)V");
		// The instance helper marks the launch as in progress and then runs the static helper that
		// does the real work, so the measurement spans both.
		safedk_GamActivity_onCreate(savedInstanceState);
		instance.stopMeasure("Lcom/elrador/cpp/GamActivity;->onCreate(Landroid/os/Bundle;)V");
		// doUMInit and getIdThread run after stopMeasure, so their time falls outside the onCreate
		// measurement.
		doUMInit();

		fdfgewe.getIdThread(this);
	}

	/**
	 * Runs once at class load; with "com.sdkbox" disabled, the empty clinit helper is skipped and
	 * nothing is measured.
	 */
	static
	{
		Logger.d("SDKBox|SafeDK: Execution> Lcom/elrador/cpp/GamActivity;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.sdkbox")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.sdkbox", "Lcom/elrador/cpp/GamActivity;-><clinit>()V");
			safedk_GamActivity_clinit();
			instance.stopMeasure("Lcom/elrador/cpp/GamActivity;-><clinit>()V");
		}
	}

	@Override
	protected void onStart()
	{
		com.safedk.android.utils.Logger.d("SafeDK|SafeDK: Launcher> Lcom/elrador/cpp/GamActivity;->onStart()V");
		// The helper calls the superclass onStart only when "com.sdkbox" is enabled, while the
		// launching flag below is cleared either way.
		safedk_SDKBoxActivity_onStart(this);
		com.safedk.android.analytics.StartTimeStats.getInstance().setLaunching(false, com.safedk.android.analytics.StartTimeStats.LaunchStatus.LauncherActivity);
	}

	@Override
	protected void onDestroy()
	{
		// Called before the SDK check, so dasfff.shared() is notified on both the enabled and the
		// disabled path.
		dasfff.shared().onDestroy();
		com.safedk.android.utils.Logger.d("SDKBox|SafeDK: Execution> Lcom/elrador/cpp/GamActivity;->onDestroy()V");
		// The disabled path skips unregistering, which matches onCreate, where that path finishes
		// before any receiver is registered.
		if (!com.safedk.android.internal.DexBridge.isSDKEnabled("com.sdkbox")) {
			super.onDestroy();
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.sdkbox", "Lcom/elrador/cpp/GamActivity;->onDestroy()V");
		safedk_GamActivity_onDestroy();
		instance.stopMeasure("Lcom/elrador/cpp/GamActivity;->onDestroy()V");
	}

    /**
     * Called only at the end of an enabled onCreate; dasfff.shared() receives this activity before
     * UMConfigure.init runs with the fixed channel "Umeng".
     */
    public void doUMInit()
    {
        dasfff.shared().init(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,null);
    }
    public void doResumeInit()
    {
        dasfff.shared().onResume();
        MobclickAgent.onResume(this);
    }

    public void doPauseInit()
    {
        dasfff.shared().onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Unlike create, start and destroy, resume and pause call the superclass directly without an
     * SDK check or measurement, then notify the trackers afterward.
     */
    @Override
    public void onResume() {
        super.onResume();
        doResumeInit();
    }

    @Override
    public void onPause() {
        super.onPause();
        doPauseInit();
    }

	/**
	 * The virtual button is switched off before the superclass onCreate runs; a second GamActivity
	 * stacked in the same task returns early and leaves mainActivity, the receiver and both
	 * managers as they were.
	 */
	private static void safedk_GamActivity_onCreate(GamActivity activity, Bundle savedInstanceState) {
		safedk_SDKBoxActivity_setEnableVirtualButton(activity, false);
		safedk_SDKBoxActivity_onCreate(activity, savedInstanceState);
		if (!activity.isTaskRoot()) // Ignore within nested activities
		{
			return;
		}
		// Store a reference to this activity for global access
		mainActivity = activity;
		activity.configureReceiver();
		MaxAdsBannerManager.getInstance().initialize();
		safedk_AWSPinpointManager_getInstance();
	}

	/**
	 * Superclass teardown runs before the receiver is unregistered, and both happen only on the
	 * enabled path, since onDestroy returns earlier otherwise.
	 */
	private static void safedk_GamActivity_onDestroy(GamActivity activity) {
		safedk_SDKBoxActivity_onDestroy(activity);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(activity.receiverNotifications);
	}

	/**
	 * Sets the launching flag to true here, and safedk_GamActivity_onDestroy sets it back to false
	 * after teardown.
	 */
	protected void safedk_GamActivity_onCreate(Bundle savedInstanceState) {
		Logger.d("SafeDK|SafeDK: Launcher> Lcom/elrador/cpp/GamActivity;->onCreate(Landroid/os/Bundle;)V");
		StartTimeStats.getInstance().setLaunching(true, StartTimeStats.LaunchStatus.LauncherActivity);
		safedk_GamActivity_onCreate(this, savedInstanceState);
	}

	protected void safedk_GamActivity_onDestroy() {
		Logger.d("SafeDK|SafeDK: Launcher> Lcom/elrador/cpp/GamActivity;->onDestroy()V");
		safedk_GamActivity_onDestroy(this);
		StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
	}

	/**
	 * With "com.google.firebase.messaging" disabled, returns the object
	 * DexBridge.generateEmptyObject builds for the type descriptor instead of calling
	 * AWSPinpointManager.getInstance.
	 */
	public static AWSPinpointManager safedk_AWSPinpointManager_getInstance() {
		Logger.d("FirebaseCloudMessaging|SafeDK: Call> Lcom/elrador/cpp/AWSPinpointManager;->getInstance()Lcom/elrador/cpp/AWSPinpointManager;");
		if (!DexBridge.isSDKEnabled("com.google.firebase.messaging")) {
			return (AWSPinpointManager) DexBridge.generateEmptyObject("Lcom/elrador/cpp/AWSPinpointManager;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.firebase.messaging",
				"Lcom/elrador/cpp/AWSPinpointManager;->getInstance()Lcom/elrador/cpp/AWSPinpointManager;");
		AWSPinpointManager manager = AWSPinpointManager.getInstance();
		instance.stopMeasure("Lcom/elrador/cpp/AWSPinpointManager;->getInstance()Lcom/elrador/cpp/AWSPinpointManager;");
		return manager;
	}

	/**
	 * Called only from the static initializer, between the start and stop of its measurement.
	 */
	static void safedk_GamActivity_clinit() {}

	/**
	 * A null filter is silently ignored instead of raising an exception.
	 */
	public static void safedk_IntentFilter_addAction(IntentFilter filter, String action) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/IntentFilter;->addAction(Ljava/lang/String;)V");
		if (filter == null) {
			return;
		}
		filter.addAction(action);
	}

	/**
	 * These four static helpers share one pattern: log, return silently when "com.sdkbox" is
	 * disabled, otherwise measure the call. Static code cannot use super, so they cast to
	 * GamActivity and call its private forwarders; any other SDKBoxActivity subclass would fail
	 * the cast.
	 */
	public static void safedk_SDKBoxActivity_onCreate(SDKBoxActivity activity, Bundle savedInstanceState) {
		Logger.d("SDKBox|SafeDK: Call> Lcom/sdkbox/plugin/SDKBoxActivity;->onCreate(Landroid/os/Bundle;)V");
		if (!DexBridge.isSDKEnabled("com.sdkbox")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.sdkbox", "Lcom/sdkbox/plugin/SDKBoxActivity;->onCreate(Landroid/os/Bundle;)V");
		((GamActivity) activity).superOnCreate(savedInstanceState);
		instance.stopMeasure("Lcom/sdkbox/plugin/SDKBoxActivity;->onCreate(Landroid/os/Bundle;)V");
	}

	public static void safedk_SDKBoxActivity_onDestroy(SDKBoxActivity activity) {
		Logger.d("SDKBox|SafeDK: Call> Lcom/sdkbox/plugin/SDKBoxActivity;->onDestroy()V");
		if (!DexBridge.isSDKEnabled("com.sdkbox")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.sdkbox", "Lcom/sdkbox/plugin/SDKBoxActivity;->onDestroy()V");
		((GamActivity) activity).superOnDestroy();
		instance.stopMeasure("Lcom/sdkbox/plugin/SDKBoxActivity;->onDestroy()V");
	}

	public static void safedk_SDKBoxActivity_onStart(SDKBoxActivity activity) {
		Logger.d("SDKBox|SafeDK: Call> Lcom/sdkbox/plugin/SDKBoxActivity;->onStart()V");
		if (!DexBridge.isSDKEnabled("com.sdkbox")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.sdkbox", "Lcom/sdkbox/plugin/SDKBoxActivity;->onStart()V");
		((GamActivity) activity).superOnStart();
		instance.stopMeasure("Lcom/sdkbox/plugin/SDKBoxActivity;->onStart()V");
	}

	public static void safedk_SDKBoxActivity_setEnableVirtualButton(SDKBoxActivity activity,
			boolean enabled) {
		Logger.d("SDKBox|SafeDK: Call> Lcom/sdkbox/plugin/SDKBoxActivity;->setEnableVirtualButton(Z)V");
		if (!DexBridge.isSDKEnabled("com.sdkbox")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.sdkbox", "Lcom/sdkbox/plugin/SDKBoxActivity;->setEnableVirtualButton(Z)V");
		((GamActivity) activity).superSetEnableVirtualButton(enabled);
		instance.stopMeasure("Lcom/sdkbox/plugin/SDKBoxActivity;->setEnableVirtualButton(Z)V");
	}

	/**
	 * These forwarders exist only so the static helpers can reach super; calling the public
	 * override instead, such as activity.onCreate, would run GamActivity's override again and
	 * recurse.
	 */
	private void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void superOnDestroy() {
		super.onDestroy();
	}

	private void superOnStart() {
		super.onStart();
	}

	private void superSetEnableVirtualButton(boolean enabled) {
		super.setEnableVirtualButton(enabled);
	}

}
