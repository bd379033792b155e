package ptd;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import torlalio.SSI_ColorContext;

/*
The PTDFunctions is a tree that is used to display the script class functions
of the pTD editor. It allows the functions to come in and be displayed, and
it allows functions to be dragged out of the pTD tree to the script.

This uses a drag source and a selectable tree.
 */
public class PTDFunctions extends JTree implements DragGestureListener, DragSourceListener
{
	//----------------------------------------
	//PTDFunctions
	//General members for the class. mostly internal.
	//----------------------------------------
	//The parent window.
	public PTDMain pW;

	//the source for the drag
	private DragSource dragSource;

	//is the UI static? If it is, no updates are needed.
	private boolean bStaticUI = true;

	public void setParent(PTDMain In)
	{
		pW = In;

	}

	//Initialize
	//Put in semistructured data, where the structure of the
	//packages registered are based on the information in the passed
	//string.
	//The fields are delimited by '&'. The first field holds the global
	//variables followed by the package declarations, the remaining fields
	//hold the variable declarations:
	//  Vars % Decl % Decl & Decl % Decl ...
	//  Vars
	//       Usage:	GlobVar1 ; GlobVar2 ; GlobVar3					(';' becomes '|')
	//  Then Decl
	//       Usage:	name # type item # type item ...
	//           Where each item is a function (package) or a member (variable)
	public void Initialize(String Input)
	{
		int k,i,j;
		String[] z = Input.split("&");		//break out into fields
		if (z.length <= 1)
		{
			Input.split("%");
		}
		String[] s,q;
		int istart;
		String Vars = "";					//copy of any global variables parsed out

		//Get the root
		DefaultMutableTreeNode Root = ((DefaultMutableTreeNode) treeModel.getRoot());

		for (k = 0; k < z.length; k++)
		{
			istart = 0;
			// For the first field only, s[0] is the global variable list, so declarations start at
			// index 1. Example: "a;b%Math#int abs" gives Vars "a;b" and a package Math with one
			// child shown as "abs : int".
			s = z[k].split("%");		//here, s holds the declarations of the field, delimited by % characters
			if (k == 0)							//first field always starts with the vars
			{
				Vars = s[0];
				istart = 1;
			}

			for (i = istart; i < s.length; i++)
			{

				// q[0] is the group name and the rest are its items. A group gets a node only if
				// it has at least one item, so a declaration with no '#' is dropped.
				q = s[i].split("#");
				PTDFunctionsInfo newInfo = new PTDFunctionsInfo();
				FunctionsBase aBase = new FunctionsBase();
				if (q.length > 0)
				{
					aBase.myName = q[0];
					// Groups in field 0 are packages holding functions. Groups in later fields are
					// variables holding members.
					if (k == 0)
					{
						aBase.myType = aBase.TYPE_PACKAGE;
					}
					else
					{
						aBase.myType = aBase.TYPE_VARIABLE;
					}
					newInfo.init(aBase);

					if (q.length > 1)
					{
						DefaultMutableTreeNode Node = new DefaultMutableTreeNode(newInfo, true);
						// Nodes are added to the existing root without clearing it, so call
						// initTree first to replace rather than append.
						Root.add(Node);

						//for all items in the group (q.length > 1) make a subnode
						for (j = 1; j < q.length; j++)
						{
							FunctionsBase FuncBase = new FunctionsBase();
							PTDFunctionsInfo FuncInfo = new PTDFunctionsInfo();
							String[] x;
							// An item must not start with a space. Java's split keeps a leading
							// empty string, so " int abs" would be shown as "int : ". Words after
							// the second are dropped.
							x = q[j].split(" ");							//crack up each item
							String Name;
							if (x.length > 1)
							{
								Name = x[1] + " : " + x[0];
							}
							else
							{
								Name = q[j];
							}
							FuncBase.myName = Name;
							if (k == 0)
							{
								FuncBase.myType = FuncBase.TYPE_FUNCTION;
							}
							else
							{
								FuncBase.myType = FuncBase.TYPE_MEMBER;
							}
							FuncInfo.init(FuncBase);
							DefaultMutableTreeNode FuncNode = new DefaultMutableTreeNode(FuncInfo, true);
							Node.add(FuncNode);
						}
					}
				}
			}
		}

		//tell tree what to do
		TreePath aPath = new TreePath(Root.getPath());
		// The root is expanded so the groups are visible right after loading.
		this.expandPath(aPath);

		//install the global variables object into the color
		if (Vars.length() > 0)
		{
			// Turns the global list into a '|'-separated pattern for the colorizer. An empty list
			// leaves the colorizer's earlier pattern unchanged.
			Vars = Vars.replaceAll(";", "|");
			SSI_ColorContext.DataTypePattern = Vars;
		}
	}

