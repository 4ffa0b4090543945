/*
 * Holds named integer switches in a map.
 */
package com.valneria.apm.cloudcontrol;

import java.util.HashMap;
import java.util.Map;

public class APMCCStrategy
{
  private final Map<String, Integer> strategyMap = new HashMap<>();

  public void put(String name, int value)
  {
    // A second put for the same name replaces the earlier value.
    this.strategyMap.put(name, value);
  }

  public boolean isFeatureEnabled(String name)
  {
    Integer value = this.strategyMap.get(name);
    // An absent name and 0 both read as off; any other value, including a negative one, is on.
    return value != null && value != 0;
  }
}
