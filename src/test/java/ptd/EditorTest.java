/*
 * Drives the script editor through its menus on the one shared program window. The tests cover
 * opening, editing, saving and closing a script, find and replace, undo and redo, gutter
 * breakpoints, tab change marks, the overwrite prompt in Save As, and printing. Each test writes
 * its script as test.psc in a fresh per-test temporary folder. Every Swing read or write goes
 * through ProgramFixture.onEdt.
 */
package ptd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JCheckBox;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EditorTest {
	
	@Rule
	public TemporaryFolder Folder = new TemporaryFolder();
	
	/**
	 * The fields are static because the fixture starts the program only once per JVM. Every test
	 * therefore shares one frame and its tabs.
	 */
	private static PTDMain Frame;
	private static JTabbedPane EditorTabs;
	
	@BeforeClass
	public static void start() throws Exception {
		
		Frame = ProgramFixture.start();
		// This reads a private field by reflection, searching the class and then its superclasses.
		EditorTabs = ProgramFixture.field(Frame, "EditorTabs");
		
	}
	
	/**
	 * Because the rule is per test, every test can reuse the name test.psc without clashing.
	 */
	private File script(String Text) throws Exception {
		
		File f = Folder.newFile("test.psc");
		Files.write(f.toPath(), Text.getBytes());
		return(f);
		
	}
	
	/**
	 * The script opens through File > Open and the file chooser. The lambda returns null until the
	 * active pane's script path equals the file, so waitFor keeps polling.
	 */
	private PTDScriptPane open(File f) throws Exception {
		
		ProgramFixture.menu(Frame, "File", "Open");
		ProgramFixture.chooseFile(f);
		return(ProgramFixture.waitFor(() -> {
			PTDScriptPane p = Frame.getActiveScriptPane();
			return((p.getScript().myFile != null && p.getScript().myFile.equals(f.getAbsolutePath())) ? p : null);
		}));
		
	}
	
	@Test
	public void openEditSaveAndCloseAScript() throws Exception {
		
		File f = script("print(\"a\")\n");
		PTDScriptPane Pane = open(f);
		
		assertEquals("test.psc", ProgramFixture.onEdt(() -> EditorTabs.getTitleAt(EditorTabs.getSelectedIndex())));
		assertEquals("print(\"a\")\n", ProgramFixture.onEdt(() -> Pane.getText()));
		
		// Replacing the empty selection at offset 0 inserts a line above the existing text.
		ProgramFixture.onEdt(() -> { Pane.select(0, 0); Pane.replaceSelection("x = 1\n"); });
		assertTrue(Pane.bChanged);
		// The " *" suffix on the tab title marks unsaved changes.
		assertEquals("test.psc *", ProgramFixture.onEdt(() -> EditorTabs.getTitleAt(EditorTabs.getSelectedIndex())));
		
		ProgramFixture.menu(Frame, "File", "Save");
		ProgramFixture.waitFor(() -> !Pane.bChanged);
		assertEquals("x = 1\nprint(\"a\")\n", new String(Files.readAllBytes(f.toPath())));
		assertEquals("test.psc", ProgramFixture.onEdt(() -> EditorTabs.getTitleAt(EditorTabs.getSelectedIndex())));
		
		// a save that cannot be written keeps the " *"; a changed script asks before it closes
		ProgramFixture.onEdt(() -> { Pane.select(0, 0); Pane.replaceSelection("y = 2\n"); });
		// Swapping the file for a directory of the same name makes the save fail.
		assertTrue(f.delete() && f.mkdir());
		ProgramFixture.menu(Frame, "File", "Save");
		assertEquals("test.psc *", ProgramFixture.onEdt(() -> EditorTabs.getTitleAt(EditorTabs.getSelectedIndex())));
		// The directory is removed again so the test can check that closing with "No" writes
		// nothing.
		assertTrue(f.delete());
		int Count = ProgramFixture.onEdt(() -> EditorTabs.getTabCount());
		ProgramFixture.menu(Frame, "File", "Close");
		// Cancel on the unsaved-changes prompt leaves the tab open.
		ProgramFixture.answerDialog("Cancel");
		assertEquals(Count, (int)ProgramFixture.onEdt(() -> EditorTabs.getTabCount()));
		ProgramFixture.menu(Frame, "File", "Close");
		// "No" closes the tab without saving, so the file is still absent afterwards.
		ProgramFixture.answerDialog("No");
		ProgramFixture.waitFor(() -> EditorTabs.getTabCount() == Count - 1);
		assertFalse(f.exists());
		
	}
	
	@Test
	public void findReplaceUndoAndRedo() throws Exception {
		
		PTDScriptPane Pane = open(script("Apple apple APPLE\n"));
		
		ProgramFixture.menu(Frame, "Edit", "Find & Replace");
		PTDFindReplace Find = ProgramFixture.waitFor(() -> ProgramFixture.findWindow(PTDFindReplace.class));
		JTextField Search = ProgramFixture.field(Find, "SearchEdit");
		JTextField Replace = ProgramFixture.field(Find, "ReplaceEdit");
		JCheckBox Case = ProgramFixture.field(Find, "CaseSensitiveCheckBox");
		
		ProgramFixture.onEdt(() -> {
			Search.setText("apple");
			Replace.setText("pear");
			Case.setSelected(true);
		});
		ProgramFixture.clickButton(Find, "Find Next");
		// With case-sensitive search, "Apple" at offset 0 is skipped. The first match is "apple"
		// at offset 6, because "Apple " is six characters.
		assertEquals(6, (int)ProgramFixture.onEdt(() -> Pane.getSelectionStart()));
		ProgramFixture.clickButton(Find, "Replace");
		assertEquals("Apple pear APPLE\n", ProgramFixture.onEdt(() -> Pane.getText()));
		
		ProgramFixture.onEdt(() -> Case.setSelected(false));
		// With case sensitivity off, Replace All also replaces "Apple" and "APPLE", giving three
		// "pear"s.
		ProgramFixture.clickButton(Find, "Replace All");
		assertEquals("pear pear pear\n", ProgramFixture.onEdt(() -> Pane.getText()));
		ProgramFixture.onEdt(() -> Find.dispose());
		
		ProgramFixture.menu(Frame, "Edit", "Undo");
		ProgramFixture.waitFor(() -> !Pane.getText().equals("pear pear pear\n"));
		ProgramFixture.menu(Frame, "Edit", "Redo");
		ProgramFixture.waitFor(() -> Pane.getText().equals("pear pear pear\n"));
		
	}
	
	@Test
	public void gutterClickTogglesABreakpointAndTellsTheDebugger() throws Exception {
		
		File f = script("a = 1\nb = 2\nc = 3\n");
		PTDScriptPane Pane = open(f);
		// For a pane this is expected to give line heights that are the same for every line.
		int LineH = Pane.MyLineNumView.getLineHeight(1);
		
		ProgramFixture.onEdt(() -> Pane.MyLineNumView.dispatchEvent(new MouseEvent(Pane.MyLineNumView,
			MouseEvent.MOUSE_PRESSED, 0, 0, 5, LineH + LineH / 2, 1, false, MouseEvent.BUTTON1)));
		
		assertEquals(1, Pane.MyBptPtrs.size());
		assertEquals(2, Pane.MyBptPtrs.get(0).m_LineNum);
		// BptCmdSet holds the breakpoint commands queued for the debugger. One toggle should add
		// one command.
		java.util.Vector<?> Cmds = ProgramFixture.field(ProgramFixture.field(Frame, "DebugPanel"), "BptCmdSet");
		assertEquals(1, Cmds.size());
		
		// Debug > Toggle Breakpoint on the caret's line clears it again
		ProgramFixture.onEdt(() -> Pane.setCaretPosition(7));
		ProgramFixture.menu(Frame, "Debug", "Toggle Breakpoint");
		// A cleared breakpoint stays in MyBptPtrs with a negative line number rather than being
		// removed.
		ProgramFixture.waitFor(() -> Pane.MyBptPtrs.get(0).m_LineNum < 0);
		
		// an Untitled script has no path: its breakpoint is shown but not sent
		ProgramFixture.menu(Frame, "File", "New");
		PTDScriptPane Untitled = ProgramFixture.waitFor(() -> Frame.getActiveScriptPane() != Pane ? Frame.getActiveScriptPane() : null);
		ProgramFixture.onEdt(() -> Untitled.toggleBreakpoint(1));
		assertEquals(1, Untitled.MyBptPtrs.size());
		// The count is still 1 because nothing was queued for the path-less script.
		assertEquals(1, Cmds.size());
		
		// a breakpoint set after one was cleared takes the parked marker
		ProgramFixture.onEdt(() -> Pane.toggleBreakpoint(3));
		// The size staying at 1 shows the cleared entry was reused rather than a new one being
		// added.
		assertEquals(1, Pane.MyBptPtrs.size());
		
	}
	
	@Test
	public void aChangeMarksTheTabOfItsOwnScript() throws Exception {
		
		PTDScriptPane First = open(script("a = 1\n"));
		int FirstTab = ProgramFixture.onEdt(() -> EditorTabs.getSelectedIndex());
		ProgramFixture.menu(Frame, "File", "New");
		ProgramFixture.waitFor(() -> Frame.getActiveScriptPane() != First);
		int NewTab = ProgramFixture.onEdt(() -> EditorTabs.getSelectedIndex());
		
		// as the recorder writes into its tab after the user has moved on
		ProgramFixture.onEdt(() -> First.addText("b = 2\n"));
		assertEquals("test.psc *", ProgramFixture.onEdt(() -> EditorTabs.getTitleAt(FirstTab)));
		assertEquals("Untitled", ProgramFixture.onEdt(() -> EditorTabs.getTitleAt(NewTab)));
		
	}
	
	@Test
	public void saveAsAsksBeforeOverwritingTheFileItsExtensionNames() throws Exception {
		
		File Kept = script("print(\"kept\")\n");
		ProgramFixture.menu(Frame, "File", "New");
		ProgramFixture.waitFor(() -> Frame.getActiveScriptPane().getScript().myFile == null);
		ProgramFixture.menu(Frame, "File", "Save As...");
		// The chosen name has no extension. With one added it names test.psc, which already
		// exists, and Cancel on the overwrite prompt must leave that file untouched.
		ProgramFixture.chooseFile(new File(Folder.getRoot(), "test"));
		ProgramFixture.answerDialog("Cancel");
		assertEquals("print(\"kept\")\n", new String(Files.readAllBytes(Kept.toPath())));
		
	}
	
	@Test
	public void printRendersPagesThenNoSuchPage() throws Exception {
		
		StringBuilder Text = new StringBuilder();
		// Two hundred lines make the script longer than one page.
		for(int i = 0; i < 200; i++)
			Text.append("print(" + i + ")\n");
		PTDScriptPane Pane = open(script(Text.toString()));
		
		PageFormat Format = new PageFormat();
		BufferedImage Page = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
		
		// Page indexes start at 0. The loop moves Last forward while the next page still exists.
		assertEquals(Printable.PAGE_EXISTS, Pane.print(Page.getGraphics(), Format, 0));
		int Last = 0;
		while(Pane.print(Page.getGraphics(), Format, Last + 1) == Printable.PAGE_EXISTS)
			Last++;
		// Last >= 2 means at least three pages, numbered 0 to 2.
		assertTrue(Last >= 2);
		assertEquals(Printable.NO_SUCH_PAGE, Pane.print(Page.getGraphics(), Format, Last + 1));
		// Printing must not mark the script as changed.
		assertFalse(Pane.bChanged);
		
	}
	
}
