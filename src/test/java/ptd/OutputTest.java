/*
 * Checks the Output menu on a finished run: text and HTML export, and collapsing and expanding the
 * display. Other tests cover an output pane that has not yet run and the reading of an HTML
 * template. The temporary folder is shared by the class, so each test uses its own file names.
 */
package ptd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import closeable_tabbedpane.CloseableTabbedPane;

public class OutputTest {
	
	@ClassRule
	public static TemporaryFolder Folder = new TemporaryFolder();
	
	@Test
	public void anOutputIsExportedCollapsedAndExpanded() throws Exception {
		
		PTDMain Frame = ProgramFixture.start();
		CloseableTabbedPane ConsoleTabs = ProgramFixture.field(Frame, "ConsoleTabs");
		File Script = Folder.newFile("out.psc");
		Files.write(Script.toPath(), "print(\"a <b> line\")\nerror(\"broken\")\n".getBytes());
		File Text = new File(Folder.getRoot(), "out.txt");
		File Html = new File(Folder.getRoot(), "out.html");
		
		ProgramFixture.onEdt(() -> Frame.addScriptPane(Script.getAbsolutePath()));
		ProgramFixture.menu(Frame, "Run", "Script");
		// The run's output is expected as the second console tab, at index 1.
		ProgramFixture.waitFor(() -> ConsoleTabs.getTabCount() == 2);
		PTDHTMLPane Pane = (PTDHTMLPane)((PTDOutputPanel)ConsoleTabs.getComponentAt(1)).MainScroll.getViewport().getView();
		ProgramFixture.waitForRun(Pane);
		
		// The slash names the Text item in the Export As... submenu.
		ProgramFixture.menu(Frame, "Output", "Export As.../Text");
		ProgramFixture.chooseFile(Text);
		ProgramFixture.waitFor(() -> Text.exists());
		String Exported = new String(Files.readAllBytes(Text.toPath()));
		assertTrue(Exported, Exported.startsWith(Script.getAbsolutePath()));
		// The text export keeps "<b>" as written and puts each output line on its own line.
		assertTrue(Exported, Exported.contains("a <b> line\nbroken\n"));
		assertTrue(Exported, Exported.contains("1 Errors, 0 Warnings"));
		
		ProgramFixture.menu(Frame, "Output", "Export As.../HTML");
		ProgramFixture.chooseFile(Html);
		ProgramFixture.waitFor(() -> Html.exists());
		Exported = new String(Files.readAllBytes(Html.toPath()));
		assertTrue(Exported, Exported.startsWith("<HTML>"));
		// The HTML export writes < and > as "&lt" and "&gt" and ends each line with <br>.
		assertTrue(Exported, Exported.contains("a &ltb&gt line<br>"));
		assertTrue(Exported, Exported.contains("1 Errors, 0 Warnings"));
		
		PTDSuiteDisplay Display = Pane.Displays.get(0);
		JLabel Toggle = ProgramFixture.field(Display, "Toggle");
		javax.swing.JScrollPane Section = ProgramFixture.field(Display, "OutputScroll");
		ProgramFixture.menu(Frame, "Output", "Collapse All");
		// Collapsing sets the toggle label to " + " and hides the output section. Expanding brings
		// back " - " and the section.
		ProgramFixture.waitFor(() -> " + ".equals(Toggle.getText()) && !Section.isVisible());
		ProgramFixture.menu(Frame, "Output", "Expand All");
		ProgramFixture.waitFor(() -> " - ".equals(Toggle.getText()) && Section.isVisible());
		
		// After Expand All, one click on the toggle collapses the section again.
		ProgramFixture.onEdt(() -> Toggle.dispatchEvent(new MouseEvent(Toggle, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
		assertEquals(" + ", ProgramFixture.onEdt(() -> Toggle.getText()));
		
	}
	
	@Test
	public void anOutputWhoseRunHasNotBegunHasNoPageAndNothingToCollapse() throws Exception {
		
		PTDMain Frame = ProgramFixture.start();
		CloseableTabbedPane ConsoleTabs = ProgramFixture.field(Frame, "ConsoleTabs");
		// A new pane with no run has no displays. Printing gives NO_SUCH_PAGE, and collapsing or
		// expanding must not fail.
		PTDHTMLPane Pane = ProgramFixture.onEdt(() -> Frame.getNewHTMLPane("Output"));
		BufferedImage Page = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.NO_SUCH_PAGE, (int)ProgramFixture.onEdt(() -> Pane.print(Page.getGraphics(), new PageFormat(), 0)));
		ProgramFixture.onEdt(() -> {
			Pane.collapseAll();
			Pane.expandAll();
			ConsoleTabs.closeTab(ConsoleTabs.getTabCount() - 1);
		});
		
	}
	
	@Test
	public void aTemplateReadsItsLinesAndFindsATag() throws Exception {
		
		File f = Folder.newFile("template.html");
		Files.write(f.toPath(), "<html>\n<body>\n<!--OUTPUT-->\n</body>\n".getBytes());
		
		PTDTemplateDisplay Template = new PTDTemplateDisplay();
		// The four lines are joined without newlines: 6 + 6 + 13 + 7 = 32 characters.
		assertEquals(32, Template.Read(f.getAbsolutePath()));
		assertEquals("<html><body><!--OUTPUT--></body>", Template.m_Template);
		// The tag starts after "<html><body>", at offset 12. A missing tag gives -1.
		assertEquals(12, Template.getTagOffset("<!--OUTPUT-->"));
		assertEquals(-1, Template.getTagOffset("<!--NONE-->"));
		
	}
	
}
