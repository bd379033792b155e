package closeable_tabbedpane;

import java.util.EventListener;

/**
 * Asked before a tab of a CloseableTabbedPane closes.
 */
public interface CloseableTabbedPaneListener extends EventListener {
	
	/**
	 * @param tabIndexToClose the index of the tab about to close
	 * @return true to let the tab close, false to keep it
	 */
	public boolean closeTab(int tabIndexToClose);
	
}
