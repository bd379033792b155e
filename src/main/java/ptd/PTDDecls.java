/*
 * Shows loaded declaration files as a Swing tree under a placeholder "Declarations" root, where
 * each file node holds a tree of window entries read from and written back to disk by indent
 * level. Every node carries a PTDDeclInfo that pairs a private copy of a DeclBase with the panel
 * that draws it, and the same panel serves as both renderer and editor. Selecting a node pushes
 * its data to the owning PTDMain and marks the enclosing file node modified if the previous item's
 * properties were changed. A right-click popup and a mirrored set of menu items inserts, copies,
 * pastes and deletes window nodes. Dragging a node starts a copy or move carrying a DeclBase whose
 * name holds text built from the node's position.
 */
package ptd;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import elretix.DeclBase;

public class PTDDecls extends JTree implements DragGestureListener, DragSourceListener
{
	/* Globals */
	public JPopupMenu DeclsPopup;
	/**
	 * Popup menu items built by GenerateMenus; the matching fields ending in "Parent" are twins
	 * created by PopulateMenu for another menu and share these items' action listeners.
	 */
	JMenuItem InsertChild;
	JMenuItem InsertBefore;
	JMenuItem InsertAfter;
	JMenu EditMenu;
	JMenuItem EditCopyMenu;
	JMenuItem EditPasteInMenu;
	JMenuItem EditPasteAfterMenu;
	JMenuItem EditPasteBeforeMenu;
	JMenuItem EditDeleteMenu;

	/**
	 * Twins of the popup items, left null until PopulateMenu runs; EnableParentMenus and CopyNode
	 * use them, so PopulateMenu must be called before the first mouse press or copy.
	 */
	JMenuItem InsertChildParent;
	JMenuItem InsertBeforeParent;
	JMenuItem InsertAfterParent;
	JMenu EditMenuParent;
	JMenuItem EditCopyMenuParent;
	JMenuItem EditPasteInMenuParent;
	JMenuItem EditPasteAfterMenuParent;
	JMenuItem EditPasteBeforeMenuParent;
	JMenuItem EditDeleteMenuParent;
	/**
	 * Owning window, set through setParent; selection reads and writes the properties pane through
	 * it, and the mouse listener does nothing while it is null.
	 */
	public PTDMain pW;
	
	public void setParent(PTDMain In)
	{
		pW = In;
	}
		
	/**
	 * Copy buffer: a detached node tree built by CopyNode, holding duplicated DeclBase data so
	 * later edits to the source nodes do not reach it.
	 */
	private DefaultMutableTreeNode m_CopyNodes = null;
	
    private DragSource dragSource;
    public void dragDropEnd(DragSourceDropEvent dtde){}
    public void dragExit(DragSourceEvent dtde) {}
    public void dragEnter(DragSourceDragEvent dtde){}
    public void dragOver(DragSourceDragEvent dtde){}
    public void dropActionChanged(DragSourceDragEvent dtde){}
    
    /**
     * Builds the text to transfer from the selected node and starts the drag with this tree as its
     * own listener; with no selection no drag starts.
     */
    public void dragGestureRecognized(DragGestureEvent e) 
	{
    	DefaultMutableTreeNode dragNode = getSelectedTreeNode();
		DeclBase transferBase = new DeclBase();

		transferBase.myName = "";
    	DefaultMutableTreeNode currRoot = (DefaultMutableTreeNode) treeModel.getRoot();
		if (dragNode != null)
		{
			// The root carries no file, so an empty name is transferred.
			if (dragNode == currRoot) // Selected the 'Declarataions' node, which is fake
				transferBase.myName = "";
			else if (dragNode.getParent() == currRoot) // add a 'use' to the top
			{
				PTDDeclInfo aDecl = (PTDDeclInfo)dragNode.getUserObject();
				String sFile = aDecl.myData.myName;

				// Escape \'s in the Windows file path
				sFile = sFile.replace("\\", "\\\\");

				transferBase.myName = "use \"" + sFile + "\";\n";
			}
			else
			{
				// Walks up from the dragged node to the file node, prefixing each useable name and
				// a dot; dragging B in File > A > B with both useable gives "B." and then "A.B.".
				while (dragNode.getParent() != currRoot)
				{
					PTDDeclInfo aDecl = (PTDDeclInfo)dragNode.getUserObject();
					if (aDecl.myData.isUseable) // skip non-useable info also
						transferBase.myName = aDecl.myData.myName + "." + transferBase.myName;
					
					dragNode = (DefaultMutableTreeNode)dragNode.getParent();					
				}
			}
			
		    // A move drag shows the move cursor; copy and any other action keep the copy cursor.
		    Cursor cursor = DragSource.DefaultCopyNoDrop;
		    int action = e.getDragAction();
		    if (action == DnDConstants.ACTION_MOVE) 
		    {
		    	cursor = DragSource.DefaultMoveDrop;
		    }
	    	dragSource.startDrag(e, cursor, transferBase, this);
		}
	}
		
