/*
 * Starts an existing file as a new process whose working directory is the one PTDOptions derives
 * from the same path; a missing file or failed launch returns null instead of a Process.
 */
package milario;

import java.io.File;

import ptd.Main;
import ptd.PTDOptions;

public class ssi_executor
{
	public static Process Execute(String s)
	{
		File F = new File (s);
		File Dir = new File (PTDOptions.getFilePath(s));
		
		try
		{
			if (!F.exists())return null;
			Runtime rt = Runtime.getRuntime();
			Process proc = rt.exec(new String[] {F.getAbsolutePath()}, null, Dir);
			return proc;
		}
		catch (Exception e)
		{
			Main.debug_out( e.getMessage() );
			return null;
		}
	}
	public static Process Execute(String s, String sOptions)
	{
		File F = new File (s);
		File Dir = new File (PTDOptions.getFilePath(s));
		try
		{
			if (!F.exists())return null;
			Runtime rt = Runtime.getRuntime();
			// sOptions is passed as one argument, so text with spaces is not split into several.
			Process proc = rt.exec(new String[] {F.getAbsolutePath(), sOptions}, null, Dir);
			return proc;
		}
		catch (Exception e)
		{
			Main.debug_out( e.getMessage() );
			return null;
		}
	}


}
