/*
 * Runs recorder.exe from the application directory as a child process on a separate thread and
 * copies its standard output into a PTDScriptPane as it arrives. A null process from ssi_executor
 * is reported as a missing recorder, and failures while launching or reading show a message box.
 * The finally block destroys the process after output ends or an error occurs.
 */
package ptd;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import milario.ssi_executor;

public class PTDRecorderThread extends Thread {

	private PTDScriptPane myPane;

	public PTDRecorderThread(final PTDScriptPane inPane) {
		myPane = inPane;
	}

	@Override
	public void run() {
		Process proc = null;
		try {
			proc = ssi_executor.Execute(Main.getAppDir() + "/recorder.exe");
			if (proc == null) {
				PTDMessageBox aMsg = new PTDMessageBox("Cannot find recorder.exe.  Reinstall PTD.");
				aMsg.setVisible(true);
				return;
			}
			Reader is = new InputStreamReader(proc.getInputStream());
			char[] buf = new char[1000];
			int len;
			try {
				// read blocks until output arrives and returns -1 only once the process closes its
				// output stream.
				while ((len = is.read(buf)) != -1) {
					// The output is decoded in the platform's charset. A chunk holds 1 to 1000 chars.
					String str = new String(buf, 0, len);
					myPane.addText(str);
				}
			} catch (IOException e) {
				Main.debug_out(e.getMessage());
				PTDMessageBox aMsg = new PTDMessageBox("Could not run recorder.  Reinstall PTD.");
				aMsg.setVisible(true);
			}
		} catch (Exception ex) {
			Main.debug_out(ex.getMessage());
			PTDMessageBox aMsg = new PTDMessageBox("Could not run recorder.  Reinstall PTD.");
			aMsg.setVisible(true);
		} finally {
			// Ends the recorder, if still running, and closes its streams.
			if (proc != null)
				proc.destroy();
		}
	}
}
