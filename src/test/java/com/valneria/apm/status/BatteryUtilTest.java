/*
 * Robolectric tests of BatteryUtil: reportBatteryInfo posting BatteryManager properties,
 * getCurrentNow, and isPowerSaveMode choosing between Settings.System keys and PowerManager by
 * vendor name.
 */
package com.valneria.apm.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;

import com.valneria.apm.Posts;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// BatteryUtil keeps the first system service it gets, so each method's cases share one test
@RunWith(RobolectricTestRunner.class)
public class BatteryUtilTest
{
  private final Application context = RuntimeEnvironment.getApplication();

  @Test
  public void reportBatteryInfoPostsBatteryManagerProperties()
  {
    BatteryManager manager = this.context.getSystemService(BatteryManager.class);
    // The shadow returns these values from BatteryManager.getIntProperty.
    shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77);
    shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE, -300);
    shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -450);
    shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2500000);
    shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
    // The flag decides the sixth value: true posts the charge counter 2500000, false posts 0.
    BatteryUtil.reportBatteryInfo(this.context, true);
    BatteryUtil.reportBatteryInfo(this.context, false);
    // 3 is BATTERY_STATUS_DISCHARGING, followed by capacity 77, average current -300 and current
    // now -450; the leading 2 and the two trailing zeros are the same in both calls.
    assertEquals(Arrays.asList("postBatteryInfo(2, 3, 77, -300, -450, 2500000, 0, 0)",
        "postBatteryInfo(2, 3, 77, -300, -450, 0, 0, 0)"), Posts.list());
    assertEquals(-450, BatteryUtil.getCurrentNow(this.context));
  }

  @Test
  public void powerSaveModeFromSystemOrVendorSetting()
  {
    ContentResolver resolver = this.context.getContentResolver();
    // Before any setting is stored, both vendor names read false.
    assertFalse(BatteryUtil.isPowerSaveMode(this.context, "Xiaomi"));
    assertFalse(BatteryUtil.isPowerSaveMode(this.context, "Huawei"));
    Settings.System.putInt(resolver, "SmartModeStatus", 4);
    Settings.System.putInt(resolver, "POWER_SAVE_MODE_OPEN", 1);
    assertTrue(BatteryUtil.isPowerSaveMode(this.context, "Huawei"));
    assertTrue(BatteryUtil.isPowerSaveMode(this.context, "HONOR"));
    // With both keys set, all three vendor names read true, while the name that has no setting of
    // its own still reads false from PowerManager.
    assertTrue(BatteryUtil.isPowerSaveMode(this.context, "Xiaomi"));
    assertFalse(BatteryUtil.isPowerSaveMode(this.context, "Samsung"));
    Settings.System.putInt(resolver, "SmartModeStatus", 1);
    // With only SmartModeStatus changed to 1, this name reads false, so its result follows that
    // key's value.
    assertFalse(BatteryUtil.isPowerSaveMode(this.context, "Honor"));
    shadowOf(this.context.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
    // The PowerManager flag now turns the name that has no vendor setting true.
    assertTrue(BatteryUtil.isPowerSaveMode(this.context, "Samsung"));
  }
}
