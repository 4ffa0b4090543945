/*
 * Robolectric tests checking that ProcessAliveMonitor.start binds and starts both alive services
 * only when the PROCESS_ALIVE_MONITOR switch is on.
 */
package com.valneria.apm.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valneria.apm.cloudcontrol.APMCCStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessAliveMonitorTest
{
  private final Application context = RuntimeEnvironment.getApplication();

  @Test
  public void enabledStrategyBindsBothServices()
  {
    APMCCStrategy strategy = new APMCCStrategy();
    // A value of 1 makes isFeatureEnabled true; any other nonzero value would as well.
    strategy.put("PROCESS_ALIVE_MONITOR", 1);
    new ProcessAliveMonitor().start(this.context, strategy);
    assertEquals(2, shadowOf(this.context).getBoundServiceConnections().size());
    // getNextStartedService returns started intents in start order, so this also checks that the
    // main service starts before the daemon.
    Intent main = shadowOf(this.context).getNextStartedService();
    Intent daemon = shadowOf(this.context).getNextStartedService();
    assertEquals(MainAliveService.class.getName(), main.getComponent().getClassName());
    assertEquals(DaemonAliveService.class.getName(), daemon.getComponent().getClassName());
  }

  @Test
  public void absentOrZeroStrategyBindsNothing()
  {
    APMCCStrategy strategy = new APMCCStrategy();
    // The first call runs with the key absent, the second with it set to 0; APMCCStrategy reads
    // both as off.
    new ProcessAliveMonitor().start(this.context, strategy);
    strategy.put("PROCESS_ALIVE_MONITOR", 0);
    new ProcessAliveMonitor().start(this.context, strategy);
    // Both calls share one context, so an empty list shows that neither call bound anything.
    assertTrue(shadowOf(this.context).getBoundServiceConnections().isEmpty());
  }
}
