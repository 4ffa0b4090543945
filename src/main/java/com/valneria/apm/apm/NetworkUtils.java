/*
 * Reads the active network from ConnectivityManager and returns its type and connected flag as a
 * Pair.
 */
package com.valneria.apm.apm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valneria.apm.util.Pair;

public class NetworkUtils
{
  public static Pair<Integer, Boolean> getNetworkState(Context context)
  {
    ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    // With no connectivity service or no active network the result is (-1, false). A Wi-Fi network
    // gives (1, true), as TYPE_WIFI is 1.
    if (info == null)
      return new Pair<>(-1, false);
    return new Pair<>(info.getType(), info.isConnected());
  }
}
