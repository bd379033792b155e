/*
 * Starts the program through the shared fixture and checks three things: the main window's title
 * marks an evaluation copy, the tree, editor and console tab panes open with their first tabs in
 * place, and the console pane is wider than it is tall.
 */
package ptd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTabbedPane;

import org.junit.Test;

public class StartTest {
	
	@Test
	public void startsBehindTheEvaluationWindowWithItsTabs() throws Exception {
		
		PTDMain Frame = ProgramFixture.start();
		
		assertTrue(Frame.getTitle().endsWith("[EVALUATION COPY]"));
		
		// The panes are looked up by field name, so renaming those fields in the main window
		// breaks this test.
		JTabbedPane TreeTabs = ProgramFixture.field(Frame, "TreeTabs");
		JTabbedPane EditorTabs = ProgramFixture.field(Frame, "EditorTabs");
		JTabbedPane ConsoleTabs = ProgramFixture.field(Frame, "ConsoleTabs");
		
		// The checks run on the event thread because the tabs are Swing components that the
		// program builds and changes there.
		ProgramFixture.onEdt(() -> {
			assertEquals("Suites", TreeTabs.getTitleAt(0));
			assertEquals("Declarations", TreeTabs.getTitleAt(1));
			assertEquals("Functions", TreeTabs.getTitleAt(2));
			assertEquals("Untitled", EditorTabs.getTitleAt(0));
			assertEquals("Console", ConsoleTabs.getTitleAt(0));
			// the output pane asks for a quarter of the window's height, across its width
			assertTrue(ConsoleTabs.getPreferredSize().width > ConsoleTabs.getPreferredSize().height);
		});
		
	}
	
}
