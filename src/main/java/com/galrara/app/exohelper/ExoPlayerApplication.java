/*
 * Sets up the process-wide application object. It keeps a static reference to itself, fixes a user
 * agent for media HTTP requests, installs secondary dex files and starts OneSignal push handling.
 * Player code asks it for data source factories built from that user agent and a given bandwidth
 * meter. Opening a push notification whose extra data carries a type relaunches the splash screen
 * with that type and item id.
 */
package com.galrara.app.exohelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.galrara.app.SplashActivity;
import com.galrara.app.onesignal.VFNotificationReceivedHandler;

import org.json.JSONObject;

public class ExoPlayerApplication extends Application {
  public static  ExoPlayerApplication instance;

  protected String userAgent;

  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned at the start of onCreate, so getInstance returns null until the application object
    // has been created.
    instance =this;
    userAgent = Util.getUserAgent(this, "ExoPlayerDemo");

    // OneSignal Initialization
    OneSignal.startInit(this)
            .setNotificationReceivedHandler(new VFNotificationReceivedHandler())
            .setNotificationOpenedHandler(new VFNotificationOpenedHandler())
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init();
  }

  /**
   * Installs the secondary dex files before onCreate or any other class of the app is loaded.
   */
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }
  @Override
  public Context getApplicationContext(){
    return super.getApplicationContext();

  }
  /**
   * Wraps the HTTP factory in a default factory that also serves local file, asset and content
   * URIs, with the same bandwidth meter passed to both.
   */
  public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
    return new DefaultDataSourceFactory(this, bandwidthMeter,
        buildHttpDataSourceFactory(bandwidthMeter));
  }

  public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
    return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
  }

  public boolean useExtensionRenderers() {
    return "".equals("withExtensions");
  }

  public static ExoPlayerApplication getInstance() {
    return instance;
  }

  private class VFNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
      OSNotificationAction.ActionType actionType = result.action.type;
      JSONObject data = result.notification.payload.additionalData;
      if (data != null) {
        // optString with a null fallback yields null for a missing key. A payload without a type
        // opens nothing, and a missing itemId is passed on as a null extra.
        String type = data.optString("type", null);
        String itemId = data.optString("itemId", null);
        if (type != null) {
          Intent i = new Intent(getApplicationContext(), SplashActivity.class);
          // NEW_TASK is required because the start comes from the application rather than an
          // activity. REORDER_TO_FRONT brings an existing splash activity forward instead of
          // stacking another.
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          i.putExtra("type", type);
          i.putExtra("itemId", itemId);
          ExoPlayerApplication.this.startActivity(i);

        }
      }

    }
  }

}
