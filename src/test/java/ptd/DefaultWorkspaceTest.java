/*
 * Checks that the workspace named as default in the options file is loaded when the program
 * starts. The test copies the application folder so it can write its own options file, then writes
 * a workspace file that names one open script and one remote agent. After starting, it checks
 * three things: the open scripts, the machine list and the window title.
 */
package ptd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultWorkspaceTest {
	
	@ClassRule
	public static TemporaryFolder Folder = new TemporaryFolder();
	
	@Test
	public void theDefaultWorkspaceOfTheOptionsFileOpensAtStart() throws Exception {
		
		// This has to run before ProgramFixture.start(), because the program reads the options
		// file from the application folder when it starts.
		File App = ProgramFixture.useOwnAppDir(Folder.newFolder("app"));
		File Script = Folder.newFile("start.psc");
		// The folder name has non-ASCII letters and a space. The title check below therefore needs
		// that path to come back unchanged.
		File Workspace = new File(Folder.newFolder("Łódź work"), "default.pws");
		Files.write(Workspace.toPath(), ("<PTD_workspace><Open_Suite/><Open_Scripts><Script>" + Script.getAbsolutePath()
			+ "</Script></Open_Scripts><Open_Decls/><Remote_Agents><Agent>127.0.0.1:5000</Agent></Remote_Agents></PTD_workspace>").getBytes());
		// Only PTD_DEFAULT_WORKSPACE is given a value here. The other two keys are written empty.
		Files.write(new File(App, "ptd_options.dat").toPath(),
			("PTD_LICENSE_KEY=\nPTD_DEFAULT_WORKSPACE=" + Workspace.getAbsolutePath() + "\nPTD_DATA_FLAGS=\n").getBytes());
		
		PTDMain Frame = ProgramFixture.start();
		
		assertEquals(Arrays.asList(Script.getAbsolutePath()), ProgramFixture.onEdt(() -> Frame.getOpenScripts()));
		// The workspace lists one agent, so exactly one machine is expected.
		assertEquals(1, Frame.OpenWorkspace.Machines.size());
		// The title is passed as the failure message, so a mismatch shows the actual title.
		assertTrue(Frame.getTitle(), Frame.getTitle().equals(Workspace.getAbsolutePath() + " - Phantom Test Driver [EVALUATION COPY]"));
		
	}
	
}
