/*
 * Shows a test suite as a Swing tree of suite and testcase nodes, where each node carries a
 * PTDNodeInfo holding its SuiteBase data and the panel that both draws and edits its row. The tree
 * saves and loads itself as a depth-first stream in which each item records its child count. It
 * builds a run set from the checked nodes and hands it to a PTDSuiteThread, and offers copy, cut,
 * paste, delete and insert through a popup menu. In an editable tree, selectItem toggles both the
 * popup items and the twins PopulateMenu creates, so GenerateMenus and PopulateMenu must run
 * before the first selection. The unsaved-changes state lives in bModified and in the root's info,
 * whose flag adds an asterisk to the root label.
 */
package ptd;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import velremex.SuiteBase;
import velremex.SuiteRunBase;
import velremex.SuiteTestcase;

public class PTDTree extends JTree {
	
	/**
	 * Popup shown on right click; built by GenerateMenus only for an editable tree and left null
	 * otherwise.
	 */
	JPopupMenu SuitePopup;
	/**
	 * The main window, set through setParent; the mouse listener ignores clicks until it is set.
	 */
	PTDMain pW;
	/**
	 * Path of the file the suite was last loaded from or saved to; empty for a new suite, which
	 * makes closeMe save through save-as.
	 */
	String SuiteFile;
	/**
	 * Popup items are kept in fields so PopulateMenu can recognise them and selectItem can toggle
	 * them; each ...Parent field holds the twin PopulateMenu creates in the mirrored menu.
	 */
	JMenuItem DeleteMenu;
	JMenuItem DeleteMenuParent;
	JMenuItem CutMenu;
	JMenuItem CutMenuParent;
	JMenu PasteMenu;
	JMenu PasteMenuParent;
	JMenuItem PasteAfterMenu;
	JMenuItem PasteBeforeMenu;
	JMenuItem PasteIntoMenu;
	JMenuItem PasteAfterMenuParent;
	JMenuItem PasteBeforeMenuParent;
	JMenuItem PasteIntoMenuParent;
	JMenuItem EditMenu;
	JMenuItem EditMenuParent;
	JMenuItem RunMenu;
	JMenu InsertMenu;
	JMenu InsertMenuParent;
	
	/**
	 * Mirrors the root info's bModifiedFlag; change it only through setModified and clearModified
	 * so the root label stays in step.
	 */
	private boolean bModified;
	/**
	 * Copy buffer: a detached deep copy of the last copied or cut subtree, or null when nothing
	 * was copied, which disables Paste.
	 */
	private DefaultMutableTreeNode m_CopyNodes;
	
	/**
	 * Fixed at construction; a read-only tree gets no mouse listener, popup or selection listener.
	 */
	private boolean isEditable = true;
	
	public void setParent(PTDMain In) {
		pW = In;
	}
	
	/**
	 * Sets the flag on the root's info as well and fires nodeChanged on the root, so the renderer
	 * calls update and the root label gains " *".
	 */
	private void setModified() {
		bModified = true;
		PTDNodeInfo anInfo = (PTDNodeInfo)(getRoot().getUserObject());
		anInfo.bModifiedFlag = bModified;
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		model.nodeChanged(getRoot());
	}
	
	/**
	 * Undoes setModified the same way; it runs after a complete save and when closeMe's user
	 * declines to save.
	 */
	private void clearModified() {
		bModified = false;
		PTDNodeInfo anInfo = (PTDNodeInfo)(getRoot().getUserObject());
		anInfo.bModifiedFlag = bModified;
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		model.nodeChanged(getRoot());
	}
	
	public boolean getModified() {
		return bModified;
	}
	
	/**
	 * Returns false only when the user cancels, or when save or save-as fails. Answering No clears
	 * the flag, so a later close does not prompt again.
	 */
	public boolean closeMe() {
		
		if (bModified) {
			// Yes saves, No discards by clearing the flag, and Cancel keeps the suite open.
			int iSel = PTDMain.saveConfirm("The suite has been modified.  Do you want to save it?", "Suite Modified");
			if (iSel == JOptionPane.CANCEL_OPTION) {
				return false;
			}
			if ((iSel == JOptionPane.YES_OPTION)) {
				// With no file name yet, the main window's save-as picks one and its result
				// decides.
				if (SuiteFile.length() <= 0) {
					return pW.performSuiteSaveAs();
				}
				else {
					// saveToFile reports failure only by leaving bModified set, which the next
					// check reads.
					saveToFile(SuiteFile);
					if (bModified)
						return false;
				}
			}
			else {
				clearModified();
			}
		}
		return true;
	}
	
