/*
 * Three no-argument hooks that an implementer supplies for background, foreground and destroy
 * events.
 */
package com.valneria.apm.apm;

public interface LifecycleCallback
{
  void onBackground();

  void onForeground();

  void onDestroy();
}
