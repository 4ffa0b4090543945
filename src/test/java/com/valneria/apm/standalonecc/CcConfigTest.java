/*
 * Robolectric tests that save a JSON strategy config with CcConfigWriter, load it through
 * HttpCcConfigLoader, and judge the result by the postRemoteValue calls the load logs.
 */
package com.valneria.apm.standalonecc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.valneria.apm.Posts;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CcConfigTest
{
  private final Context context = RuntimeEnvironment.getApplication();

  private void save(String json)
  {
    CcConfigWriter.saveStandaloneCc(this.context, json.getBytes(StandardCharsets.UTF_8));
  }

  private HashSet<String> load()
  {
    // Clearing the log first keeps lines from earlier saves or loads out of the result; a set is
    // returned because post order is not checked.
    ShadowLog.clear();
    new HttpCcConfigLoader().loadStandaloneCc(this.context);
    return new HashSet<>(Posts.list());
  }

  @Test
  public void savedConfigIsLoadedAndPosted()
  {
    save("{\"version\":3,\"strategyMap\":{\"OLD\":\"1\"}}");
    // This save replaces the first one, so OLD is not expected.
    save("{\"version\":3,\"strategyMap\":{\"PROCESS_ALIVE_MONITOR\":\"1\",\"FPS\":30,"
        + "\"fileName_so\":\"libx.so\",\"recordId_5\":\"9\",\"BAD\":\"x1\"}}");
    // String "1" and number 30 both post as ints, non-numeric "x1" posts 0, and the fileName_so
    // and recordId_5 entries post nothing.
    assertEquals(new HashSet<>(Arrays.asList("postRemoteValue(PROCESS_ALIVE_MONITOR, 1)",
        "postRemoteValue(FPS, 30)", "postRemoteValue(BAD, 0)")), load());
  }

  @Test
  public void localTestFileOnSharedStorageGoesFirstOnlyInDebuggableApp()
    throws Exception
  {
    save("{\"strategyMap\":{\"STORED\":\"1\"}}");
    File local = new File(Environment.getExternalStorageDirectory(), "__apm_cc_local");
    try (FileOutputStream out = new FileOutputStream(local))
    {
      out.write("{\"strategyMap\":{\"LOCAL\":\"2\"}}".getBytes(StandardCharsets.UTF_8));
    }
    // Without the debuggable flag, the file on external storage is ignored and the saved config is
    // posted.
    assertEquals(new HashSet<>(Arrays.asList("postRemoteValue(STORED, 1)")), load());
    this.context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    // Once the app is debuggable, the local file replaces the saved config entirely: only LOCAL is
    // posted, and STORED is not merged in.
    assertEquals(new HashSet<>(Arrays.asList("postRemoteValue(LOCAL, 2)")), load());
  }

  @Test
  public void noConfigOrBrokenJsonPostsNothing()
  {
    assertTrue(load().isEmpty());
    save("{\"strategyMap\":{\"A\":\"1\",");
    // Truncated JSON is expected to post nothing at all, not even a partial A.
    assertTrue(load().isEmpty());
  }
}