	/**
	 * Called from the selection listener with the new and previous lead nodes; nodes with no
	 * PTDDeclInfo are ignored.
	 */
	public void selectItem(DefaultMutableTreeNode selNode, DefaultMutableTreeNode oldNode)
	{
		if (selNode == null)
			return;
		
		PTDDeclInfo anInfo = (PTDDeclInfo)selNode.getUserObject();
		if (anInfo == null)
			return;
		
		// If the properties pane flagged its current item as changed, the flag is cleared there
		// and moved to the file node that owns the previous selection, so the file shows " *".
		DeclBase oldBase = pW.getDeclProps();
		if ((oldBase != null)&&(oldBase.bModifiedFlag))
		{
			oldBase.bModifiedFlag = false;
			this.setModified(oldNode);
		}
		
		DefaultTreeModel model = (DefaultTreeModel)getModel();
		// Refreshes the old node's label before the pane switches to the new node's data, so any
		// rename made in the pane appears in the tree.
		if (oldNode != null)
		{
			PTDDeclInfo oldInfo = (PTDDeclInfo)oldNode.getUserObject();
			if (oldInfo != null)
				oldInfo.myFrame.update(oldInfo.myData);
			model.nodeChanged(oldNode);
		}
		
		pW.setDeclProps(anInfo.myData);		
	}
	
	/**
	 * Flags the file that contains modNode as modified and repaints that file node; nodes outside
	 * any file, such as the root, change nothing.
	 */
	private void setModified(DefaultMutableTreeNode modNode)
	{
		DefaultMutableTreeNode topNode = getFileNode(modNode);
		if (topNode != null)
		{
			PTDDeclInfo anInfo = (PTDDeclInfo)topNode.getUserObject();
			anInfo.myData.bModifiedFlag = true;
			
			DefaultTreeModel model = (DefaultTreeModel)getModel();
			model.nodeChanged(topNode);
		}
	}
	
	/**
	 * Walks up through the parents until a TYPE_FILE node is found; it returns null when the walk
	 * passes the root without finding one.
	 */
	private DefaultMutableTreeNode getFileNode(DefaultMutableTreeNode inNode)
	{
		if (inNode != null)
		{
			PTDDeclInfo anInfo = (PTDDeclInfo)inNode.getUserObject();
			if (anInfo.myData.myType == DeclBase.TYPE_FILE)
				return inNode;
			
			return getFileNode((DefaultMutableTreeNode)inNode.getParent());				
		}
		
		return null;
	}
	
	/* Dynamic UI Updating */
	private boolean bStaticUI = true;
	
	/* Custom rendering for declarations */
	public class PTDDeclsRender extends DefaultTreeCellRenderer
	{
		/**
		 * Reuses the node's own frame instead of a shared label, colouring it for the selection
		 * state and refreshing its text on every paint; a node without PTDDeclInfo shows "Error".
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			PTDDeclInfo anInfo = (PTDDeclInfo)node.getUserObject();
			if (anInfo == null)
				return new JLabel("Error");
			
			if (selected)
				anInfo.myFrame.setSelectState(true);
			else
				anInfo.myFrame.setSelectState(false);
			
			anInfo.myFrame.update(anInfo.myData);
			return anInfo.myFrame;
		}
	}
	
	/* Custom editing for declarations */
	public class PTDDeclsCell implements TreeCellEditor
	{
		/**
		 * Edits in place by returning the same frame the renderer draws, forced to the selected
		 * colour; the editor keeps no value of its own.
		 */
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			if (!node.isLeaf())
			{
				if (!node.getAllowsChildren())
					return new JLabel("Error");
			}

			PTDDeclInfo anInfo = (PTDDeclInfo)node.getUserObject();
			anInfo.myFrame.setSelectState(true);
			anInfo.myFrame.update(anInfo.myData);
			return anInfo.myFrame;
		}
		public void addCellEditorListener(CellEditorListener l)
		{
		}
		public void removeCellEditorListener(CellEditorListener l)
		{
		}
		/**
		 * No separate edited value exists; changes live in the DeclBase shown in the properties
		 * pane, so the editor itself is returned.
		 */
		public Object getCellEditorValue()
		{
			return this;
		}
		public void cancelCellEditing()
		{
		}
		public boolean stopCellEditing()
		{
			return true;
		}
		/**
		 * Only a single mouse click starts editing; key events, programmatic requests and double
		 * clicks return false.
		 */
		public boolean isCellEditable(EventObject isEditableEvt)
		{
			if (isEditableEvt instanceof MouseEvent)
			{
				MouseEvent me = (MouseEvent)isEditableEvt;
				if (me.getClickCount() == 1)
					return true;
			}
			return false;
		}
		public boolean shouldSelectCell(EventObject selectCell)
		{
			return true;
		}		
	}

	/* Custom frame for declarations */
	public class PTDDeclsFrame extends JPanel
	{
		public JLabel myLabel;
		public Icon myIcon;

		/**
		 * Picks the icon by type: the root gets none, files and windows get their own images, and
		 * other types leave the icon null.
		 */
		public PTDDeclsFrame(DeclBase InData)
		{			
			myLabel = new JLabel(InData.myName);
			if (InData.myType == DeclBase.TYPE_TOP)
			{
				myIcon = null;
			}
			else if (InData.myType == DeclBase.TYPE_FILE)
			{
				myIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_DECL_FILE);
			}
			else if (InData.myType == DeclBase.TYPE_WIN)
			{
				myIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_DECL_ICON);
			}
			myLabel.setIcon(myIcon);			
			setLayout(new GridBagLayout());
			
