package com.valneria.apm.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
        if (!action.equals("android.intent.action.BATTERY_CHANGED") || !ApmConfig.getInstance().isBatteryReportEnabled())
        {
          if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
          {
            if (context == null)
            {
              Logger.error("Context is null, network type changed");
              return;
            }
            Pair<Integer, Boolean> networkState = NetworkUtils.getNetworkState(context);
            TApmNativeHelper.postNetworkState(networkState.first().intValue(), networkState.second().booleanValue());
          }
          return;
        }
        int status = intent.getIntExtra("status", 0);
        int health = intent.getIntExtra("health", 0);
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 0);
        int plugged = intent.getIntExtra("plugged", 0);
        int voltage = intent.getIntExtra("voltage", 0);
        int temperature = intent.getIntExtra("temperature", 0);
        BatteryStats.getInstance().setChargeState(status);
        BatteryStats.getInstance().setVoltage(voltage);
        BatteryStats.getInstance().setTemperature(temperature);
        synchronized (this.monitor.sceneLock)
        {
          if (this.monitor.scene == null)
          {
            Logger.debug("postBatteryInfo by BroadcastReceiver, no scene marked");
            return;
          }
        }
        TApmNativeHelper.postBatteryInfo(1, status, health, level, scale, plugged, voltage, temperature);
        message = String.format("Receivce Battery msg: %d %d %d %d %d %d %d", new Object[] { Integer.valueOf(status), Integer.valueOf(health), Integer.valueOf(level), Integer.valueOf(scale), Integer.valueOf(plugged), Integer.valueOf(voltage), Integer.valueOf(temperature) }).toString();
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
