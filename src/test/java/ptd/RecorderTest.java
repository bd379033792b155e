/*
 * Starts Record > Script and checks that the recording arrives in a new Untitled tab marked as
 * changed.
 */
package ptd;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecorderTest {
	
	@ClassRule
	public static TemporaryFolder Folder = new TemporaryFolder();
	
	@Test
	public void recordScriptPutsTheRecordingIntoANewTab() throws Exception {
		
		// the recorder is found in an application folder whose path holds a space
		ProgramFixture.useOwnAppDir(Folder.newFolder("my app"));
		PTDMain Frame = ProgramFixture.start();
		int Count = ProgramFixture.onEdt(() -> Frame.getScriptPaneCount());
		
		ProgramFixture.menu(Frame, "Record", "Script");
		ProgramFixture.waitFor(() -> Frame.getScriptPaneCount() == Count + 1);
		PTDScriptPane Pane = ProgramFixture.onEdt(() -> Frame.getActiveScriptPane());
		assertEquals("Untitled", Pane.getScript().myName);
		// Both waits poll because the recorded text and the change mark arrive after the tab
		// appears.
		ProgramFixture.waitFor(() -> Pane.getText().contains("print(\"recording of \" + recorded)"));
		ProgramFixture.waitFor(() -> Pane.bChanged);
		
	}
	
}
