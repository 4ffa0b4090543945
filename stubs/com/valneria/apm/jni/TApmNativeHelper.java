// Stand-in for the bridge to the library's native core, which can't be had here:
// each call writes one log line with its name and every argument, so a run shows
// what reached the native side.
package com.valneria.apm.jni;

import com.valneria.apm.util.Logger;

public class TApmNativeHelper
{
  public static void postRemoteValue(String key, int value)
  {
    Logger.info("postRemoteValue(" + key + ", " + value + ")");
  }

  public static void postNetworkState(int type, boolean connected)
  {
    Logger.info("postNetworkState(" + type + ", " + connected + ")");
  }

  public static void postBatteryInfo(int kind, int a, int b, int c, int d, int e, int f, int g)
  {
    Logger.info("postBatteryInfo(" + kind + ", " + a + ", " + b + ", " + c + ", " + d + ", " + e + ", " + f + ", " + g + ")");
  }
}
