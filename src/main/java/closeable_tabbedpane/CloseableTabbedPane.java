package closeable_tabbedpane;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs each carry a close control. A tab closes only when every
 * CloseableTabbedPaneListener agrees.
 */
public class CloseableTabbedPane extends JTabbedPane {
	
	/**
	 * Whether a tab shows the icon it was added with beside its title.
	 */
	private boolean bShowIcons;
	
	public CloseableTabbedPane(boolean bShowIcons) {
		
		super();
		this.bShowIcons = bShowIcons;
		
	}
	
	public void addCloseableTabbedPaneListener(CloseableTabbedPaneListener l) {
		
		listenerList.add(CloseableTabbedPaneListener.class, l);
		
	}
	
	public void addTab(String title, Component component, Icon icon) {
		
		super.addTab(title, icon, component);
		
	}
	
	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		
		super.insertTab(title, icon, component, tip, index);
		setTabComponentAt(indexOfComponent(component), new TabTitle());
		
	}
	
	@Override
	public void setTitleAt(int index, String title) {
		
		super.setTitleAt(index, title);
		
		Component C = getTabComponentAt(index);
		
		if(C != null)
			C.revalidate();
		
	}
	
	/**
	 * Asks each listener; the tab is removed only when all of them return true.
	 * @return true when the tab was closed
	 */
	public boolean closeTab(int index) {
		
		if((index < 0) || (index >= getTabCount()))
			return(false);
		
		for(CloseableTabbedPaneListener l : listenerList.getListeners(CloseableTabbedPaneListener.class)) {
			
			if(!l.closeTab(index))
				return(false);
			
		}
		
		remove(index);
		return(true);
		
	}
	
	/**
	 * The title shown for a script's name or path: its file name. "Untitled" stays as it is.
	 */
	public static String modifyTitle(String Title) {
		
		return(new File(Title).getName());
		
	}
	
	/**
	 * The tab's title, its icon and the close control. Title and icon are read from the pane, so
	 * setTitleAt and setIconAt show at once.
	 */
	private class TabTitle extends JPanel {
		
		TabTitle() {
			
			super(new FlowLayout(FlowLayout.LEFT, 2, 0));
			setOpaque(false);
			
			add(new JLabel() {
				
				public String getText() {
					
					int i = indexOfTabComponent(TabTitle.this);
					return(i < 0 ? "" : getTitleAt(i));
					
				}
				
				public Icon getIcon() {
					
					int i = indexOfTabComponent(TabTitle.this);
					return((i < 0 || !bShowIcons) ? null : getIconAt(i));
					
				}
				
			});
			
			JButton CloseButton = new JButton("x");
			CloseButton.setToolTipText("Close");
			CloseButton.setMargin(new Insets(0, 2, 0, 2));
			CloseButton.setBorderPainted(false);
			CloseButton.setContentAreaFilled(false);
			CloseButton.setFocusable(false);
			CloseButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					
					closeTab(indexOfTabComponent(TabTitle.this));
					
				}
				
			});
			add(CloseButton);
			
		}
		
	}
	
}
