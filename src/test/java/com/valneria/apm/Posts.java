/*
 * Collects the APM-tagged messages shaped like a post call, such as postNetworkState(1, true), in
 * the order they were logged.
 */
package com.valneria.apm;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What reached the native side, read from the stand-in's log lines. */
public class Posts
{
  public static List<String> list()
  {
    List<String> posts = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("APM"))
    {
      // matches needs the whole message to fit, so lines like "alive service connected: ..." are
      // dropped.
      if (item.msg.matches("post\\w+\\(.*\\)"))
        posts.add(item.msg);
    }
    return posts;
  }
}