	//utility to get the current selection
	//Used for drag and drop.
	private DefaultMutableTreeNode getSelectedTreeNode()
	{
		TreePath SelPath = this.getSelectionPath();
		if (SelPath == null)
		{
			return null;
		}
		// getSelectedTreeNode returns null when nothing is selected.
		DefaultMutableTreeNode SelNode = (DefaultMutableTreeNode) SelPath.getLastPathComponent();
		if (SelNode == null)
		{
			return null;
		}
		return SelNode;
	}

	private DefaultMutableTreeNode getSelectedDeclarations()
	{
		DefaultMutableTreeNode currRoot = ( (DefaultMutableTreeNode) treeModel.getRoot());

		DefaultMutableTreeNode SelNode = getSelectedTreeNode();
		if (SelNode == null)
		{
			return null;
		}

		if (SelNode == currRoot)
		{
			return null;
		}
		while (SelNode.getParent() != currRoot)
		{
			SelNode = (DefaultMutableTreeNode) SelNode.getParent();
		}
		return SelNode;

	}

	public void dragDropEnd(DragSourceDropEvent dtde)
	{

	}

	public void dragExit(DragSourceEvent dtde)
	{

	}

	public void dragEnter(DragSourceDragEvent dtde)
	{

	}

	public void dragOver(DragSourceDragEvent dtde)
	{

	}

	public void dropActionChanged(DragSourceDragEvent dtde)
	{

	}

	//this is the drag gesture recognized function - triggers drag
	public void dragGestureRecognized(DragGestureEvent e)
	{

		// Get the selected node
		DefaultMutableTreeNode dragNode = getSelectedTreeNode();
		FunctionsBase transferBase = new FunctionsBase();
		transferBase.myName = "";

		DefaultMutableTreeNode currRoot = ( (DefaultMutableTreeNode) treeModel.getRoot());

		if (dragNode != null)
		{
			// Root and top-level group nodes still start a drag, but with an empty name. Any
			// selection starts a drag.
			if (dragNode == currRoot)
			{
				// Is root - don't drag
				transferBase.myName = "";
			}
			else if (dragNode.getParent() == currRoot)
			{
				// Is top level node - don't drag
				transferBase.myName = "";
			}
			else
			{
				// two levels down minumum - this is an individual function / member / variable
				PTDFunctionsInfo aDecl = (PTDFunctionsInfo) dragNode.getUserObject();
				// The drag carries only the item name. "abs : int" splits on ':' to "abs ", which
				// is trimmed to "abs". A name with no ':' is passed whole.
				String[] x = aDecl.myData.myName.split(":");
				String Name;
				if (x.length > 1)
				{
					Name = x[0];
				}
				else
				{
					Name = aDecl.myData.myName;
				}
				Name = Name.trim();
				transferBase.myName = Name;
			}

			// The copy no-drop cursor is the default. A move action switches to the move cursor.
			Cursor cursor = DragSource.DefaultCopyNoDrop;
			int action = e.getDragAction();
			if (action == DnDConstants.ACTION_MOVE)
			{
				cursor = DragSource.DefaultMoveDrop;
			}
			dragSource.startDrag(e, cursor, transferBase, this); //pass the name of the item to the receiver
		}
	}

