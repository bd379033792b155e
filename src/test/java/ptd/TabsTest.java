/*
 * Starts the program and checks how tabs close. In an editor tab with unsaved text, the close
 * button asks first: Cancel keeps the tab and No closes it. Output > Close All removes HTML output
 * panes but keeps console panes. Both tests share one main window, and the first one expects the
 * editor pane to hold only its starting tab.
 */
package ptd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import org.junit.BeforeClass;
import org.junit.Test;

import closeable_tabbedpane.CloseableTabbedPane;

public class TabsTest {
	
	private static PTDMain Frame;
	
	@BeforeClass
	public static void start() throws Exception {
		
		Frame = ProgramFixture.start();
		
	}
	
	@Test
	public void theTabsCloseControlAsksAndARefusalKeepsTheTab() throws Exception {
		
		CloseableTabbedPane EditorTabs = ProgramFixture.field(Frame, "EditorTabs");
		ProgramFixture.menu(Frame, "File", "New");
		// File > New adds the second editor tab, at index 1.
		ProgramFixture.waitFor(() -> EditorTabs.getTabCount() == 2);
		PTDScriptPane Pane = ProgramFixture.onEdt(() -> Frame.getActiveScriptPane());
		// Typing into the pane marks it changed, which adds " *" to its tab title.
		ProgramFixture.onEdt(() -> Pane.replaceSelection("print(1)"));
		assertEquals("Untitled *", ProgramFixture.onEdt(() -> EditorTabs.getTitleAt(1)));
		
		Container Tab = ProgramFixture.onEdt(() -> (Container)EditorTabs.getTabComponentAt(1));
		// The close button opens a modal question, so the click is queued on the event thread and
		// the test answers the dialog from its own thread.
		ProgramFixture.later(() -> ProgramFixture.findButton(Tab, "x").doClick(0));
		ProgramFixture.answerDialog("Cancel");
		assertEquals(2, (int)ProgramFixture.onEdt(() -> EditorTabs.getTabCount()));
		
		ProgramFixture.later(() -> ProgramFixture.findButton(Tab, "x").doClick(0));
		ProgramFixture.answerDialog("No");
		ProgramFixture.waitFor(() -> EditorTabs.getTabCount() == 1);
		
	}
	
	@Test
	public void closeAllClosesOutputPanesAndLeavesTheConsoles() throws Exception {
		
		CloseableTabbedPane ConsoleTabs = ProgramFixture.field(Frame, "ConsoleTabs");
		ProgramFixture.onEdt(() -> {
			Frame.getNewHTMLPane("Output");
			Frame.getNewHTMLPane("Output");
		});
		ProgramFixture.menu(Frame, "Run", "Console");
		// The starting console, two output panes and the new console make four tabs; Close All
		// should leave the two consoles at indices 0 and 1.
		ProgramFixture.waitFor(() -> ConsoleTabs.getTabCount() == 4);
		
		ProgramFixture.menu(Frame, "Output", "Close All");
		ProgramFixture.waitFor(() -> ConsoleTabs.getTabCount() == 2);
		for(int i = 0; i < 2; i++) {
			PTDOutputPanel Panel = (PTDOutputPanel)ConsoleTabs.getComponentAt(i);
			assertTrue(Panel.MainScroll.getViewport().getView() instanceof PTDConsole);
		}
		
	}
	
}
