/*
 * Loads integer strategy values from a JSON file and forwards each one to the native layer.
 * loadStandaloneCc reads a local test file if one exists, otherwise the private file
 * CcConfigWriter saved. It parses that file's strategyMap object into ccMap, then posts every
 * entry through TApmNativeHelper.postRemoteValue. ccMap lives as long as the loader, so a second
 * load adds to it and posts earlier keys again.
 */
package com.valneria.apm.standalonecc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.JsonReader;

import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class HttpCcConfigLoader
{
  private HashMap<String, Integer> ccMap = null;

  public HttpCcConfigLoader()
  {
    this.ccMap = new HashMap<>();
  }

  /**
   * Checks /data/local/tmp first without any build check. The shared storage root is checked only
   * on debuggable builds. Returns null when neither file exists or the storage lookup throws.
   */
  private File findLocalTestFile(Context context)
  {
    File tmpFile = new File("/data/local/tmp/__apm_cc_local");
    if (tmpFile.exists())
    {
      Logger.warn("HTTP CC Test File Get 1");
      return tmpFile;
    }
    try
    {
      File externalDir = Environment.getExternalStorageDirectory();
      // shared storage is writable by other apps: only a debuggable build reads a test file there
      boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
      if (externalDir != null && debuggable)
      {
        File externalFile = new File(externalDir, "__apm_cc_local");
        if (externalFile.exists())
        {
          Logger.warn("HTTP CC Test File Get 2");
          return externalFile;
        }
      }
      return null;
    }
    catch (Exception e)
    {
      Logger.error("getLocalTestFile error: " + e.getMessage());
      return null;
    }
  }

  /**
   * Expects an object whose strategyMap member maps names to values, and skips other top-level
   * members. Keys starting with fileName_ or recordId_ are dropped. A non-integer value is stored
   * as 0, so "5" gives 5 and "abc" gives 0. Returns false on a read or syntax error, but entries
   * read before the error stay in ccMap.
   */
  private boolean parseStrategyMap(InputStream inputStream)
  {
    JsonReader reader;
    try
    {
      reader = new JsonReader(new InputStreamReader(inputStream, "utf-8"));
      // Lenient mode accepts input that strict JSON rejects, such as unquoted names or comments.
      reader.setLenient(true);
    }
    catch (UnsupportedEncodingException e)
    {
      Logger.error("utf-8 reader failed " + e.getMessage());
      return false;
    }
    try
    {
      reader.beginObject();
      while (reader.hasNext())
      {
        if (!reader.nextName().equals("strategyMap"))
        {
          reader.skipValue();
          continue;
        }
        reader.beginObject();
        while (reader.hasNext())
        {
          String name = reader.nextName();
          // nextString also returns numbers in string form. A nested object or array throws
          // IllegalStateException, which reaches the caller's catch.
          String value = reader.nextString();
          if (name.startsWith("fileName_") || name.startsWith("recordId_"))
            continue;
          Logger.debug("get last http cc: " + name + " " + value);
          int parsed;
          try
          {
            parsed = Integer.parseInt(value);
          }
          catch (Exception e)
          {
            Logger.warn("paresCCJson " + e.getMessage());
            parsed = 0;
          }
          this.ccMap.put(name, parsed);
        }
        reader.endObject();
      }
      reader.endObject();
    }
    catch (IOException e)
    {
      Logger.error("standalone http cc, Exception occured: " + e.getMessage());
      return false;
    }
    finally
    {
      try
      {
        reader.close();
      }
      catch (IOException ignored)
      {
      }
    }
    Logger.verbose("standalone http cc parse finished");
    return true;
  }

  /**
   * Returns null instead of throwing when nothing was ever stored; loadStandaloneCc treats that as
   * nothing to load.
   */
  private FileInputStream openStoredCcFile(Context context)
    throws FileNotFoundException
  {
    File storedFile = context.getFileStreamPath("apm_standalone_cc_http");
    if (storedFile != null && storedFile.exists())
      return context.openFileInput("apm_standalone_cc_http");
    return null;
  }

  public void loadStandaloneCc(Context context)
  {
    if (context == null)
      return;
    FileInputStream stream = null;
    try
    {
      // a local test file takes precedence over the stored config
      File testFile = findLocalTestFile(context);
      if (testFile == null)
      {
        stream = openStoredCcFile(context);
      }
      else
      {
        stream = new FileInputStream(testFile);
        Logger.error("LOCAL TEST HTTP CC!!");
      }
      if (stream == null)
      {
        Logger.warn("standalone http cc stream is null");
        return;
      }
      if (!parseStrategyMap(stream))
      {
        Logger.error("failed to parse standalone http cc json");
        return;
      }
    }
    catch (Exception e)
    {
      Logger.error("standalone http cc, Exception occured: " + e.getMessage());
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (Exception ignored)
        {
        }
      }
    }
    // Runs even after a failed load or parse, so any partial or earlier contents of ccMap are
    // still posted.
    for (String key : this.ccMap.keySet())
    {
      int value = this.ccMap.get(key);
      TApmNativeHelper.postRemoteValue(key, value);
      Logger.debug("standalone http cc " + key + " " + value);
    }
  }
}