			myLabel.setFont(new Font("Arial", Font.PLAIN, 12));
			myLabel.setBackground(Color.WHITE);
			setBackground(Color.WHITE);
			add(myLabel);
		}

		/**
		 * Selected nodes use a light blue, others white, for both label and panel so the whole
		 * cell changes colour.
		 */
		public void setSelectState(boolean selState)
		{
			if (selState)
			{
				Color LtBlue = new Color(200, 220, 255);
				myLabel.setBackground(LtBlue);
				setBackground(LtBlue);
			}
			else
			{
				myLabel.setBackground(Color.WHITE);
				setBackground(Color.WHITE);
			}
		}

		/**
		 * A trailing " *" marks data whose modified flag is set, for example a changed file shows
		 * "decls.txt *".
		 */
		public void update(DeclBase Info)
		{
			if (Info.bModifiedFlag)
				myLabel.setText(Info.myName + " *");
			else
				myLabel.setText(Info.myName);
		}
	}

    /**
     * Asks about each modified file node directly under the root and returns true only when every
     * one was saved or skipped.
     */
    public boolean closeMe()
    {
		DefaultMutableTreeNode Root = (DefaultMutableTreeNode) treeModel.getRoot();
		if (Root.getChildCount() > 0)
		{
			for (DefaultMutableTreeNode Child = (DefaultMutableTreeNode)Root.getFirstChild(); Child != null; Child = Child.getNextSibling())
			{
				PTDDeclInfo aDecl = (PTDDeclInfo)Child.getUserObject();
				if ((aDecl != null)&&(aDecl.myData.myType == DeclBase.TYPE_FILE)&&(aDecl.myData.bModifiedFlag))
				{
					String sMess = "The Declarations file '" + aDecl.myData.myName + "' has been modified.  Do you want to save it?";
					int iSel = PTDMain.saveConfirm(sMess, "Declarations Modified");
					// CANCEL aborts the whole close at the first file where it is chosen, and so
					// does a save that fails and leaves the file modified; NO skips that file
					// without saving.
					if (iSel == JOptionPane.CANCEL_OPTION)
						return false;
					else if (iSel == JOptionPane.YES_OPTION)
					{
						saveFile(aDecl.myData.myName, Child);
						// saveFile clears the flag only after a full write, so a flag still set
						// here means the save failed.
						if (((PTDDeclInfo)Child.getUserObject()).myData.bModifiedFlag)
							return false;
					}
				}
			}
		}
		
		// all done, no changes
		return true;
    }
	
	/**
	 * Node payload: the DeclBase copy the node owns plus the panel that renders it; init must be
	 * called before the node is rendered or saved.
	 */
	public class PTDDeclInfo
	{
		public DeclBase myData = null;
		public PTDDeclsFrame myFrame = null;

		/**
		 * Duplicates the given data so the caller's DeclBase can be reused or changed without
		 * affecting this node.
		 */
		public void init(DeclBase newData)
		{
			myData = newData.duplicate();
			myFrame = new PTDDeclsFrame(myData);
		}
	}
	
	public void ShowDeclsPopup(int X, int Y)
	{
		DeclsPopup.show(this, X, Y);
	}
	
	/* constructor */
	public PTDDecls()
	{
		PTDDeclsCell CellEdit = new PTDDeclsCell();
		PTDDeclsRender CellRender = new PTDDeclsRender();
		
		addMouseListener(new PTDDeclsMouseListener());
        FocusListener myFocusListener = new FocusListener()
        {
        	public void focusGained(FocusEvent e){}
        	public void focusLost(FocusEvent e){}
        };
        this.addFocusListener(myFocusListener);
		
		// The model is emptied here and given its placeholder root by initTree below.
		this.showsRootHandles = true;
		this.setSelectionPath(null);						
    	((DefaultTreeModel)treeModel).setRoot(null);
		this.setEditable(true);
		this.setEnabled(true);
		this.setVisible(true);
		this.setCellRenderer(CellRender);
		this.setCellEditor(CellEdit);
		
		//Generate the Menu items
		GenerateMenus();
		
		// Single selection keeps one lead node for selectItem and for the menu actions.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
        // Registers this tree as the drag gesture listener for copy and move drags, which calls
        // dragGestureRecognized.
        dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(
            this, DnDConstants.ACTION_COPY_OR_MOVE, this);
        
		initTree();		
		
        addTreeSelectionListener(new TreeSelectionListener() 
        {
            public void valueChanged(TreeSelectionEvent e) 
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
                DefaultMutableTreeNode OldNode = null;
                TreePath OldPath = e.getOldLeadSelectionPath();
                if (OldPath != null)
                	OldNode = (DefaultMutableTreeNode)OldPath.getLastPathComponent();
                
                if (node != null) 
                {
                    selectItem(node, OldNode); 
                }
                else
                {
                	Main.debug_out("NULL Selection");
                }
            }
        });		
	}
	
	/** Add the new declarations configuration from a file. */
	public void addFile(String fileName)
	{
		try (BufferedReader aReader = new BufferedReader(new FileReader(fileName)))
		{
			DeclBase newBase = new DeclBase();
			PTDDeclInfo newInfo = new PTDDeclInfo();
			newBase.myName = fileName;
			newBase.myType = DeclBase.TYPE_FILE;
			newInfo.init(newBase);
			DefaultMutableTreeNode newRoot = new DefaultMutableTreeNode(newInfo, true);
			// loadTreeNode returns null when the indent levels in the file are inconsistent; a
			// file that cannot be opened throws instead and lands in the catch below.
			newRoot = loadTreeNode(aReader, newRoot);
	    	DefaultMutableTreeNode currRoot = (DefaultMutableTreeNode) treeModel.getRoot();
			if (newRoot != null)
			{
				// With no root yet the loaded file itself becomes the root; the constructor
				// normally installs one, so the else branch is the usual path.
				if (currRoot == null)
				{
			    	setSelectionPath(null);						
			    	((DefaultTreeModel)treeModel).setRoot(newRoot);
				}
				else
				{
					((DefaultTreeModel)treeModel).insertNodeInto(newRoot, currRoot, currRoot.getChildCount());
					scrollPathToVisible(new TreePath(newRoot.getPath()));
					setSelectionPath(new TreePath(newRoot.getPath()));
				}	
			}
			else
			{
				PTDMessageBox.MessageBox("Could not load declarations file: " + fileName);
				Main.debug_out("Could not load Declarations");
			}
		}
		catch (Exception e)
		{
			PTDMessageBox.MessageBox("Could not load declarations file: " + fileName);
			Main.debug_out(e.getMessage());
		}
	}
	
	/** Saves every loaded declarations file. */
	public void saveAll()
	{
		DefaultMutableTreeNode Root = (DefaultMutableTreeNode) treeModel.getRoot();
		if (Root.getChildCount() > 0)
		{
			for (DefaultMutableTreeNode Child = (DefaultMutableTreeNode)Root.getFirstChild(); Child != null; Child = Child.getNextSibling())
			{
				PTDDeclInfo aDecl = (PTDDeclInfo)Child.getUserObject();
				if ((aDecl != null)&&(aDecl.myData.myType == DeclBase.TYPE_FILE))
				{
					saveFile(aDecl.myData.myName, Child);
				}
			}
		}
	}
	
	/** Save the declarations configuration to a file. */
	public void saveFile(String fileName, DefaultMutableTreeNode Top)
	{
		try
		{
			if (Top == null)
				Top = getSelectedDeclarations();
			
			if (Top == null)
			{
				PTDMessageBox.MessageBox("No Declarations Selected");
				return;
			}			
			
			DeclBase aBase = new DeclBase();
			PTDDeclInfo anInfo;
			aBase.myName = fileName;
			aBase.myType = DeclBase.TYPE_FILE;
			if (fileName.length() == 0)
			{
				anInfo = (PTDDeclInfo)Top.getUserObject();
				fileName = anInfo.myData.myName;
			}
			else
			{
				anInfo = new PTDDeclInfo();
				anInfo.init(aBase);
			}
			File aFile = new File(fileName);
			BufferedWriter aWriter = new BufferedWriter(new FileWriter(aFile));
			
			// Each child of the file node is written at level 0, with deeper nodes following in
			// preorder.
			if (Top.getChildCount() > 0)
			{
				for (DefaultMutableTreeNode Child = (DefaultMutableTreeNode)Top.getFirstChild(); Child != null; Child = Child.getNextSibling())
					if(!saveTreeNode(aWriter, Child, 0))
					{
						Main.debug_out("Could not save declarations");
						return;
					}
			}
			// The flag is cleared only after every node was written, so a failed write leaves the
			// file marked modified, which closeMe checks.
			anInfo.myData.bModifiedFlag = false;
			aWriter.close();
			Top.setUserObject(anInfo);
			
			// This handles the notification of the modification...
			DefaultTreeModel model = (DefaultTreeModel)getModel();
			model.nodeChanged(Top);
			// Rebuilding the subtree view makes the replaced user object and its new frame take
			// effect, and reselecting refreshes the properties pane.
			model.nodeStructureChanged(Top);
			setSelectionPath(new TreePath(Top.getPath())); 
		}
		catch (Exception e)
		{
			PTDMessageBox.MessageBox("Could not save declarations file: " + fileName);
			Main.debug_out(e.getMessage());
		}
	}

	/** Close a file from the declarations. */
	public void closeFile()
	{
		try
		{
			DefaultMutableTreeNode Top = getSelectedDeclarations();
			PTDDeclInfo anInfo = (PTDDeclInfo)Top.getUserObject();

    		// The root row is selected first so the selection never points into the subtree being
    		// removed.
    		setSelectionRow(0);
            ((DefaultTreeModel)treeModel).removeNodeFromParent(Top);
		}
		catch (Exception e)
		{
			Main.debug_out(e.getMessage());
		}
	}
	
	/**
	 * Returns the paths of all file nodes under the root, in tree order; an empty vector when none
	 * are loaded.
	 */
	public Vector<String> getLoadedDecs()
	{
		Vector<String> Ret = new Vector<String>();
		
		DefaultMutableTreeNode Root = (DefaultMutableTreeNode) treeModel.getRoot();
		if (Root.getChildCount() > 0)
		{
			for (DefaultMutableTreeNode Child = (DefaultMutableTreeNode)Root.getFirstChild(); Child != null; Child = Child.getNextSibling())
			{
				PTDDeclInfo aDecl = (PTDDeclInfo)Child.getUserObject();
				if ((aDecl != null)&&(aDecl.myData.myType == DeclBase.TYPE_FILE))
				{
					Ret.add(aDecl.myData.myName);
				}
			}
		}
		
		return Ret;
	}
	
	/** This is called to load the tree structure from a stream. */
	public DefaultMutableTreeNode loadTreeNode(BufferedReader In, DefaultMutableTreeNode Top)
	{	
		DeclBase NewItem = new DeclBase();
		DefaultMutableTreeNode CurrNode = Top;
		int iLevel=0;
		int LastLevel = 0;
		int Move = 0;
		
		// Example levels 1,2,2,3,1 give A under Top, B and C under A, D under C, then E under Top
		// again.
		while ((iLevel = NewItem.load(In)) != 0)
		{
			// Create Node
			PTDDeclInfo newInfo = new PTDDeclInfo();
			newInfo.init(NewItem);
			DefaultMutableTreeNode Node = 
				new DefaultMutableTreeNode(newInfo, true);

			// We are starting new Top level.
			if (iLevel == 1)
			{
				// Level 1 always goes under Top, and CurrNode is reset so the next deeper item
				// descends into this node.
				Top.insert(Node, Top.getChildCount());
				CurrNode = Top;
				LastLevel = 1;
			}
			else
			{
				Move = iLevel - LastLevel;
				// we are at same level, so just insert
				if (Move == 0)
				{
					CurrNode.insert(Node, CurrNode.getChildCount());
				}				
				else if (Move < 0)  // we are moving up the indenting list
				{
					// Climbs one parent per level; reaching Top stops the climb and the item is
					// treated as level 1.
					while (Move < 0)
					{
						CurrNode = (DefaultMutableTreeNode)CurrNode.getParent();
						Move++;
						if (CurrNode == Top) // reached the top, so reset to level 1
						{
							iLevel = 1;
							Move = 0;
						}
					}
					// At new level, so just insert it here (whatever next was done
					// for that level was already done)
					CurrNode.insert(Node, CurrNode.getChildCount());
				}
				else if (Move == 1) // we have to move down one level in the tree
				{
					// Moving one level deeper descends into the node inserted last at the current
					// level; from Top with levels 1 then 2, that is the level 1 node.
					CurrNode = (DefaultMutableTreeNode)
						CurrNode.getChildAt(CurrNode.getChildCount() - 1);
					if (CurrNode == null)
						return null; // ERROR - there is no parent
					CurrNode.insert(Node, CurrNode.getChildCount());
				}
				else // ERROR - should only ever go down 1 indent level
					return null;

				LastLevel = iLevel;
				if (LastLevel <= 0)
					LastLevel = 1;
			}			
			
			// get the Next item
			NewItem = new DeclBase();
		}
		
		return Top;
	}
	
	/** This is called to save the TreeNode structure to a stream. */
	public boolean saveTreeNode(BufferedWriter Out, DefaultMutableTreeNode Top, int iLevel)
	{
		if (Top == null)
			return false;

		PTDDeclInfo NewItem = (PTDDeclInfo)Top.getUserObject();
		// Write Object to stream...
		NewItem.myData.save(Out, iLevel);

		// also save the children...
		if (Top.getChildCount() > 0)
		{
			for (DefaultMutableTreeNode Child = (DefaultMutableTreeNode)Top.getFirstChild(); Child != null; Child = Child.getNextSibling())
				if(!saveTreeNode(Out, Child, iLevel+1))
					return false;
		}

		return true;
	}
	
	/** This is called to get the currently selected node. */
	private DefaultMutableTreeNode getSelectedTreeNode()
	{
		TreePath SelPath = getSelectionPath();
		if (SelPath == null)
			return null;

		DefaultMutableTreeNode SelNode = (DefaultMutableTreeNode)SelPath.getLastPathComponent();
		if (SelNode == null)
			return null;
		
		return SelNode;
	}

	/** This is called to get the top file node of the current selected node. */
	private DefaultMutableTreeNode getSelectedDeclarations()
	{
    	DefaultMutableTreeNode currRoot = (DefaultMutableTreeNode) treeModel.getRoot();
    	DefaultMutableTreeNode SelNode = getSelectedTreeNode();
		if (SelNode == null)
			return null;
		
		if (SelNode == currRoot)
			return null; // don't allow the top node to be saved.
		
		while (SelNode.getParent() != currRoot)
			SelNode = (DefaultMutableTreeNode)SelNode.getParent();
		
		return SelNode;
	}

	/** This is called to initialize the tree of declarations. */
	public void initTree()
	{
		PTDDeclInfo anInfo;
		DeclBase aBase = new DeclBase();
		anInfo = new PTDDeclInfo();
		aBase.myName = "Declarations";
		aBase.myType = DeclBase.TYPE_TOP;
		anInfo.init(aBase);		
		DefaultMutableTreeNode Root = 
			new DefaultMutableTreeNode(anInfo, true);
		if (Root != null)
		{
	    	// Selection is cleared before the root is replaced so it cannot refer to nodes of the
	    	// old tree.
	    	setSelectionPath(null);						
	    	((DefaultTreeModel)treeModel).setRoot(Root);
		}
	}

	/** This is called to recursively build the menus. */
	public void PopulateMenu(JMenuItem InMenu, JPopupMenu Source)
	{
		int cnt = Source.getComponentCount();
		for (int i = 0; i < cnt; i++)
		{
			JMenuItem a = (JMenuItem) Source.getComponent(i);
			Source.insert(a, i);
			// A JMenu's first sub element is its popup menu, which holds the submenu items to
			// copy.
			MenuElement[] elems = a.getSubElements();
			int len = elems.length;
			if (len > 0)
			{
				JMenu b;
	  			if (a == EditMenu)
	  			{
	  				// The twin Edit submenu starts disabled until a window node is clicked.
	  				EditMenuParent = new JMenu(a.getText());
	  				EditMenuParent.setEnabled(false);
	  				b = EditMenuParent;
	  			}
	  			else
	  				b = new JMenu(a.getText());
	  			b.setMnemonic(a.getMnemonic());
	  			b.setToolTipText(a.getToolTipText());
				PopulateMenu(b, (JPopupMenu) elems[0]);
	  			b.setFont(new Font("Arial", Font.PLAIN, 12));
	  			InMenu.add(b);
			}
			else
			{
				JMenuItem b;
	  			// Paste and Insert twins start disabled; Copy and Delete twins start enabled, and
	  			// items that are not tracked are plain copies.
	  			if (a == EditDeleteMenu)
	  				{EditDeleteMenuParent = new JMenuItem(a.getText());b = EditDeleteMenuParent;}
	  			else if (a == EditCopyMenu)
	  				{EditCopyMenuParent = new JMenuItem(a.getText());b = EditCopyMenuParent;}
	  			else if (a == EditPasteInMenu)
	  				{EditPasteInMenuParent = new JMenuItem(a.getText());b = EditPasteInMenuParent;EditPasteInMenuParent.setEnabled(false);}
	  			else if (a == EditPasteAfterMenu)
	  				{EditPasteAfterMenuParent = new JMenuItem(a.getText());b = EditPasteAfterMenuParent;EditPasteAfterMenuParent.setEnabled(false);}
	  			else if (a == EditPasteBeforeMenu)
	  				{EditPasteBeforeMenuParent = new JMenuItem(a.getText());b = EditPasteBeforeMenuParent;EditPasteBeforeMenuParent.setEnabled(false);}
	  			else if (a == InsertChild)
	  				{InsertChildParent = new JMenuItem(a.getText());b = InsertChildParent;InsertChildParent.setEnabled(false);}
	  			else if (a == InsertBefore)
	  				{InsertBeforeParent = new JMenuItem(a.getText());b = InsertBeforeParent;InsertBeforeParent.setEnabled(false);}
	  			else if (a == InsertAfter)
	  				{InsertAfterParent = new JMenuItem(a.getText());b = InsertAfterParent;InsertAfterParent.setEnabled(false);}
	  			else
	  				b = new JMenuItem(a.getText());
	  			b.setToolTipText(a.getToolTipText());
	  			b.setMnemonic(a.getMnemonic());
	    		ActionListener[] l = a.getActionListeners();
	  			// Listeners are added from last to first, so the twin's listener order is the
	  			// reverse of the source's.
	  			for (len = l.length ; len > 0 ; len--)
	    			b.addActionListener(l[len - 1]);
	  			b.setFont(new Font("Arial", Font.PLAIN, 12));
				InMenu.add(b);
			}
		}
	}
		
	/* Popup Menu Handling */
	/** This function allows the menus in the main pane to work like normal menus. */
	public void EnableParentMenus(boolean bEnable)
	{
		InsertChildParent.setEnabled(bEnable);
		InsertBeforeParent.setEnabled(bEnable);
		InsertAfterParent.setEnabled(bEnable);
		EditMenuParent.setEnabled(bEnable);
		EditCopyMenuParent.setEnabled(bEnable);
		EditDeleteMenuParent.setEnabled(bEnable);
	}

	/** This function generates and links all of the menu components for the popup menu. */
	public void GenerateMenus()
	{			
		DeclsPopup = new JPopupMenu();
		InsertChild = new javax.swing.JMenuItem("Insert Child");
		InsertChild.setMnemonic('C');
		InsertChild.setToolTipText("Inserts a new child window");		
		DeclsPopup.add(InsertChild);

		InsertBefore = new javax.swing.JMenuItem("Insert Before");
		InsertBefore.setMnemonic('B');
		InsertBefore.setToolTipText("Inserts a new sibling window before the selected item");
		DeclsPopup.add(InsertBefore);

		InsertAfter = new javax.swing.JMenuItem("Insert After");
		InsertAfter.setMnemonic('A');
		InsertAfter.setToolTipText("Inserts a new sibling window after the selected item");
		DeclsPopup.add(InsertAfter);

		EditDeleteMenu = new javax.swing.JMenuItem("Delete");
		EditDeleteMenu.setToolTipText("Deletes the selected item");
		EditDeleteMenu.setMnemonic('D');

		EditMenu = new javax.swing.JMenu("Edit");
		EditMenu.setMnemonic('E');

		EditCopyMenu = new javax.swing.JMenuItem("Copy");
		EditCopyMenu.setToolTipText("Copies the selected item to a buffer");
		EditCopyMenu.setMnemonic('C');

		EditPasteInMenu = new javax.swing.JMenuItem("Paste In");
		EditPasteInMenu.setToolTipText("Pastes a window as a child to the selected item");
		EditPasteInMenu.setMnemonic('I');

		EditPasteAfterMenu = new javax.swing.JMenuItem("Paste After");
		EditPasteAfterMenu.setToolTipText("Pastes a window as a sibling after the selected item");
		EditPasteAfterMenu.setMnemonic('A');
		
		EditPasteBeforeMenu = new javax.swing.JMenuItem("Paste Before");
		EditPasteBeforeMenu.setToolTipText("Pastes a window as a sibling before the selected item");
		EditPasteBeforeMenu.setMnemonic('B');
		
		EditMenu.add(EditCopyMenu);
		EditMenu.add(EditPasteInMenu);
		EditMenu.add(EditPasteBeforeMenu);
		EditMenu.add(EditPasteAfterMenu);
		EditMenu.add(EditDeleteMenu);
		// Paste items stay disabled until CopyNode has filled the buffer.
		EditPasteInMenu.setEnabled(false);
		EditPasteBeforeMenu.setEnabled(false);
		EditPasteAfterMenu.setEnabled(false);

		DeclsPopup.add(EditMenu);
		
		// Set Fonts
		EditMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		EditCopyMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		EditPasteInMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		EditPasteBeforeMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		EditPasteAfterMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		EditDeleteMenu.setFont(new Font("Arial", Font.PLAIN, 12));
		InsertChild.setFont(new Font("Arial", Font.PLAIN, 12));
		InsertAfter.setFont(new Font("Arial", Font.PLAIN, 12));
		InsertBefore.setFont(new Font("Arial", Font.PLAIN, 12));
		
		// Connect listeners
		InsertChild.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				InsertChildMenuActionPerformed(evt);}});		
		InsertAfter.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				InsertAfterMenuActionPerformed(evt);}});		
		InsertBefore.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				InsertBeforeMenuActionPerformed(evt);}});		
		EditDeleteMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DeleteMenuActionPerformed(evt);}});		
		EditCopyMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditCopyMenuActionPerformed(evt);}});		
		EditPasteInMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditPasteInMenuActionPerformed(evt);}});		
		EditPasteBeforeMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditPasteBeforeMenuActionPerformed(evt);}});		
		EditPasteAfterMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditPasteAfterMenuActionPerformed(evt);}});		
	}
	
	// These are all things related to the Popup menu that is used
    private void InsertChildMenuActionPerformed(java.awt.event.ActionEvent evt) {
    	DeclBase NewItem = new DeclBase();
		NewItem.myType = DeclBase.TYPE_WIN;
		NewItem.isUseable = true;
		NewItem.myName = "New Window";
    	InsertNewItem(NewItem, 0);
	}
    
    private void InsertBeforeMenuActionPerformed(java.awt.event.ActionEvent evt) {
    	DeclBase NewItem = new DeclBase();
		NewItem.myType = DeclBase.TYPE_WIN;
		NewItem.isUseable = true;
		NewItem.myName = "New Window";
    	InsertNewItem(NewItem, 1);
	}
    
    private void InsertAfterMenuActionPerformed(java.awt.event.ActionEvent evt) {
    	DeclBase NewItem = new DeclBase();
		NewItem.myType = DeclBase.TYPE_WIN;
		NewItem.isUseable = true;
		NewItem.myName = "New Window";
		InsertNewItem(NewItem, 2);
	}
    
    /**
     * The file is marked modified before removal because afterwards the node no longer has a path
     * up to its file node.
     */
    private void DeleteMenuActionPerformed(java.awt.event.ActionEvent evt) {		
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		this.setModified(aNode);
		DeleteNode(aNode);
	}
    private void EditCopyMenuActionPerformed(java.awt.event.ActionEvent evt) {		
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		CopyNode(aNode, null);
	}
    /**
     * The current buffer is pasted as is, while CopyNode first replaces the buffer with a fresh
     * duplicate, so repeated pastes never insert the same node objects twice.
     */
    private void EditPasteInMenuActionPerformed(java.awt.event.ActionEvent evt) {		
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		DefaultMutableTreeNode tempNode = m_CopyNodes;
		CopyNode(tempNode, null); // create a new clean copy to paste
		PasteNode(tempNode, aNode, 0);
	}
    /**
     * PasteNode uses 2 for before and 1 for after, the reverse of InsertNewItem's codes.
     */
    private void EditPasteBeforeMenuActionPerformed(java.awt.event.ActionEvent evt) {		
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		DefaultMutableTreeNode tempNode = m_CopyNodes;
		CopyNode(tempNode, null); // create a new clean copy to paste
		PasteNode(tempNode, aNode, 2);
	}
    private void EditPasteAfterMenuActionPerformed(java.awt.event.ActionEvent evt) {		
		DefaultMutableTreeNode aNode = getSelectedTreeNode();
		DefaultMutableTreeNode tempNode = m_CopyNodes;
		CopyNode(tempNode, null); // create a new clean copy to paste
		PasteNode(tempNode, aNode, 1);
	}

    /** Called when we want to insert the new declaration information. */
    public void InsertNewItem(DeclBase NewItem, int Location)
    {
    	PTDDeclInfo NewInfo = new PTDDeclInfo();
		NewInfo.init(NewItem);
		DefaultMutableTreeNode Node =
			new DefaultMutableTreeNode(NewInfo, true);   		
		DefaultMutableTreeNode selItem = getSelectedTreeNode();
		if (selItem != null)
		{
			DefaultMutableTreeNode parItem = (DefaultMutableTreeNode)selItem.getParent();
	        if (parItem == null)
	        	return; // The parent was null, meaning that the root, which is fake, was selected
	        
			int index = parItem.getIndex(selItem); 
	        if (Location == 0) // Insert as Child
	        	((DefaultTreeModel)treeModel).insertNodeInto(Node, selItem, 0);
	        else if (Location == 1) // Insert Before
	        	((DefaultTreeModel)treeModel).insertNodeInto(Node, parItem, index);
	        else // Insert After
	        	((DefaultTreeModel)treeModel).insertNodeInto(Node, parItem, index+1);
			scrollPathToVisible(new TreePath(Node.getPath()));
			this.setModified(Node);
		}
		selectItem(Node, selItem); 
		setSelectionPath(new TreePath(Node.getPath())); 
    }
    
    /** This is called to remove the selected declaration node */
    private void DeleteNode(DefaultMutableTreeNode aNode)
    {
    	try
    	{
    		setSelectionRow(0);
            ((DefaultTreeModel)treeModel).removeNodeFromParent(aNode);
    	}
        catch (Exception e){}
    }
    
    /** Called when we copy nodes from one spot to another */
    private void CopyNode(DefaultMutableTreeNode aNode, DefaultMutableTreeNode aParent)
    {
    	if (aNode == null)
    		return;
    	
    	if (aParent == null) // Start a new copy buffer from this node
    	{
			PTDDeclInfo anInfo = (PTDDeclInfo)aNode.getUserObject();
			PTDDeclInfo newInfo = new PTDDeclInfo();
			newInfo.init(anInfo.myData);
    		m_CopyNodes = new DefaultMutableTreeNode(newInfo, true);
    		aParent = m_CopyNodes;
    	}
    		
    	EditPasteInMenu.setEnabled(true);
    	EditPasteBeforeMenu.setEnabled(true);
    	EditPasteAfterMenu.setEnabled(true);
    	EditPasteInMenuParent.setEnabled(true);
    	EditPasteBeforeMenuParent.setEnabled(true);
    	EditPasteAfterMenuParent.setEnabled(true);
		int i = 0;
		for (i = 0; i < aNode.getChildCount(); i++)
    	{                				                		
			DefaultMutableTreeNode aChild = (DefaultMutableTreeNode)aNode.getChildAt(i);
			PTDDeclInfo anInfo = (PTDDeclInfo)aChild.getUserObject();
			PTDDeclInfo newInfo = new PTDDeclInfo();
			newInfo.init(anInfo.myData);			
			aChild = new DefaultMutableTreeNode(newInfo, true);
			// The recursion walks the source child while attaching copies to the new node, so the
			// buffer mirrors the source subtree level by level.
			CopyNode((DefaultMutableTreeNode)aNode.getChildAt(i), aChild);
			aParent.add(aChild);
    	}
    }
    
    /** Called when the decl node is pasted */
    private void PasteNode(DefaultMutableTreeNode aNode, DefaultMutableTreeNode aParent, int iPosition)
    {
    	if (aParent == null)
    		return; 
    	if (aNode == null)
    		return;
    	
    	DefaultMutableTreeNode pParent = (DefaultMutableTreeNode)aParent.getParent();
    	int index = 0;
    	if (pParent != null)
    		index = pParent.getIndex(aParent);

    	if (iPosition == 0) // Insert as Child
    	{
    		((DefaultTreeModel)treeModel).insertNodeInto(aNode, aParent, 0);
    	}
    	else if (iPosition == 1) // Insert After
    	{
    		if (pParent != null)
    		{
    			index++;
		   		((DefaultTreeModel)treeModel).insertNodeInto(aNode, pParent, index);
    		}
    	}
    	else // Insert Before
    	{
    		if (pParent != null)
   		    	((DefaultTreeModel)treeModel).insertNodeInto(aNode, pParent, index);
    	}
    	// The parent's structure is refreshed so the view shows the inserted subtree with all its
    	// children.
    	if (pParent != null)
    		((DefaultTreeModel)treeModel).nodeStructureChanged(pParent);
    	this.setModified(aNode);
		DefaultTreeModel model = (DefaultTreeModel)getModel();
		model.nodeChanged(aNode);
    }    

    /** This is the dynamic updating call. It allows the dynamic updating to work. */
    public void updateUI()
    {
    	if (!bStaticUI)
    		setUI(UIManager.getUI(this));	
    }
    
    /**
     * Reapplies the current selection so the selection listener reloads the node into the
     * properties pane, then marks its file modified and repaints the node.
     */
    public void updateSelectedItem()
    {
    	DefaultMutableTreeNode SelNode = getSelectedTreeNode();
    	if (SelNode == null)
    		return;
    	
		TreePath selPath = new TreePath(SelNode.getPath());
		// Clearing first makes the following setSelectionPath report a real change to the
		// selection listener; the clear itself reaches it with no node and only logs.
		this.clearSelection();
		this.setSelectionPath(selPath);
		
		DefaultTreeModel model = (DefaultTreeModel)getModel();
		this.setModified(SelNode);
		model.nodeChanged(SelNode);
    }
    
    /** Enables the menus for window nodes and shows the popup on a right click. */
    public class PTDDeclsMouseListener extends MouseAdapter
    {
    	/**
    	 * Every press first disables the twin menus; only a press on a window node enables them
    	 * again, and only a right click on one opens the popup.
    	 */
    	public void mousePressed(MouseEvent e)
    	{
    		requestFocus();
    		EnableParentMenus(false);
    		
    		if (pW == null)
    			return;

    		TreePath selPath = getPathForLocation(e.getX(), e.getY());    		
    		if (selPath == null)
    			return;
    		
    		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
    		if (selNode == null)
    			return;
    				
    		if (selNode != null)
    		{
    			PTDDeclInfo Info = (PTDDeclInfo)selNode.getUserObject();
    			if (Info != null)
    			{
    				// Files and the root never open the popup, so window nodes can only be
    				// inserted relative to an existing window.
    				if (Info.myData.myType == DeclBase.TYPE_WIN)
    				{
    					EnableParentMenus(true);		
    			    	if (e.getButton() == MouseEvent.BUTTON3)
    	    				ShowDeclsPopup(e.getX(), e.getY());    				
    				}
    			}
    		}    		
    	}
	};
}
