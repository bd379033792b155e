/*
 * Tests the interactive console by driving the running program: one frame is started for the whole
 * class, lines are typed into its console as a user would type them, and the pane's text is polled
 * until the expected answers appear. A second test opens another console from the Run menu and
 * checks that closing its tab ends its script thread.
 */
package ptd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import closeable_tabbedpane.CloseableTabbedPane;

public class ConsoleTest {
	
	private static PTDMain Frame;
	private static CloseableTabbedPane ConsoleTabs;
	
	@BeforeClass
	public static void start() throws Exception {
		
		Frame = ProgramFixture.start();
		ConsoleTabs = ProgramFixture.field(Frame, "ConsoleTabs");
		
	}
	
	/** Types a line once the console waits for one, as a user does. */
	private static void type(PTDConsole Console, String Line) throws Exception {
		
		// Waits until lineAvailable has set bCanGetInput and the previous line has been taken, so
		// one typed line never overwrites another that is still unread.
		ProgramFixture.waitFor(() -> Console.bCanGetInput && !Console.bInputAvailable);
		ProgramFixture.typeLine(Console, Line);
		
	}
	
	@Test
	public void theConsoleAnswersTypedStatements() throws Exception {
		
		Vector<PTDConsole> Consoles = ProgramFixture.field(Frame, "Consoles");
		PTDConsole Console = Consoles.get(0);
		
		type(Console, "x = 4");
		type(Console, "print(\"x is \" + x)");
		ProgramFixture.waitFor(() -> Console.getText().contains("x = 4\nprint(\"x is \" + x)\nx is 4\n"));
		type(Console, "x + 1");
		ProgramFixture.waitFor(() -> Console.getText().endsWith("x + 1\n5\n"));
		type(Console, "y");
		// The 4 in the error is the number of the statement typed: "y" is the fourth one in this
		// test.
		ProgramFixture.waitFor(() -> Console.getText().endsWith("y\nconsole(4): unknown variable y\n"));
		
	}
	
	@Test
	public void closingAConsoleTabEndsItsThread() throws Exception {
		
		Vector<PTDConsole> Consoles = ProgramFixture.field(Frame, "Consoles");
		// The new console is appended, so its index is this count.
		int Count = Consoles.size();
		
		ProgramFixture.menu(Frame, "Run", "Console");
		ProgramFixture.waitFor(() -> Consoles.size() == Count + 1);
		PTDConsole Console = Consoles.get(Count);
		PTDScriptThread Thread = ProgramFixture.field(Console, "MyThread");
		// Waits for the thread to be running, so that the close meets a live thread.
		ProgramFixture.waitFor(() -> Thread.getRunState() == PTDScriptThread.THREAD_RUNNING);
		
		ProgramFixture.menu(Frame, "Output", "Close");
		// Closing the tab must end the thread and also remove its console from Consoles.
		ProgramFixture.waitFor(() -> !Thread.isAlive());
		assertFalse(Consoles.contains(Console));
		assertTrue(Consoles.size() == Count);
		
	}
	
}
