/*
 * Binds the app to two of its own services, but only when the control strategy enables the
 * PROCESS_ALIVE_MONITOR feature; otherwise it logs and returns.
 */
package com.valneria.apm.alive;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.valneria.apm.cloudcontrol.APMCCStrategy;
import com.valneria.apm.util.Logger;

public class ProcessAliveMonitor
{
  /**
   * One connection object serves both bindings, so its callbacks fire for either service.
   */
  private ServiceConnection connection = new AliveServiceConnection(this);

  public void start(Context context, APMCCStrategy strategy)
  {
    Logger.info("process alive monitor msg");
    if (!strategy.isFeatureEnabled("PROCESS_ALIVE_MONITOR"))
    {
      Logger.warn("disabled process alive monitor");
      return;
    }
    Logger.error("process alive monitor enabled");
    Logger.verbose("enabled process alive monitor");
    // BIND_AUTO_CREATE starts each service if needed; main is bound before daemon.
    context.bindService(new Intent(context, MainAliveService.class), this.connection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
    context.bindService(new Intent(context, DaemonAliveService.class), this.connection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
    Logger.verbose("end process alive monitor init");
  }
}
