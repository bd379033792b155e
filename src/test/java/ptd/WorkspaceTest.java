/*
 * Saves a workspace holding two scripts, a declarations file, a suite file and one remote machine.
 * It then clears everything with New Workspace, reopens the workspace and checks that each part
 * comes back, including the title and the default workspace written to the options file. A second
 * test checks that Save As asks before replacing an existing file, and that a workspace save that
 * fails makes the close report false. The program runs with its own app folder inside the
 * temporary folder.
 */
package ptd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorkspaceTest {
	
	@ClassRule
	public static TemporaryFolder Folder = new TemporaryFolder();
	
	private static PTDMain Frame;
	private static File Dir;
	
	@BeforeClass
	public static void start() throws Exception {
		
		// Set before start, so the options file the program reads and writes lives in the
		// temporary folder.
		ProgramFixture.useOwnAppDir(Folder.newFolder("app"));
		Frame = ProgramFixture.start();
		// paths with spaces and characters XML must escape
		Dir = Folder.newFolder("my work & <tests>");
		
	}
	
	private static File write(String Name, String Text) throws Exception {
		
		File f = new File(Dir, Name);
		Files.write(f.toPath(), Text.getBytes());
		return(f);
		
	}
	
	@Test
	public void aSavedWorkspaceOpensAgainWithItsScriptsSuiteDeclarationsAndAgents() throws Exception {
		
		// The quotes in this name check that script paths survive being written to the workspace
		// and read back.
		File A = write("a \"one\".psc", "print(1)\n");
		File B = write("b.psc", "print(2)\n");
		// A one-entry declarations file, enough for the reopened workspace to list it.
		File Decls = write("app.dec", "[ ]MainWin \"Main\"\n\t( )Tag=main\n\t( )Class=MainWin\n\t( )Parent=0\n\t( )Child=1\n");
		File Suite = new File(Dir, "all.sui");
		File Workspace = new File(Dir, "ws.pws");
		
		ProgramFixture.onEdt(() -> {
			Frame.addScriptPane(A.getAbsolutePath());
			Frame.addScriptPane(B.getAbsolutePath());
			Frame.loadDecls(new java.util.Vector<String>(Arrays.asList(Decls.getAbsolutePath())));
		});
		ProgramFixture.menu(Frame, "Suite", "Save As...");
		ProgramFixture.chooseFile(Suite);
		ProgramFixture.waitFor(() -> Suite.exists());
		
		ProgramFixture.menu(Frame, "Run", "Remote...");
		// The remote frame's Add stores the host and port as a machine in the open workspace; the
		// reopened workspace must hold exactly that one.
		PTDRemoteFrame Remote = ProgramFixture.waitFor(() -> ProgramFixture.findWindow(PTDRemoteFrame.class));
		JTextField Host = ProgramFixture.field(Remote, "HostField");
		JTextField Port = ProgramFixture.field(Remote, "PortField");
		ProgramFixture.onEdt(() -> {
			Host.setText("127.0.0.1");
			Port.setText("5123");
		});
		ProgramFixture.clickButton(Remote, "Add");
		ProgramFixture.clickButton(Remote, "Close");
		
		ProgramFixture.menu(Frame, "File", "Save Workspace As...");
		ProgramFixture.chooseFile(Workspace);
		// The title starts with the workspace path once the save has finished.
		ProgramFixture.waitFor(() -> Frame.getTitle().startsWith(Workspace.getAbsolutePath()));
		
		ProgramFixture.menu(Frame, "File", "New Workspace");
		ProgramFixture.answerDialog("No");
		// No discards the changes, and the wait ends when every script pane and machine is gone.
		ProgramFixture.waitFor(() -> Frame.getScriptPaneCount() == 0 && Frame.OpenWorkspace.Machines.isEmpty());
		assertEquals("", Frame.getSuiteFile());
		assertTrue(Frame.getOpenDecls().isEmpty());
		
		ProgramFixture.menu(Frame, "File", "Open Workspace");
		ProgramFixture.chooseFile(Workspace);
		ProgramFixture.waitFor(() -> Frame.getScriptPaneCount() > 0);
		
		assertEquals(Arrays.asList(A.getAbsolutePath(), B.getAbsolutePath()), ProgramFixture.onEdt(() -> Frame.getOpenScripts()));
		assertEquals(Arrays.asList(Decls.getAbsolutePath()), ProgramFixture.onEdt(() -> Frame.getOpenDecls()));
		assertEquals(Suite.getAbsolutePath(), Frame.getSuiteFile());
		assertEquals(1, Frame.OpenWorkspace.Machines.size());
		assertEquals("127.0.0.1", Frame.OpenWorkspace.Machines.get(0).myName);
		assertEquals(5123, Frame.OpenWorkspace.Machines.get(0).myPort);
		assertTrue(Frame.getTitle().startsWith(Workspace.getAbsolutePath()));
		
		// Edit > Options keeps it as the default workspace; the invalid key keeps evaluation mode
		ProgramFixture.menu(Frame, "Edit", "Options");
		PTDOptionsFrame Options = ProgramFixture.waitFor(() -> ProgramFixture.findWindow(PTDOptionsFrame.class));
		JTextField Default = ProgramFixture.field(Options, "WorkspaceOption");
		JTextField Key = ProgramFixture.field(Options, "LicenseKey");
		ProgramFixture.onEdt(() -> {
			Default.setText(Workspace.getAbsolutePath());
			Key.setText("0000000000");
		});
		ProgramFixture.clickButton(Options, "OK");
		// OK writes the options file, which must then hold the default workspace entry with the
		// chosen path.
		String Saved = new String(Files.readAllBytes(new File(PTDOptions.getOptionsFile()).toPath()));
		assertTrue(Saved, Saved.contains("PTD_DEFAULT_WORKSPACE=" + Workspace.getAbsolutePath()));
		assertTrue(Frame.bEvaluationMode);
		
	}
	
	@Test
	public void saveAsAsksBeforeOverwritingAndAWorkspaceThatCannotBeWrittenStopsTheClose() throws Exception {
		
		File Kept = write("kept.pws", "<PTD_workspace/>");
		ProgramFixture.menu(Frame, "File", "Save Workspace As...");
		// The chosen name has no extension, so the save targets kept.pws, which already exists and
		// makes the dialog ask; Cancel must leave its contents untouched.
		ProgramFixture.chooseFile(new File(Dir, "kept"));
		ProgramFixture.answerDialog("Cancel");
		assertEquals("<PTD_workspace/>", new String(Files.readAllBytes(Kept.toPath())));
		
		ProgramFixture.menu(Frame, "File", "New Workspace");
		ProgramFixture.answerDialog("No");
		File Broken = new File(Dir, "broken.pws");
		// A directory under the workspace's file name makes writing the workspace fail.
		assertTrue(Broken.mkdir());
		// The close result comes back from the event thread through this holder, which stays null
		// until processClose returns.
		java.util.concurrent.atomic.AtomicReference<Boolean> Closes = new java.util.concurrent.atomic.AtomicReference<Boolean>();
		// processClose opens modal dialogs, so it is queued on the event thread: Yes to saving,
		// the broken path in the chooser, then OK on the error.
		ProgramFixture.later(() -> Closes.set(Frame.processClose()));
		ProgramFixture.answerDialog("Yes");
		ProgramFixture.chooseFile(Broken);
		ProgramFixture.answerDialog("OK");
		ProgramFixture.waitFor(() -> Closes.get() != null);
		assertFalse(Closes.get());
		
	}
	
}
