/*
 * An eagerly created singleton that holds the latest charge state, voltage, temperature and
 * current as volatile ints, so a value one thread writes is seen by readers on other threads. Each
 * setter overwrites only its own field.
 */
package com.valneria.apm.apm;

public class BatteryStats
{
  private static final BatteryStats INSTANCE = new BatteryStats();
  private volatile int chargeState;
  private volatile int voltage;
  private volatile int temperature;
  private volatile int currentNow;

  public static BatteryStats getInstance()
  {
    return INSTANCE;
  }

  public void setChargeState(int chargeState)
  {
    this.chargeState = chargeState;
  }

  public void setVoltage(int voltage)
  {
    this.voltage = voltage;
  }

  public void setTemperature(int temperature)
  {
    this.temperature = temperature;
  }

  public void setCurrentNow(int currentNow)
  {
    this.currentNow = currentNow;
  }
}
