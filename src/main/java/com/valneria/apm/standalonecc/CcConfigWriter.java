/*
 * Replaces the app-private file apm_standalone_cc_http with the given bytes. HttpCcConfigLoader
 * reads this file back when no local test file exists.
 */
package com.valneria.apm.standalonecc;

import android.content.Context;

import com.valneria.apm.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

public class CcConfigWriter
  implements Runnable
{
  @Override
  public void run()
  {
  }

  public static void saveStandaloneCc(Context context, byte[] data)
  {
    // Deleting first means a failed open leaves no stored file behind. Errors are only logged,
    // never thrown to the caller.
    context.deleteFile("apm_standalone_cc_http");
    FileOutputStream stream = null;
    try
    {
      stream = context.openFileOutput("apm_standalone_cc_http", Context.MODE_PRIVATE);
      if (stream != null)
        stream.write(data);
    }
    catch (IOException e)
    {
      Logger.error("storeStandaloneCC error: " + e.getMessage());
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException ignored)
        {
        }
      }
    }
  }
}
