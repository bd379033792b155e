/*
 * Runs and debugs scripts through the shared program window and checks what appears in the Output
 * tabs. Helpers open a script from text and start Run > Script. Each run adds a console tab whose
 * view is a PTDHTMLPane, and that pane's displays hold the output and the error and warning
 * counts. Further tests cover input typed into a running script, stopping a run, breakpoints,
 * stepping, watches and evaluation, the watch table's rows, and the Functions tree.
 */
package ptd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EngineTest {
	
	@Rule
	public TemporaryFolder Folder = new TemporaryFolder();
	
	private static PTDMain Frame;
	private static JTabbedPane ConsoleTabs;
	
	@BeforeClass
	public static void start() throws Exception {
		
		Frame = ProgramFixture.start();
		ConsoleTabs = ProgramFixture.field(Frame, "ConsoleTabs");
		
	}
	
	/**
	 * Each script gets its own new folder, so the name script.psc never clashes. The pane is added
	 * directly, without going through the file chooser.
	 */
	private PTDScriptPane open(String Text) throws Exception {
		
		File f = new File(Folder.newFolder(), "script.psc");
		Files.write(f.toPath(), Text.getBytes());
		ProgramFixture.onEdt(() -> Frame.addScriptPane(f.getAbsolutePath()));
		return(ProgramFixture.onEdt(() -> Frame.getActiveScriptPane()));
		
	}
	
	/** Run > Script on the active tab; returns the new output pane's display. */
	private PTDHTMLPane run() throws Exception {
		
		// The new output tab is expected at index Count, the old tab count, which means it is
		// appended last.
		int Count = ProgramFixture.onEdt(() -> ConsoleTabs.getTabCount());
		ProgramFixture.menu(Frame, "Run", "Script");
		ProgramFixture.waitFor(() -> ConsoleTabs.getTabCount() == Count + 1);
		PTDOutputPanel Panel = ProgramFixture.onEdt(() -> (PTDOutputPanel)ConsoleTabs.getComponentAt(Count));
		return((PTDHTMLPane)Panel.MainScroll.getViewport().getView());
		
	}
	
	@Test
	public void runScriptShowsOutputAndCountsErrors() throws Exception {
		
		open("# a comment\nx = 40 + 2\nprint(\"x is \" + x);\nerror(\"bad\")\nwarning(\"careful\")\nnonsense here\nexit\nprint(\"never\")\n");
		PTDHTMLPane Pane = run();
		ProgramFixture.waitForRun(Pane);
		
		PTDSuiteDisplay Display = Pane.Displays.get(0);
		String Out = ProgramFixture.onEdt(() -> Display.getOutput());
		assertTrue(Out, Out.contains("x is 42"));
		assertTrue(Out, Out.contains("script.psc(6): unknown statement: nonsense here"));
		assertTrue(Out, !Out.contains("never"));
		assertEquals(2, Display.getErrCnt());
		assertEquals(1, Display.getWarnCnt());
		
		// a script whose file is gone says so in its Output tab
		new File(open("print(1)\n").getScript().myFile).delete();
		PTDHTMLPane Missing = run();
		ProgramFixture.waitForRun(Missing);
		assertTrue(ProgramFixture.onEdt(() -> Missing.Displays.get(0).getOutput()).contains("does not exist."));
		
	}
	
	@Test
	public void aScriptReadsInputFromItsOutputPane() throws Exception {
		
		open("name = input()\nprint(\"hello \" + name)\n");
		PTDHTMLPane Pane = run();
		// The test waits until the current display can take input, then types "Ada" and presses
		// Enter in its output area.
		PTDSuiteDisplay Display = ProgramFixture.waitFor(() -> (Pane.CurrDisplay != null && Pane.CurrDisplay.bCanGetInput) ? Pane.CurrDisplay : null);
		ProgramFixture.typeLine(Display.TestcaseOutput, "Ada");
		ProgramFixture.waitForRun(Pane);
		
		String Out = ProgramFixture.onEdt(() -> Display.getOutput());
		assertTrue(Out, Out.contains("hello Ada"));
		
	}
	
	@Test
	public void stopOrClosingItsOutputEndsARunWaitingForInput() throws Exception {
		
		open("print(\"got [\" + input() + \"]\")\n");
		PTDHTMLPane Pane = run();
		ProgramFixture.waitFor(() -> Pane.CurrDisplay != null && Pane.CurrDisplay.bCanGetInput);
		ProgramFixture.menu(Frame, "Run", "Stop");
		ProgramFixture.waitForRun(Pane);
		// Stopping while the run waits for input must end it before the print runs.
		assertTrue(!ProgramFixture.onEdt(() -> Pane.Displays.get(0).getOutput()).contains("got"));
		
		// closing a running script's Output tab asks first, then stops the run
		open("print(\"second run\")\nline = input()\n");
		PTDHTMLPane Second = run();
		ProgramFixture.waitFor(() -> Second.CurrDisplay != null && Second.CurrDisplay.bCanGetInput);
		assertTrue(ProgramFixture.onEdt(() -> Second.Displays.get(0).getOutput()).contains("second run"));
		java.awt.Container Tab = ProgramFixture.onEdt(() -> (java.awt.Container)ConsoleTabs.getTabComponentAt(ConsoleTabs.getTabCount() - 1));
		// The click is queued with later because closing a running tab opens a modal dialog, which
		// would block invokeAndWait.
		ProgramFixture.later(() -> ProgramFixture.findButton(Tab, "x").doClick(0));
		ProgramFixture.answerDialog("Yes");
		ProgramFixture.waitForRun(Second);
		
	}
	
	@Test
	public void debugStopsAtABreakpointStepsWatchesAndEvaluates() throws Exception {
		
		PTDScriptPane Script = open("a = 1\nb = a + 1\nprint(b)\nc = 3\nprint(\"end\")\n");
		ProgramFixture.onEdt(() -> Script.toggleBreakpoint(3));
		
		PTDDebugPanel Debug = ProgramFixture.field(Frame, "DebugPanel");
		PTDVariableTable Vars = ProgramFixture.field(Debug, "MyVariables");
		JTextField Eval = ProgramFixture.field(Debug, "m_EvaluateText");
		// Writing "b" into row 0, column 0 adds a watch on b. Its value shows in column 1.
		ProgramFixture.onEdt(() -> Vars.MyModel.setValueAt("b", 0, 0));
		
		ProgramFixture.menu(Frame, "Debug", "Start");
		ProgramFixture.waitFor(() -> Script.MyLinePtr.m_LineNum == 1);
		
		ProgramFixture.menu(Frame, "Debug", "Step Over");
		ProgramFixture.waitFor(() -> Script.MyLinePtr.m_LineNum == 2);
		
		// while paused, the breakpoint moves from line 3 to line 4
		ProgramFixture.onEdt(() -> {
			Script.toggleBreakpoint(3);
			Script.toggleBreakpoint(4);
		});
		ProgramFixture.menu(Frame, "Debug", "Continue");
		ProgramFixture.waitFor(() -> Script.MyLinePtr.m_LineNum == 4);
		ProgramFixture.waitFor(() -> "2".equals(Vars.MyModel.getValueAt(0, 1)));
		
		ProgramFixture.onEdt(() -> Eval.setText("b + 10"));
		ProgramFixture.clickButton(Debug, "Evaluate");
		PTDScriptPane Output = (PTDScriptPane)Debug.getOutput();
		ProgramFixture.waitFor(() -> Output.getText().equals("2\n12\n"));
		
		ProgramFixture.menu(Frame, "Debug", "Continue");
		ProgramFixture.waitFor(() -> Output.getText().equals("2\n12\nend\n"));
		// A null script thread means the debug run has finished.
		ProgramFixture.waitFor(() -> Frame.getCurrentScriptThread() == null);
		
	}
	
	@Test
	public void aThirdWatchedVariableGetsARow() throws Exception {
		
		// This uses a standalone table, not one attached to the program window.
		PTDVariableTable Vars = new PTDVariableTable();
		java.util.List<Integer> Inserted = new java.util.ArrayList<Integer>();
		// The listener records the first row of each INSERT event. Writes to rows 0 to 2 are
		// expected to insert rows 2 and 3.
		Vars.MyModel.addTableModelListener(e -> {
			if(e.getType() == javax.swing.event.TableModelEvent.INSERT)
				Inserted.add(e.getFirstRow());
		});
		ProgramFixture.onEdt(() -> {
			Vars.MyModel.setValueAt("a", 0, 0);
			Vars.MyModel.setValueAt("b", 1, 0);
			Vars.MyModel.setValueAt("c", 2, 0);
		});
		assertEquals(java.util.Arrays.asList(2, 3), Inserted);
		
	}
	
	@Test
	public void theFunctionsTabListsTheEngineFunctions() throws Exception {
		
		PTDFunctions Functions = ProgramFixture.field(Frame, "MainFunctions");
		DefaultMutableTreeNode Root = ProgramFixture.onEdt(() -> (DefaultMutableTreeNode)Functions.getModel().getRoot());
		// The built-in functions are taken from the root's last child, which is expected to hold
		// five entries led by print.
		DefaultMutableTreeNode Builtins = (DefaultMutableTreeNode)Root.getChildAt(Root.getChildCount() - 1);
		
		assertEquals(5, Builtins.getChildCount());
		assertEquals("print : void", ((PTDFunctions.PTDFunctionsInfo)((DefaultMutableTreeNode)Builtins.getChildAt(0)).getUserObject()).myData.myName);
		
	}
	
}