	public void GenerateMenus() {
		
		// Each call builds a new popup and new items, so PopulateMenu and selectItem must work on
		// items from the same call.
		SuitePopup = new JPopupMenu();
		EditMenu = new JMenuItem("Edit");
		EditMenu.setMnemonic('E');
		EditMenu.setToolTipText("Edit the script associated with the testcase");
		SuitePopup.add(EditMenu);
		
		RunMenu = new JMenuItem("Run");
		RunMenu.setMnemonic('R');
		RunMenu.setToolTipText("Run the selected suite or testcase");
		SuitePopup.add(RunMenu);

		JMenuItem CopyMenu = new JMenuItem("Copy");
		CopyMenu.setMnemonic('C');
		CopyMenu.setToolTipText("Copy the selected suite or testcase");
		SuitePopup.add(CopyMenu);
		
		CutMenu = new JMenuItem("Cut");
		CutMenu.setMnemonic('u');
		CutMenu.setToolTipText("Cut the selected suite or testcase");
		SuitePopup.add(CutMenu);
		
		PasteMenu = new JMenu("Paste");
		PasteMenu.setToolTipText("Paste the suite or testcase in the copy buffer");
		PasteMenu.setMnemonic('P');
		SuitePopup.add(PasteMenu);
		
		PasteIntoMenu = new JMenuItem("Paste Into");
		PasteIntoMenu.setMnemonic('I');
		PasteIntoMenu.setToolTipText("Pastes a suite or testcase as a child to the selected item");
		PasteMenu.add(PasteIntoMenu);

		PasteBeforeMenu = new JMenuItem("Paste Before");
		PasteBeforeMenu.setMnemonic('B');
		PasteBeforeMenu.setToolTipText("Pastes a suite or testcase before the selected item");
		PasteMenu.add(PasteBeforeMenu);
		
		PasteAfterMenu = new JMenuItem("Paste After");
		PasteAfterMenu.setMnemonic('A');
		PasteAfterMenu.setToolTipText("Pastes a suite or testcase after the selected item");
		PasteMenu.add(PasteAfterMenu);
		
		DeleteMenu = new JMenuItem("Delete");
		DeleteMenu.setMnemonic('D');
		DeleteMenu.setToolTipText("Deletes the selected suite or testcase");
		SuitePopup.add(DeleteMenu);
		
		InsertMenu = new JMenu("Insert");
		InsertMenu.setMnemonic('I');
		InsertMenu.setToolTipText("Inserts a new suite or testcase as a child of the selected item");
		SuitePopup.add(InsertMenu);
		
		JMenuItem InsertSuiteMenu = new JMenuItem("Suite");
		InsertSuiteMenu.setMnemonic('S');
		InsertSuiteMenu.setToolTipText("Inserts a new suite");
		InsertMenu.add(InsertSuiteMenu);
		
		JMenuItem InsertTestcaseMenu = new JMenuItem("Testcase");
		InsertTestcaseMenu.setMnemonic('T');
		InsertTestcaseMenu.setToolTipText("Inserts a new testcase");
		InsertMenu.add(InsertTestcaseMenu);
		
		InsertMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		InsertTestcaseMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		InsertSuiteMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		DeleteMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		PasteMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		PasteAfterMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		PasteBeforeMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		PasteIntoMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		RunMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		CutMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		CopyMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		EditMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		
		// Each listener only forwards to its handler; PopulateMenu copies these listeners onto the
		// mirrored items so both menus run the same handler.
		EditMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				EditMenuActionPerformed(evt);
			}
		});
		
		CopyMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CopyMenuActionPerformed(evt);
			}
		});

		CutMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CutMenuActionPerformed(evt);
			}
		});

		PasteIntoMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PasteIntoMenuActionPerformed(evt);
			}
		});
		
		PasteAfterMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PasteAfterMenuActionPerformed(evt);
			}
		});
		
		PasteBeforeMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PasteBeforeMenuActionPerformed(evt);
			}
		});
			
		DeleteMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DeleteMenuActionPerformed(evt);
			}
		});
		
		RunMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				RunMenuActionPerformed(evt);
			}
		});

		InsertTestcaseMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				InsertTestcaseMenuActionPerformed(evt);
			}
		});

		InsertSuiteMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				InsertSuiteMenuActionPerformed(evt);
			}
		});
	}
	
	
	public void saveToFile(String fileName) {
		// The path is recorded before writing, so it is kept even when the write fails.
		SuiteFile = fileName;
		// try-with-resources closes the stream on both success and failure.
		try (FileOutputStream saveFile = new FileOutputStream(fileName)) {
			// The root's subtree is written depth-first. loadTreeNode reads it back in the same
			// order. A failed write leaves the suite modified.
			if (!saveTreeNode(getRoot(), saveFile))
				throw new java.io.IOException("Could not save suite");
		    clearModified();
		} catch (Exception e) {
			// Any failure is shown to the user and logged, and the modified flag stays as it was.
			PTDMessageBox.MessageBox("Could not save suite file: " + fileName);
			Main.debug_out(e.getMessage());
		}
	}
	
	public void loadFromFile(String fileName) {
		try {
			FileInputStream loadFile = new FileInputStream(fileName);
			// A null result means some item failed to load; the current tree is then left in
			// place.
			DefaultMutableTreeNode newRoot = loadTreeNode(loadFile);
			// The tree takes the file's path only when it shows that file.
			if (newRoot != null) {
				// Selection is cleared before the root is swapped so no path into the old tree
				// stays selected.
				setSelectionPath(null);
				((DefaultTreeModel)treeModel).setRoot(newRoot);
				SuiteFile = fileName;
			}
			else {
				Main.debug_out("Could not load Suite");
			}
			loadFile.close();
			repaint();
		} catch (Exception e) {
			Main.debug_out(e.getMessage());
		}
	}
	
	public void newSuite() {
		// Builds the same single-suite root named Root as the constructor and forgets the file
		// path, so closeMe will go through save-as.
		PTDNodeInfo anInfo = new PTDNodeInfo();
		SuiteBase aSuite = new SuiteBase();
		aSuite.myName = "Root";
		SuiteFile = "";
		anInfo.init(aSuite);
		DefaultMutableTreeNode aNode = new DefaultMutableTreeNode(anInfo, true);
		setSelectionPath(null);
		((DefaultTreeModel)treeModel).setRoot(aNode);
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		model.nodeChanged(getRoot());
	}

	/**
	 * Builds the run set recursively. The given node is always included, whatever its check box
	 * says, and each child is included with its subtree only when its myRunSelectState is above
	 * zero. For a root with a checked suite A whose child A1 is unchecked, plus an unchecked
	 * testcase B, the set holds the root and A only. An unchecked suite drops its whole subtree,
	 * even if children inside it are checked.
	 */
	public SuiteRunBase generateSet(DefaultMutableTreeNode inNode) {
		PTDNodeInfo anInfo = (PTDNodeInfo)inNode.getUserObject();
		//Make a new SuiteRunBase Container Out Of The Current Node
		SuiteRunBase Ret = new SuiteRunBase(anInfo.myData);
		int ChildCount = inNode.getChildCount();
		if (ChildCount > 0) {
			//Only modify the run set if there are children nodes
			
			int ctr;
			for (ctr = 0; ctr < ChildCount; ctr++) {
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)inNode.getChildAt(ctr);
				PTDNodeInfo childInfo = (PTDNodeInfo)childNode.getUserObject();
				if (childInfo.myData.myRunSelectState > 0) {
					Ret.addNode(generateSet(childNode));
				}
			}
		}
		return Ret;
	}
	
	/**
	 * Returns 0 at once; the run happens on the new thread, which reports to a fresh HTML pane
	 * titled with the top item's name. The pane fills both roles that init takes.
	 */
	public int runNode(DefaultMutableTreeNode inNode) {
		//First, Generate The Set Of What To Run
		SuiteRunBase aSet = generateSet(inNode);
		
		//Next, Generate The HTML Pane To Use
		PTDHTMLPane aPane = pW.getNewHTMLPane("Suite: "+aSet.getObject().myName);
		
		//Start Up A New Thread
		PTDSuiteThread aSuiteThread = new PTDSuiteThread();
		aSuiteThread.init(aSet, aPane, aPane);
		aSuiteThread.start();
		
		return 0;
	}

	/**
	 * Like runNode, but it marks the machine as running and links the pane to it before starting a
	 * thread set up for remote execution.
	 */
	public int runNodeRemote(DefaultMutableTreeNode inNode, PTDRemoteMachine Machine) {
		//First, Generate The Set Of What To Run
		SuiteRunBase aSet = generateSet(inNode);
		
		//Next, Generate The HTML Pane To Use
		PTDHTMLPane aPane = pW.getNewHTMLPane("["+Machine.myName+"] "+aSet.getObject().myName);
		
		//Start Up A New Thread
		Machine.runState = true;
		aPane.remoteMachine = Machine;
		PTDSuiteThread aSuiteThread = new PTDSuiteThread();
		aSuiteThread.initRemote(aSet, aPane, aPane, Machine);
		aSuiteThread.start();
		
		return 0;
	}
	
	/**
	 * Reads one item and, recursively, its children in the order saveTreeNode wrote them. The type
	 * tag picks the class: only SUITE_TYPE gives a suite node that may hold children, and any
	 * other tag is read as a testcase. The item's stored myChildrenCount says how many child items
	 * follow. A failed load at any depth returns null for the whole tree rather than a partial
	 * one.
	 */
	public DefaultMutableTreeNode loadTreeNode(FileInputStream In) {
		DefaultMutableTreeNode Ret = null;
		boolean bAllowChildren = false;
		
		int Type = SuiteBase.loadType(In);
		SuiteBase NewItem;
		if (Type == SuiteBase.SUITE_TYPE) {
			bAllowChildren = true;
			NewItem = new SuiteBase();
		}
		else {
			bAllowChildren =false;
			NewItem = new SuiteTestcase();
		}
		
		// A load result of 0 means the item could not be read.
		if (NewItem.load(In) == 0) { 
			return null;
		}
		PTDNodeInfo newInfo = new PTDNodeInfo();
		newInfo.init(NewItem);

		Ret = new DefaultMutableTreeNode(newInfo, bAllowChildren);

		//Load Children
		DefaultMutableTreeNode aChild;
		// Children are inserted at their saved index, which keeps their saved order.
		for (int ctr = 0; ctr < NewItem.myChildrenCount; ctr++) {
			aChild = loadTreeNode(In);
			if (aChild == null) return null;
			Ret.insert(aChild, ctr);
		}
		return Ret;
	}
	
	/**
	 * Writes the node, then its subtree in pre-order, and returns false at the first item whose
	 * save returns 0. The live child count goes into the data before saving because loadTreeNode
	 * relies on it. For a root with children A and B, where A has one child, the stream holds
	 * root(2), A(1), A's child(0), B(0).
	 */
	public boolean saveTreeNode(DefaultMutableTreeNode Input, FileOutputStream Out) {
		boolean bRet = false;
		PTDNodeInfo Info = (PTDNodeInfo)(Input.getUserObject());
		int cnt = Input.getChildCount();
		Info.myData.myChildrenCount = cnt;
		if (Info.myData.save(Out) == 0) return false;
		DefaultMutableTreeNode aChild;
		for (int ctr = 0; ctr < cnt; ctr++ ) {
			aChild = (DefaultMutableTreeNode) Input.getChildAt(ctr);
			bRet = saveTreeNode(aChild, Out);
			if (!bRet) return bRet;
		}
		return true;
	}
	
	/** The selected node, or null when nothing is selected. */
	public DefaultMutableTreeNode getSelectedTreeNode() {
		TreePath SelPath = getSelectionPath();
		if (SelPath == null) return null;
		return (DefaultMutableTreeNode)SelPath.getLastPathComponent();
	}
	
	/** The info of the selected node, or null when nothing is selected. */
	public PTDNodeInfo getSelectedNode() {
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		if (aNode == null) return null;
		return (PTDNodeInfo)aNode.getUserObject();
	}
	
	public DefaultMutableTreeNode getRoot() {
		return (DefaultMutableTreeNode)treeModel.getRoot();
	}
	
	/**
	 * Copies every popup item into the given menu, recursing into submenus, so another menu offers
	 * the same commands. Twins of the items selectItem toggles are stored in the ...Parent fields.
	 * Every copy gets the source item's listeners, so both copies run the same handler. The cast
	 * requires the popup to hold only menu items.
	 */
	public void PopulateMenu(JMenuItem InMenu, JPopupMenu Source) {
		MenuElement[] elems;
		int cnt = Source.getComponentCount();
		int subCount;
		JMenuItem menuItem;
		JMenuItem newItem;
		JMenu newMenu;

		for (int i = 0; i < cnt; i++) {
			menuItem = (JMenuItem)Source.getComponent(i);
			Source.insert(menuItem, i);
			// A JMenu's only sub-element is its popup menu, which the recursion uses as the
			// source; a plain item has none.
			elems = menuItem.getSubElements();
			subCount = elems.length;
			if (subCount > 0) {
				//It's a new sub-menu!
				if (menuItem == InsertMenu) {
					InsertMenuParent = new JMenu(menuItem.getText());
					newMenu = InsertMenuParent;
				}
				else if (menuItem == PasteMenu) {
					PasteMenuParent = new JMenu(menuItem.getText());
					newMenu = PasteMenuParent;
				}
				else {
					newMenu = new JMenu(menuItem.getText());
				}

				newMenu.setToolTipText(menuItem.getToolTipText());
				newMenu.setMnemonic(menuItem.getMnemonic());
				PopulateMenu(newMenu, (JPopupMenu)(elems[0]));
				newMenu.setFont(new Font("Arial", Font.PLAIN, 12));
				InMenu.add(newMenu);
			}
			else {
				if (menuItem == DeleteMenu) {
					DeleteMenuParent = new JMenuItem(menuItem.getText());
					newItem = DeleteMenuParent;
				}
				else if (menuItem == CutMenu) {
					CutMenuParent = new JMenuItem(menuItem.getText());
					newItem = CutMenuParent;
				}
				else if (menuItem == PasteIntoMenu) {
					PasteIntoMenuParent = new JMenuItem(menuItem.getText());
					newItem = PasteIntoMenuParent;
				}
				else if (menuItem == PasteAfterMenu) {
					PasteAfterMenuParent = new JMenuItem(menuItem.getText());
					newItem = PasteAfterMenuParent;
				}
				else if (menuItem == PasteBeforeMenu) {
					PasteBeforeMenuParent = new JMenuItem(menuItem.getText());
					newItem = PasteBeforeMenuParent;
				}
				else if (menuItem == EditMenu) {
					EditMenuParent = new JMenuItem(menuItem.getText());
					newItem = EditMenuParent;
				}
				else {
					newItem = new JMenuItem(menuItem.getText());
				}
				
				newItem.setFont(new Font("Arial", Font.PLAIN, 12));
				newItem.setToolTipText(menuItem.getToolTipText());
				newItem.setMnemonic(menuItem.getMnemonic());
				ActionListener[] listeners = menuItem.getActionListeners();
				// Listeners are added from last to first, the reverse of the order
				// getActionListeners returns.
				for (subCount = listeners.length; subCount > 0; subCount--) {
					newItem.addActionListener(listeners[subCount - 1]);
				}
				InMenu.add(newItem);
			}
		}
	}
	
	/**
	 * Only a testcase has a script to open; for a suite the command just logs. With no selection
	 * nothing happens.
	 */
	private void EditMenuActionPerformed(ActionEvent evt) {
		PTDNodeInfo anInfo = getSelectedNode();
		if (anInfo == null) return;
		SuiteBase aBase = anInfo.myData;
		if (aBase.myType == SuiteBase.TESTCASE_TYPE) {
			pW.addScriptPane(((SuiteTestcase)aBase).myFile);
		}
		Main.debug_out("Suite Edit Selected");
	}

	private void CopyMenuActionPerformed(ActionEvent evt) {
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		CopyNode(aNode, null);
		Main.debug_out("Suite Copy Selected");
	}

	/**
	 * Cut is copy then delete, so the buffer keeps the subtree after it leaves the tree.
	 */
	private void CutMenuActionPerformed(ActionEvent evt) {
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		CopyNode(aNode, null);
		DeleteNode(aNode);
		Main.debug_out("Suite Cut Selected");
	}

	/**
	 * The current buffer goes into the tree and a fresh copy of it replaces the buffer, so the
	 * same content can be pasted again without one node sitting in two places. PastePosition
	 * codes: 0 is into, 1 is after, 2 is before.
	 */
	private void PasteIntoMenuActionPerformed(ActionEvent evt) {
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		DefaultMutableTreeNode tempNode = m_CopyNodes;
		CopyNode(tempNode, null);
		PasteNode(tempNode, aNode, 0);
		Main.debug_out("Suite Paste After Selected");
	}

	private void PasteAfterMenuActionPerformed(ActionEvent evt) {
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		DefaultMutableTreeNode tempNode = m_CopyNodes;
		CopyNode(tempNode, null);
		PasteNode(tempNode, aNode, 1);
		Main.debug_out("Suite Paste After Selected");
	}

	private void PasteBeforeMenuActionPerformed(ActionEvent evt) {
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		DefaultMutableTreeNode tempNode = m_CopyNodes;
		CopyNode(tempNode, null);
		PasteNode(tempNode, aNode, 2);
		Main.debug_out("Suite Paste Before Selected");
	}

	private void DeleteMenuActionPerformed(ActionEvent evt) {
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		DeleteNode(aNode);
		Main.debug_out("Suite Delete Selected");
	}

	/**
	 * The root row is selected first so the selection does not stay on the removed node.
	 * DefaultTreeModel throws for a node without a parent, such as the root. That exception and
	 * one from a null node are swallowed, and setModified is then skipped.
	 */
	private void DeleteNode(DefaultMutableTreeNode aNode) {
		try {
			setSelectionRow(0);
			((DefaultTreeModel)treeModel).removeNodeFromParent(aNode);
			setModified();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Deep-copies aNode's subtree. With a null parent it starts a new copy buffer holding a copy
	 * of aNode and then fills it. With a parent it appends copies of aNode's children to that
	 * parent, recursing for each one. Each copy gets a new PTDNodeInfo built by init, and only
	 * suite copies may hold children. A null node leaves the buffer unchanged.
	 */
	private void CopyNode(DefaultMutableTreeNode aNode, DefaultMutableTreeNode aParent) {
		if (aNode == null) return;
		if (aParent == null) {
			//Initial Copy Mode-- Put A New Tree Node At m_CopyNodes
			PTDNodeInfo anInfo = (PTDNodeInfo)aNode.getUserObject();
			PTDNodeInfo newInfo = new PTDNodeInfo();
			newInfo.init(anInfo.myData);
			boolean AllowChildren = false;
			if (anInfo.myData.myType == SuiteBase.SUITE_TYPE) {
				AllowChildren = true;
			}
			m_CopyNodes = new DefaultMutableTreeNode(newInfo, AllowChildren);
			aParent = m_CopyNodes;
		}
		
		int i = 0;
		
		for (i = 0; i < aNode.getChildCount(); i++) {
			DefaultMutableTreeNode aChild = (DefaultMutableTreeNode)aNode.getChildAt(i);
			PTDNodeInfo anInfo = (PTDNodeInfo)aChild.getUserObject();
			PTDNodeInfo newInfo = new PTDNodeInfo();
			newInfo.init(anInfo.myData);
			boolean AllowChildren = false;
			if (anInfo.myData.myType == SuiteBase.SUITE_TYPE) {
				AllowChildren = true;
			}
			aChild = new DefaultMutableTreeNode(newInfo, AllowChildren);
			CopyNode((DefaultMutableTreeNode)aNode.getChildAt(i), aChild);
			aParent.add(aChild);
		}
	}
		
	/**
	 * Inserts the node relative to aParent, which is the selected node and not necessarily a
	 * parent. Into makes it the first child; after and before put it beside aParent in aParent's
	 * own parent. For a selected node at index 2, after inserts at 3, and before inserts at 2,
	 * pushing the selected node to 3. Before and after need a parent, so at the root they insert
	 * nothing.
	 */
	private void PasteNode(DefaultMutableTreeNode aNode, DefaultMutableTreeNode aParent, int iPosition) {
		if (aParent == null) return;
		if (aNode == null) return;
		
		DefaultMutableTreeNode pParent = (DefaultMutableTreeNode)aParent.getParent();
		int index = 0;
		if (pParent != null) {
			index = pParent.getIndex(aParent);
		}
		if (iPosition == 0) {
			//Paste Into
			((DefaultTreeModel)treeModel).insertNodeInto(aNode, aParent, 0);
		}
		else if (iPosition == 1) {
			//Paste After
			if (pParent != null) {
				index++;
				((DefaultTreeModel)treeModel).insertNodeInto(aNode, pParent, index);
			}
		}
		else {
			//Paste Before
			if (pParent != null) {
				((DefaultTreeModel)treeModel).insertNodeInto(aNode, pParent, index);
			}
		}
		// Reloads the parent's rows so the new child is drawn.
		if (pParent != null) ((DefaultTreeModel)treeModel).nodeStructureChanged(pParent);
		setModified();
	}
	
	private void RunMenuActionPerformed(ActionEvent evt) {
		Main.getMainFrame().runSuite();
	}

	/**
	 * With nothing selected, the whole suite runs from the root.
	 */
	public void Run() {
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		if (aNode == null) {
			aNode = getRoot();
			if (aNode == null) {
				return;
			}
		}
		runNode(aNode);
	}
	
	public void RunRemote(PTDRemoteMachine Machine) {
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		if (aNode == null) {
			aNode = getRoot();
			if (aNode == null) {
				return;
			}
		}
		// The machine is registered with the main window before its run starts.
		pW.addRemoteMachine(Machine);
		runNodeRemote(aNode, Machine);
	}
	
	/**
	 * The new item passes through the properties panel first, and the panel's data, not aTestcase
	 * itself, is what gets inserted.
	 */
	private void InsertTestcaseMenuActionPerformed(ActionEvent evt) {
		SuiteTestcase aTestcase = new SuiteTestcase();
		aTestcase.myName = "New Testcase";
		pW.setProps(aTestcase);

		insertNewItem(pW.ActiveProps.getNewData(), 0);
	}

	private void InsertSuiteMenuActionPerformed(ActionEvent evt) {
		SuiteBase aBase = new SuiteBase();
		aBase.myName = "New Suite";
		pW.setProps(aBase);
		insertNewItem(pW.ActiveProps.getNewData(), 0);
	}
	
	/**
	 * Listens for keys on the tree; typed keys are only logged.
	 */
	class MyKeyListener extends KeyAdapter {
		/**
		 * Holds the tree passed in, not the main window.
		 */
		private PTDTree pW;
		public MyKeyListener(PTDTree InTree) {
			pW = InTree;
		}
		@Override public void keyTyped(KeyEvent e) {
			Main.debug_out("Key Typed");
		}
		@Override public void keyPressed(KeyEvent e) {
			if ((e.getKeyCode() == KeyEvent.VK_ENTER)
				|| (e.getKeyCode() == KeyEvent.VK_UP)
				|| (e.getKeyCode() == KeyEvent.VK_DOWN)
				|| (e.getKeyCode() == KeyEvent.VK_LEFT)
				|| (e.getKeyCode() == KeyEvent.VK_HOME)
				|| (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
				) {
			}
		}
		@Override public void keyReleased(KeyEvent e) {
		}
	}
	
	
	/* Public Methods ---*/
	public PTDTree(boolean bEditable) {
		
		isEditable = bEditable;
		
		
		if (isEditable) {
			addMouseListener(new PTDTreeMouseListener());
		}
		addKeyListener(new MyKeyListener(this));

		// One editor and one renderer instance serve every row.
		PTDTreeCell CellEdit = new PTDTreeCell();
		PTDTreeRender CellRender = new PTDTreeRender();
		
		// The root row is drawn without an expand handle.
		showsRootHandles = false;
		SuiteFile ="";

		m_CopyNodes = null;
		
		if (isEditable) {
			setEditable(true);
		}
		else {
			setEditable(false);
		}
		setEnabled(true);
		setVisible(true);
		setCellRenderer(CellRender);
		setCellEditor(CellEdit);
		
		// The popup and its items exist only in an editable tree.
		if (isEditable) {
			GenerateMenus();
			add(SuitePopup);
		}

		PTDNodeInfo anInfo = new PTDNodeInfo();
		SuiteBase aSuite = new SuiteBase();
		aSuite.myName = "Root";
		anInfo.init(aSuite);
		DefaultMutableTreeNode aNode = new DefaultMutableTreeNode(anInfo, true);
		// The renderer draws placeholder labels until this flag is set, which happens before the
		// first root is installed.
		CellRender.isInitialized = true;
		setSelectionPath(null);
		((DefaultTreeModel)treeModel).setRoot(aNode);
		// Single selection; every command here acts on the one path getSelectionPath returns.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		if (isEditable) {
			addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged (TreeSelectionEvent e) {
					//Get the node selected by the user
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
					DefaultTreeModel model = (DefaultTreeModel) getModel();
					
					//Notify the model that the node has changed
					if (e.getOldLeadSelectionPath() != null) {
						TreeNode oldNode = (TreeNode) e.getOldLeadSelectionPath().getLastPathComponent();
						if (oldNode != null) model.nodeChanged(oldNode);
					}
					
					if (node != null) {
						// Each new selection pushes the node's data to the main window and updates
						// the menus.
						selectItem(node);
					}
					else {
						Main.debug_out("NULL Selection");
					}
				}
			});
		}
		
	}

	/**
	 * Builds a node for InBase. When Location is 0 and a node is selected, it appends the node as
	 * the selected node's last child and scrolls to it; any other Location, or an empty selection,
	 * inserts nothing. The suite is then marked modified and the new node's path is selected.
	 */
	public void insertNewItem(SuiteBase InBase, int Location) {
		boolean AllowChildren = false;
		PTDNodeInfo anInfo = new PTDNodeInfo();
		
		anInfo.init(InBase);
		if (InBase.myType == SuiteBase.SUITE_TYPE) AllowChildren = true;
		
		DefaultMutableTreeNode newItem = new DefaultMutableTreeNode(anInfo, AllowChildren);
		
		DefaultMutableTreeNode selItem = getSelectedTreeNode();
		
		if ((selItem != null) && (Location == 0)) {
			int cnt = selItem.getChildCount();
			((DefaultTreeModel)treeModel).insertNodeInto(newItem, selItem, cnt);
			scrollPathToVisible(new TreePath(newItem.getPath()));
		}
		setModified();
		setSelectionPath(new TreePath(newItem.getPath()));
	}

	/**
	 * Clearing and re-setting the same path fires the selection listener twice, so selectItem runs
	 * again for the node. nodeChanged then redraws its row from current data.
	 */
	public void updateSelectedItem() {
		DefaultMutableTreeNode SelNode = getSelectedTreeNode();
		if (SelNode == null) return;
		
		TreePath selPath = new TreePath(SelNode.getPath());
		clearSelection();
		setSelectionPath(selPath);
		
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		model.nodeChanged(SelNode);
		
	}

	/**
	 * Pushes the selected node's stored data back into the main window's properties.
	 */
	public void resetSelectedItem() {
		DefaultMutableTreeNode SelNode = getSelectedTreeNode();
		if (SelNode == null) return;
		
		PTDNodeInfo anInfo = (PTDNodeInfo)SelNode.getUserObject();
		

		pW.setProps(anInfo.myData);
	}
	
	/**
	 * Before the properties switch to the new node, a change in the data they showed marks the
	 * whole suite modified. It then enables the commands that fit the node: a suite takes Insert
	 * and Paste Into, a testcase takes Edit, and an empty copy buffer turns Paste off. The root
	 * cannot be cut or deleted and accepts only Paste Into. Both popup items and their
	 * PopulateMenu twins are set, so those twins must already exist.
	 */
	public void selectItem(DefaultMutableTreeNode selNode) {
		
		PTDNodeInfo anInfo = (PTDNodeInfo)selNode.getUserObject();
		
		if (selNode != null) {
			
			SuiteBase oldBase = pW.getProps();
			if (oldBase != null) {
				if (oldBase.getModified()) {
					setModified();
				}
			}
			pW.setProps(anInfo.myData);
		}
		
		if (anInfo.myData.myType == SuiteBase.SUITE_TYPE) {
			EditMenu.setEnabled(false);
			InsertMenu.setEnabled(true);
			EditMenuParent.setEnabled(false);
			
			PasteMenu.setEnabled(true);
			PasteMenuParent.setEnabled(true);
			PasteIntoMenu.setEnabled(true);
			PasteIntoMenuParent.setEnabled(true);
			PasteAfterMenu.setEnabled(true);
			PasteAfterMenuParent.setEnabled(true);
			PasteBeforeMenu.setEnabled(true);
			PasteBeforeMenuParent.setEnabled(true);
			
			InsertMenuParent.setEnabled(true);
		}
		else {
			EditMenu.setEnabled(true);
			InsertMenu.setEnabled(false);
			EditMenuParent.setEnabled(true);
			
			PasteMenu.setEnabled(true);
			PasteMenuParent.setEnabled(true);
			PasteIntoMenu.setEnabled(false);
			PasteIntoMenuParent.setEnabled(false);
			PasteAfterMenu.setEnabled(true);
			PasteAfterMenuParent.setEnabled(true);
			PasteBeforeMenu.setEnabled(true);
			PasteBeforeMenuParent.setEnabled(true);

			InsertMenuParent.setEnabled(false);
		}
		if (m_CopyNodes == null) {
			PasteMenuParent.setEnabled(false);
			PasteMenu.setEnabled(false);
		}
		
		// The root rules come last and override the type rules above; for example, Paste Into is
		// turned back on for the root.
		if (selNode == getRoot()) {
			DeleteMenu.setEnabled(false);
			CutMenu.setEnabled(false);
			DeleteMenuParent.setEnabled(false);
			CutMenuParent.setEnabled(false);
			PasteIntoMenu.setEnabled(true);
			PasteIntoMenuParent.setEnabled(true);
			PasteAfterMenu.setEnabled(false);
			PasteAfterMenuParent.setEnabled(false);
			PasteBeforeMenu.setEnabled(false);
			PasteBeforeMenuParent.setEnabled(false);
		}
		else {
			DeleteMenu.setEnabled(true);
			CutMenu.setEnabled(true);
			DeleteMenuParent.setEnabled(true);
			CutMenuParent.setEnabled(true);
		}
		

	}
	
	/**
	 * Any mouse button selects the row under the pointer, and the right button then opens the
	 * popup at the click point. Clicks outside a row are ignored.
	 */
	public class PTDTreeMouseListener extends MouseAdapter {
		@Override public void mousePressed(MouseEvent e) {
			requestFocus();
			if (pW == null) return;
			TreePath selPath = getPathForLocation(e.getX(), e.getY());
			if (selPath == null) return;
			DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
			if (selNode == null) return;
			
			setSelectionPath(selPath);
			selectItem(selNode);

			if (e.getButton() == MouseEvent.BUTTON3) {
					if (selPath == null) return;
					if (selNode != null) {
					Component component = e.getComponent();
					if (component != null) {
						SuitePopup.show(component, e.getX(), e.getY());
					}
				}
			}
		} 
	}
	
	@Override public void updateUI() {
		super.updateUI();
	}
	/**
	 * Editing a row shows the node's own frame panel, so a single click reaches its check box; the
	 * check box writes its state to the node's data itself.
	 */
	public class PTDTreeCell  implements TreeCellEditor {
		
		public PTDTreeCell() {
			
		}
		
		public Component getTreeCellEditorComponent (JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			
			if (!node.isLeaf() && !node.getAllowsChildren()) {
				JLabel Label = new JLabel("Suite Error");
				return Label;
			}
			
			PTDNodeInfo anInfo = (PTDNodeInfo)(node.getUserObject());
			anInfo.myFrame.update(anInfo);
			if (anInfo == null) return new JLabel("Suite Error");
			
			anInfo.myFrame.setSelectState(true);
			
			return anInfo.myFrame;
		}
		public void addCellEditorListener(CellEditorListener l) { }
		public void removeCellEditorListener(CellEditorListener l) { }
		
		public Object getCellEditorValue() {
			return this;
		}
		
		public void cancelCellEditing() { }
		
		public boolean stopCellEditing() { return true; }
		
		/**
		 * Only a single-click mouse event starts editing; keys and double clicks do not.
		 */
		public boolean isCellEditable(EventObject isEditableEvt) {
			if (isEditableEvt instanceof MouseEvent) {
				MouseEvent me = (MouseEvent)isEditableEvt;
				if (me.getClickCount() == 1) {
					return true;
				}
			}
			return false;
		}
		
		public boolean shouldSelectCell(EventObject selectCell) {
			return true;
		}
	}
	
	/**
	 * Draws each row with the node's own frame panel, refreshed from its data and coloured by
	 * selection.
	 */
	public class PTDTreeRender extends DefaultTreeCellRenderer {
		
		public boolean isInitialized = false;
		
		@Override public Component getTreeCellRendererComponent (JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			// Placeholder shown until the constructor sets isInitialized.
			if (!isInitialized) return new JLabel("Ugh");
			
			// A node that has children yet disallows them gets an error label.
			if (!node.isLeaf() && !node.getAllowsChildren()) {
				JLabel Label = new JLabel("Error");
				return Label;
			}
			
			PTDNodeInfo anInfo = (PTDNodeInfo)(node.getUserObject());
			anInfo.myFrame.update(anInfo);
			if (anInfo == null) return new JLabel("Suite Error");
			
			if (selected) {
				anInfo.myFrame.setSelectState(true);
			}
			else {
				anInfo.myFrame.setSelectState(false);
			}

			return anInfo.myFrame;
		}
	}
	
	/**
	 * Per-node payload: the item's data, the panel that draws it, and a modified flag that this
	 * class sets only on the root's info.
	 */
	public class PTDNodeInfo {
		
		public SuiteBase myData;
		public PTDTreeFrame myFrame;
		public boolean bModifiedFlag;
		
		public PTDNodeInfo() {
			myData = null;
			myFrame = null;
			bModifiedFlag = false;
		}
		
		/**
		 * Stores the result of newData.duplicate() rather than newData, and builds the panel over
		 * that stored object, so the panel's check box and the node's data refer to the same
		 * SuiteBase.
		 */
		public void init(SuiteBase newData) {
			myData = newData.duplicate();
			myFrame = new PTDTreeFrame(myData);
			myFrame.update(this);
		}
	}
	
	/**
	 * Row panel holding a run-selection check box and the name, with a suite or testcase icon.
	 */
	public class PTDTreeFrame extends JPanel {
		
		public JCheckBox myCheck;
		public JLabel myLabel;
		public Icon myIcon;
		public SuiteBase Parent;
		
		public PTDTreeFrame(SuiteBase inParent) {
			Parent = inParent;
			myCheck = new JCheckBox();
			myLabel = new JLabel();
			
			if (inParent.myType == SuiteBase.SUITE_TYPE) {
				myIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_SUITE_ICON);
			}
			else {
				myIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_TESTCASE_ICON);
			}
			
			myLabel.setIcon(myIcon);
			
			setLayout(new GridBagLayout());
			
			myCheck.setBackground(Color.WHITE);
			myLabel.setBackground(Color.WHITE);
			setBackground(Color.WHITE);
			
			add(myCheck);
			add(myLabel);
			
			myLabel.setFont(new Font("Arial", Font.PLAIN, 12));
			
			myCheck.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					SelectCheckActionPerformed(evt);
				}
			});
		}
		
		/**
		 * Writes 1 or 0 into myRunSelectState, which generateSet reads to decide what runs.
		 */
		private void SelectCheckActionPerformed(ActionEvent evt) {
			Parent.myRunSelectState = getCheckState();
		}
		
		public void setSelectState(boolean selState) {
			if (selState) {
				// Light blue marks a selected row; white marks an unselected one.
				Color LtBlue = new Color(200,220,255);
				myCheck.setBackground(LtBlue);
				myLabel.setBackground(LtBlue);
				setBackground(LtBlue);
			}
			else {
				myCheck.setBackground(Color.WHITE);
				myLabel.setBackground(Color.WHITE);
				setBackground(Color.WHITE);
			}
		}
		
		public void setCheckState(SuiteBase aBase) {
			if (aBase.myRunSelectState > 0) {
				myCheck.setSelected(true);
			}
			else {
				myCheck.setSelected(false);
			}
		}
		
		public int getCheckState() {
			if (myCheck.isSelected()) return 1;
			return 0;
		}
		
		/**
		 * Refreshes the name, adding " *" when the info's modified flag is set, and sets the check
		 * box from the data's run state.
		 */
		public void update(PTDNodeInfo anInfo) {
			
			SuiteBase aBase = anInfo.myData;

			if (anInfo.bModifiedFlag) {
				myLabel.setText(aBase.myName + " *");
			}
			else {
				myLabel.setText(aBase.myName);
			}
			setCheckState(aBase);
		}
	}
}
