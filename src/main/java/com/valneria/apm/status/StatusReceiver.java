/*
 * Handles the broadcasts StatusMonitor registers for, but only while the monitor is enabled. A
 * battery change with reporting enabled updates BatteryStats, then posts natively with first
 * argument 1 if a scene is set. A connectivity change posts the pair returned by
 * NetworkUtils.getNetworkState. Other actions, and battery changes with reporting disabled, do
 * nothing.
 */
package com.valneria.apm.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.valneria.apm.apm.ApmConfig;
import com.valneria.apm.apm.BatteryStats;
import com.valneria.apm.apm.NetworkUtils;
import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.util.Logger;
import com.valneria.apm.util.Pair;

class StatusReceiver extends BroadcastReceiver
{
  final StatusMonitor monitor;

  StatusReceiver(StatusMonitor monitor)
  {
    this.monitor = monitor;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      String action = intent.getAction();
      String message;
      if (this.monitor.enabled)
      {
        // A battery change with reporting enabled falls through to the battery branch. Anything
        // else is tested for connectivity and then returns.
        if (!action.equals(Intent.ACTION_BATTERY_CHANGED) || !ApmConfig.getInstance().isBatteryReportEnabled())
        {
          if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
          {
            if (context == null)
            {
              Logger.error("Context is null, network type changed");
              return;
            }
            Pair<Integer, Boolean> networkState = NetworkUtils.getNetworkState(context);
            TApmNativeHelper.postNetworkState(networkState.first(), networkState.second());
          }
          return;
        }
        // Missing extras default to 0; for example, an intent without EXTRA_SCALE posts a scale of
        // 0.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // BatteryStats is updated before the scene check, so it stays current even when nothing is
        // posted.
        BatteryStats.getInstance().setChargeState(status);
        BatteryStats.getInstance().setVoltage(voltage);
        BatteryStats.getInstance().setTemperature(temperature);
        // The lock covers only the null check, so a scene cleared just afterwards still lets this
        // broadcast post.
        synchronized (this.monitor.sceneLock)
        {
          if (this.monitor.scene == null)
          {
            Logger.debug("postBatteryInfo by BroadcastReceiver, no scene marked");
            return;
          }
        }
        TApmNativeHelper.postBatteryInfo(1, status, health, level, scale, plugged, voltage, temperature);
        message = String.format("Receivce Battery msg: %d %d %d %d %d %d %d", status, health, level, scale, plugged, voltage, temperature);
      }
      else
      {
        message = "receive intent, but background";
      }
      Logger.debug(message);
    }
    catch (Exception e)
    {
      Logger.error("Broadcast error: " + e.getMessage());
    }
  }
}
