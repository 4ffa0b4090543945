/*
 * Robolectric tests of StatusMonitor's receivers: battery broadcasts post only after a scene is
 * set, connectivity broadcasts post the active network, and lifecycle calls pause, resume and end
 * reporting.
 */
package com.valneria.apm.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valneria.apm.Posts;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StatusMonitorTest
{
  /**
   * Built from sendBattery's extras in order: status 2, health 3, level 80, scale 100, plugged 1,
   * voltage 4200 and temperature 310, after a leading 1.
   */
  private static final String BATTERY_POST = "postBatteryInfo(1, 2, 3, 80, 100, 1, 4200, 310)";

  private final Application context = RuntimeEnvironment.getApplication();
  private final StatusMonitor monitor = new StatusMonitor();

  @Before
  public void register()
  {
    // A fresh monitor registers on the application context before each test.
    this.monitor.register(this.context);
  }

  private void sendBattery()
  {
    Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2).putExtra("health", 3)
        .putExtra("level", 80).putExtra("scale", 100).putExtra("plugged", 1).putExtra("voltage", 4200)
        .putExtra("temperature", 310);
    this.context.sendBroadcast(intent);
    // The broadcast is queued on the main looper; idling the looper runs the receivers before the
    // assertions.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void sendConnectivity()
  {
    this.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void batteryBroadcastPostsOnlyWithSceneMarked()
  {
    sendBattery();
    assertTrue(Posts.list().isEmpty());
    this.monitor.setScene("battle");
    sendBattery();
    // A single post shows that the broadcast sent before setScene was dropped, not held back.
    assertEquals(Collections.singletonList(BATTERY_POST), Posts.list());
  }

  @Test
  public void connectivityBroadcastPostsActiveNetwork()
  {
    ConnectivityManager manager = this.context.getSystemService(ConnectivityManager.class);
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    sendConnectivity();
    shadowOf(manager).setActiveNetworkInfo(null);
    sendConnectivity();
    // TYPE_WIFI is 1; with no active network the post is (-1, false), the same fallback
    // NetworkUtils.getNetworkState returns.
    assertEquals(Arrays.asList("postNetworkState(1, true)", "postNetworkState(-1, false)"), Posts.list());
  }

  @Test
  public void backgroundSilencesForegroundResumesDestroyUnregisters()
  {
    this.monitor.setScene("battle");
    this.monitor.onBackground();
    sendBattery();
    sendConnectivity();
    // In the background neither receiver posts, even with a scene set.
    assertTrue(Posts.list().isEmpty());
    this.monitor.onForeground();
    sendBattery();
    // One post shows that onForeground restores battery reporting and does not replay the earlier
    // broadcasts.
    assertEquals(Collections.singletonList(BATTERY_POST), Posts.list());
    this.monitor.onDestroy();
    // Clears the earlier post so the next check sees only what happens after onDestroy.
    ShadowLog.clear();
    sendBattery();
    assertTrue(Posts.list().isEmpty());
    assertTrue(shadowOf(this.context).getRegisteredReceivers().isEmpty());
  }
}
