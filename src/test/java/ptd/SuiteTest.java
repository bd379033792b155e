/*
 * Drives the suite tree through its menus, property panels, popups and dialogs. One test builds a
 * suite, saves it, reopens it and runs it. Others check that a failed open or save leaves the
 * suite and its changes in place, that deleting an item marks the suite modified, and that copy,
 * paste, cut, edit and unchecked items behave. Every test shares one main window and tree. Each
 * test starts with newSuite so it does not inherit the items left by the test before it. Widgets
 * are read and changed on the event thread through the fixture.
 */
package ptd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import closeable_tabbedpane.CloseableTabbedPane;
import velremex.SuiteBase;
import velremex.SuiteTestcase;

public class SuiteTest {
	
	/**
	 * The folder is created once for the class and removed after it, so every file a test writes
	 * is gone when the tests end.
	 */
	@ClassRule
	public static TemporaryFolder Folder = new TemporaryFolder();
	
	/**
	 * These are started once in start() and reused by every test, so tree state carries over
	 * between tests unless newSuite clears it.
	 */
	private static PTDMain Frame;
	private static PTDTree Tree;
	
	@BeforeClass
	public static void start() throws Exception {
		
		Frame = ProgramFixture.start();
		Tree = ProgramFixture.field(Frame, "MainTree");
		
	}
	
	/**
	 * Writes Text as bytes in the platform charset into the temporary folder, replacing any file
	 * of that name, and returns the file.
	 */
	private static File write(String Name, String Text) throws Exception {
		
		File f = new File(Folder.getRoot(), Name);
		Files.write(f.toPath(), Text.getBytes());
		return(f);
		
	}
	
	/** Suite > New, answering No when it asks to save a changed suite. */
	private static void newSuite() throws Exception {
		
		// The modified flag is read before the menu runs, because New only asks about saving when
		// the suite has changed; answering a dialog that never opens would stall the test.
		boolean bAsks = Tree.getModified();
		ProgramFixture.menu(Frame, "Suite", "New");
		if(bAsks)
			ProgramFixture.answerDialog("No");
		ProgramFixture.waitFor(() -> Tree.getRoot().getChildCount() == 0);
		
	}
	
	/** Run > Suite on the whole tree; returns its output pane once the run ends. */
	private static PTDHTMLPane runSuite() throws Exception {
		
		// The new run gets its tab at index Count, the old tab count, so the count is taken before
		// the run starts.
		CloseableTabbedPane ConsoleTabs = ProgramFixture.field(Frame, "ConsoleTabs");
		int Count = ProgramFixture.onEdt(() -> ConsoleTabs.getTabCount());
		// With no selection, Run > Suite takes the whole tree rather than a selected item.
		ProgramFixture.onEdt(() -> Tree.clearSelection());
		ProgramFixture.menu(Frame, "Run", "Suite");
		ProgramFixture.waitFor(() -> ConsoleTabs.getTabCount() == Count + 1);
		// Each output tab is a PTDOutputPanel whose scroll viewport shows the HTML pane the run
		// writes into.
		PTDHTMLPane Pane = (PTDHTMLPane)((PTDOutputPanel)ConsoleTabs.getComponentAt(Count)).MainScroll.getViewport().getView();
		// The run counts as finished once its pane holds at least one display and the frame no
		// longer reports a running suite.
		ProgramFixture.waitFor(() -> Pane.Displays.size() > 0 && !Frame.getSuiteRunning());
		return(Pane);
		
	}
	
	private static void select(DefaultMutableTreeNode Node) throws Exception {
		
		// The path runs from the root down to the node, so selecting it also makes it the target
		// of the next Insert, Paste or Apply.
		ProgramFixture.onEdt(() -> Tree.setSelectionPath(new javax.swing.tree.TreePath(Node.getPath())));
		
	}
	
