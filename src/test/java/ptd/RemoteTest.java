/*
 * Runs suites on a separate agent process and drives its wire protocol directly. The agent is
 * started once on a free loopback port before the program starts. Its first output line must say
 * it is listening. The runOn helper loads a suite, adds the agent in the Remote window and starts
 * it, then returns the output pane titled with the host. Other tests cover a refused connection,
 * closing a run that waits for input, an open request with its replies, and a frame that arrives
 * in pieces.
 */
package ptd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import closeable_tabbedpane.CloseableTabbedPane;
import ixtanor.IxtaNor;
import ixtanor.SSI_SockCmd;
import velremex.SuiteBase;
import velremex.SuiteTestcase;

public class RemoteTest {
	
	@ClassRule
	public static TemporaryFolder Folder = new TemporaryFolder();
	
	private static Process Agent;
	private static int Port;
	private static PTDMain Frame;
	private static File Script;
	private static File Suite;
	
	/**
	 * Binding to port 0 picks a free port, and the socket closes on return. Nothing listens there
	 * afterwards, which aRefusedConnectionIsReported relies on.
	 */
	private static int freePort() throws Exception {
		
		try(ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return(s.getLocalPort());
		}
		
	}
	
	@BeforeClass
	public static void start() throws Exception {
		
		Port = freePort();
		Agent = new ProcessBuilder(Main.getAppDir() + "/ptd_agent", Integer.toString(Port)).start();
		// readLine blocks until the agent prints its first line, so no test connects before the
		// agent is ready.
		assertTrue(new BufferedReader(new InputStreamReader(Agent.getInputStream())).readLine().contains("listening"));
		
		Script = Folder.newFile("remote.psc");
		Files.write(Script.toPath(), "print(\"remote got \" + args)\nerror(\"remote error\")\nwarning(\"remote warning\")\n".getBytes());
		
		Suite = suiteOf(Script);
		Frame = ProgramFixture.start();
		
	}
	
	/** A suite of one testcase, written by the program's own suite classes. */
	private static File suiteOf(File CaseScript) throws Exception {
		
		// The root is saved with a child count of 1, and its single testcase follows it in the
		// same stream. The testcase's argument "a1" is what the script later prints as args.
		File Sui = Folder.newFile(CaseScript.getName() + ".sui");
		try(FileOutputStream Out = new FileOutputStream(Sui)) {
			SuiteBase Root = new SuiteBase();
			Root.myName = "Root";
			Root.myChildrenCount = 1;
			Root.save(Out);
			SuiteTestcase Case = new SuiteTestcase();
			Case.myName = "remote case";
			Case.myFile = CaseScript.getAbsolutePath();
			Case.myArguments = "a1";
			Case.save(Out);
		}
		return(Sui);
		
	}
	
	@AfterClass
	public static void stop() {
		
		Agent.destroy();
		
	}
	
	/** Run > Remote: adds the agent and starts the suite on it; returns its output pane. */
	private static PTDHTMLPane runOn(String Host, int OnPort, File Sui) throws Exception {
		
		ProgramFixture.onEdt(() -> Frame.loadSuite(Sui.getAbsolutePath()));
		CloseableTabbedPane ConsoleTabs = ProgramFixture.field(Frame, "ConsoleTabs");
		ProgramFixture.menu(Frame, "Run", "Remote...");
		PTDRemoteFrame Remote = ProgramFixture.waitFor(() -> ProgramFixture.findWindow(PTDRemoteFrame.class));
		JTextField HostField = ProgramFixture.field(Remote, "HostField");
		JTextField PortField = ProgramFixture.field(Remote, "PortField");
		JList<?> Agents = ProgramFixture.field(Remote, "AgentList");
		ProgramFixture.onEdt(() -> {
			HostField.setText(Host);
			PortField.setText(Integer.toString(OnPort));
		});
		ProgramFixture.clickButton(Remote, "Add");
		// Add appends the agent, so the newest one is the last entry and is selected before Start.
		int Index = ProgramFixture.onEdt(() -> Agents.getModel().getSize()) - 1;
		ProgramFixture.onEdt(() -> Agents.setSelectedIndex(Index));
		ProgramFixture.clickButton(Remote, "Start");
		
		// The output tab is found by this title, which is the host in brackets followed by the
		// suite root's name.
		String Title = "[" + Host + "] Root";
		PTDOutputPanel Panel = ProgramFixture.waitFor(() -> {
			int i = ConsoleTabs.indexOfTab(Title);
			return(i < 0 ? null : (PTDOutputPanel)ConsoleTabs.getComponentAt(i));
		});
		return((PTDHTMLPane)Panel.MainScroll.getViewport().getView());
		
	}
	
	@Test
	public void aSuiteRunsOnTheAgent() throws Exception {
		
		PTDHTMLPane Pane = runOn("127.0.0.1", Port, Suite);
		// The run is finished once remoteMachine exists and its runState is false.
		ProgramFixture.waitFor(() -> Pane.remoteMachine != null && !Pane.remoteMachine.runState);
		
		PTDSuiteDisplay Suite = Pane.Displays.get(0);
		// The testcase's output is in the suite display's first child.
		String Out = ProgramFixture.onEdt(() -> Suite.getChildAt(0).getOutput());
		assertTrue(Out, Out.contains("remote got a1\nremote error\nremote warning\n"));
		assertEquals(1, Suite.getErrCnt());
		assertEquals(1, Suite.getWarnCnt());
		assertEquals("Status: Finished", ProgramFixture.onEdt(() -> Pane.remoteMachine.StatusPanel.StatusLabel.getText()));
		
	}
	
