/*
 * An eagerly built singleton whose final battery-report flag is always true, since nothing sets
 * it.
 */
package com.valneria.apm.apm;

public class ApmConfig
{
  private static final ApmConfig INSTANCE = new ApmConfig();
  private final boolean batteryReportEnabled = true;

  public static ApmConfig getInstance()
  {
    return INSTANCE;
  }

  public boolean isBatteryReportEnabled()
  {
    return this.batteryReportEnabled;
  }
}
