/*
 * Registers one StatusReceiver on the application context for battery-changed and connectivity
 * broadcasts. It also holds the state that receiver reads: enabled, which lifecycle callbacks
 * clear in the background, and scene, guarded by sceneLock. unregister drops the receiver, so a
 * later register builds a new one.
 */
package com.valneria.apm.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valneria.apm.apm.LifecycleCallback;
import com.valneria.apm.util.Logger;

public class StatusMonitor
  implements LifecycleCallback
{
  private Context appContext = null;
  private BroadcastReceiver receiver = new StatusReceiver(this);
  private volatile boolean registered = false;
  /**
   * StatusReceiver reads this directly, and volatile makes writes from the lifecycle callbacks
   * visible there.
   */
  volatile boolean enabled = true;
  /**
   * Null means no scene, and StatusReceiver then skips posting battery data.
   */
  String scene = null;
  final Object sceneLock = new Object();

  @Override
  public void onBackground()
  {
    this.enabled = false;
  }

  @Override
  public void onForeground()
  {
    this.enabled = true;
  }

  @Override
  public void onDestroy()
  {
    unregister();
  }

  public void register(Context context)
  {
    if (context == null)
      return;
    try
    {
      if (!this.registered)
      {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // unregister relies on this same stored context to remove the receiver.
        this.appContext = context.getApplicationContext();
        if (this.receiver == null)
          this.receiver = new StatusReceiver(this);
        if (this.appContext != null)
          this.appContext.registerReceiver(this.receiver, intentFilter);
        this.registered = true;
        Logger.info("register receiver");
        return;
      }
      Logger.error("receiver already registered");
    }
    catch (Exception e)
    {
      Logger.error("Register status receiver failed: " + e.getMessage());
    }
  }

  public void setScene(String scene)
  {
    synchronized (this.sceneLock)
    {
      this.scene = scene;
    }
  }

  public void unregister()
  {
    // Also returns when register never ran or an earlier unregister already cleared the receiver.
    if (this.appContext == null || this.receiver == null)
      return;
    try
    {
      if (this.registered)
      {
        this.appContext.unregisterReceiver(this.receiver);
        this.registered = false;
        this.receiver = null;
      }
    }
    catch (Exception e)
    {
      Logger.error("unregister error: " + e.getMessage());
    }
  }
}