	private static void set(Object Panel, String Field, String Text) throws Exception {
		
		// Only the text changes here; the item's data takes the value when Apply is clicked.
		JTextField F = ProgramFixture.field(Panel, Field);
		ProgramFixture.onEdt(() -> F.setText(Text));
		
	}
	
	private static SuiteBase data(Object Node) {
		
		// Each tree node wraps a PTDNodeInfo whose myData holds the suite or testcase the panels
		// edit.
		return(((PTDTree.PTDNodeInfo)((DefaultMutableTreeNode)Node).getUserObject()).myData);
		
	}
	
	@Test
	public void aSuiteIsBuiltSavedOpenedAgainAndRun() throws Exception {
		
		// The pre-processor prints one line, and the script prints its arguments and raises one
		// warning; the run's checks count that warning.
		File Pre = write("pre.psc", "print(\"pre ran\")\n");
		File Script = write("case.psc", "print(\"case got \" + args)\nwarning(\"w\")\n");
		File Sui = new File(Folder.getRoot(), "all.sui");
		// its path holds a space; it fills its error pipe, and closes its output before it ends,
		// so the exit code is only known by waiting for it
		File Exec = write("my tool.sh", "#!/bin/sh\nhead -c 200000 /dev/zero >&2\necho \"$1\"\nexec >&-\nsleep 1\nexit 3\n");
		// Without the executable bit the testcase could not start the tool.
		Exec.setExecutable(true);
		
		newSuite();
		DefaultMutableTreeNode Root = ProgramFixture.onEdt(() -> Tree.getRoot());
		
		// a testcase that runs a script with arguments
		select(Root);
		ProgramFixture.menu(Frame, "Suite", "Insert/Testcase");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 1);
		set(Frame.TestcaseProps, "NameText", "scripted");
		set(Frame.TestcaseProps, "FileText", Script.getAbsolutePath());
		set(Frame.TestcaseProps, "ArgumentsText", "one two");
		ProgramFixture.clickButton(Frame, "Apply");
		