	@Test
	public void aRefusedConnectionIsReported() throws Exception {
		
		// freePort returns a port with no listener, so the connection is refused.
		PTDHTMLPane Pane = runOn("localhost", freePort(), Suite);
		ProgramFixture.waitFor(() -> Pane.remoteMachine != null && !Pane.remoteMachine.runState);
		
		String Out = ProgramFixture.onEdt(() -> Pane.Displays.get(0).getChildAt(0).getOutput());
		assertTrue(Out, Out.contains("Cannot connect to agent [localhost:"));
		
	}
	
	@Test
	public void closingTheOutputOfARunWaitingForInputEndsIt() throws Exception {
		
		File Waits = Folder.newFile("waits.psc");
		Files.write(Waits.toPath(), "line = input()\n".getBytes());
		PTDHTMLPane Pane = runOn("127.0.0.1", Port, suiteOf(Waits));
		ProgramFixture.waitFor(() -> Pane.CurrDisplay != null && Pane.CurrDisplay.bCanGetInput);
		
		CloseableTabbedPane ConsoleTabs = ProgramFixture.field(Frame, "ConsoleTabs");
		java.awt.Container Tab = ProgramFixture.onEdt(() -> (java.awt.Container)ConsoleTabs.getTabComponentAt(ConsoleTabs.getTabCount() - 1));
		// The close click is queued because it opens a modal question, which "Yes" then answers.
		ProgramFixture.later(() -> ProgramFixture.findButton(Tab, "x").doClick(0));
		ProgramFixture.answerDialog("Yes");
		ProgramFixture.waitFor(() -> "Status: Finished".equals(Pane.remoteMachine.StatusPanel.StatusLabel.getText()));
		
	}
	
	@Test
	public void theWireClassesExchangeAnOpenRequestAndItsReplies() throws Exception {
		
		IxtaNor Socket = new IxtaNor();
		// Connect returns 1 when it succeeds.
		assertEquals(1, Socket.Connect("127.0.0.1", Port));
		
		SSI_SockCmd Cmd = new SSI_SockCmd();
		// The request holds the script path and then, after a newline, the argument "x". The first
		// reply is therefore "remote got x".
		String Open = Script.getAbsolutePath() + "\nx";
		// The size passed is the byte length, which can differ from the string length for
		// non-ASCII paths.
		Cmd.Set(IxtaNor.SSI_OPEN_REQUEST, Open.getBytes().length, Open);
		assertEquals(1, Cmd.sendMe(Socket));
		
		List<String> Replies = new ArrayList<String>();
		// Replies are collected until SSI_BYE. Each must carry a valid sequence number.
		while(Cmd.readMe(Socket) == 1 && Cmd.ID != IxtaNor.SSI_BYE) {
			assertTrue(Cmd.bValidSequence);
			Replies.add(Cmd.ID + ":" + Cmd.Data);
		}
		assertEquals(IxtaNor.SSI_BYE, Cmd.ID);
		assertTrue(Cmd.bValidSequence);
		assertEquals(List.of(IxtaNor.SSI_RESPONSE_OUTPUT + ":remote got x\n", IxtaNor.SSI_ERROR_OUTPUT + ":remote error\n",
			IxtaNor.SSI_WARNING_OUTPUT + ":remote warning\n"), Replies);
		Socket.Close();
		
	}
	
	@Test
	public void aFrameThatArrivesInPiecesIsReadWhole() throws Exception {
		
		try(ServerSocket Server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread Peer = new Thread(() -> {
				try(java.net.Socket Agent = Server.accept()) {
					// ID 133, connection 0, sequence 0, then the size 5 and "hello", cut inside the
					// size and inside the text
					for(byte[] Piece : new byte[][] {{(byte)0x85, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0}, {0, 0, 'h', 'e'}, {'l', 'l', 'o'}}) {
						Agent.getOutputStream().write(Piece);
						Agent.getOutputStream().flush();
						// The pauses make the pieces arrive in separate reads, so readMe has to
						// gather them into one frame.
						Thread.sleep(200);
					}
				} catch(Exception e) {
				}
			});
			Peer.start();
			IxtaNor Socket = new IxtaNor();
			assertEquals(1, Socket.Connect("127.0.0.1", Server.getLocalPort()));
			SSI_SockCmd Cmd = new SSI_SockCmd();
			// readMe returns 1 only after the whole frame has been read.
			assertEquals(1, Cmd.readMe(Socket));
			assertEquals(IxtaNor.SSI_RESPONSE_OUTPUT, Cmd.ID);
			assertEquals("hello", Cmd.Data);
			Peer.join();
			Socket.Close();
		}
		
		// an int kept as a four-character string comes back whole, high bytes too
		assertEquals(0x87654321, IxtaNor.IntFromString(IxtaNor.StringFromInt(0x87654321)));
		
	}
	
}