	//----------------------------------------
	//Constructor
	//----------------------------------------
	public PTDFunctions()
	{
		PTDFunctionsCell CellEdit = new PTDFunctionsCell();
		PTDFunctionsRender CellRender = new PTDFunctionsRender();
		addMouseListener(new PTDFunctionsMouseListener());
		// This sets the protected JTree field directly, without a property change event.
		super.showsRootHandles = true;

		//Basics
		this.setSelectionPath(null);
		( (DefaultTreeModel) treeModel).setRoot(null);
		this.setEditable(true);
		this.setEnabled(true);
		this.setVisible(true);
		this.setCellRenderer(CellRender);
		this.setCellEditor(CellEdit);
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		//Drag and drop setup
		//set up the DragSource
		dragSource = DragSource.getDefaultDragSource();
		//create the drag gesture recognizer
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);

		//Put in default data for the tree
		initTree();
	}

	//Initialize the tree to a root with no children.
	//This resets the tree.
	public void initTree()
	{
		FunctionsBase aBase = new FunctionsBase();
		PTDFunctionsInfo anInfo = new PTDFunctionsInfo();
		aBase.myName = "Functions";
		aBase.myType = aBase.TYPE_PACKAGE;
		anInfo.init(aBase);
		DefaultMutableTreeNode Root = new DefaultMutableTreeNode(anInfo, true);

		if (Root != null)
		{
			setSelectionPath(null);
			( (DefaultTreeModel) treeModel).setRoot(Root);
		}
	}

	//Only reinstalls the look and feel UI when the UI is not static.
	public void updateUI()
	{
		// JTree's own constructor calls updateUI before this class's field initializers run, so
		// bStaticUI is still false then and the UI is installed once. After that, look and feel
		// changes are ignored while bStaticUI stays true.
		if (!bStaticUI)
		{
			this.setUI( (TreeUI) UIManager.getUI(this));
		}
	}

	//============================================================
	public class PTDFunctionsInfo
	{
		public FunctionsBase myData = null;
		public PTDFunctionsFrame myFrame = null;

		//Commands
		public void init(FunctionsBase newData)
		{
			// Each node keeps its own copy of the data, and the frame is built from that copy.
			myData = newData.duplicate();
			myFrame = new PTDFunctionsFrame(myData);
		}
	}

	//============================================================
	//In place editor for tree. It only shows the node's frame in the selected state;
	//nothing can be changed through it.
	public class PTDFunctionsCell implements TreeCellEditor
	{

		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			// Every node built here allows children, so each one takes the frame path.
			if( node.isLeaf() || node.getAllowsChildren() )
			{
				PTDFunctionsInfo anInfo = (PTDFunctionsInfo)node.getUserObject();
				//update the frame
				anInfo.myFrame.setSelectState(true);
				anInfo.myFrame.update(anInfo.myData);
				return anInfo.myFrame;
			}
			return new JLabel("Error");
		}

		public void addCellEditorListener(CellEditorListener l) { }
		public void removeCellEditorListener(CellEditorListener l) { }
		public Object getCellEditorValue()
		{
			return this;
		}
		public void cancelCellEditing() { }
		public boolean stopCellEditing()
		{
			return  true;
		}
		public boolean isCellEditable(EventObject isEditableEvt)
		{
			if( isEditableEvt instanceof MouseEvent )
			{
				MouseEvent me = (MouseEvent)isEditableEvt;
				// A single click starts editing, which only shows the frame in its selected state.
				if( me.getClickCount() == 1 )	// editable
				{
					return  true;
				}
			}
			return  false;
		}
		public boolean shouldSelectCell(EventObject selectCell)
		{
			return  true;
		}
	}
	//============================================================
	//Render contains the special calls needed to tell PTDFunctionsFrame when it is initially rendered
	//as a read-only JPanel
	public class PTDFunctionsRender extends DefaultTreeCellRenderer
	{
		public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus)
		{
			//get the object
			DefaultMutableTreeNode node=(DefaultMutableTreeNode)value;
			PTDFunctionsInfo anInfo = (PTDFunctionsInfo)node.getUserObject();
			if (anInfo == null)
			{
				return new JLabel("Error");
			}
			
			//if selected, bring in the new format
			if (selected == true)
			{
				anInfo.myFrame.setSelectState(true);
			}
			else
			{
				anInfo.myFrame.setSelectState(false);
			}

			anInfo.myFrame.update(anInfo.myData);
			return anInfo.myFrame;
		}
	}
	//============================================================
	//PTDFunctionsFrame
	//read in format for the render, also used by the edit mode in pTD for the base frame
	public class PTDFunctionsFrame extends JPanel
	{
		/*
		 * A label with the item's name and an icon for its type.
		 */
		public JLabel myLabel;
		public Icon myIcon;
		public PTDFunctionsFrame(FunctionsBase InData)
		{
			myLabel = new JLabel(InData.myName);	

			if (InData.myType == InData.TYPE_PACKAGE)
			{
				myIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_FUNCTIONSET_ICON);
				myLabel.setToolTipText("Package Functions - Click and drag to script");
			}
			else if (InData.myType == InData.TYPE_FUNCTION)
			{
				myIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_FUNCTION_ICON);
			}
			else if (InData.myType == InData.TYPE_VARIABLE)
			{
				myIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_VARIABLE_ICON);
				myLabel.setToolTipText("Variable Member Functions - Click and drag to script");
			}
			else
			{
				myIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_MEMBER_ICON);
			}
			myLabel.setIcon(myIcon);
			this.setLayout(new GridBagLayout());

			//set formatting
			if ((InData.myType == InData.TYPE_FUNCTION) || (InData.myType == InData.TYPE_MEMBER))
			{
				// Items are plain; packages and variables are bold.
				myLabel.setFont(new Font("Arial", Font.PLAIN, 12));
			}
			else		//PACKAGE, VARIABLE
			{
				myLabel.setFont(new Font("Arial", Font.BOLD, 12));
			}

			myLabel.setBackground(Color.WHITE);
			this.setBackground(Color.WHITE);
			this.add(myLabel);
		}

		public void setSelectState(boolean selState)
		{
			if (selState)
			{
				Color LtBlue = new Color(200, 220, 255);	
				myLabel.setBackground(LtBlue);
				this.setBackground(LtBlue);
			}
			else
			{
				myLabel.setBackground(Color.WHITE);
				this.setBackground(Color.WHITE);
			}

		}

		public void update(FunctionsBase Info)
		{
			myLabel.setText(Info.myName);

			//no data, it is not changeable
		}
	}
	//============================================================
	//FunctionsBase
	//simple seminfo for the important function info objects.
	public class FunctionsBase implements Transferable
	{
		public String myName;
		public int myType;
		/**
		 * The type codes 1 to 4 are instance fields, not static, so they are read through an
		 * instance. A new object defaults to TYPE_FUNCTION.
		 */
		public int TYPE_PACKAGE = 1;
		public int TYPE_FUNCTION = 2;
		public int TYPE_VARIABLE = 3;
		public int TYPE_MEMBER = 4;

		public FunctionsBase()
		{
			myType = TYPE_FUNCTION;
			myName = "";
		}

		public Object getTransferData(DataFlavor df)
				throws UnsupportedFlavorException, IOException
		{
			// Only the plain-text Unicode flavor is offered, as an input stream of the name in
			// its charset. Any other flavor throws.
			if (df.equals(DataFlavor.getTextPlainUnicodeFlavor()))
			{
				return new java.io.ByteArrayInputStream(myName.getBytes(df.getParameter("charset")));
			}
			else
			{
				throw new UnsupportedFlavorException(df);
			}
		}

		public DataFlavor[] getTransferDataFlavors()
		{
			DataFlavor[] Flavors =
				{
				DataFlavor.getTextPlainUnicodeFlavor()
			};
			return Flavors;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			if (DataFlavor.getTextPlainUnicodeFlavor().equals(flavor))
			{
				return true;
			}
			return false;
		}

		//duplicate
		public FunctionsBase duplicate()
		{
			FunctionsBase Ret = new FunctionsBase();
			Ret.myName = myName;
			Ret.myType = myType;
			return Ret;
		}
		//isequal
		public boolean isEqual(FunctionsBase In)
		{
			// A null name on either side throws.
			if (myName.compareTo(In.myName) != 0)
			{
				return false;
			}
			if (myType != In.myType)
			{
				return false;
			}
			return true;
		}
	}
	//============================================================
	public class PTDFunctionsMouseListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
				// Any press, even on empty space, gives the tree keyboard focus.
				PTDFunctions.this.requestFocus();
		}
	}
}
