package ptd;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per test JVM the way Main does, passing the evaluation window with its
 * OK button, and offers the few ways the tests reach into the running windows.
 */
public class ProgramFixture {
	
	private static PTDMain Frame = null;
	
	public static synchronized PTDMain start() throws Exception {
		
		if(Frame != null)
			return(Frame);
		
		Thread aMain = new Thread(() -> Main.main(new String[0]));
		aMain.setDaemon(true);
		aMain.start();
		
		PTDRegistrationFrame aReg = waitFor(() -> findWindow(PTDRegistrationFrame.class));
		clickButton(aReg, "OK");
		
		Frame = waitFor(() -> (Main.getMainFrame() != null && Main.getMainFrame().isVisible()) ? Main.getMainFrame() : null);
		return(Frame);
		
	}
	
	/**
	 * Polls for up to 20 s until the source gives something other than null.
	 */
	public static <T> T waitFor(Callable<T> Source) throws Exception {
		
		long End = System.currentTimeMillis() + 20000;
		
		while(System.currentTimeMillis() < End) {
			
			T t = onEdt(Source);
			
			if((t != null) && !Boolean.FALSE.equals(t))
				return(t);
			
			Thread.sleep(50);
			
		}
		
		throw new AssertionError("timed out waiting");
		
	}
	
	public static <T> T onEdt(Callable<T> Work) throws Exception {
		
		AtomicReference<T> Ret = new AtomicReference<T>();
		AtomicReference<Exception> Err = new AtomicReference<Exception>();
		
		SwingUtilities.invokeAndWait(() -> {
			try {
				Ret.set(Work.call());
			} catch (Exception e) {
				Err.set(e);
			}
		});
		
		if(Err.get() != null)
			throw Err.get();
		
		return(Ret.get());
		
	}
	
	public static void onEdt(Runnable Work) throws Exception {
		
		SwingUtilities.invokeAndWait(Work);
		
	}
	
	/**
	 * Runs work that opens a modal dialog, on the event thread without waiting for it.
	 */
	public static void later(Runnable Work) {
		
		SwingUtilities.invokeLater(Work);
		
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends Window> T findWindow(Class<T> Type) {
		
		for(Window W : Window.getWindows()) {
			
			if(Type.isInstance(W) && W.isShowing())
				return((T)W);
			
		}
		
		return(null);
		
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container Root, Class<T> Type) {
		
		for(Component C : Root.getComponents()) {
			
			if(Type.isInstance(C))
				return((T)C);
			
			if(C instanceof Container) {
				
				T t = find((Container)C, Type);
				
				if(t != null)
					return(t);
				
			}
			
		}
		
		return(null);
		
	}
	
	public static AbstractButton findButton(Container Root, String Text) {
		
		for(Component C : Root.getComponents()) {
			
			if((C instanceof AbstractButton) && Text.equals(((AbstractButton)C).getText()))
				return((AbstractButton)C);
			
			if(C instanceof Container) {
				
				AbstractButton b = findButton((Container)C, Text);
				
				if(b != null)
					return(b);
				
			}
			
		}
		
		return(null);
		
	}
	
	public static void clickButton(Container Root, String Text) throws Exception {
		
		AbstractButton b = waitFor(() -> findButton(Root, Text));
		onEdt(() -> b.doClick());
		
	}
	
	/**
	 * Waits for a modal dialog and presses its button.
	 */
	public static void answerDialog(String ButtonText) throws Exception {
		
		JDialog aDialog = waitFor(() -> findWindow(JDialog.class));
		clickButton(aDialog, ButtonText);
		waitFor(() -> !aDialog.isShowing());
		
	}
	
	/**
	 * Waits for a file chooser dialog and approves it with the given file.
	 */
	public static void chooseFile(java.io.File aFile) throws Exception {
		
		JDialog aDialog = waitFor(() -> {
			JDialog d = findWindow(JDialog.class);
			return((d != null && find(d, JFileChooser.class) != null) ? d : null);
		});
		JFileChooser aChooser = find(aDialog, JFileChooser.class);
		onEdt(() -> {
			aChooser.setSelectedFile(aFile);
			aChooser.approveSelection();
		});
		waitFor(() -> !aDialog.isShowing());
		
	}
	
	/**
	 * A private field of the program's own classes, read for a test.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object Owner, String Name) throws Exception {
		
		for(Class<?> C = Owner.getClass(); C != null; C = C.getSuperclass()) {
			try {
				java.lang.reflect.Field F = C.getDeclaredField(Name);
				F.setAccessible(true);
				return((T)F.get(Owner));
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(Name);
		
	}
	
	/**
	 * Chooses a menu item from the main menu bar, as a user does, on the event thread without
	 * waiting for what it opens.
	 */
	public static void menu(PTDMain Frame, String Menu, String Item) throws Exception {
		
		javax.swing.JMenuItem anItem = onEdt(() -> {
			javax.swing.JMenuBar Bar = Frame.getJMenuBar();
			for(int i = 0; i < Bar.getMenuCount(); i++) {
				if(Menu.equals(Bar.getMenu(i).getText())) {
					// "Insert/Testcase" names an item of a submenu
					javax.swing.JMenuItem Found = Bar.getMenu(i);
					for(String Part : Item.split("/"))
						Found = (javax.swing.JMenuItem)findButton(((javax.swing.JMenu)Found).getPopupMenu(), Part);
					return(Found);
				}
			}
			return(null);
		});
		if(anItem == null)
			throw new AssertionError("no menu item " + Menu + " > " + Item);
		later(() -> anItem.doClick(0));
		
	}
	
	/**
	 * Points the program at a copy of the built application folder, so a test may change its
	 * options file. Call before start().
	 */
	public static java.io.File useOwnAppDir(java.io.File Dir) throws Exception {
		
		java.nio.file.Path From = new java.io.File(System.getProperty(Main.APP_DIR_PROPERTY)).toPath();
		try(java.util.stream.Stream<java.nio.file.Path> Files = java.nio.file.Files.walk(From)) {
			for(java.nio.file.Path P : (Iterable<java.nio.file.Path>)Files::iterator) {
				java.nio.file.Path To = Dir.toPath().resolve(From.relativize(P).toString());
				if(java.nio.file.Files.isDirectory(P))
					java.nio.file.Files.createDirectories(To);
				else
					java.nio.file.Files.copy(P, To, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
		System.setProperty(Main.APP_DIR_PROPERTY, Dir.getAbsolutePath());
		return(Dir);
		
	}
	
	/**
	 * Waits for a script run shown in the pane to begin and end: its display is made while the run
	 * holds Main.sSyncObject, which it lets go only after stopScript.
	 */
	public static void waitForRun(PTDHTMLPane Pane) throws Exception {
		
		waitFor(() -> !Pane.Displays.isEmpty());
		synchronized(Main.sSyncObject) {
		}
		
	}
	
	/** Types a line at the end of a pane and presses Enter. */
	public static void typeLine(javax.swing.text.JTextComponent Pane, String Text) throws Exception {
		
		onEdt(() -> {
			Pane.setCaretPosition(Pane.getDocument().getLength());
			Pane.replaceSelection(Text);
			Pane.dispatchEvent(new java.awt.event.KeyEvent(Pane, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
		});
		
	}
	
}
