/*
 * Reads battery and power state from system services, caching both managers in static fields on
 * first use. reportBatteryInfo samples BatteryManager properties and stores current and charge
 * state in BatteryStats. It then posts them natively with first argument 2, while StatusReceiver
 * uses 1 for broadcast data. isPowerSaveMode combines the system power saver flag with
 * vendor-specific settings.
 */
package com.valneria.apm.status;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.valneria.apm.apm.BatteryStats;
import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.util.Logger;

public class BatteryUtil
{
  private static BatteryManager batteryManager = null;
  private static PowerManager powerManager;

  /**
   * A null context or a failing property read propagates to the caller, whereas reportBatteryInfo
   * catches and logs these.
   */
  public static int getCurrentNow(Context context)
  {
    if (batteryManager == null)
      batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
    return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
  }

  public static void reportBatteryInfo(Context context, boolean withChargeCounter)
  {
    if (context == null)
      return;
    try
    {
      if (batteryManager == null)
        batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
      int capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
      int currentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
      int currentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
      int chargeCounter;
      // The charge counter is read only on request; otherwise 0 is posted in its place.
      if (withChargeCounter)
        chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
      else
        chargeCounter = 0;
      BatteryStats.getInstance().setCurrentNow(currentNow);
      int status;
      // BATTERY_PROPERTY_STATUS is only available from API 26
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
        status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
        BatteryStats.getInstance().setChargeState(status);
      }
      else
      {
        // On releases before API 26, status is posted as 0 and the charge state in BatteryStats is
        // left unchanged.
        status = 0;
      }
      TApmNativeHelper.postBatteryInfo(2, status, capacity, currentAverage, currentNow, chargeCounter, 0, 0);
      Logger.debug(String.format("battery info : %d %d %d %d %d", status, capacity, currentAverage, currentNow, chargeCounter));
    }
    catch (Exception e)
    {
      Logger.error("PerfDataBattery Exception ocurred");
    }
  }

  /**
   * Returns true when the system power saver is on. Otherwise vendor settings decide: Huawei or
   * Honor count when SmartModeStatus is 4, and Xiaomi when POWER_SAVE_MODE_OPEN is 1, matched
   * case-insensitively. A missing setting or an unavailable PowerManager gives false.
   */
  public static boolean isPowerSaveMode(Context context, String manufacturer)
  {
    boolean result = false;
    if (powerManager != null || (powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE)) != null)
    {
      boolean saveMode = powerManager.isPowerSaveMode();
      if (!saveMode)
      {
        // some vendors keep their own power saving switch in system settings
        try
        {
          if (!manufacturer.equalsIgnoreCase("Huawei") && !manufacturer.equalsIgnoreCase("Honor"))
          {
            if (!manufacturer.equalsIgnoreCase("Xiaomi"))
              result = saveMode;
            else if (Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN") == 1)
              result = true;
          }
          else if (Settings.System.getInt(context.getContentResolver(), "SmartModeStatus") == 4)
          {
            result = true;
          }
        }
        catch (Settings.SettingNotFoundException e)
        {
          Logger.debug(e.getMessage());
          result = saveMode;
        }
      }
      else
      {
        result = saveMode;
      }
    }
    Logger.debug("Battery Mode : " + result);
    return result;
  }
}