		// a testcase that runs an executable
		select(Root);
		ProgramFixture.menu(Frame, "Suite", "Insert/Testcase");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 2);
		JCheckBox UsePhantom = ProgramFixture.field(Frame.TestcaseProps, "UsePhantomCheck");
		// The click flips the check box from its starting state, and after saving and reopening,
		// this testcase reads UsePhantom as 0 with the Exec path set.
		ProgramFixture.onEdt(() -> UsePhantom.doClick());
		set(Frame.TestcaseProps, "NameText", "executable");
		set(Frame.TestcaseProps, "ExecText", Exec.getAbsolutePath());
		set(Frame.TestcaseProps, "FileText", "echoed");
		ProgramFixture.clickButton(Frame, "Apply");
		
		// the root suite gets a pre-processor
		select(Root);
		set(Frame.SuiteProps, "PreProcessorText", Pre.getAbsolutePath());
		ProgramFixture.clickButton(Frame, "Apply");
		assertTrue(Tree.getModified());
		
		ProgramFixture.menu(Frame, "Suite", "Save As...");
		ProgramFixture.chooseFile(Sui);
		// Save As clears the modified flag, so the wait ends only after the save has finished.
		ProgramFixture.waitFor(() -> !Tree.getModified());
		
		newSuite();
		ProgramFixture.menu(Frame, "Suite", "Open...");
		ProgramFixture.chooseFile(Sui);
		// The lambda returns null until the reopened root holds both testcases, and the wait keeps
		// going until it gets the node.
		DefaultMutableTreeNode Opened = ProgramFixture.waitFor(() -> Tree.getRoot().getChildCount() == 2 ? Tree.getRoot() : null);
		assertEquals(Pre.getAbsolutePath(), data(Opened).myPreprocessor);
		SuiteTestcase First = (SuiteTestcase)data(Opened.getChildAt(0));
		assertEquals("scripted", First.myName);
		assertEquals(Script.getAbsolutePath(), First.myFile);
		assertEquals("one two", First.myArguments);
		SuiteTestcase Second = (SuiteTestcase)data(Opened.getChildAt(1));
		assertEquals(0, Second.UsePhantom);
		assertEquals(Exec.getAbsolutePath(), Second.myExec);
		
		// Run > Suite: each item in its own section
		PTDHTMLPane Pane = runSuite();
		
		PTDSuiteDisplay Suite = Pane.Displays.get(0);
		// The pre-processor's output is kept apart from the testcases' output.
		assertEquals("pre ran\n", ProgramFixture.onEdt(() -> Suite.preProc.getOutput()));
		assertEquals(2, Suite.getChildCount());
		String Scripted = ProgramFixture.onEdt(() -> Suite.getChildAt(0).getOutput());
		assertTrue(Scripted, Scripted.contains("case got one two"));
		// The single warning() call in the script shows up as one warning on the suite.
		assertEquals(1, Suite.getWarnCnt());
		String Executed = ProgramFixture.onEdt(() -> Suite.getChildAt(1).getOutput());
		assertTrue(Executed, Executed.contains("echoed"));
		// The tool wrote to its error pipe, closed its output and slept before exiting, yet the
		// run still reports exit code 3 in its success line.
		assertTrue(Executed, Executed.contains("Success... exit code [3]"));
		
		// a page end inside the suite's own label backs off to the label's top
		int LabelY = ProgramFixture.onEdt(() -> Suite.Label.getY());
		// With the page end 3 pixels below the label's top, the backoff is those same 3 pixels, so
		// the label moves whole to the next page.
		assertEquals(3, (int)ProgramFixture.onEdt(() -> Suite.computePrintBackoff(0, LabelY + 3)));
		
	}
	
	@Test
	public void aSuiteThatCannotBeOpenedOrSavedKeepsItsFileAndItsChanges() throws Exception {
		
		File Sui = new File(Folder.getRoot(), "kept.sui");
		newSuite();
		DefaultMutableTreeNode Root = ProgramFixture.onEdt(() -> Tree.getRoot());
		select(Root);
		ProgramFixture.menu(Frame, "Suite", "Insert/Suite");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 1);
		// Saving binds the tree to kept.sui and clears its changes before the failed open is
		// tried.
		ProgramFixture.onEdt(() -> Tree.saveToFile(Sui.getAbsolutePath()));
		
		// a file that is no suite leaves the tree bound to its own file
		File Junk = write("junk.sui", "junk");
		ProgramFixture.menu(Frame, "Suite", "Open...");
		ProgramFixture.chooseFile(Junk);
		// An empty task on the event thread waits behind the events the failed open queued, so the
		// checks below see its outcome.
		ProgramFixture.onEdt(() -> {});
		assertTrue(Root == Tree.getRoot());
		assertEquals(Sui.getAbsolutePath(), Frame.getSuiteFile());
		
		// a change that cannot be saved keeps the suite
		select(Root);
		ProgramFixture.menu(Frame, "Suite", "Insert/Suite");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 2);
		// Replacing the suite file with a directory of the same name makes the next save to that
		// path fail.
		assertTrue(Sui.delete() && Sui.mkdir());
		ProgramFixture.menu(Frame, "Suite", "New");
		// Yes asks for a save, which fails and shows a PTDMessageBox; after it is closed, the root
		// and the modified flag are still there.
		ProgramFixture.answerDialog("Yes");
		PTDMessageBox Box = ProgramFixture.waitFor(() -> ProgramFixture.findWindow(PTDMessageBox.class));
		ProgramFixture.onEdt(() -> Box.dispose());
		assertTrue(Root == Tree.getRoot() && Tree.getModified());
		
	}
	
	@Test
	public void deletingAnItemMarksTheSuiteModified() throws Exception {
		
		newSuite();
		DefaultMutableTreeNode Root = ProgramFixture.onEdt(() -> Tree.getRoot());
		select(Root);
		ProgramFixture.menu(Frame, "Suite", "Insert/Suite");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 1);
		// The save clears the modified flag, so the check after Delete shows that the deletion
		// alone set it.
		ProgramFixture.onEdt(() -> Tree.saveToFile(new File(Folder.getRoot(), "one.sui").getAbsolutePath()));
		assertFalse(Tree.getModified());
		
		// with Root selected, a right-click selects the item it lands on, and its popup acts there
		select(Root);
		java.awt.Rectangle Row = ProgramFixture.onEdt(() -> Tree.getPathBounds(new javax.swing.tree.TreePath(((DefaultMutableTreeNode)Root.getChildAt(0)).getPath())));
		// A right-button press a few pixels inside the child's row, flagged as a popup trigger,
		// moves the selection from Root to that child before its popup opens.
		ProgramFixture.onEdt(() -> Tree.dispatchEvent(new java.awt.event.MouseEvent(Tree, java.awt.event.MouseEvent.MOUSE_PRESSED, 0,
			java.awt.event.InputEvent.BUTTON3_DOWN_MASK, Row.x + 5, Row.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3)));
		ProgramFixture.clickButton(Tree.SuitePopup, "Delete");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 0);
		assertTrue(Tree.getModified());
		
	}
	
	@Test
	public void copyPasteCutEditAndAnUncheckedItemThatDoesNotRun() throws Exception {
		
		File Script = write("edit.psc", "print(\"ran\")\n");
		newSuite();
		DefaultMutableTreeNode Root = ProgramFixture.onEdt(() -> Tree.getRoot());
		select(Root);
		ProgramFixture.menu(Frame, "Suite", "Insert/Testcase");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 1);
		set(Frame.TestcaseProps, "FileText", Script.getAbsolutePath());
		ProgramFixture.clickButton(Frame, "Apply");
		
		DefaultMutableTreeNode Case = (DefaultMutableTreeNode)Root.getChildAt(0);
		select(Case);
		ProgramFixture.menu(Frame, "Suite", "Copy");
		// Tracing the pastes: Paste After Case gives [Case, c1], Paste Before Case gives [c2,
		// Case, c1], and Paste Into the root appends, giving [c2, Case, c1, c3].
		ProgramFixture.menu(Frame, "Suite", "Paste/Paste After");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 2);
		select(Case);
		ProgramFixture.menu(Frame, "Suite", "Paste/Paste Before");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 3);
		select(Root);
		ProgramFixture.menu(Frame, "Suite", "Paste/Paste Into");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 4);
		assertEquals(Script.getAbsolutePath(), ((SuiteTestcase)data(Root.getChildAt(3))).myFile);
		// The first and last children hold different data objects, so each paste makes its own
		// copy rather than sharing one.
		assertTrue(data(Root.getChildAt(0)) != data(Root.getChildAt(3)));
		
		select((DefaultMutableTreeNode)Root.getChildAt(0));
		// Cutting c2 leaves [Case, c1, c3], and the following Paste Into appends it, giving [Case,
		// c1, c3, c2].
		ProgramFixture.menu(Frame, "Suite", "Cut");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 3);
		select(Root);
		ProgramFixture.menu(Frame, "Suite", "Paste/Paste Into");
		ProgramFixture.waitFor(() -> Root.getChildCount() == 4);
		
		// Edit opens the testcase's script
		select(Case);
		ProgramFixture.menu(Frame, "Suite", "Edit");
		ProgramFixture.waitFor(() -> Script.getAbsolutePath().equals(Frame.getActiveScriptPane().getScript().myFile));
		
		// only the checked items run
		for(int i = 1; i < 4; i++) {
			JCheckBox Check = ((PTDTree.PTDNodeInfo)((DefaultMutableTreeNode)Root.getChildAt(i)).getUserObject()).myFrame.myCheck;
			ProgramFixture.onEdt(() -> Check.doClick());
		}
		PTDHTMLPane Pane = runSuite();
		assertEquals(1, Pane.Displays.get(0).getChildCount());
		
	}
	
}
