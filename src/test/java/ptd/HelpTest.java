/*
 * Checks that each Help menu item opens its window with the expected title, and that OK closes the
 * About box.
 */
package ptd;

import static org.junit.Assert.assertNotNull;

import java.awt.Frame;

import org.junit.Test;

public class HelpTest {
	
	/**
	 * Returns the first showing frame whose title matches exactly, or null so that waitFor keeps
	 * polling.
	 */
	private static Frame helpWindow(String Title) {
		
		for(Frame F : Frame.getFrames()) {
			
			if(F.isShowing() && Title.equals(F.getTitle()))
				return(F);
			
		}
		
		return(null);
		
	}
	
	@Test
	public void eachHelpItemOpensItsHelpSet() throws Exception {
		
		// start() returns the same frame if the program is already running.
		PTDMain Main = ProgramFixture.start();
		
		ProgramFixture.menu(Main, "Help", "PTD Help");
		assertNotNull(ProgramFixture.waitFor(() -> helpWindow("PTD Help")));
		
		ProgramFixture.menu(Main, "Help", "Phantom Help");
		assertNotNull(ProgramFixture.waitFor(() -> helpWindow("Phantom Help")));
		
	}
	
	@Test
	public void aboutShowsTheProgramAndOkClosesIt() throws Exception {
		
		PTDMain Main = ProgramFixture.start();
		
		ProgramFixture.menu(Main, "Help", "About PTD");
		PTDAboutBox Box = ProgramFixture.waitFor(() -> ProgramFixture.findWindow(PTDAboutBox.class));
		ProgramFixture.clickButton(Box, "OK");
		ProgramFixture.waitFor(() -> !Box.isShowing());
		
	}
	
}
