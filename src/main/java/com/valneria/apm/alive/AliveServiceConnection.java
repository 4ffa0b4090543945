/*
 * A ServiceConnection whose two callbacks only log, under the APM tag, when an alive service binds
 * or is lost; Android calls onServiceDisconnected when the service's process goes away, not on
 * unbind.
 */
package com.valneria.apm.alive;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valneria.apm.util.Logger;

class AliveServiceConnection
  implements ServiceConnection
{
  final ProcessAliveMonitor monitor;

  AliveServiceConnection(ProcessAliveMonitor monitor)
  {
    this.monitor = monitor;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    Logger.info("alive service connected: " + name);
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    Logger.warn("alive service disconnected: " + name);
  }
}
