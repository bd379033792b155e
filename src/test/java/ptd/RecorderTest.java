package ptd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecorderTest {
	
	@Test
	public void recordScriptPutsTheRecordingIntoANewTab() throws Exception {
		
		PTDMain Frame = ProgramFixture.start();
		int Count = ProgramFixture.onEdt(() -> Frame.getScriptPaneCount());
		
		ProgramFixture.menu(Frame, "Record", "Script");
		ProgramFixture.waitFor(() -> Frame.getScriptPaneCount() == Count + 1);
		PTDScriptPane Pane = ProgramFixture.onEdt(() -> Frame.getActiveScriptPane());
		assertEquals("Untitled", Pane.getScript().myName);
		ProgramFixture.waitFor(() -> Pane.getText().contains("print(\"recording of \" + recorded)"));
		ProgramFixture.waitFor(() -> Pane.bChanged);
		
	}
	
}
