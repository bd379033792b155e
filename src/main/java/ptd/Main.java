package ptd;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

/**
 * Starts the program: the splash screen, then the main frame. Also the place where every class
 * finds the application folder and the main frame.
 */
public class Main {
	
	/**
	 * Names the application folder. Without it, the folder that holds the program's jar is used.
	 */
	public static final String APP_DIR_PROPERTY = "ptd.appdir";
	
	/**
	 * Any value turns the diagnostics of debug_out on, written to stderr.
	 */
	public static final String DEBUG_PROPERTY = "ptd.debug";
	
	/**
	 * PTDScriptThread holds this lock for the whole length of a script run.
	 */
	public static final Object sSyncObject = new Object();
	
	private static PTDMain MainFrame = null;
	
	/**
	 * The frame is built on this thread, not the event dispatch thread: its constructor waits for
	 * the evaluation window's OK, which needs the event dispatch thread to run.
	 */
	public static void main(String args[]) {
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		
		PTDSplashScreen aSplash = new PTDSplashScreen(dim.width / 2, dim.height / 2);
		aSplash.start_timer();
		
		MainFrame = new PTDMain();
		MainFrame.setSize(dim.width * 4 / 5, dim.height * 4 / 5);
		MainFrame.setLocationRelativeTo(null);
		MainFrame.setVisible(true);
		
	}
	
	public static PTDMain getMainFrame() {
		
		return(MainFrame);
		
	}
	
	public static void debug_out(String s) {
		
		if(System.getProperty(DEBUG_PROPERTY) != null)
			System.err.println(s);
		
	}
	
	public static String getAppDir() {
		
		String s = System.getProperty(APP_DIR_PROPERTY);
		
		if(s != null)
			return(new File(s).getAbsolutePath());
		
		try {
			
			File aJar = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return(aJar.getParentFile().getAbsolutePath());
			
		} catch (Exception e) {
			
			return(new File("").getAbsolutePath());
			
		}
		
	}
	
	public static String getImageDir() {
		
		return(getAppDir() + "/images");
		
	}
	
	public static String getHelpDir() {
		
		return(getAppDir() + "/help");
		
	}
	
}
