/*
 * Tests the declarations tree through the program's menus: opening a file, inserting and deleting
 * declarations, Save As and Save All, a save on New Workspace that fails, and DeclBase.load given
 * a reader that is already closed. The temporary folder is shared by the whole class, and each
 * test starts the program through ProgramFixture.
 */
package ptd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import elretix.DeclBase;

public class DeclarationsTest {
	
	@ClassRule
	public static TemporaryFolder Folder = new TemporaryFolder();
	
	/**
	 * A declarations file that holds one window declaration named "Main", with its properties on
	 * the tab-indented lines beneath it.
	 */
	private static final String WINDOW = "[ ]MainWin \"Main\"\n\t( )Tag=main\n\t( )Class=MainWin\n\t( )Parent=0\n\t( )Child=1\n";
	
	private static DeclBase data(Object Node) {
		
		// Each tree node carries a PTDDeclInfo as its user object, and the DeclBase it wraps is
		// myData.
		return(((PTDDecls.PTDDeclInfo)((DefaultMutableTreeNode)Node).getUserObject()).myData);
		
	}
	
	/** A press on the node, as a user clicks it. */
	private static void click(PTDDecls Decls, DefaultMutableTreeNode Node) throws Exception {
		
		// Runs on the event dispatch thread. The parent is expanded first, so that getPathBounds
		// finds a visible row to press on. The selection is then set as well, so the menu actions
		// find the node selected.
		ProgramFixture.onEdt(() -> {
			TreePath Path = new TreePath(Node.getPath());
			Decls.expandPath(Path.getParentPath());
			Rectangle r = Decls.getPathBounds(Path);
			Decls.dispatchEvent(new MouseEvent(Decls, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			Decls.setSelectionPath(Path);
		});
		
	}
	
	@Test
	public void aDeclarationsFileIsOpenedChangedSavedAsAndSavedAll() throws Exception {
		
		PTDMain Frame = ProgramFixture.start();
		PTDDecls Decls = ProgramFixture.field(Frame, "MainDecls");
		File Original = Folder.newFile("app.dec");
		Files.write(Original.toPath(), WINDOW.getBytes());
		File Copy = new File(Folder.getRoot(), "copy.dec");
		
		ProgramFixture.menu(Frame, "Declarations", "Open");
		ProgramFixture.chooseFile(Original);
		DefaultMutableTreeNode Root = ProgramFixture.onEdt(() -> (DefaultMutableTreeNode)Decls.getModel().getRoot());
		// Loading is awaited because the tree fills only after the file chooser returns.
		ProgramFixture.waitFor(() -> Root.getChildCount() == 1);
		DefaultMutableTreeNode FileNode = (DefaultMutableTreeNode)Root.getChildAt(0);
		assertEquals(1, FileNode.getChildCount());
		
		// a declaration's name goes out as the input stream its transfer flavor declares
		DataFlavor Flavor = DataFlavor.getTextPlainUnicodeFlavor();
		Object Dragged = data(FileNode.getChildAt(0)).getTransferData(Flavor);
		assertTrue(Flavor.getRepresentationClass().isInstance(Dragged));
		// The dragged data has to be an instance of the flavor's representation class, an
		// InputStream, and is decoded with the charset the flavor names.
		assertEquals("Main", new String(((InputStream)Dragged).readAllBytes(), Flavor.getParameter("charset")));
		
		click(Decls, (DefaultMutableTreeNode)FileNode.getChildAt(0));
		ProgramFixture.menu(Frame, "Declarations", "Modify/Insert After");
		ProgramFixture.waitFor(() -> FileNode.getChildCount() == 2);
		// The insert marks the file node as modified; the later waits rely on this flag being
		// cleared by a save.
		assertTrue(data(FileNode).bModifiedFlag);
		
		ProgramFixture.menu(Frame, "Declarations", "Save As...");
		ProgramFixture.chooseFile(Copy);
		ProgramFixture.waitFor(() -> Copy.exists() && !data(Root.getChildAt(0)).bModifiedFlag);
		assertEquals(DeclBase.TYPE_FILE, data(Root.getChildAt(0)).myType);
		// After Save As, the loaded list names only the copy, not the original.
		assertEquals(Arrays.asList(Copy.getAbsolutePath()), ProgramFixture.onEdt(() -> Decls.getLoadedDecs()));
		String Saved = new String(Files.readAllBytes(Copy.toPath()));
		// "New Window" comes from the declaration the insert added after "Main".
		assertTrue(Saved, Saved.contains("[ ]MainWin \"Main\"") && Saved.contains("\"New Window\""));
		
		// another change, then Save All writes the file under its new name
		DefaultMutableTreeNode Renamed = (DefaultMutableTreeNode)Root.getChildAt(0);
		click(Decls, (DefaultMutableTreeNode)Renamed.getChildAt(0));
		// This deletes the clicked first child, the "Main" declaration, leaving the inserted one.
		ProgramFixture.menu(Frame, "Declarations", "Modify/Edit/Delete");
		ProgramFixture.waitFor(() -> Renamed.getChildCount() == 1);
		ProgramFixture.menu(Frame, "Declarations", "Save All");
		ProgramFixture.waitFor(() -> !new String(Files.readAllBytes(Copy.toPath())).contains("\"Main\""));
		// The original file still holds exactly what the test wrote, so neither save touched it.
		assertEquals(WINDOW, new String(Files.readAllBytes(Original.toPath())));
		
	}
	
	@Test
	public void aFailedSaveOnCloseKeepsTheDeclarationsAndTellsWhy() throws Exception {
		
		PTDMain Frame = ProgramFixture.start();
		PTDDecls Decls = ProgramFixture.field(Frame, "MainDecls");
		File Kept = Folder.newFile("kept.dec");
		Files.write(Kept.toPath(), WINDOW.getBytes());
		// Loads the file directly on the event dispatch thread, without going through the menu and
		// file chooser.
		ProgramFixture.onEdt(() -> Frame.loadDecls(new java.util.Vector<String>(Arrays.asList(Kept.getAbsolutePath()))));
		DefaultMutableTreeNode Root = ProgramFixture.onEdt(() -> (DefaultMutableTreeNode)Decls.getModel().getRoot());
		DefaultMutableTreeNode FileNode = (DefaultMutableTreeNode)Root.getLastChild();
		click(Decls, (DefaultMutableTreeNode)FileNode.getChildAt(0));
		ProgramFixture.menu(Frame, "Declarations", "Modify/Insert After");
		ProgramFixture.waitFor(() -> data(FileNode).bModifiedFlag);
		// Replacing the file with a folder of the same name makes any write to that path fail.
		assertTrue(Kept.delete() && Kept.mkdir());
		
		ProgramFixture.menu(Frame, "File", "New Workspace");
		// The test gives these two answers, then waits for the PTDMessageBox that reports the
		// failed save.
		ProgramFixture.answerDialog("No");
		ProgramFixture.answerDialog("Yes");
		PTDMessageBox Box = ProgramFixture.waitFor(() -> ProgramFixture.findWindow(PTDMessageBox.class));
		// closing the message from its title bar closes only the message
		ProgramFixture.onEdt(() -> Box.dispatchEvent(new WindowEvent(Box, WindowEvent.WINDOW_CLOSING)));
		ProgramFixture.waitFor(() -> !Box.isShowing());
		assertTrue(Frame.isShowing());
		// The failed save leaves the declarations file loaded.
		assertTrue(ProgramFixture.onEdt(() -> Decls.getLoadedDecs()).contains(Kept.getAbsolutePath()));
		
		// Declarations > Close drops it without asking
		click(Decls, FileNode);
		ProgramFixture.menu(Frame, "Declarations", "Close");
		// A node without a parent has been removed from the tree.
		ProgramFixture.waitFor(() -> FileNode.getParent() == null);
		
	}
	
	/**
	 * The timeout makes the test fail, rather than hang, if load keeps reading after the error.
	 */
	@Test(timeout = 10000)
	public void aReadErrorEndsTheLoad() throws Exception {
		
		BufferedReader Closed = new BufferedReader(new StringReader(WINDOW));
		Closed.close();
		// 0 is the result load gives when reading fails.
		assertEquals(0, new DeclBase().load(Closed));
		
	}
	
}
