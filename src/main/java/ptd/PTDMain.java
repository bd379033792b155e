/*
 * Builds the main application window, which ties together script editor tabs, a suite tree,
 * declaration and function browsers, a property editor and a bottom row of console, output, debug
 * and remote tabs. The constructor loads the options and lays out the Swing components. init then
 * checks the registration key, loads the native client, creates the panels and may open the
 * default workspace. Menu items and toolbar buttons route through the same handler methods, which
 * act on whichever editor or output tab is selected. Running state is shared through
 * currScriptThread and bSuiteRunning: runScript, debugScript and runSuite start nothing while
 * either is set, and setRunMenus and setDebugMenus keep the menus in step. processClose gates both
 * exit paths and handles the workspace, scripts, declarations and suite in a fixed order.
 */
package ptd;

import closeable_tabbedpane.CloseableTabbedPane;
import closeable_tabbedpane.CloseableTabbedPaneListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.PrinterJob;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.WindowPresentation;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.JTextComponent;

import elretix.DeclBase;
import elretix.DeclPanelBase;

import velremex.SuiteBase;
import velremex.SuitePanelBase;
import velremex.TestcasePanel;

import torlalio.SSI_ColorPane;

import milario.ssi_executor;

public class PTDMain extends JFrame {
	
	/**
	 * Static and set true only in init, when PTDScriptThread.init_dll returns a value above zero.
	 * While it stays false, the Functions browser is never filled from
	 * PTDScriptThread.getPhantomInfo.
	 */
	public static boolean bJavaClientInitialized = false;
	
	/**
	 * Shared by every script pane, console, HTML output pane, debug output and the remote panel
	 * this window creates, so FocusComponent names the last of them to gain focus. The cast
	 * assumes the component that fired the event is a JTextComponent.
	 */
	FocusListener myFocusListener = new FocusListener() {
		
		public void focusGained(FocusEvent e) {
			FocusComponent = (JTextComponent)e.getComponent();
		}
		
		// Nothing is cleared here. When focus moves on to a menu or tree, FocusComponent still
		// holds the last registered text component, so the Edit menu's copy, cut and paste keep
		// working on it.
		public void focusLost(FocusEvent e) {
			
		}
		
	};
	
	private PTDToolBar              MainToolBar;
	private PTDTree                 MainTree;
	private PTDDecls                MainDecls;
	private PTDFunctions            MainFunctions;
	/**
	 * One entry per live console. Each one was started with StartThread before it was added. The
	 * console tab close listener kills a console and removes it, and processClose kills all that
	 * remain and then empties the vector.
	 */
	private Vector<PTDConsole> Consoles;
	private SSI_ColorPane           MainColor;
	private CloseableTabbedPane       EditorTabs;
	private CloseableTabbedPane       ConsoleTabs;
	private PTDDebugPanel           DebugPanel;
	private PTDRemotePanel          RemotePanel;
	/**
	 * Target of the Edit menu's copy, cut and paste. It is null until a registered component first
	 * gains focus, and those three handlers do nothing while it is null.
	 */
	private JTextComponent          FocusComponent;
	
	/**
	 * The single local script thread that runScript, debugScript and runSuite check before
	 * starting anything. It is set and cleared through setCurrentScriptThread.
	 * RunStopMenuActionPerformed kills it, and so does closing the debugger tab during a debug
	 * session.
	 */
	private PTDScriptThread         currScriptThread;
	/**
	 * True while a suite run is in progress. While it is set, setCurrentScriptThread still stores
	 * the thread but leaves the run and debug menus to setSuiteRunning.
	 */
	private boolean                 bSuiteRunning;
	private boolean                 bSuiteModified;
	
	/**
	 * Starts true and is cleared only in init, when a license key passes CheckKey.
	 * setWorkspaceTitle appends an evaluation marker to the window title while it is true.
	 */
	public boolean bEvaluationMode = true;
	/**
	 * Shared start folder for every file chooser in this class. Each successful choice replaces it
	 * with the chosen file's parent, so the next dialog opens there. While it is null,
	 * JFileChooser starts in the user's default directory.
	 */
	public static File g_CurrentDir = null;
	
	public SuitePanelBase             SuiteProps;
	public TestcasePanel            TestcaseProps;
	/**
	 * Points at whichever of SuiteProps or TestcaseProps is shown in TreePropsPane, so getProps
	 * always reads back from the visible panel.
	 */
	public SuitePanelBase             ActiveProps;
	public DeclPanelBase              DeclProps;
	
	/**
	 * When its FileName is not empty, processClose saves to it without asking. The Save Workspace
	 * and Save Workspace As handlers call its saveData with false and true respectively.
	 */
	public PTDWorkspace             OpenWorkspace;
	
	/** Creates new form PTDMain */
	public PTDMain() {
		
		// PTDOptions.init runs before readOptions loads the options file into PTDOptions' static
		// fields. init later reads m_LicenseKey and m_DefaultWorkspace from those fields.
		PTDOptions.init();
		
		
		// initialize options before components
		readOptions();
		
		// initComponents creates the split panes, tab panes and menus that init fills, so it has
		// to run first. init also removes TempMenu, which exists only once initComponents has run.
		initComponents();
		init();
		
		// Swaps in the system look and feel just long enough for MainToolBar.updateUI to take its
		// UI delegates from it, then restores the previous one, so only the toolbar is drawn in
		// the system style. Any exception is swallowed and the look and feel stays at whatever was
		// last set successfully.
		try {
			
			LookAndFeel L = UIManager.getLookAndFeel();
			
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			MainToolBar.updateUI();
			
			UIManager.setLookAndFeel(L);
			
		} catch (Exception e){}
		
	}
	
	/** Initializes components */
	private void init() {
		
		// remove temp menu
		MainMenuBar.remove(TempMenu);
		
		// do registration
		PTDRegister aReg = new PTDRegister();
		// CheckKey decides between registered and evaluation mode. Only a key it accepts, either
		// the stored one or one present after the registration frame closes, clears
		// bEvaluationMode.
		boolean bReg = aReg.CheckKey(PTDOptions.m_LicenseKey);
		
		if(!bReg) {
			
			bEvaluationMode = true;
			
			// do nag
			boolean bExpired = PTDOptions.checkEvalTimer();
			// checkEvalTimer's answer is taken before the frame opens. It later decides what a
			// still-invalid key leads to: an expired evaluation exits the program, and an
			// unexpired one continues in evaluation mode.
			PTDRegistrationFrame aFrame = new PTDRegistrationFrame(bExpired);
			aFrame.setVisible(true);
			
			// Polls the frame's bWaiting flag every 10 ms. Neither init nor the constructor goes
			// on until the frame clears the flag. An interrupt only logs its message and the loop
			// keeps polling.
			while(aFrame.bWaiting) {
				
				try {
					
					Thread.currentThread();
					Thread.sleep(10);
					
				} catch (InterruptedException ex) {
					
					Main.debug_out(ex.getMessage());
					
				}
				
			}
			
			// recheck
			bReg = aReg.CheckKey(PTDOptions.m_LicenseKey);
			
			// The same PTDOptions.m_LicenseKey field is checked again. A key stored there while
			// the frame was open therefore decides the outcome.
			if(!bReg) {
				if(bExpired) {
					
					// With an expired evaluation and no valid key, the message is shown, the frame
					// is disposed and the JVM exits with status 0. Nothing after this point runs.
					PTDMessageBox.MessageBoxWait("Invalid Registration Key.  Evaluation Expired.  Exiting PTD...");
					
					// exit program
					dispose();
					System.exit(0);
					
				} else { // continue in evaluation mode
					
					PTDMessageBox.MessageBox("Invalid Registration Key.  Continuing Evaluation...");
					
				}
				
			} else {
				
				// A newly accepted key is written back to the options file, so at the next start
				// the first CheckKey passes and the registration frame is skipped.
				PTDOptions.saveToFile(PTDOptions.getOptionsFile());
				bEvaluationMode = false;
				
			}
			
		} else {
			
			bEvaluationMode = false;
			
		}
		
		// The native client counts as loaded only for a return value above zero. Zero or a
		// negative value leaves bJavaClientInitialized false.
		if(PTDScriptThread.init_dll()>0) {
			
			bJavaClientInitialized = true;
			
		}
		
		
		// init members
		FocusComponent = null;
		// With no script thread and no suite flagged as running, the first runScript, debugScript
		// or runSuite call passes its one-at-a-time check.
		currScriptThread = null;
		OpenWorkspace    = new PTDWorkspace();
		bSuiteRunning    = false;
		
		// add title image
		ImageIcon icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_PTD_ICON);
		setIconImage(icon.getImage());
		
		// init components
		MainToolBar    = new PTDToolBar();
		// The toolbar goes on the content pane's north edge, above MainPane, which initComponents
		// placed in the center. initToolBar can wire the buttons only once the toolbar exists.
		getContentPane().add(MainToolBar, java.awt.BorderLayout.NORTH);
		initToolBar();
		MainTree       = new PTDTree(true);
		MainDecls      = new PTDDecls();
		MainFunctions  = new PTDFunctions();
		
		// create console
		PTDConsole MainConsole = new PTDConsole();
		// The first console is started and tracked in Consoles like any console made later from
		// the Run menu. processClose and the console tab close listener therefore stop it the same
		// way.
		MainConsole.StartThread();
		Consoles = new Vector<PTDConsole>();
		Consoles.add(MainConsole);
		
		MainColor    = new SSI_ColorPane();
		
		EditorTabs   = new CloseableTabbedPane(true);
		ConsoleTabs  = new CloseableTabbedPane(false);
		
		DebugPanel   = new PTDDebugPanel(this);
		
		// create output for debug panel
		PTDScriptPane aDebugOutput = new PTDScriptPane();
		aDebugOutput.addFocusListener(myFocusListener);
		DebugPanel.setOutput(aDebugOutput);
		RemotePanel  = new PTDRemotePanel(this);
		RemotePanel.addFocusListener(myFocusListener);
		
		// create props items
		SuiteProps     = new SuitePanelBase();
		TestcaseProps  = new TestcasePanel();
		DeclProps      = new DeclPanelBase();
		
		// change tab layouts
		EditorTabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		ConsoleTabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		
		// resize console pane
		int prefH = getHeight()/4;
		int prefW = getWidth();
		
		ConsoleTabs.setSize(prefW,prefH);
		ConsoleTabs.setPreferredSize(new Dimension(prefW,prefH));
		// The console tabs become MainPane's lower half. initComponents put the editor split in
		// the upper half with a resize weight of 0.7.
		MainPane.setRightComponent(ConsoleTabs);
		
		// create scrollpanes
		JScrollPane TreeScroll = new JScrollPane();
		MainTree.setParent(this) ;
		TreeScroll.setViewportView(MainTree);
		TreeScroll.setPreferredSize(new Dimension(200,400));
		TreeScroll.setSize(200,400);
		
		JScrollPane DeclsScroll = new JScrollPane();
		MainDecls.setParent(this);
		MainDecls.setToolTipText("Drag and Drop declaration or file to script to insert");
		
		MainFunctions.setParent(this);
		MainFunctions.setToolTipText("Drag and Drop function to script to insert");
		// FunctionsScroll is created in initComponents rather than here, like the tree and
		// declaration scroll panes, because initComponents already added it as the third TreeTabs
		// tab.
		FunctionsScroll.setViewportView(MainFunctions);
		FunctionsScroll.setPreferredSize(new Dimension(200,400));
		FunctionsScroll.setSize(200,400);
		// The function list comes from the native client, so it is filled only when init_dll
		// succeeded above.
		if(bJavaClientInitialized) {
			
			MainFunctions.Initialize(PTDScriptThread.getPhantomInfo());
			
		}
		
		DeclsScroll.setViewportView(MainDecls);
		DeclsScroll.setPreferredSize(new Dimension(200,400));
		DeclsScroll.setSize(200,400);
		
		// add popups to menus
		MainTree.PopulateMenu(SuiteMenu,MainTree.SuitePopup);
		MainDecls.PopulateMenu(DeclarationsModifyMenu,MainDecls.DeclsPopup);
		
		// add panels to splitpanes
		DeclPropsPane.setViewportView(DeclProps);
		// The suite panel is shown first, and ActiveProps is set to match, so getProps reads from
		// it until setProps switches to a testcase.
		TreePropsPane.setViewportView(SuiteProps);
		ActiveProps = SuiteProps;
		
		// initialize attribute fields
		SuiteProps.clearFields();
		TestcaseProps.clearFields();
		
		SuiteNameLabel.setText("Properties");
		
		SuiteApplyButton.setText("Apply");
		SuiteResetButton.setText("Reset");
		
		MainMenuBar.setInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW,null);
		
		TreePane.setLeftComponent(TreeScroll);
		DeclPane.setLeftComponent(DeclsScroll);
		
		EditorPane.setRightComponent(EditorTabs);
		
		// add first pane
		addConsolePane("Console",MainConsole);
		addScriptPane(null);
		
		// removeAll drops the three placeholder tabs initComponents added as tab1, tab2 and tab3.
		// They are added again in the same order with titles and icons, so index 0 is Suites, 1 is
		// Declarations and 2 is Functions. DeclarationsOpenMenuActionPerformed relies on index 1.
		TreeTabs.removeAll();
		TreeTabs.addTab("Suites",PTDImageLoader.getImageIcon(PTDImageLoader.IMG_SUITE_ICON),TreePane);
		TreeTabs.addTab("Declarations",PTDImageLoader.getImageIcon(PTDImageLoader.IMG_DECL_FILE),DeclPane);
		TreeTabs.addTab("Functions",PTDImageLoader.getImageIcon(PTDImageLoader.IMG_FUNCTIONSET_ICON),FunctionsScroll);
		
		//add tab listeners
		EditorTabs.addCloseableTabbedPaneListener(new CloseableTabbedPaneListener(){
			// Returns the script pane's closeMe result, so the pane can refuse and keep its tab. A
			// true result lets the tab close.
			public boolean closeTab(int tabIndexToClose) {
				
				// Each editor tab holds a JScrollPane whose viewport's first child is the
				// PTDScriptPane, as addScriptPane builds it. Every method that walks EditorTabs
				// repeats this unwrap.
				JScrollPane aScroll = (JScrollPane)EditorTabs.getComponentAt(tabIndexToClose);
				
				JViewport vp = aScroll.getViewport();
				
				PTDScriptPane aPane = ((PTDScriptPane)vp.getComponent(0));
				
				return aPane.closeMe();
				
			}
		});
		
		ConsoleTabs.addCloseableTabbedPaneListener(new CloseableTabbedPaneListener(){
			public boolean closeTab(int tabIndexToClose) {
				
				// Decides for each kind of console tab whether it may close, and stops whatever
				// runs in it first. A component that matches none of the cases closes without a
				// prompt.
				Component C = ConsoleTabs.getComponentAt(tabIndexToClose);
				
				// check for debug first
				if (C instanceof PTDDebugPanel) {
					
					// ask user to exit debugger
					if ((currScriptThread != null)&&(currScriptThread.bDebug == true)) {
						
						int iSel = JOptionPane.showConfirmDialog(null,"This will exit the debugger.  Continue?","PTD",JOptionPane.YES_NO_OPTION);
						
						// No, or closing the dialog, keeps the tab.
						if (iSel != JOptionPane.YES_OPTION) {
							
							return false;
							
						}
						
						DebugStopMenuActionPerformed(null);
						currScriptThread.Kill();
						
					}
					
				} else if (C instanceof PTDOutputPanel) {
					
					PTDOutputPanel D = (PTDOutputPanel)C;
					
					if (D.MainScroll.getViewport().getComponent(0) instanceof PTDHTMLPane) {
						
						PTDHTMLPane aPane = (PTDHTMLPane)D.MainScroll.getViewport().getComponent(0);
						
						// An output pane tied to a remote machine prompts only while that
						// machine's runState is true. After Yes, the machine's thread is killed if
						// it has one, and otherwise runState is simply cleared.
						if (aPane.remoteMachine != null) {
							
							if (aPane.remoteMachine.runState == true) {
								
								int iSel = JOptionPane.showConfirmDialog(null,"This will end remote execution on ["+aPane.remoteMachine.myName+"].  Continue?","PTD",JOptionPane.YES_NO_OPTION);
								
								if (iSel != JOptionPane.YES_OPTION) {
									
									return false;
									
								}
								
								if (aPane.remoteMachine.CurrentThread != null) {
									
									aPane.remoteMachine.CurrentThread.Kill();
									
								} else {
									
									aPane.remoteMachine.runState = false;
									
								}
								
							}
							
						} else if (aPane.getLevel() > 0) {
							
							int iSel = JOptionPane.showConfirmDialog(null,"This will stop execution.  Continue?","PTD",JOptionPane.YES_NO_OPTION);
							
							if (iSel != JOptionPane.YES_OPTION) {
								
								return false;
								
							}
							
							RunStopMenuActionPerformed(null);
							
						}
						
					} else if (D.MainScroll.getViewport().getComponent(0) instanceof PTDConsole) {
						
						PTDConsole Console = (PTDConsole)D.MainScroll.getViewport().getComponent(0);
						
						// A closed console tab kills its thread and leaves Consoles, so
						// processClose does not try to stop it again.
						Console.Kill();
						Consoles.remove(Console);
						
					}
					
				}
				return true;
			}
		});
		
		//add change listeners
		ConsoleTabs.addChangeListener(new ChangeListener(){
			// Every tab switch in the console area updates the Output menu to suit the newly
			// selected tab.
			public void stateChanged(ChangeEvent e) {
				CloseableTabbedPane tabSource = (CloseableTabbedPane)e.getSource();
				
				processOutputChanged(tabSource);
				
			}
		} );
		
		// An empty name gives the bare application title, plus the evaluation marker while
		// bEvaluationMode is set.
		setWorkspaceTitle("");
		
		// load default workspace
		if(PTDOptions.m_DefaultWorkspace.length()>0) {
			OpenWorkspace.FileName = PTDOptions.m_DefaultWorkspace;
			OpenWorkspace.loadData(this);
		}
		
	}
	
	public void setDeclProps(DeclBase inProps) {
		
		DeclProps.setProps(inProps);
		
	}
	
	public DeclBase getDeclProps() {
		
		return DeclProps.getProps();
		
	}
	
	/**
	 * A SUITE_TYPE item is shown as a suite, and any other type as a testcase. ActiveProps follows
	 * the panel shown, so getProps() reads from the right one.
	 */
	public void setProps(SuiteBase inProps) {
		
		if (inProps.myType == SuiteBase.SUITE_TYPE) {
			
			SuiteNameLabel.setText("Suite Properties: "+inProps.myName);
			SuiteProps.setFields(inProps);
			TreePropsPane.setViewportView(SuiteProps);
			ActiveProps = SuiteProps;
			
		} else {
			
			SuiteNameLabel.setText("Testcase Properties: "+inProps.myName);
			TestcaseProps.setFields(inProps);
			TreePropsPane.setViewportView(TestcaseProps);
			ActiveProps = TestcaseProps;
			
		}
		
	}
	
	/**
	 * getFields runs first, so values typed into the visible panel are copied into its data before
	 * getData returns that data.
	 */
	public SuiteBase getProps() {
		
		ActiveProps.getFields();
		return ActiveProps.getData();
		
	}
	
	/**
	 * Each toolbar button calls the same handler as its menu item, so changing a handler changes
	 * both.
	 */
	private void initToolBar() {
		
		// connect toolbar items with listeners
		MainToolBar.NewScriptButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileNewMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.NewSuiteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SuiteNewMenuActionPerformed(evt);
			}
		});
		MainToolBar.OpenScriptButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileOpenMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.OpenSuiteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SuiteOpenMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.OpenDeclsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DeclarationsOpenMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.SaveScriptButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileSaveMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.SaveAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileSaveAllMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.SaveSuiteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SuiteSaveMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.SaveDeclsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DeclarationsSaveMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.RunScriptButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RunScriptMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.RunSuiteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RunSuiteMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.StopButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RunStopMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.RecordScriptButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RecordScriptMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.RecordDeclButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RecordDeclarationsMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.DebugScriptButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugScriptMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.DebugStopButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugStopMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.DebugContinueButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugContinueMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.DebugStepOverButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugStepOverMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.DebugStepIntoButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugStepIntoMenuActionPerformed(evt);
			}
		});
		
		MainToolBar.DebugStepOutButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugStepOutMenuActionPerformed(evt);
			}
		});

		MainToolBar.DebugToggleBptButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugToggleBreakpointMenuActionPerformed(evt);
			}
		});
		
	}
	
	/**
	 * Starts only when there is no script thread and no suite is flagged as running. From there
	 * MainTree.Run drives execution.
	 */
	public void runSuite() {
		
		// ensure no local script is running
		if ((currScriptThread == null)&&(bSuiteRunning == false)) {
			
			// pass execution to tree
			MainTree.Run();
			
		} else {
			
			// msg
			PTDMessageBox.MessageBox("Only one local script may run at a time.  Discontinue all running suites, testcases and scripts.");
			
		}
		
	}
	
	/**
	 * Builds a fresh HTML output pane and a fresh runner for every run. The pane serves as both
	 * the runner's output and its comm channel, and it is added as an "Output" tab before the file
	 * loads, so a load failure is reported in that tab.
	 */
	public boolean runScript(PTDScript inScript,boolean bWait) {
		
		// ensure no local script is running
		if ((currScriptThread == null)&&(bSuiteRunning == false)) {
			
			// run the selected script
			// create new pane for console
			PTDHTMLPane aPane = new PTDHTMLPane();
			
			// ensure file name is useable
			if(inScript.myFile == null)
				return(false);
			
			// create a script runner
			PTDScriptRunner aRunner = new PTDScriptRunner();
			
			// link console
			aRunner.setOutput(aPane);
			aRunner.setComm(aPane);
			
			// enable display state
			aRunner.bDoDisplay = true;
			
			// add output to output screen
			addOutputPane("Output",aPane);
			
			// load the file in
			if(aRunner.loadFile(inScript.myFile) == 0) {
				
				// A loadFile result of 0 is reported as a missing file. startScript, displayError
				// and stopScript put the message in the new pane, and no run starts.
				aPane.startScript(inScript.myFile);
				aPane.displayError("File ["+inScript.myFile+"] does not exist.\n");
				aPane.stopScript();
				return(false);
				
			}
			
			// start the execution
			
			aRunner.run(bWait,false,false);
			
			Main.debug_out("Running...");
			
		} else {
			
			// msg
			PTDMessageBox.MessageBox("Only one local script may run at a time.  Discontinue all running suites, testcases and scripts.");
			
		}
		
		return(false);
		
		
	}
	
	/**
	 * Applies the same gate as runScript, but output goes to the single DebugPanel. That panel is
	 * cleared and has its breakpoint commands reset before every session, and it is shown through
	 * addDebugPane instead of in a new output tab.
	 */
	public boolean debugScript(PTDScript inScript,boolean bWait) {
		
		// ensure no local script is running
		if ((currScriptThread == null)&&(bSuiteRunning == false)) {
			
			// ensure file name is useable
			if(inScript.myFile == null) {
				
				PTDMessageBox.MessageBox("Debugger: No script open or selected.");
				return(false);
				
			}
			
			// create a script runner
			PTDScriptRunner aRunner = new PTDScriptRunner();
			
			// clear debug panel
			DebugPanel.clearOutput();
			DebugPanel.initBptCmds();
			
			// link console
			aRunner.setOutput(DebugPanel);
			aRunner.setComm(DebugPanel);
			
			// add output to output screen
			addDebugPane("Debugger");
			
			// load the file in
			if(aRunner.loadFile(inScript.myFile) == 0) {
				
				DebugPanel.displayError("File ["+inScript.myFile+"] does not exist.\n");
				return(false);
				
			}
			
			// start the execution
			
			aRunner.run(bWait,true,false);
			
			Main.debug_out("Running...");
			
		} else {
			
			// msg
			PTDMessageBox.MessageBox("Only one script may run at a time.  Discontinue all running suites, testcases and scripts.");
			
		}
		
		return(false);
		
		
	}
	
	/**
	 * Gives callers an output tab without a runner. The pane is registered, added and selected
	 * like a run's output tab.
	 */
	public PTDHTMLPane getNewHTMLPane(String title) {
		
		PTDHTMLPane aPane = new PTDHTMLPane();
		
		addOutputPane(title,aPane);
		
		return(aPane);
		
	}
	
	public void ApplyDecls() {
		
		MainDecls.updateSelectedItem();
		
	}
	
	/**
	 * Returns null when no editor tab is selected, for example after every script has been closed.
	 */
	public PTDScriptPane getActiveScriptPane() {
		
		JScrollPane aScroll = (JScrollPane)EditorTabs.getSelectedComponent();
		
		if(aScroll == null)
			return(null);
		
		JViewport vp = aScroll.getViewport();
		
		PTDScriptPane aScriptPane = ((PTDScriptPane)vp.getComponent(0));
		
		return(aScriptPane);
		
	}
	
	/**
	 * Returns null when no console tab is selected. Otherwise it assumes the selected tab is a
	 * PTDOutputPanel whose viewport holds a text component.
	 */
	public JTextComponent getActiveOutputPane() {
		
		PTDOutputPanel aPanel = (PTDOutputPanel)ConsoleTabs.getSelectedComponent();
		
		if(aPanel == null)
			return(null);
		
		return((JTextComponent)aPanel.MainScroll.getViewport().getComponent(0));
		
	}
	
	public void setActiveScriptPane(int Index) {
		
		EditorTabs.setSelectedIndex(Index);
		
	}
	
	/**
	 * Builds the window's widgets. MainPane splits vertically with the editor area on top.
	 * EditorPane splits that area into TreeTabs on the left and the editor tabs, which init adds,
	 * on the right. TreePane and DeclPane each split a browser from its properties panel. Menus
	 * are created and wired to the handler methods below, and pack sizes the frame at the end.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jFrame1 = new javax.swing.JFrame();
		
		MainPane = new javax.swing.JSplitPane();
		EditorPane = new javax.swing.JSplitPane();
		TreeTabs = new javax.swing.JTabbedPane();
		TreePane = new javax.swing.JSplitPane();
		TreePropsBase = new javax.swing.JPanel();
		TreePropsPane = new javax.swing.JScrollPane();
		SuiteNameLabel = new javax.swing.JLabel();
		SuiteApplyButton = new javax.swing.JButton();
		SuiteResetButton = new javax.swing.JButton();
		DeclPane = new javax.swing.JSplitPane();
		DeclPropsBase = new javax.swing.JPanel();
		DeclPropsPane = new javax.swing.JScrollPane();
		DeclsNameLabel = new javax.swing.JLabel();
		FunctionsScroll = new javax.swing.JScrollPane();
		MainMenuBar = new javax.swing.JMenuBar();
		FileMenu = new javax.swing.JMenu();
		FileNewMenu = new javax.swing.JMenuItem();
		FileOpenMenu = new javax.swing.JMenuItem();
		FileSaveMenu = new javax.swing.JMenuItem();
		FileSaveAsMenu = new javax.swing.JMenuItem();
		FileSaveAllMenu = new javax.swing.JMenuItem();
		FileCloseMenu = new javax.swing.JMenuItem();
		FileCloseAllMenu = new javax.swing.JMenuItem();
		jSeparator3 = new javax.swing.JSeparator();
		FileNewWorkspaceMenu = new javax.swing.JMenuItem();
		FileOpenWorkspaceMenu = new javax.swing.JMenuItem();
		FileSaveWorkspaceMenu = new javax.swing.JMenuItem();
		FileSaveWorkspaceAsMenu = new javax.swing.JMenuItem();
		jSeparator4 = new javax.swing.JSeparator();
		FilePrintMenu = new javax.swing.JMenuItem();
		jSeparator2 = new javax.swing.JSeparator();
		FileExitMenu = new javax.swing.JMenuItem();
		EditMenu = new javax.swing.JMenu();
		EditUndoMenu = new javax.swing.JMenuItem();
		EditRedoMenu = new javax.swing.JMenuItem();
		EditSeparator1 = new javax.swing.JSeparator();
		EditCopyMenu = new javax.swing.JMenuItem();
		EditCutMenu = new javax.swing.JMenuItem();
		EditPasteMenu = new javax.swing.JMenuItem();
		EditFindMenu = new javax.swing.JMenuItem();
		jSeparator9 = new javax.swing.JSeparator();
		EditOptionsMenu = new javax.swing.JMenuItem();
		SuiteMenu = new javax.swing.JMenu();
		SuiteNewMenu = new javax.swing.JMenuItem();
		SuiteOpenMenu = new javax.swing.JMenuItem();
		SuiteSaveMenu = new javax.swing.JMenuItem();
		SuiteSaveAsMenu = new javax.swing.JMenuItem();
		SuiteSeparatorMenu = new javax.swing.JSeparator();
		DeclarationsMenu = new javax.swing.JMenu();
		DeclarationsOpenMenu = new javax.swing.JMenuItem();
		DeclarationsCloseMenu = new javax.swing.JMenuItem();
		DeclarationsSaveMenu = new javax.swing.JMenuItem();
		DeclarationsSaveAsMenu = new javax.swing.JMenuItem();
		DeclarationsSaveAllMenu = new javax.swing.JMenuItem();
		jSeparator1 = new javax.swing.JSeparator();
		DeclarationsModifyMenu = new javax.swing.JMenu();
		jSeparator6 = new javax.swing.JSeparator();
		DeclarationsRecordMenu = new javax.swing.JMenuItem();
		RunMenu = new javax.swing.JMenu();
		RunScriptMenu = new javax.swing.JMenuItem();
		RunSuiteMenu = new javax.swing.JMenuItem();
		RunConsoleMenu = new javax.swing.JMenuItem();
		RunStopMenu = new javax.swing.JMenuItem();
		jSeparator5 = new javax.swing.JSeparator();
		RunRemoteMenu = new javax.swing.JMenuItem();
		DebugMenu = new javax.swing.JMenu();
		DebugScriptMenu = new javax.swing.JMenuItem();
		DebugStopMenu = new javax.swing.JMenuItem();
		DebugContinueMenu = new javax.swing.JMenuItem();
		DebugStepOverMenu = new javax.swing.JMenuItem();
		DebugStepIntoMenu = new javax.swing.JMenuItem();
		DebugStepOutMenu = new javax.swing.JMenuItem();
		DebugToggleBreakpointMenu = new javax.swing.JMenuItem();
		RecordMenu = new javax.swing.JMenu();
		RecordScriptMenu = new javax.swing.JMenuItem();
		RecordDeclarationsMenu = new javax.swing.JMenuItem();
		OutputMenu = new javax.swing.JMenu();
		OutputCloseMenu = new javax.swing.JMenuItem();
		OutputCloseAllMenu = new javax.swing.JMenuItem();
		jSeparator7 = new javax.swing.JSeparator();
		OutputCollapseAllMenu = new javax.swing.JMenuItem();
		OutputExpandAllMenu = new javax.swing.JMenuItem();
		jSeparator8 = new javax.swing.JSeparator();
		OutputExportMenu = new javax.swing.JMenu();
		OutputExportTextMenu = new javax.swing.JMenuItem();
		OutputExportHTMLMenu = new javax.swing.JMenuItem();
		OutputPrintMenu = new javax.swing.JMenuItem();
		TempMenu = new javax.swing.JMenu();
		Metal = new javax.swing.JMenuItem();
		Windows = new javax.swing.JMenuItem();
		Motif = new javax.swing.JMenuItem();
		HelpMenu = new javax.swing.JMenu();
		HelpPTDHelpMenu = new javax.swing.JMenuItem();
		HelpPhantomHelpMenu = new javax.swing.JMenuItem();
		HelpAboutMenu = new javax.swing.JMenuItem();
		
		// Closing the window does nothing by itself. windowClosing calls onClosing, which ends the
		// process only when processClose returns true.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Phantom Test Driver");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				onClosing(evt);
			}
		});
		
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt) {
				formComponentResized(evt);
			}
		});
		
		// With a weight of 0.7, the editor area gets 70 percent of any extra height and the
		// console tabs get 30 percent. Growing the frame by 100 pixels adds 70 to the top and 30
		// to the bottom.
		MainPane.setDividerSize(3);
		MainPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		MainPane.setResizeWeight(0.7);
		
		EditorPane.setDividerSize(3);
		// With 0.1, the editor tabs on the right take 90 percent of extra width and TreeTabs takes
		// only 10 percent.
		EditorPane.setResizeWeight(0.1);
		EditorPane.setToolTipText("Applies the changes");
		TreeTabs.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
		TreeTabs.setFocusTraversalPolicyProvider(true);
		TreeTabs.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		
		// 0.5 splits extra height evenly between the suite tree and its properties panel. DeclPane
		// below uses the same weight.
		TreePane.setDividerSize(3);
		TreePane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		TreePane.setResizeWeight(0.5);
		
		TreePropsBase.setLayout(new java.awt.GridBagLayout());
		
		TreePropsPane.setPreferredSize(new java.awt.Dimension(100, 100));
		TreePropsPane.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt) {
				TreePropsPaneComponentResized(evt);
			}
		});
		
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		// The properties pane spans the whole second row. It sits under the Apply, Reset and
		// label cells in columns 0 to 2.
		gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		TreePropsBase.add(TreePropsPane, gridBagConstraints1);
		
		SuiteNameLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		// The label sits in column 2 of row 0, to the right of the Apply button in column 0 and
		// the Reset button in column 1. Its left inset of 5 spaces it from Reset.
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 3;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		TreePropsBase.add(SuiteNameLabel, gridBagConstraints1);
		
		SuiteApplyButton.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		// The placeholder texts on both buttons are replaced with Apply and Reset in init.
		SuiteApplyButton.setText("jButton1");
		SuiteApplyButton.setToolTipText("Applies the changes");
		SuiteApplyButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
		SuiteApplyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SuiteApplyButtonActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		TreePropsBase.add(SuiteApplyButton, gridBagConstraints1);
		
		SuiteResetButton.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		SuiteResetButton.setText("jButton1");
		SuiteResetButton.setToolTipText("Resets fields to original values");
		SuiteResetButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
		SuiteResetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SuiteResetButtonActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		TreePropsBase.add(SuiteResetButton, gridBagConstraints1);
		
		TreePane.setRightComponent(TreePropsBase);
		
		// "tab1" to "tab3" are placeholders. init removes all three and adds the titled tabs with
		// icons.
		TreeTabs.addTab("tab1", TreePane);
		
		DeclPane.setDividerSize(3);
		DeclPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		DeclPane.setResizeWeight(0.5);
		DeclPropsBase.setLayout(new java.awt.GridBagLayout());
		
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		DeclPropsBase.add(DeclPropsPane, gridBagConstraints1);
		
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		DeclPropsBase.add(DeclsNameLabel, gridBagConstraints1);
		
		DeclPane.setRightComponent(DeclPropsBase);
		
		TreeTabs.addTab("tab2", DeclPane);
		
		TreeTabs.addTab("tab3", FunctionsScroll);
		
		EditorPane.setLeftComponent(TreeTabs);
		
		MainPane.setLeftComponent(EditorPane);
		
		getContentPane().add(MainPane, java.awt.BorderLayout.CENTER);
		
		MainMenuBar.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 12));
		FileMenu.setMnemonic('F');
		FileMenu.setText("File");
		FileMenu.setToolTipText("File Operations");
		FileMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		// Script commands use Ctrl with a letter, workspace commands add Shift to the same letter
		// and suite commands add Alt. N, O, S and A each serve three menus this way.
		FileNewMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
		FileNewMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileNewMenu.setMnemonic('N');
		FileNewMenu.setText("New");
		FileNewMenu.setToolTipText("Create new file");
		FileNewMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileNewMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileNewMenu);
		
		FileOpenMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
		FileOpenMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileOpenMenu.setMnemonic('O');
		FileOpenMenu.setText("Open");
		FileOpenMenu.setToolTipText("Open an existing script");
		FileOpenMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileOpenMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileOpenMenu);
		
		FileSaveMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
		FileSaveMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileSaveMenu.setMnemonic('S');
		FileSaveMenu.setText("Save");
		FileSaveMenu.setToolTipText("Save current script");
		FileSaveMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileSaveMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileSaveMenu);
		
		FileSaveAsMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK));
		FileSaveAsMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileSaveAsMenu.setMnemonic('A');
		FileSaveAsMenu.setText("Save As...");
		FileSaveAsMenu.setToolTipText("Save current script");
		FileSaveAsMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileSaveAsMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileSaveAsMenu);
		
		FileSaveAllMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileSaveAllMenu.setMnemonic('V');
		FileSaveAllMenu.setText("Save All");
		FileSaveAllMenu.setToolTipText("Save all open scripts");
		FileSaveAllMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileSaveAllMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileSaveAllMenu);
		
		FileCloseMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.event.InputEvent.CTRL_MASK));
		FileCloseMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileCloseMenu.setMnemonic('C');
		FileCloseMenu.setText("Close");
		FileCloseMenu.setToolTipText("Close the active script");
		FileCloseMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileCloseMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileCloseMenu);
		
		FileCloseAllMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileCloseAllMenu.setMnemonic('L');
		FileCloseAllMenu.setText("Close All");
		FileCloseAllMenu.setToolTipText("Close all open scripts");
		FileCloseAllMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileCloseAllMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileCloseAllMenu);
		
		FileMenu.add(jSeparator3);
		
		// Adding CTRL_MASK and SHIFT_MASK gives the same value as combining them with OR, because
		// they are separate bits.
		FileNewWorkspaceMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK + java.awt.event.InputEvent.SHIFT_MASK));
		FileNewWorkspaceMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileNewWorkspaceMenu.setMnemonic('w');
		FileNewWorkspaceMenu.setText("New Workspace");
		FileNewWorkspaceMenu.setToolTipText("Opens a new workspace");
		FileNewWorkspaceMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileNewWorkspaceMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileNewWorkspaceMenu);
		
		FileOpenWorkspaceMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK + java.awt.event.InputEvent.SHIFT_MASK));
		FileOpenWorkspaceMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileOpenWorkspaceMenu.setMnemonic('e');
		FileOpenWorkspaceMenu.setText("Open Workspace");
		FileOpenWorkspaceMenu.setToolTipText("Open a Workspace");
		FileOpenWorkspaceMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileOpenWorkspaceMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileOpenWorkspaceMenu);
		
		FileSaveWorkspaceMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK + java.awt.event.InputEvent.SHIFT_MASK));
		FileSaveWorkspaceMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileSaveWorkspaceMenu.setMnemonic('K');
		FileSaveWorkspaceMenu.setText("Save Workspace");
		FileSaveWorkspaceMenu.setToolTipText("Save the current workspace");
		FileSaveWorkspaceMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileSaveWorkspaceMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileSaveWorkspaceMenu);
		
		FileSaveWorkspaceAsMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK + java.awt.event.InputEvent.SHIFT_MASK));
		FileSaveWorkspaceAsMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileSaveWorkspaceAsMenu.setMnemonic('C');
		FileSaveWorkspaceAsMenu.setText("Save Workspace As...");
		FileSaveWorkspaceAsMenu.setToolTipText("Save the current workspace");
		FileSaveWorkspaceAsMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileSaveWorkspaceAsMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileSaveWorkspaceAsMenu);
		
		FileMenu.add(jSeparator4);
		
		FilePrintMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
		FilePrintMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FilePrintMenu.setMnemonic('P');
		FilePrintMenu.setText("Print");
		FilePrintMenu.setToolTipText("Print current script");
		FilePrintMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FilePrintMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FilePrintMenu);
		
		FileMenu.add(jSeparator2);
		
		// Alt+F4 is bound to Exit, which goes through processClose just like the window's close
		// button.
		FileExitMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, java.awt.event.InputEvent.ALT_MASK));
		FileExitMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		FileExitMenu.setMnemonic('X');
		FileExitMenu.setText("Exit");
		FileExitMenu.setToolTipText("Exit PTD");
		FileExitMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FileExitMenuActionPerformed(evt);
			}
		});
		
		FileMenu.add(FileExitMenu);
		
		MainMenuBar.add(FileMenu);
		
		EditMenu.setMnemonic('E');
		EditMenu.setText("Edit");
		EditMenu.setToolTipText("Edit Operations");
		EditMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		EditUndoMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));
		EditUndoMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		EditUndoMenu.setMnemonic('U');
		EditUndoMenu.setText("Undo");
		EditUndoMenu.setToolTipText("Undo last text operation");
		EditUndoMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditUndoMenuActionPerformed(evt);
			}
		});
		
		EditMenu.add(EditUndoMenu);
		
		EditRedoMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_MASK));
		EditRedoMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		EditRedoMenu.setMnemonic('R');
		EditRedoMenu.setText("Redo");
		EditRedoMenu.setToolTipText("Redo last text operation");
		EditRedoMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditRedoMenuActionPerformed(evt);
			}
		});
		
		EditMenu.add(EditRedoMenu);
		
		EditMenu.add(EditSeparator1);
		
		EditCopyMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
		EditCopyMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		EditCopyMenu.setMnemonic('C');
		EditCopyMenu.setText("Copy");
		EditCopyMenu.setToolTipText("Copy");
		EditCopyMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditCopyMenuActionPerformed(evt);
			}
		});
		
		EditMenu.add(EditCopyMenu);
		
		EditCutMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
		EditCutMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		EditCutMenu.setMnemonic('u');
		EditCutMenu.setText("Cut");
		EditCutMenu.setToolTipText("Cut");
		EditCutMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditCutMenuActionPerformed(evt);
			}
		});
		
		EditMenu.add(EditCutMenu);
		
		EditPasteMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
		EditPasteMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		EditPasteMenu.setMnemonic('P');
		EditPasteMenu.setText("Paste");
		EditPasteMenu.setToolTipText("Paste");
		EditPasteMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditPasteMenuActionPerformed(evt);
			}
		});
		
		EditMenu.add(EditPasteMenu);
		
		EditFindMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK));
		EditFindMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		EditFindMenu.setMnemonic('F');
		EditFindMenu.setText("Find & Replace");
		EditFindMenu.setToolTipText("Find and replace text");
		EditFindMenu.setActionCommand("Find / Replace");
		EditFindMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditFindMenuActionPerformed(evt);
			}
		});
		
		EditMenu.add(EditFindMenu);
		
		EditMenu.add(jSeparator9);
		
		EditOptionsMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_T, java.awt.event.InputEvent.CTRL_MASK));
		EditOptionsMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		EditOptionsMenu.setMnemonic('O');
		EditOptionsMenu.setText("Options");
		EditOptionsMenu.setToolTipText("Edit PTD options");
		EditOptionsMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				EditOptionsMenuActionPerformed(evt);
			}
		});
		
		EditMenu.add(EditOptionsMenu);
		
		MainMenuBar.add(EditMenu);
		
		SuiteMenu.setMnemonic('S');
		SuiteMenu.setText("Suite");
		SuiteMenu.setToolTipText("Suite Operations");
		SuiteMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		SuiteNewMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK + java.awt.event.InputEvent.ALT_MASK));
		SuiteNewMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		SuiteNewMenu.setMnemonic('N');
		SuiteNewMenu.setText("New");
		SuiteNewMenu.setToolTipText("Open a new suite");
		SuiteNewMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SuiteNewMenuActionPerformed(evt);
			}
		});
		
		SuiteMenu.add(SuiteNewMenu);
		
		SuiteOpenMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK + java.awt.event.InputEvent.ALT_MASK));
		SuiteOpenMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		SuiteOpenMenu.setMnemonic('O');
		SuiteOpenMenu.setText("Open...");
		SuiteOpenMenu.setToolTipText("Open an existing suite");
		SuiteOpenMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SuiteOpenMenuActionPerformed(evt);
			}
		});
		
		SuiteMenu.add(SuiteOpenMenu);
		
		SuiteSaveMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK + java.awt.event.InputEvent.ALT_MASK));
		SuiteSaveMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		SuiteSaveMenu.setMnemonic('S');
		SuiteSaveMenu.setText("Save...");
		SuiteSaveMenu.setToolTipText("Save suite");
		SuiteSaveMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SuiteSaveMenuActionPerformed(evt);
			}
		});
		
		SuiteMenu.add(SuiteSaveMenu);
		
		SuiteSaveAsMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK + java.awt.event.InputEvent.ALT_MASK));
		SuiteSaveAsMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		SuiteSaveAsMenu.setMnemonic('A');
		SuiteSaveAsMenu.setText("Save As...");
		SuiteSaveAsMenu.setToolTipText("Save suite");
		SuiteSaveAsMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SuiteSaveAsMenuActionPerformed(evt);
			}
		});
		
		SuiteMenu.add(SuiteSaveAsMenu);
		
		SuiteMenu.add(SuiteSeparatorMenu);
		
		MainMenuBar.add(SuiteMenu);
		
		DeclarationsMenu.setMnemonic('D');
		DeclarationsMenu.setText("Declarations");
		DeclarationsMenu.setToolTipText(" Window Declarations Operations");
		DeclarationsMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DeclarationsOpenMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DeclarationsOpenMenu.setMnemonic('O');
		DeclarationsOpenMenu.setText("Open");
		DeclarationsOpenMenu.setToolTipText("Open a declarations file");
		DeclarationsOpenMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DeclarationsOpenMenuActionPerformed(evt);
			}
		});
		
		DeclarationsMenu.add(DeclarationsOpenMenu);
		
		DeclarationsCloseMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DeclarationsCloseMenu.setMnemonic('C');
		DeclarationsCloseMenu.setText("Close");
		DeclarationsCloseMenu.setToolTipText("Close selected declarations file");
		DeclarationsCloseMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DeclarationsCloseMenuActionPerformed(evt);
			}
		});
		
		DeclarationsMenu.add(DeclarationsCloseMenu);
		
		DeclarationsSaveMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DeclarationsSaveMenu.setMnemonic('S');
		DeclarationsSaveMenu.setText("Save");
		DeclarationsSaveMenu.setToolTipText("Save selected declarations file");
		DeclarationsSaveMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DeclarationsSaveMenuActionPerformed(evt);
			}
		});
		
		DeclarationsMenu.add(DeclarationsSaveMenu);
		
		DeclarationsSaveAsMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DeclarationsSaveAsMenu.setMnemonic('A');
		DeclarationsSaveAsMenu.setText("Save As...");
		DeclarationsSaveAsMenu.setToolTipText("Save selected declarations file");
		DeclarationsSaveAsMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DeclarationsSaveAsMenuActionPerformed(evt);
			}
		});
		
		DeclarationsMenu.add(DeclarationsSaveAsMenu);
		
		DeclarationsSaveAllMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DeclarationsSaveAllMenu.setMnemonic('L');
		DeclarationsSaveAllMenu.setText("Save All");
		DeclarationsSaveAllMenu.setToolTipText("Save all declarations files");
		DeclarationsSaveAllMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DeclarationsSaveAllMenuActionPerformed(evt);
			}
		});
		
		DeclarationsMenu.add(DeclarationsSaveAllMenu);
		
		DeclarationsMenu.add(jSeparator1);
		
		DeclarationsModifyMenu.setMnemonic('M');
		DeclarationsModifyMenu.setText("Modify");
		DeclarationsModifyMenu.setToolTipText("Modify currenlty selected declaration");
		DeclarationsModifyMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DeclarationsMenu.add(DeclarationsModifyMenu);
		
		DeclarationsMenu.add(jSeparator6);
		
		DeclarationsRecordMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DeclarationsRecordMenu.setMnemonic('R');
		DeclarationsRecordMenu.setText("Record");
		DeclarationsRecordMenu.setToolTipText("Record declarations");
		DeclarationsRecordMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DeclarationsRecordMenuActionPerformed(evt);
			}
		});
		
		DeclarationsMenu.add(DeclarationsRecordMenu);
		
		MainMenuBar.add(DeclarationsMenu);
		
		RunMenu.setMnemonic('R');
		RunMenu.setText("Run");
		RunMenu.setToolTipText("Run a script or suite");
		RunMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		RunMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RunMenuActionPerformed(evt);
			}
		});
		
		// F2 runs the active script, and Ctrl+F2 below stops it.
		RunScriptMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F2, 0));
		RunScriptMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		RunScriptMenu.setMnemonic('S');
		RunScriptMenu.setText("Script");
		RunScriptMenu.setToolTipText("Run currently open script");
		RunScriptMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RunScriptMenuActionPerformed(evt);
			}
		});
		
		RunMenu.add(RunScriptMenu);
		
		RunSuiteMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0));
		RunSuiteMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		RunSuiteMenu.setMnemonic('U');
		RunSuiteMenu.setText("Suite");
		RunSuiteMenu.setToolTipText("Run selected suite or testcase");
		RunSuiteMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RunSuiteMenuActionPerformed(evt);
			}
		});
		
		RunMenu.add(RunSuiteMenu);
		
		RunConsoleMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, 0));
		RunConsoleMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		RunConsoleMenu.setMnemonic('C');
		RunConsoleMenu.setText("Console");
		RunConsoleMenu.setToolTipText("Create a new console");
		RunConsoleMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RunConsoleMenuActionPerformed(evt);
			}
		});
		
		RunMenu.add(RunConsoleMenu);
		
		RunStopMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F2, java.awt.event.InputEvent.CTRL_MASK));
		RunStopMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		RunStopMenu.setMnemonic('P');
		RunStopMenu.setText("Stop");
		// Stop starts disabled. setRunMenus enables it while a script or suite runs and disables
		// it again afterwards.
		RunStopMenu.setEnabled(false);
		RunStopMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RunStopMenuActionPerformed(evt);
			}
		});
		
		RunMenu.add(RunStopMenu);
		
		RunMenu.add(jSeparator5);
		
		RunRemoteMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		RunRemoteMenu.setMnemonic('R');
		RunRemoteMenu.setText("Remote...");
		RunRemoteMenu.setToolTipText("Remote Execution");
		RunRemoteMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RunRemoteMenuActionPerformed(evt);
			}
		});
		
		RunMenu.add(RunRemoteMenu);
		
		MainMenuBar.add(RunMenu);
		
		DebugMenu.setMnemonic('G');
		DebugMenu.setText("Debug");
		DebugMenu.setToolTipText("Debug a script");
		DebugMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DebugMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugMenuActionPerformed(evt);
			}
		});
		
		// Debug keys: Ctrl+F5 starts, Shift+F5 stops, F5 continues, F10 steps over, F11 steps into
		// and Shift+F11 steps out. Apart from Start, setDebugMenus enables them only during a
		// debug session.
		DebugScriptMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, java.awt.event.InputEvent.CTRL_MASK));
		DebugScriptMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DebugScriptMenu.setMnemonic('S');
		DebugScriptMenu.setText("Start");
		DebugScriptMenu.setToolTipText("Begin debugging script");
		DebugScriptMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugScriptMenuActionPerformed(evt);
			}
		});
		
		DebugMenu.add(DebugScriptMenu);
		
		DebugStopMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, java.awt.event.InputEvent.SHIFT_MASK));
		DebugStopMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DebugStopMenu.setMnemonic('P');
		DebugStopMenu.setText("Stop");
		DebugStopMenu.setToolTipText("Stop debugging");
		DebugStopMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugStopMenuActionPerformed(evt);
			}
		});
		
		DebugMenu.add(DebugStopMenu);
		
		DebugContinueMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0));
		DebugContinueMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DebugContinueMenu.setMnemonic('C');
		DebugContinueMenu.setText("Continue");
		DebugContinueMenu.setToolTipText("Continue to next breakpoint");
		DebugContinueMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugContinueMenuActionPerformed(evt);
			}
		});
		
		DebugMenu.add(DebugContinueMenu);
		
		DebugStepOverMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F10, 0));
		DebugStepOverMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DebugStepOverMenu.setMnemonic('O');
		DebugStepOverMenu.setText("Step Over");
		DebugStepOverMenu.setToolTipText("Single step");
		DebugStepOverMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugStepOverMenuActionPerformed(evt);
			}
		});
		
		DebugMenu.add(DebugStepOverMenu);
		
		DebugStepIntoMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F11, 0));
		DebugStepIntoMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DebugStepIntoMenu.setMnemonic('I');
		DebugStepIntoMenu.setText("Step Into");
		DebugStepIntoMenu.setToolTipText("Step into a function");
		DebugStepIntoMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugStepIntoMenuActionPerformed(evt);
			}
		});
		
		DebugMenu.add(DebugStepIntoMenu);
		
		DebugStepOutMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F11, java.awt.event.InputEvent.SHIFT_MASK));
		DebugStepOutMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DebugStepOutMenu.setMnemonic('U');
		DebugStepOutMenu.setText("Step Out");
		DebugStepOutMenu.setToolTipText("Step out of a function");
		DebugStepOutMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugStepOutMenuActionPerformed(evt);
			}
		});
		
		DebugMenu.add(DebugStepOutMenu);
		
		DebugToggleBreakpointMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_B, java.awt.event.InputEvent.CTRL_MASK));
		DebugToggleBreakpointMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		DebugToggleBreakpointMenu.setMnemonic('T');
		DebugToggleBreakpointMenu.setText("Toggle Breakpoint");
		DebugToggleBreakpointMenu.setToolTipText("Toggles the breakpoint marker on the current line");
		DebugToggleBreakpointMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DebugToggleBreakpointMenuActionPerformed(evt);
			}
		});
		
		DebugMenu.add(DebugToggleBreakpointMenu);
		
		MainMenuBar.add(DebugMenu);
		
		RecordMenu.setMnemonic('C');
		RecordMenu.setText("Record");
		RecordMenu.setToolTipText("Record scripts or declarations");
		RecordMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		RecordScriptMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK));
		RecordScriptMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		RecordScriptMenu.setMnemonic('S');
		RecordScriptMenu.setText("Script");
		RecordScriptMenu.setToolTipText("Record a script");
		RecordScriptMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RecordScriptMenuActionPerformed(evt);
			}
		});
		
		RecordMenu.add(RecordScriptMenu);
		
		RecordDeclarationsMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D, java.awt.event.InputEvent.CTRL_MASK));
		RecordDeclarationsMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		RecordDeclarationsMenu.setMnemonic('D');
		RecordDeclarationsMenu.setText("Declarations");
		RecordDeclarationsMenu.setToolTipText("Record window declarations");
		RecordDeclarationsMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RecordDeclarationsMenuActionPerformed(evt);
			}
		});
		
		RecordMenu.add(RecordDeclarationsMenu);
		
		MainMenuBar.add(RecordMenu);
		
		OutputMenu.setMnemonic('O');
		OutputMenu.setText("Output");
		OutputMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		OutputCloseMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		OutputCloseMenu.setMnemonic('c');
		OutputCloseMenu.setText("Close");
		OutputCloseMenu.setToolTipText("Close current output panel");
		OutputCloseMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				OutputCloseMenuActionPerformed(evt);
			}
		});
		
		OutputMenu.add(OutputCloseMenu);
		
		OutputCloseAllMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		OutputCloseAllMenu.setMnemonic('a');
		OutputCloseAllMenu.setText("Close All");
		OutputCloseAllMenu.setToolTipText("Close all output panels");
		OutputCloseAllMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				OutputCloseAllMenuActionPerformed(evt);
			}
		});
		
		OutputMenu.add(OutputCloseAllMenu);
		
		OutputMenu.add(jSeparator7);
		
		OutputCollapseAllMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		OutputCollapseAllMenu.setMnemonic('C');
		OutputCollapseAllMenu.setText("Collapse All");
		OutputCollapseAllMenu.setToolTipText("Collapse all Output Views");
		OutputCollapseAllMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				OutputCollapseAllMenuActionPerformed(evt);
			}
		});
		
		OutputMenu.add(OutputCollapseAllMenu);
		
		OutputExpandAllMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		OutputExpandAllMenu.setMnemonic('E');
		OutputExpandAllMenu.setText("Expand All");
		OutputExpandAllMenu.setToolTipText("Expand all Output Views");
		OutputExpandAllMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				OutputExpandAllMenuActionPerformed(evt);
			}
		});
		
		OutputMenu.add(OutputExpandAllMenu);
		
		OutputMenu.add(jSeparator8);
		
		OutputExportMenu.setMnemonic('X');
		OutputExportMenu.setText("Export As...");
		OutputExportMenu.setToolTipText("Export the output");
		OutputExportMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		OutputExportTextMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		OutputExportTextMenu.setMnemonic('T');
		OutputExportTextMenu.setText("Text");
		OutputExportTextMenu.setToolTipText("Export Output as Text");
		OutputExportTextMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				OutputExportTextMenuActionPerformed(evt);
			}
		});
		
		OutputExportMenu.add(OutputExportTextMenu);
		
		OutputExportHTMLMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		OutputExportHTMLMenu.setMnemonic('H');
		OutputExportHTMLMenu.setText("HTML");
		OutputExportHTMLMenu.setToolTipText("Export output as HTML");
		OutputExportHTMLMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				OutputExportHTMLMenuActionPerformed(evt);
			}
		});
		
		OutputExportMenu.add(OutputExportHTMLMenu);
		
		OutputMenu.add(OutputExportMenu);
		
		OutputPrintMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		OutputPrintMenu.setMnemonic('P');
		OutputPrintMenu.setText("Print");
		OutputPrintMenu.setToolTipText("Send output to printer");
		OutputPrintMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				OutputPrintMenuActionPerformed(evt);
			}
		});
		
		OutputMenu.add(OutputPrintMenu);
		
		MainMenuBar.add(OutputMenu);
		
		// The look-and-feel menu is built here, but init removes TempMenu from the bar, so the
		// Metal, Windows and Motif handlers cannot be reached from the menu bar.
		TempMenu.setText("L & F");
		TempMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		Metal.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		Metal.setText("Metal");
		Metal.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				MetalActionPerformed(evt);
			}
		});
		
		TempMenu.add(Metal);
		
		Windows.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		Windows.setText("Windows");
		Windows.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				WindowsActionPerformed(evt);
			}
		});
		
		TempMenu.add(Windows);
		
		Motif.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		Motif.setText("Motif");
		Motif.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				MotifActionPerformed(evt);
			}
		});
		
		TempMenu.add(Motif);
		
		MainMenuBar.add(TempMenu);
		
		HelpMenu.setMnemonic('H');
		HelpMenu.setText("Help");
		HelpMenu.setToolTipText("View Help");
		HelpMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		HelpPTDHelpMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		HelpPTDHelpMenu.setMnemonic('P');
		HelpPTDHelpMenu.setText("PTD Help");
		HelpPTDHelpMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				HelpPTDHelpMenuActionPerformed(evt);
			}
		});
		
		HelpMenu.add(HelpPTDHelpMenu);
		
		HelpPhantomHelpMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		HelpPhantomHelpMenu.setMnemonic('h');
		HelpPhantomHelpMenu.setText("Phantom Help");
		HelpPhantomHelpMenu.setToolTipText("View help about Phantom");
		HelpPhantomHelpMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				HelpPhantomHelpMenuActionPerformed(evt);
			}
		});
		
		HelpMenu.add(HelpPhantomHelpMenu);
		
		HelpAboutMenu.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		HelpAboutMenu.setMnemonic('A');
		HelpAboutMenu.setText("About PTD");
		HelpAboutMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				HelpAboutMenuActionPerformed(evt);
			}
		});
		
		HelpMenu.add(HelpAboutMenu);
		
		MainMenuBar.add(HelpMenu);
		
		// setJMenuBar comes before pack, so the menu bar's height counts toward the packed frame
		// size that init later divides for the console area.
		setJMenuBar(MainMenuBar);
		
		pack();
	}//GEN-END:initComponents
	
	private void SuiteResetButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SuiteResetButtonActionPerformed
		
		MainTree.resetSelectedItem();
		
	}//GEN-LAST:event_SuiteResetButtonActionPerformed
	
	private void SuiteApplyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SuiteApplyButtonActionPerformed
		
		MainTree.updateSelectedItem();
		
	}//GEN-LAST:event_SuiteApplyButtonActionPerformed
	
	/**
	 * The Motif class is loaded by name. When the runtime cannot provide it, setLookAndFeel throws
	 * and the message is logged. The component tree is still refreshed and repacked under the
	 * current look and feel.
	 */
	private void MotifActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MotifActionPerformed
		
		try {
			
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			
		} catch (Exception e) {
			
			Main.debug_out(e.getMessage());
			
		}
		
		SwingUtilities.updateComponentTreeUI(this);
		pack();
		
	}//GEN-LAST:event_MotifActionPerformed
	
	private void WindowsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_WindowsActionPerformed
		
		try {
			
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
		} catch (Exception e) {
			
			Main.debug_out(e.getMessage());
			
		}
		
		SwingUtilities.updateComponentTreeUI(this);
		pack();
		
	}//GEN-LAST:event_WindowsActionPerformed
	
	/**
	 * DefaultMetalTheme is set before switching, so the cross-platform look uses that theme
	 * instead of whichever Metal theme was current.
	 */
	private void MetalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MetalActionPerformed
		
		try {
			
			MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			
		} catch (Exception e) {
			
			Main.debug_out(e.getMessage());
			
		}
		
		SwingUtilities.updateComponentTreeUI(this);
		pack();
		
	}//GEN-LAST:event_MetalActionPerformed
	
	private void TreePropsPaneComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_TreePropsPaneComponentResized
		
	}//GEN-LAST:event_TreePropsPaneComponentResized
	
	/**
	 * Exit takes the same path as closing the window: processClose decides, and only when it
	 * returns true is the frame disposed and the JVM stopped.
	 */
	private void FileExitMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileExitMenuActionPerformed
		
		if (processClose() == true) {
			
			dispose();
			
			System.exit(0);
			
		}
		
	}//GEN-LAST:event_FileExitMenuActionPerformed
	
	private void DeclarationsSaveAsMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DeclarationsSaveAsMenuActionPerformed
		
		JFileChooser aChooser = new JFileChooser();
		
		PTDFileFilter dec_filter = new PTDFileFilter ("dec","Window Declarations File (.dec)");
		
		aChooser.setCurrentDirectory(g_CurrentDir);
		aChooser.addChoosableFileFilter(dec_filter);
		
		// Only CANCEL_OPTION returns early. Any other result goes on to read the selection inside
		// the try, where any exception is logged.
		int result = aChooser.showSaveDialog(this);
		
		if (result == JFileChooser.CANCEL_OPTION)
			
			return;
		
		try {
			
			File afile = aChooser.getSelectedFile();
			g_CurrentDir = afile.getParentFile();
			
			String sPath = afile.getAbsolutePath();
			String sName = afile.getName();
			
			// The extension test looks for any dot in the name. "decls" becomes "decls.dec", while
			// "my.decls" is saved under that name unchanged.
			int iPos = sName.indexOf(".");
			
			if(iPos < 0)
				sPath = sPath + ".dec";
			
			MainDecls.saveFile(sPath, null);
			
		} catch (Exception e) {
			
			Main.debug_out(e.getMessage());
			
		}
		
		
		
	}//GEN-LAST:event_DeclarationsSaveAsMenuActionPerformed
	
	private void DeclarationsRecordMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DeclarationsRecordMenuActionPerformed
		
		// Launches the external recorder from the application directory. A null Process means it
		// could not be started, and a message box says so.
		Process proc = ssi_executor.Execute(Main.getAppDir()+"/WinDR.exe");
		
		if(proc == null) {
			
			// msg
			PTDMessageBox aMsg = new PTDMessageBox("Cannot find WinDR.exe.  Reinstall PTD.");
			aMsg.setVisible(true);
			
		}
		
	}//GEN-LAST:event_DeclarationsRecordMenuActionPerformed
	
	private void DeclarationsSaveAllMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DeclarationsSaveAllMenuActionPerformed
		
		MainDecls.saveAll();
		
	}//GEN-LAST:event_DeclarationsSaveAllMenuActionPerformed
	
	private void DeclarationsSaveMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DeclarationsSaveMenuActionPerformed
		
		MainDecls.saveFile("",null);
		
	}//GEN-LAST:event_DeclarationsSaveMenuActionPerformed
	
	private void DeclarationsCloseMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DeclarationsCloseMenuActionPerformed
		
		// close selected decs file or all
		MainDecls.closeFile();
		
	}//GEN-LAST:event_DeclarationsCloseMenuActionPerformed
	
	private void DeclarationsOpenMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DeclarationsOpenMenuActionPerformed
		
		JFileChooser aChooser = new JFileChooser();
		
		PTDFileFilter decl_filter = new PTDFileFilter ("dec","Window Declarations File (.dec)");
		
		aChooser.setCurrentDirectory(g_CurrentDir);
		aChooser.addChoosableFileFilter(decl_filter);
		
		int result = aChooser.showOpenDialog(this);
		
		if (result == JFileChooser.CANCEL_OPTION)
			
			return;
		
		try {
			
			File afile = aChooser.getSelectedFile();
			g_CurrentDir = afile.getParentFile();
			MainDecls.addFile(afile.getAbsolutePath());
			
		} catch (Exception e) {
			
			Main.debug_out(e.getMessage());
			
		}
		
		// Switches the left pane to index 1, the Declarations tab in the order init adds the tabs,
		// so the opened file is in view.
		TreeTabs.setSelectedIndex(1);
		
	}//GEN-LAST:event_DeclarationsOpenMenuActionPerformed
	
	/**
	 * The debug handlers forward to DebugPanel. setDebugMenus enables and disables only the menu
	 * items; the matching toolbar buttons are not touched by it.
	 */
	private void DebugContinueMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DebugContinueMenuActionPerformed
		
		DebugPanel.go();
		
	}//GEN-LAST:event_DebugContinueMenuActionPerformed
	
	private void EditFindMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EditFindMenuActionPerformed
		
		PTDFindReplace aFind = new PTDFindReplace();
		aFind.setParent(this);
		aFind.setVisible(true);
		
	}//GEN-LAST:event_EditFindMenuActionPerformed
	
	/**
	 * Each new console gets its own thread and its own tab, and joins Consoles so that it is
	 * stopped with the others.
	 */
	private void RunConsoleMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RunConsoleMenuActionPerformed
		
		PTDConsole newConsole = new PTDConsole();
		newConsole.StartThread();
		
		Consoles.add(newConsole);
		
		addConsolePane("Console",newConsole);
		
	}//GEN-LAST:event_RunConsoleMenuActionPerformed
	
	private void EditOptionsMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EditOptionsMenuActionPerformed
		
		PTDOptionsFrame aFrame = new PTDOptionsFrame();
		aFrame.setVisible(true);
		
	}//GEN-LAST:event_EditOptionsMenuActionPerformed
	
	/**
	 * Static and parented to the given pane. It returns false for a null pane, a cancelled dialog
	 * or a declined overwrite. Otherwise the script's name and file both become the full chosen
	 * path, the pane is given the updated script, and the file is written.
	 */
	public static boolean performSaveAs(PTDScriptPane aPane) {
		
		if(aPane == null)
			return(false);
		
		JFileChooser aChooser = new JFileChooser();
		
		PTDFileFilter psc_filter = new PTDFileFilter ("psc","Phantom Script (.psc)");
		
		aChooser.setCurrentDirectory(g_CurrentDir);
		aChooser.addChoosableFileFilter(psc_filter);
		
		int result = aChooser.showSaveDialog(aPane);
		
		if (result == JFileChooser.CANCEL_OPTION)
			
			return(false);
		
		try {
			
			File afile = aChooser.getSelectedFile();
			g_CurrentDir = afile.getParentFile();
			
			String sPath = afile.getAbsolutePath();
			String sName = afile.getName();
			
			// see if extension identified
			int iPos = sName.indexOf('.');
			
			if(iPos < 0)
				sPath = sPath + ".psc";
			
			// The overwrite check runs on the final path after any extension has been added, so
			// typing "test" checks for "test.psc".
			if (new File(sPath).exists()) {
				
				int x = JOptionPane.showConfirmDialog (null, "File exists. Overwrite?", "Confirm Overwrite", JOptionPane.OK_CANCEL_OPTION);
				if (x != JOptionPane.OK_OPTION) return (false);
				
			}
			
			PTDScript aScript = aPane.getScript();
			
			aScript.myName = sPath;
			aScript.myFile = sPath;
			
			aPane.setScript(aScript);
			
			aPane.saveFile(aScript.myFile);
			
		} catch (Exception e) {
			
			Main.debug_out(e.getMessage());
			
		}
		
		return(true);
		
	}
	
	/**
	 * Exports the HTML output of the selected console tab; a console or any other view is ignored.
	 * Type 0 picks a .txt filter and suffix, and any other value picks .html, so "report" with
	 * Type 1 is written as "report.html". The cast assumes the selected tab is a PTDOutputPanel.
	 */
	public void performOutputExport(int Type) {
		
		PTDOutputPanel aPanel = (PTDOutputPanel)ConsoleTabs.getSelectedComponent();
		
		PTDHTMLPane    aPane  = null;
		
		if (aPanel.MainScroll.getViewport().getComponent(0) instanceof PTDHTMLPane) {
			
			aPane = (PTDHTMLPane)aPanel.MainScroll.getViewport().getComponent(0);
			
			if(aPane == null)
				return;
			
			JFileChooser aChooser = new JFileChooser();
			
			PTDFileFilter file_filter;
			
			// type 0 is text, otherwise HTML
			if(Type == 0) {
				
				file_filter = new PTDFileFilter ("txt","Text Document (.txt)");
				
			} else {
				
				file_filter = new PTDFileFilter ("html","HTML Document (.html)");
				
			}
			
			aChooser.setCurrentDirectory(g_CurrentDir);
			aChooser.addChoosableFileFilter(file_filter);
			
			int result = aChooser.showSaveDialog(aPane);
			
			if (result == JFileChooser.CANCEL_OPTION)
				
				return;
			
			try {
				
				File afile = aChooser.getSelectedFile();
				g_CurrentDir = afile.getParentFile();
				
				String sName = afile.getName();
				
				String s = afile.getAbsolutePath();
				
				int iPos = sName.indexOf('.');
				
				if(iPos < 0) {
					
					if(Type == 0) {
						
						s += ".txt";
						
					} else {
						
						s += ".html";
						
					}
					
				}
				
				// see if file exists
				if(new File(s).exists()) {
					
					int x = JOptionPane.showConfirmDialog (null, "File exists. Overwrite?", "Confirm Overwrite", JOptionPane.OK_CANCEL_OPTION);
					
					if (x != JOptionPane.OK_OPTION)
						return;
					
				}
				
				aPane.export(s,Type);
				
			} catch (Exception e) {
				
				Main.debug_out(e.getMessage());
				
			}
			
		}
		
	}
	
	public void testMessage() {
		
		PTDMessageBox.MessageBox("Command Recieved");
		
	}
	
	/**
	 * Returns the suite display of the selected output tab. The casts assume that tab is a
	 * PTDOutputPanel holding a PTDHTMLPane.
	 */
	public PTDSuiteDisplay getCurrentOutput() {
		
		PTDOutputPanel aPanel = (PTDOutputPanel)ConsoleTabs.getSelectedComponent();
		
		PTDHTMLPane    aPane = (PTDHTMLPane)aPanel.MainScroll.getViewport().getComponent(0);
		
		if(aPane == null)
			return(null);
		
		return(aPane.OutputDisplay);
		
	}
	
	/**
	 * Returns false when the dialog is cancelled. Otherwise the result depends on whether the tree
	 * still counts as modified after saveToFile.
	 */
	public boolean performSuiteSaveAs() {
		
		JFileChooser aChooser = new JFileChooser();
		
		PTDFileFilter sui_filter = new PTDFileFilter ("sui","PTD Suite File (.sui)");
		
		aChooser.setCurrentDirectory(g_CurrentDir);
		aChooser.addChoosableFileFilter(sui_filter);
		
		int result = aChooser.showSaveDialog(this);
		
		if (result == JFileChooser.CANCEL_OPTION)
			
			return(false);
		
		try {
			
			File afile = aChooser.getSelectedFile();
			g_CurrentDir = afile.getParentFile();
			
			String sPath = afile.getAbsolutePath();
			String sName = afile.getName();
			
			// see if extension identified
			int iPos = sName.indexOf('.');
			
			// A name without a dot gets ".sui", so "nightly" is saved as "nightly.sui".
			if (iPos < 0)
				sPath = sPath + ".sui";
			
			MainTree.saveToFile(sPath);
			
		} catch (Exception e) {
			
			Main.debug_out(e.getMessage());
			
		}
		
		// A failed save leaves the suite modified.
		return (!MainTree.getModified());
		
	}
	
	private void FileSaveAsMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileSaveAsMenuActionPerformed
		
		Main.debug_out("File Save As Selected");
		
		PTDScriptPane aPane = getActiveScriptPane();
		
		// The tab index is read before the save dialog opens, so the title update goes to the tab
		// that was active when Save As was chosen.
		int iActive = EditorTabs.getSelectedIndex();
		
		if(performSaveAs(aPane)) {
			
			PTDScript aScript = aPane.getScript();
			
			EditorTabs.setTitleAt(iActive,CloseableTabbedPane.modifyTitle(aScript.myFile));
				
		}
		
	}//GEN-LAST:event_FileSaveAsMenuActionPerformed
	
	private void DebugMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DebugMenuActionPerformed
		
	}//GEN-LAST:event_DebugMenuActionPerformed
	
	private void DebugStepOutMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DebugStepOutMenuActionPerformed
		
		DebugPanel.stepOut();
		
	}//GEN-LAST:event_DebugStepOutMenuActionPerformed
	
	private void DebugStopMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DebugStopMenuActionPerformed
		
		DebugPanel.stop();
		
	}//GEN-LAST:event_DebugStopMenuActionPerformed
	
	private void DebugStepOverMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DebugStepOverMenuActionPerformed
		
		DebugPanel.stepOver();
		
	}//GEN-LAST:event_DebugStepOverMenuActionPerformed
	
	private void DebugStepIntoMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DebugStepIntoMenuActionPerformed
		
		DebugPanel.stepInto();
		
	}//GEN-LAST:event_DebugStepIntoMenuActionPerformed
	
	/**
	 * Stops at any of three points: no editor tab, a save that saveMeConfirm refuses or fails, or
	 * a pane without a script. Titles are refreshed after the save, so a saved tab loses its " *"
	 * before the session starts.
	 */
	private void DebugScriptMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DebugScriptMenuActionPerformed
		
		// run active window regardless of selected object
		PTDScriptPane aScriptPane = getActiveScriptPane();
		
		if(aScriptPane == null)
			return;
		
		// save active script if modified
		if(!aScriptPane.saveMeConfirm())
			return;
		
		// update editor tabs
		updateEditorTabTitles();
		
		PTDScript SelScript = aScriptPane.getScript();
		
		if(SelScript == null)
			return;
		
		// item selected, run it
		debugScript(SelScript,false);
		
		
	}//GEN-LAST:event_DebugScriptMenuActionPerformed
	
	/**
	 * Copy, cut and paste act on FocusComponent, so they also work in output and console panes, as
	 * long as one of them was the last registered component to gain focus.
	 */
	private void EditCopyMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EditCopyMenuActionPerformed
		
		if (FocusComponent != null) {
			
			FocusComponent.copy();
			
		}
		
	}//GEN-LAST:event_EditCopyMenuActionPerformed
	
	private void EditCutMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EditCutMenuActionPerformed
		
		if (FocusComponent != null) {
			
			FocusComponent.cut();
			
		}
		
	}//GEN-LAST:event_EditCutMenuActionPerformed
	
	private void EditPasteMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EditPasteMenuActionPerformed
		
		if (FocusComponent != null) {
			
			FocusComponent.paste();
			
		}
		
	}//GEN-LAST:event_EditPasteMenuActionPerformed
	
	/**
	 * Undo and redo always use the active script pane's own ra and ua actions, whichever text
	 * component has focus.
	 */
	private void EditRedoMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EditRedoMenuActionPerformed
		
		PTDScriptPane aPane = getActiveScriptPane();
		
		if(aPane == null)
			return;
		
		aPane.ra.actionPerformed(evt);
		
	}//GEN-LAST:event_EditRedoMenuActionPerformed
	
	private void EditUndoMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EditUndoMenuActionPerformed
		
		PTDScriptPane aPane = getActiveScriptPane();
		
		if(aPane == null)
			return;
		
		aPane.ua.actionPerformed(evt);
		
	}//GEN-LAST:event_EditUndoMenuActionPerformed
	
	private void SuiteNewMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SuiteNewMenuActionPerformed
		
		// The current suite's closeMe can refuse, and in that case no new suite is made.
		if(!MainTree.closeMe())
			return;
		
		MainTree.newSuite();
		
	}//GEN-LAST:event_SuiteNewMenuActionPerformed
	
	private void RecordDeclarationsMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RecordDeclarationsMenuActionPerformed
		
		Process proc = ssi_executor.Execute(Main.getAppDir()+"/WinDR.exe");
		
		if(proc == null) {
			
			// msg
			PTDMessageBox aMsg = new PTDMessageBox("Cannot find WinDR.exe.  Reinstall PTD.");
			aMsg.setVisible(true);
			
		}
		
	}//GEN-LAST:event_RecordDeclarationsMenuActionPerformed
	
	/**
	 * addScriptPane(null) always opens and selects a new untitled tab, because findPaneIndexByFile
	 * returns -1 for a null name. getActiveScriptPane then hands that new pane to the recorder
	 * thread.
	 */
	private void RecordScriptMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RecordScriptMenuActionPerformed
		
		Main.debug_out("Record Script selected");
		
		addScriptPane(null);
		
		PTDScriptPane aPane = getActiveScriptPane();
		
		
		PTDRecorderThread aThread = new PTDRecorderThread(aPane);
		
		aThread.start();
	}//GEN-LAST:event_RecordScriptMenuActionPerformed
	
	private void RunSuiteMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RunSuiteMenuActionPerformed
		
		runSuite();
		
	}//GEN-LAST:event_RunSuiteMenuActionPerformed
	
	/**
	 * Returns without printing when no editor tab is selected. PrintName is set from the script's
	 * name before the job runs, and the job is named after it. Printing starts only if the print
	 * dialog is confirmed, and failures are logged.
	 */
	private void FilePrintMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FilePrintMenuActionPerformed
		
		PrinterJob job = PrinterJob.getPrinterJob();
		PTDScriptPane activePane = getActiveScriptPane();
		
		if(activePane == null)
			return;
		
		job.setPrintable(activePane);
		
		activePane.PrintName = CloseableTabbedPane.modifyTitle(activePane.getScript().myName);
		
		job.setJobName("PTD: "+activePane.PrintName);
		if (job.printDialog()) {
			
			try {
				
				job.print();
				
			} catch (Exception ex) {
				
				Main.debug_out(ex.getMessage());
				
			}
			
		}
		
	}//GEN-LAST:event_FilePrintMenuActionPerformed
	
	private void SuiteSaveAsMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SuiteSaveAsMenuActionPerformed
		
		Main.debug_out("Save Suite As Selected");
		performSuiteSaveAs();
		
	}//GEN-LAST:event_SuiteSaveAsMenuActionPerformed
	
	/**
	 * The current suite must agree to close before the chooser opens. The chosen file is then
	 * loaded through loadSuite.
	 */
	private void SuiteOpenMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SuiteOpenMenuActionPerformed
		
		Main.debug_out("Open Suite Selected");
		
		if(!MainTree.closeMe())
			return;
		
		JFileChooser aChooser = new JFileChooser();
		
		PTDFileFilter sui_filter = new PTDFileFilter ("sui","PTD Suite File (.sui)");
		
		aChooser.setCurrentDirectory(g_CurrentDir);
		aChooser.addChoosableFileFilter(sui_filter);
		
		int result = aChooser.showOpenDialog(this);
		
		if (result == JFileChooser.CANCEL_OPTION)
			
			return;
		
		try {
			
			File afile = aChooser.getSelectedFile();
			g_CurrentDir = afile.getParentFile();
			
			loadSuite(afile.getAbsolutePath());
			
		} catch (Exception e) {
			
			Main.debug_out(e.getMessage());
			
		}
		
	}//GEN-LAST:event_SuiteOpenMenuActionPerformed
	
	private void SuiteSaveMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SuiteSaveMenuActionPerformed
		
		// A suite that already has a file saves to it. One without a file goes through Save As,
		// which asks for a path.
		if (MainTree.SuiteFile.length()>0) {
			
			MainTree.saveToFile(MainTree.SuiteFile);
			
		} else {
			
			SuiteSaveAsMenuActionPerformed(evt);
			
		}
		
	}//GEN-LAST:event_SuiteSaveMenuActionPerformed
	
	private void RunMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RunMenuActionPerformed
		
	}//GEN-LAST:event_RunMenuActionPerformed
	
	/**
	 * With no editor tab selected, nothing is saved. After a successful save, the title is set from
	 * the file path, which drops the " *".
	 */
	private void FileSaveMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileSaveMenuActionPerformed
		
		Main.debug_out("Save Selected");
		
		// check for active window
		int i = EditorTabs.getSelectedIndex();
		
		if (i < 0) {
			
			return;
			
		}
		
		// check for script pane
		JScrollPane aScroll = (JScrollPane)EditorTabs.getSelectedComponent();
		
		JViewport vp = aScroll.getViewport();
		
		PTDScriptPane aPane = ((PTDScriptPane)vp.getComponent(0));
		// If the save fails or is cancelled, the title is left alone and keeps its " *".
		if(!aPane.saveMe())
			return;
		
		if(aPane.getScript() != null)
			EditorTabs.setTitleAt(i,CloseableTabbedPane.modifyTitle(aPane.getScript().myFile));
		
	}//GEN-LAST:event_FileSaveMenuActionPerformed
	
	/**
	 * Applies the same three checks as the debug handler, then calls runScript, which creates a
	 * new output tab for the run.
	 */
	private void RunScriptMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RunScriptMenuActionPerformed
		
		// run active window regardless of selected object
		PTDScriptPane aScriptPane = getActiveScriptPane();
		
		if(aScriptPane == null)
			return;
		
		// save active script if modified
		if(!aScriptPane.saveMeConfirm())
			return;
		
		// update editor tabs
		updateEditorTabTitles();
		
		PTDScript SelScript = aScriptPane.getScript();
		
		if(SelScript == null)
			return;
		
		// item selected, run it
		runScript(SelScript,false);
		
	}//GEN-LAST:event_RunScriptMenuActionPerformed
	
	private void onClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_onClosing
		
		if (processClose() == true) {
			
			dispose();
			
			System.exit(0);
			
		}
		
	}//GEN-LAST:event_onClosing
	
	private void FileOpenMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileOpenMenuActionPerformed
		
		Main.debug_out("Open Selected");
		
		JFileChooser aChooser = new JFileChooser();
		
		PTDFileFilter psc_filter = new PTDFileFilter ("psc","Phantom Scripts (.psc)");
		
		aChooser.setCurrentDirectory(g_CurrentDir);
		
		aChooser.addChoosableFileFilter(psc_filter);
		
		int result = aChooser.showOpenDialog(this);
		
		if (result == JFileChooser.CANCEL_OPTION)
			
			return;
		
		try {
			
			File afile = aChooser.getSelectedFile();
			g_CurrentDir = afile.getParentFile();
			// Opening a file that is already in a tab selects that tab instead of loading it
			// again, through addScriptPane's lookup.
			addScriptPane(afile.getAbsolutePath());
			
		} catch (Exception e) {
			
			Main.debug_out(e.getMessage());
			
		}
		
	}//GEN-LAST:event_FileOpenMenuActionPerformed
	
	private void FileNewMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileNewMenuActionPerformed
		
		Main.debug_out("New selected");
		// A null name never matches an open tab, so every New opens a fresh untitled pane.
		addScriptPane(null);
		
	}//GEN-LAST:event_FileNewMenuActionPerformed
	
	private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
		
	}//GEN-LAST:event_formComponentResized
	
	private void OutputPrintMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OutputPrintMenuActionPerformed
		
		Main.debug_out("Printing Output...");
		
		PrinterJob job = PrinterJob.getPrinterJob();
		
		PTDOutputPanel aPanel = (PTDOutputPanel)ConsoleTabs.getSelectedComponent();
		
		// The viewport holds a single child, so getView and getComponent(0) yield the same
		// component here. Its type picks the Printable, and any other view returns without
		// printing.
		Component C = aPanel.MainScroll.getViewport().getView();
		
		if(C instanceof PTDHTMLPane) {
			
			PTDHTMLPane aPane = (PTDHTMLPane)aPanel.MainScroll.getViewport().getComponent(0);
			aPane.Bounder.isInitialized = false;
			
			job.setPrintable(aPane);
			
		} else if (C instanceof PTDConsole) {
			
			PTDConsole aConsole = (PTDConsole)aPanel.MainScroll.getViewport().getComponent(0);
			
			job.setPrintable(aConsole);
			
		} else {
			
			return;
			
		}
		
		if (job.printDialog()) {
			
			try {
				
				job.print();
				
			} catch (Exception ex) {
				
				Main.debug_out(ex.getMessage());
				
			}
			
		}
		
	}//GEN-LAST:event_OutputPrintMenuActionPerformed
	
	/**
	 * Collapse and expand apply only to HTML output panes. For a console view nothing happens.
	 */
	private void OutputCollapseAllMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OutputCollapseAllMenuActionPerformed
		
		PTDOutputPanel aPanel = (PTDOutputPanel)ConsoleTabs.getSelectedComponent();
		
		if (aPanel.MainScroll.getViewport().getComponent(0) instanceof PTDHTMLPane)
		{
			
			PTDHTMLPane aPane = (PTDHTMLPane)aPanel.MainScroll.getViewport().getComponent(0);
			
			aPane.collapseAll();
			
		}
		
	}//GEN-LAST:event_OutputCollapseAllMenuActionPerformed
	
	private void OutputExpandAllMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OutputExpandAllMenuActionPerformed
		
		PTDOutputPanel aPanel = (PTDOutputPanel)ConsoleTabs.getSelectedComponent();
		
		if (aPanel.MainScroll.getViewport().getComponent(0) instanceof PTDHTMLPane) {
			
			PTDHTMLPane aPane = (PTDHTMLPane)aPanel.MainScroll.getViewport().getComponent(0);
			
			aPane.expandAll();
			
		}
		
	}//GEN-LAST:event_OutputExpandAllMenuActionPerformed
	
	private void OutputExportTextMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OutputExportTextMenuActionPerformed
		
		performOutputExport(0);
		
	}//GEN-LAST:event_OutputExportTextMenuActionPerformed
	
	private void OutputExportHTMLMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OutputExportHTMLMenuActionPerformed
		
		performOutputExport(1);
		
	}//GEN-LAST:event_OutputExportHTMLMenuActionPerformed
	
	/**
	 * Kills the local script thread if there is one, and clears bSuiteRunning whether or not a
	 * thread existed. The output tab close listener uses this same path.
	 */
	private void RunStopMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RunStopMenuActionPerformed
		
		if (currScriptThread != null) {
			
			currScriptThread.Kill();
			
		}
		
		bSuiteRunning = false;
		
	}//GEN-LAST:event_RunStopMenuActionPerformed
	
	private void FileSaveWorkspaceMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileSaveWorkspaceMenuActionPerformed
		
		OpenWorkspace.saveData(this,false);
		
	}//GEN-LAST:event_FileSaveWorkspaceMenuActionPerformed
	
	private void FileOpenWorkspaceMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileOpenWorkspaceMenuActionPerformed
		
		// When requestFileName(0) returns false, the open workspace stays as it is and nothing is
		// loaded.
		if(!OpenWorkspace.requestFileName(0))
			return;
		
		OpenWorkspace.loadData(this);
		
	}//GEN-LAST:event_FileOpenWorkspaceMenuActionPerformed
	
	/**
	 * Removes the tab only when closeMe agrees. With no editor tab open, nothing happens.
	 */
	private void FileCloseMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileCloseMenuActionPerformed
		
		PTDScriptPane aPane = getActiveScriptPane();
		
		if(aPane != null) {
			
			if(aPane.closeMe()) {
				
				EditorTabs.remove(EditorTabs.getSelectedComponent());
				
			} else {
				
				return;
				
			}
			
		}
		
	}//GEN-LAST:event_FileCloseMenuActionPerformed
	
	private void FileCloseAllMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileCloseAllMenuActionPerformed
		
		closeAllScripts();
		
	}//GEN-LAST:event_FileCloseAllMenuActionPerformed
	
	/**
	 * saveData gets true here and false for plain Save. processClose passes true only when the
	 * workspace has no file name yet.
	 */
	private void FileSaveWorkspaceAsMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileSaveWorkspaceAsMenuActionPerformed
		
		OpenWorkspace.saveData(this,true);
		
	}//GEN-LAST:event_FileSaveWorkspaceAsMenuActionPerformed
	
	/**
	 * Toggles a breakpoint in the active script pane. It does nothing when no editor tab is
	 * selected.
	 */
	private void DebugToggleBreakpointMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DebugToggleBreakpointMenuActionPerformed
		
		PTDScriptPane aScriptPane = getActiveScriptPane();
		
		if(aScriptPane == null)
			return;
		
		aScriptPane.toggleBreakpoint();
		
	}//GEN-LAST:event_DebugToggleBreakpointMenuActionPerformed
	
	private void FileSaveAllMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileSaveAllMenuActionPerformed
		
		saveAll();
		
	}//GEN-LAST:event_FileSaveAllMenuActionPerformed
	
	private void HelpPTDHelpMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_HelpPTDHelpMenuActionPerformed
		
		// Both help paths are resolved under Main.getHelpDir() by OpenHelpFile.
		OpenHelpFile("/PTDHelp/PTDHelp.hs","PTD Help");
		
	}//GEN-LAST:event_HelpPTDHelpMenuActionPerformed
	
	private void RunRemoteMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RunRemoteMenuActionPerformed
		
		PTDRemoteFrame aFrame = new PTDRemoteFrame();
		// The remote frame gets the suite tree and this window. Machines it starts come back
		// through addRemoteMachine.
		aFrame.initialize(MainTree,this);
		aFrame.setVisible(true);
		
	}//GEN-LAST:event_RunRemoteMenuActionPerformed
	
	private void HelpAboutMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_HelpAboutMenuActionPerformed
		
		PTDAboutBox aBox = new PTDAboutBox();
		aBox.setVisible(true);
	}//GEN-LAST:event_HelpAboutMenuActionPerformed
	
	private void FileNewWorkspaceMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileNewWorkspaceMenuActionPerformed
		
		// see if need to save current
		if(saveConfirm("Do you want to save the current workspace?","Save current workspace?") == JOptionPane.YES_OPTION)
			OpenWorkspace.saveData(this,false);
		
		// clear all components
		clearWorkspace();
		OpenWorkspace.clear();
		
	}//GEN-LAST:event_FileNewWorkspaceMenuActionPerformed
	
	private void OutputCloseMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OutputCloseMenuActionPerformed
		
		int i = ConsoleTabs.getSelectedIndex();
		ConsoleTabs.closeTab(i);
		
	}//GEN-LAST:event_OutputCloseMenuActionPerformed
	
	private void OutputCloseAllMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OutputCloseAllMenuActionPerformed
		
		int cCnt = ConsoleTabs.getTabCount();
		int ctr = 0;
		
		// Counts down so that closing a tab does not shift the indexes still to be visited. With
		// tabs 0 to 3, closing 3 leaves 0 to 2 where they were. Only HTML output tabs are closed;
		// consoles, the debugger and the remote tab stay.
		for(ctr = (cCnt-1); ctr >= 0; ctr--) {
			
			Component C = ConsoleTabs.getComponentAt(ctr);
			
			if(C instanceof PTDOutputPanel) {
				
				PTDOutputPanel D = (PTDOutputPanel)C;
				
				if(D.MainScroll.getViewport().getComponent(0) instanceof PTDHTMLPane) {
					
					ConsoleTabs.closeTab(ctr);
					
				}
				
			}
			
		}
		
	}//GEN-LAST:event_OutputCloseAllMenuActionPerformed
	
	private void HelpPhantomHelpMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_HelpPhantomHelpMenuActionPerformed
		
		OpenHelpFile("/PhantomHelp/Phantom Help.hs","Phantom Help");
		
	}//GEN-LAST:event_HelpPhantomHelpMenuActionPerformed
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// The frame is built on the event dispatch thread, so the constructor runs there,
		// including init's registration wait.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				
				new PTDMain().setVisible(true);
				
			}
		});
	}
	
	/**
	 * Perform check for changed files and workspaces before closing.
	 */
	public boolean processClose() {
		
		int cCnt = EditorTabs.getTabCount();
		int ctr  = 0;
		
		// A workspace with a file name is saved without asking. An unnamed one prompts, and Cancel
		// or a failed Save As aborts the close before any script is touched.
		if(OpenWorkspace.FileName.length()>0) {
			
			OpenWorkspace.saveData(this,false);
			
		} else {
			
			int iSel = JOptionPane.showConfirmDialog(this,"Do you want to save your workspace?","Save Workspace",JOptionPane.YES_NO_CANCEL_OPTION);
			
			if(iSel == JOptionPane.CANCEL_OPTION)
				return(false);
			
			if(iSel == JOptionPane.YES_OPTION) {
				
				if(!OpenWorkspace.saveData(this,true))
					return(false);
				
			}
			
		}
		
		for(ctr = 0; ctr < cCnt; ctr++) {
			
			JScrollPane aScroll = (JScrollPane)EditorTabs.getComponentAt(ctr);
			
			JViewport vp = aScroll.getViewport();
			
			PTDScriptPane aPane = ((PTDScriptPane)vp.getComponent(0));
			
			// Only changed scripts are visited. Each one is selected first so the user sees which
			// script closeMe asks about, and a refusal refreshes the tab titles and aborts the
			// close.
			if (aPane.bChanged) {
				
				// select tab
				EditorTabs.setSelectedIndex(ctr);
				
				if (aPane.closeMe() == false) {
					
					updateEditorTabTitles();
					return false;
					
				}
				
			}
			
		}
		
		// Declarations and then the suite each get a chance to refuse. Consoles are killed only
		// after everything has agreed, so an aborted close leaves them running.
		if(!MainDecls.closeMe())
			return(false);
		
		if(!MainTree.closeMe())
			return(false);
		
		
		// stop consoles
		cCnt = Consoles.size();
		
		for(ctr = 0; ctr < cCnt; ctr++) {
			
			Consoles.get(ctr).Kill();
			
		}
		
		Consoles.clear();
		
		// closed out successfully
		return(true);
		
	}
	
	/**
	 * Saves changed scripts in tab order and stops at the first save that fails, leaving later
	 * scripts unsaved. Titles are refreshed either way, so every tab that was saved loses its "
	 * *".
	 */
	public void saveAll() {
		
		int cCnt = EditorTabs.getTabCount();
		
		for(int ctr = 0; ctr < cCnt; ctr++) {
			
			JScrollPane aScroll = (JScrollPane)EditorTabs.getComponentAt(ctr);
			
			JViewport vp = aScroll.getViewport();
			
			PTDScriptPane aPane = ((PTDScriptPane)vp.getComponent(0));
			
			if (aPane.bChanged) {
				
				// select tab
				EditorTabs.setSelectedIndex(ctr);
				
				if (aPane.saveMe() == false) {
					
					updateEditorTabTitles();
					return;
				}
				
			}
			
		}
		
		updateEditorTabTitles();
		
	}
	
	public void setWorkspaceTitle(String WS) {
		
		String sTitle;
		
		// A workspace name "ws" gives "ws - " followed by the application name. An empty name
		// gives the application name alone, and evaluation mode appends a marker to either.
		if(WS.length()>0) {
			sTitle = WS+" - Phantom Test Driver";
		} else {
			sTitle = "Phantom Test Driver";
		}
		
		if(bEvaluationMode)
			sTitle = sTitle + " [EVALUATION COPY]";
		
		setTitle(sTitle);
		
	}
	
	public int getScriptPaneCount() {
		
		return(EditorTabs.getTabCount());
		
	}
	
	/**
	 * Expects a valid tab index. JTabbedPane.getComponentAt throws for an index out of range
	 * rather than returning null.
	 */
	public PTDScriptPane getScriptPaneByIndex(int Index) {
		
		PTDScriptPane aScriptPane = null;
		JScrollPane aScroll = (JScrollPane)EditorTabs.getComponentAt(Index);
		
		if(aScroll == null)
			return(null);
		
		JViewport vp = aScroll.getViewport();
		
		aScriptPane = ((PTDScriptPane)vp.getComponent(0));
		
		return(aScriptPane);
		
	}
	
	/**
	 * Compares paths without regard to case and returns the last matching tab, or -1 for a null
	 * name or no match. Searching "/WORK/A.psc" finds a tab opened as "/work/a.psc". Untitled
	 * panes have a null file and never match. The scan returns -1 as soon as it meets a pane
	 * without a script, even if a later tab would match.
	 */
	public int findPaneIndexByFile(String fileName) {
		
		int cnt = EditorTabs.getTabCount();
		int ctr = 0;
		int iRet = -1;
		PTDScriptPane aScriptPane = null;
		PTDScript     aScript     = null;
		
		if(fileName == null)
			return(-1);
		
		for(ctr = 0; ctr < cnt; ctr++) {
			
			JScrollPane aScroll = (JScrollPane)EditorTabs.getComponentAt(ctr);
			
			if(aScroll == null)
				return(-1);
			
			JViewport vp = aScroll.getViewport();
			
			aScriptPane = ((PTDScriptPane)vp.getComponent(0));
			
			aScript = aScriptPane.getScript();
			
			if(aScript == null)
				return(-1);
			
			if(aScript.myFile != null) {
				
				if(fileName.compareToIgnoreCase(aScript.myFile) == 0) {
					
					iRet = ctr;
					
				}
				
			}
			
		}
		
		return(iRet);
		
	}
	
	public String getSuiteFile() {
		
		return(MainTree.SuiteFile);
		
	}
	
	public Vector<String> getOpenDecls() {
		
		return(MainDecls.getLoadedDecs());
		
	}
	
	/**
	 * Untitled panes have no file and are skipped, so the list holds only scripts saved to disk,
	 * in tab order.
	 */
	public Vector<String> getOpenScripts() {
		
		Vector<String> Ret = new Vector<String>();
		
		int cCnt = EditorTabs.getTabCount();
		
		for(int ctr = 0; ctr < cCnt; ctr++) {
			
			JScrollPane aScroll = (JScrollPane)EditorTabs.getComponentAt(ctr);
			
			JViewport vp = aScroll.getViewport();
			
			PTDScriptPane aPane = ((PTDScriptPane)vp.getComponent(0));
			
			if(aPane != null) {
				
				PTDScript aScript = aPane.getScript();
				
				if(aScript != null) {
					
					if(aScript.myFile != null) {
						
						Ret.add(aScript.myFile);
						
					}
					
				}
				
			}
			
		}
		
		return(Ret);
		
	}
	
	public boolean closeAllScripts() {
		
		int cCnt = EditorTabs.getTabCount();
		int ctr = 0;
		
		// close open script panes
		for(ctr = (cCnt-1); ctr >= 0; ctr--) {
			
			JScrollPane aScroll = (JScrollPane)EditorTabs.getComponentAt(ctr);
			
			JViewport vp = aScroll.getViewport();
			
			PTDScriptPane aPane = ((PTDScriptPane)vp.getComponent(0));
			
			if(aPane != null) {
				
				if(aPane.closeMe()) {
					
					EditorTabs.remove(ctr);
					
				} else {
					
					updateEditorTabTitles();
					return(false);
					
				}
				
			}
			
		}
		
		return(true);
		
	}
	
	/**
	 * Runs its steps in order and stops at the first refusal; anything already closed stays
	 * closed. On success the tree holds a new empty suite, the declarations tree is reset and the
	 * title shows no workspace.
	 */
	public boolean clearWorkspace() {
		
		if(!closeAllScripts())
			return(false);
		
		if(!MainTree.closeMe())
			return(false);
		
		MainTree.newSuite();
		
		if(!MainDecls.closeMe())
			return(false);
		
		MainDecls.initTree();
		
		setWorkspaceTitle("");
		
		return(true);
		
	}
	
	/**
	 * Each path goes through addScriptPane, so a file already open is selected rather than loaded
	 * twice. The first tab is then selected, and the method returns true in every case.
	 */
	public boolean loadScripts(Vector<String> Scripts) {
		
		for(int i = 0; i < Scripts.size(); i++) {
			
			addScriptPane(Scripts.get(i));
			
		}
		
		if(EditorTabs.getTabCount()>0)
			EditorTabs.setSelectedIndex(0);
		
		return(true);
		
	}
	
	public boolean loadDecls(Vector<String> Decls) {
		
		for(int i = 0; i < Decls.size(); i++) {
			
			MainDecls.addFile(Decls.get(i));
			
		}
		
		return(true);
		
	}
	
	public boolean loadSuite(String FileName) {
		
		MainTree.loadFromFile(FileName);
		
		return(true);
		
	}
	
	/**
	 * Rebuilds every tab title from its script's name, adding " *" when the pane's bChanged is
	 * set. A pane without a script shows "Untitled".
	 */
	public void updateEditorTabTitles() {
		
		int cCnt = EditorTabs.getTabCount();
		int ctr = 0;
		
		for(ctr = 0; ctr < cCnt; ctr++) {
			
			// strip off mod flag if set
			JScrollPane aScroll = (JScrollPane)EditorTabs.getComponentAt(ctr);
			
			JViewport vp = aScroll.getViewport();
			
			PTDScriptPane aPane = ((PTDScriptPane)vp.getComponent(0));
			
			String s = "Untitled";
			
			if(aPane != null) {
				
				PTDScript aScript = aPane.getScript();
				
				if(aScript != null) {
					
					s = aScript.myName;
					
				}
				
				if (aPane.bChanged) // title is modified
				{
					
					EditorTabs.setTitleAt(ctr,CloseableTabbedPane.modifyTitle(s) + " *");
					
				} else {
					
					EditorTabs.setTitleAt(ctr,CloseableTabbedPane.modifyTitle(s));
					
				}
				
			}
			
		}
		
	}
	
	public int addScriptPane(String fileName) {
		
		PTDScriptPane aPane = null;
		
		if (fileName != null) {
			
			// Trimming before the lookup makes " a.psc " find the same tab as "a.psc".
			fileName = fileName.trim();
			
		}
		
		int iPane = findPaneIndexByFile(fileName);
		
		// An open file is brought to the front instead of being loaded a second time. This path
		// and the new-pane path both return 1.
		if(iPane >= 0) {
			
			setActiveScriptPane(iPane);
			return(1);
			
		}
		
		PTDScript aScript = new PTDScript();
		
		JScrollPane aScroll = new JScrollPane();
		
		aPane = new PTDScriptPane();
		
		aPane.addFocusListener(myFocusListener);
		
		// attach debugger
		aPane.MyDebug = DebugPanel;
		
		if (fileName == null) {
			
			aScript.myName      = "Untitled";
			aScript.myFile      = null;
			
		} else {
			
			// The file is loaded before the document listener below is attached, so loading its
			// text does not mark the tab as changed.
			aPane.loadFile(fileName);
			
			aScript.myName      = fileName;
			aScript.myFile      = fileName;
			
		}
		
		JViewport vp = aScroll.getViewport();
		
		vp.add(aPane);
		vp.setBackingStoreEnabled(true);
		
		// The pane's line number view goes in the scroll pane's row header, so it scrolls
		// vertically along with the text.
		aScroll.setRowHeaderView(aPane.MyLineNumView);
		
		aPane.setScript(aScript);
		
		EditorTabs.addTab(CloseableTabbedPane.modifyTitle(aScript.myName),aScroll,PTDImageLoader.getImageIcon(PTDImageLoader.IMG_TAB_SCRIPT));
		
		EditorTabs.setSelectedIndex(EditorTabs.indexOfComponent(aScroll));
		
		// Every insert, removal or attribute change looks up the tab through its scroll pane,
		// because tab indexes shift as other tabs close.
		aPane.getDocument().addDocumentListener( new DocumentListener() {
			
			public void changedUpdate(DocumentEvent e) {
				
				changeTitle(EditorTabs.indexOfComponent(aScroll));
				
			}
			
			public void insertUpdate(DocumentEvent e)  {
				
				changeTitle(EditorTabs.indexOfComponent(aScroll));
				
			}
			
			public void removeUpdate(DocumentEvent e) {
				
				changeTitle(EditorTabs.indexOfComponent(aScroll));
				
			}
			
			// Adds the marker only once: "a.psc" becomes "a.psc *", and later edits find the star
			// and leave the title alone. A title that already contains "*" never gets the marker.
			public void changeTitle(int index) {
				
				String s = EditorTabs.getTitleAt(index);
				
				int iPos = s.indexOf("*");
				
				if(iPos < 0)
					s += " *";
				
				EditorTabs.setTitleAt(index,s);
				
			}
			
		});
		
		return(1);
		
	}
	
	public void removeScriptPane(int index) {
		
	}
	
	/**
	 * Wraps the view in its own PTDOutputPanel, registers it for focus, selects the new tab and
	 * updates the Output menu for it.
	 */
	public int addConsolePane(String Name,JEditorPane newPane) {
		
		PTDOutputPanel aPanel = new PTDOutputPanel();
		
		newPane.addFocusListener(myFocusListener);
		
		aPanel.MainScroll.setViewportView(newPane);
		
		ConsoleTabs.add(aPanel,Name);
		
		int Index = ConsoleTabs.indexOfComponent(aPanel);
		
		ConsoleTabs.setSelectedIndex(Index);
		
		// update console menus
		processOutputChanged(ConsoleTabs);
		
		return(1);
		
	}
	
	public int addOutputPane(String Name,PTDHTMLPane newPane) {
		
		PTDOutputPanel aPanel = new PTDOutputPanel();
		
		newPane.addFocusListener(myFocusListener);
		
		// The HTML pane receives the panel's vertical scroll bar before it becomes the viewport
		// view.
		newPane.VertBar = aPanel.MainScroll.getVerticalScrollBar();
		
		aPanel.MainScroll.setViewportView(newPane);
		
		ConsoleTabs.add(aPanel,Name);
		
		int Index = ConsoleTabs.indexOfComponent(aPanel);
		
		ConsoleTabs.setSelectedIndex(Index);
		
		// update console menus
		processOutputChanged(ConsoleTabs);
		
		return(1);
		
	}
	
	/**
	 * The window has a single DebugPanel, so a later debug session selects the tab that already
	 * holds it instead of adding it again.
	 */
	public void addDebugPane(String Name) {
		
		// check for old pane
		int cnt = ConsoleTabs.getTabCount();
		
		for(int ctr = 0; ctr < cnt; ctr++) {
			
			if(ConsoleTabs.getComponentAt(ctr) instanceof PTDDebugPanel) {
				
				ConsoleTabs.setSelectedIndex(ctr);
				processOutputChanged(ConsoleTabs);
				return;
				
			}
			
		}
		
		ConsoleTabs.add(DebugPanel,Name);
		
		int Index = ConsoleTabs.indexOfComponent(DebugPanel);
		
		ConsoleTabs.setSelectedIndex(Index);
		
		// update console menus
		processOutputChanged(ConsoleTabs);
		
	}
	
	/**
	 * Follows the same single-instance rule for RemotePanel that addDebugPane follows for the
	 * debugger.
	 */
	public void addRemotePane(String Name) {
		
		// check for old pane
		int cnt = ConsoleTabs.getTabCount();
		
		for(int ctr = 0; ctr < cnt; ctr++) {
			
			if(ConsoleTabs.getComponentAt(ctr) instanceof PTDRemotePanel) {
				
				ConsoleTabs.setSelectedIndex(ctr);
				processOutputChanged(ConsoleTabs);
				return;
				
			}
			
		}
		
		ConsoleTabs.add(RemotePanel,Name);
		
		int Index = ConsoleTabs.indexOfComponent(RemotePanel);
		
		ConsoleTabs.setSelectedIndex(Index);
		
		// update console menus
		processOutputChanged(ConsoleTabs);
		
	}
	
	public void readOptions() {
		
		PTDOptions.loadFromFile(PTDOptions.getOptionsFile());
		
	}
	
	/**
	 * Static helper parented to Main.getMainFrame(). It returns the JOptionPane code, so callers
	 * compare it with YES_OPTION, NO_OPTION or CANCEL_OPTION.
	 */
	public static int saveConfirm(String Message, String Title) {
		
		int iSel = JOptionPane.showConfirmDialog(Main.getMainFrame(),Message,Title,JOptionPane.YES_NO_CANCEL_OPTION);
		return(iSel);
		
	}
	
	/**
	 * Returns the absolute path of the chosen .fun or .psc file. It returns an empty string when
	 * the dialog is cancelled or when reading the selection throws.
	 */
	public static String openPSCFile() {
		
		String Ret = "";
		
		JFileChooser aChooser = new JFileChooser();
		
		PTDFileFilter fun_filter = new PTDFileFilter ("fun","Phantom Functions (.fun)");
		PTDFileFilter psc_filter = new PTDFileFilter ("psc","Phantom Scripts (.psc)");
		aChooser.setCurrentDirectory(g_CurrentDir);
		
		aChooser.addChoosableFileFilter(fun_filter);
		aChooser.addChoosableFileFilter(psc_filter);
		
		int result = aChooser.showOpenDialog(Main.getMainFrame());
		
		if (result == JFileChooser.CANCEL_OPTION)
			
			return(Ret);
		
		try {
			
			File afile = aChooser.getSelectedFile();
			g_CurrentDir = afile.getParentFile();
			return(afile.getAbsolutePath());
			
		} catch (Exception e) {
			
			Main.debug_out(e.getMessage());
			
		}
		
		return(Ret);
		
	}
	
	/**
	 * Sets the Output menu for the selected console tab. The menu is off with no selection, for
	 * the debugger, for the remote panel and for unknown views. For a console it is on with
	 * export, collapse and expand disabled, and for an HTML output pane every item is on. A panel
	 * whose viewport holds no view leaves the menu as it was.
	 */
	public void processOutputChanged(CloseableTabbedPane tabSource) {
		
		int i = tabSource.getSelectedIndex();
		
		if((i >= tabSource.getTabCount()) || (i < 0)) {
			
			OutputMenu.setEnabled(false);
			
		} else {
			
			if(tabSource.getSelectedComponent() instanceof PTDDebugPanel) {
				
				OutputMenu.setEnabled(false);
				return;
				
			} else if(tabSource.getSelectedComponent() instanceof PTDRemotePanel) {
				
				OutputMenu.setEnabled(false);
				return;
				
			} else {
				
				PTDOutputPanel aPanel = (PTDOutputPanel)tabSource.getSelectedComponent();
				
				if(aPanel != null) {
					
					Component C = aPanel.MainScroll.getViewport().getView();
					
					if(C != null)  {
						
						if(C instanceof PTDConsole) {
							
							OutputMenu.setEnabled(true);
							
							OutputExportMenu.setEnabled(false);
							OutputCollapseAllMenu.setEnabled(false);
							OutputExpandAllMenu.setEnabled(false);
							OutputPrintMenu.setEnabled(true);
							
						} else if(C instanceof PTDHTMLPane) {
							
							OutputMenu.setEnabled(true);
							
							OutputExportMenu.setEnabled(true);
							OutputCollapseAllMenu.setEnabled(true);
							OutputExpandAllMenu.setEnabled(true);
							OutputPrintMenu.setEnabled(true);
							
						} else {
							
							OutputMenu.setEnabled(false);
							
						}
						
					}
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * The thread is stored even during a suite run, when the menus are left to setSuiteRunning. A
	 * debug thread also enables the debug menus, a plain run leaves them as they were, and null
	 * returns both sets to the idle state.
	 */
	public void setCurrentScriptThread(PTDScriptThread In) {
		
		currScriptThread = In;
		
		if(bSuiteRunning)
			return;
		
		if(In != null) {
			
			// reflect running state
			setRunMenus(true);
			
			if(In.bDebug == true) {
				
				setDebugMenus(true);
				
			}
			
		} else {
			
			setRunMenus(false);
			setDebugMenus(false);
			
		}
		
	}
	
	public PTDScriptThread getCurrentScriptThread() {
		
		return(currScriptThread);
		
	}
	
	/**
	 * true disables every way to start a run, including the tree's Run menu, and enables Stop.
	 * false does the reverse.
	 */
	public void setRunMenus(boolean bRunning) {
		
		if(bRunning == false) {
			
			DebugScriptMenu.setEnabled(true);
			RunScriptMenu.setEnabled(true);
			RunSuiteMenu.setEnabled(true);
			RunStopMenu.setEnabled(false);
			
			MainToolBar.DebugScriptButton.setEnabled(true);
			MainToolBar.RunScriptButton.setEnabled(true);
			MainToolBar.RunSuiteButton.setEnabled(true);
			MainTree.RunMenu.setEnabled(true);
			
		} else {
			
			DebugScriptMenu.setEnabled(false);
			RunScriptMenu.setEnabled(false);
			RunSuiteMenu.setEnabled(false);
			RunStopMenu.setEnabled(true);
			
			MainToolBar.DebugScriptButton.setEnabled(false);
			MainToolBar.RunScriptButton.setEnabled(false);
			MainToolBar.RunSuiteButton.setEnabled(false);
			MainTree.RunMenu.setEnabled(false);
			
		}
		
	}
	
	public void setDebugMenus(boolean bDebugging) {
		
		if(bDebugging == false) {
			
			DebugContinueMenu.setEnabled(false);
			DebugStepOverMenu.setEnabled(false);
			DebugStepOutMenu.setEnabled(false);
			DebugStepIntoMenu.setEnabled(false);
			DebugStopMenu.setEnabled(false);
			
		} else {
			
			DebugContinueMenu.setEnabled(true);
			DebugStepOverMenu.setEnabled(true);
			DebugStepOutMenu.setEnabled(true);
			DebugStepIntoMenu.setEnabled(true);
			DebugStopMenu.setEnabled(true);
			
		}
		
	}
	
	public boolean getSuiteRunning() {
		
		return(bSuiteRunning);
		
	}
	
	/**
	 * The menus are switched before the flag is set. The debug menus are disabled both when a
	 * suite starts and when it ends.
	 */
	public void setSuiteRunning(boolean b) {
		
		setRunMenus(b);
		
		setDebugMenus(false);
		
		bSuiteRunning = b;
		
	}
	
	public void addRemoteMachine(PTDRemoteMachine aMachine) {
		
		// ensure pane is high-lighted
		addRemotePane("Remote");
		RemotePanel.addMachine(aMachine);
		
	}

	/**
	 * Loads the help set from Main.getHelpDir() plus Path, titles it and shows it through a
	 * context-sensitive display action, then gives the help window the application icon. Every
	 * failure shows the same reinstall message and returns: an exception from the help set
	 * constructor, a null result, or any later exception.
	 */
	public void OpenHelpFile(String Path,String Title) {
		
		
		// The source is a bare label with no help ID of its own.
		ActionEvent cshAction = new ActionEvent(new JLabel(),ActionEvent.ACTION_PERFORMED,null);
		
		try {
			
			HelpSet mainHelpSet = null;
			HelpBroker mainHelpBroker = null;
			
			// get help set
			try {
				
				URL hsURL = new File(Main.getHelpDir()+Path).toURL();
				mainHelpSet = new HelpSet(null, hsURL);
				
			} catch (Exception ee) {
				
				Main.debug_out(ee.getMessage());
				
				PTDMessageBox.MessageBox("Could not open help file.  Reinstall PTD.");
				return;
				
			}
			
			if (mainHelpSet == null) {
				
				PTDMessageBox.MessageBox("Could not open help file.  Reinstall PTD.");
				return;
				
			} else {
				
				mainHelpBroker = mainHelpSet.createHelpBroker();
				
			}
			
			if (mainHelpBroker != null) {
				
				mainHelpSet.setTitle(Title);
				
				// add title image
				ImageIcon icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_PTD_ICON);
				
				new CSH.DisplayHelpFromSource(mainHelpBroker).actionPerformed(cshAction);
				
				// The broker is cast to DefaultHelpBroker to reach its window presentation, and
				// the help window is cast to JFrame to set its icon. That window is fetched only
				// after the display call above.
				WindowPresentation wp = ((DefaultHelpBroker)mainHelpBroker).getWindowPresentation();
				
				JFrame helpwindow = (JFrame) wp.getHelpWindow();
				
				helpwindow.setIconImage(icon.getImage());
				
			} else {
				
				PTDMessageBox.MessageBox("Could not open help file.  Reinstall PTD.");
				return;
				
			}
			
			
		} catch (Exception ex) {
			
			Main.debug_out(ex.getMessage());
			
			PTDMessageBox.MessageBox("Could not open help file.  Reinstall PTD.");
			return;
			
		}
		
	}
	
	private javax.swing.JFrame jFrame1;
	private javax.swing.JMenu DeclarationsMenu;
	private javax.swing.JMenu RunMenu;
	private javax.swing.JMenu RecordMenu;
	private javax.swing.JMenuItem Metal;
	private javax.swing.JMenuItem RunRemoteMenu;
	private javax.swing.JMenuItem Windows;
	private javax.swing.JMenuItem Motif;
	private javax.swing.JMenu TempMenu;
	private javax.swing.JMenuItem RecordDeclarationsMenu;
	private javax.swing.JMenuItem HelpPhantomHelpMenu;
	private javax.swing.JSplitPane TreePane;
	private javax.swing.JMenuItem RecordScriptMenu;
	private javax.swing.JMenuItem HelpPTDHelpMenu;
	private javax.swing.JSeparator jSeparator7;
	private javax.swing.JMenuItem OutputExpandAllMenu;
	private javax.swing.JMenuItem EditRedoMenu;
	private javax.swing.JMenuItem SuiteSaveMenu;
	private javax.swing.JMenuItem DebugScriptMenu;
	private javax.swing.JLabel SuiteNameLabel;
	private javax.swing.JSplitPane MainPane;
	private javax.swing.JButton SuiteApplyButton;
	private javax.swing.JTabbedPane TreeTabs;
	private javax.swing.JMenuItem OutputCloseMenu;
	private javax.swing.JMenu FileMenu;
	private javax.swing.JMenuItem DeclarationsSaveAsMenu;
	private javax.swing.JMenuItem DeclarationsOpenMenu;
	private javax.swing.JScrollPane TreePropsPane;
	private javax.swing.JScrollPane DeclPropsPane;
	private javax.swing.JSeparator SuiteSeparatorMenu;
	private javax.swing.JMenuItem FileSaveMenu;
	private javax.swing.JMenuItem HelpAboutMenu;
	private javax.swing.JMenu OutputExportMenu;
	private javax.swing.JMenuItem OutputExportTextMenu;
	private javax.swing.JMenuItem EditOptionsMenu;
	private javax.swing.JSplitPane EditorPane;
	private javax.swing.JSplitPane DeclPane;
	private javax.swing.JMenuItem OutputExportHTMLMenu;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JMenu DebugMenu;
	private javax.swing.JMenuItem OutputCollapseAllMenu;
	private javax.swing.JMenuItem FileNewMenu;
	private javax.swing.JMenuItem RunScriptMenu;
	private javax.swing.JMenuItem DeclarationsRecordMenu;
	private javax.swing.JMenuItem SuiteNewMenu;
	private javax.swing.JMenuItem FileCloseMenu;
	private javax.swing.JMenuItem RunStopMenu;
	private javax.swing.JMenuItem SuiteSaveAsMenu;
	private javax.swing.JMenuItem DebugStepOverMenu;
	private javax.swing.JMenuItem FileSaveWorkspaceMenu;
	private javax.swing.JPanel TreePropsBase;
	private javax.swing.JMenuItem DeclarationsCloseMenu;
	private javax.swing.JMenuItem RunSuiteMenu;
	private javax.swing.JMenuBar MainMenuBar;
	private javax.swing.JMenu OutputMenu;
	private javax.swing.JMenuItem RunConsoleMenu;
	private javax.swing.JSeparator jSeparator5;
	private javax.swing.JSeparator jSeparator6;
	private javax.swing.JMenuItem FileOpenWorkspaceMenu;
	private javax.swing.JScrollPane FunctionsScroll;
	private javax.swing.JMenuItem FileExitMenu;
	private javax.swing.JMenuItem FileCloseAllMenu;
	private javax.swing.JMenuItem EditFindMenu;
	private javax.swing.JMenuItem DebugStepOutMenu;
	private javax.swing.JMenuItem FilePrintMenu;
	private javax.swing.JSeparator jSeparator3;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JMenuItem DeclarationsSaveMenu;
	private javax.swing.JMenuItem EditCutMenu;
	private javax.swing.JPanel DeclPropsBase;
	private javax.swing.JLabel DeclsNameLabel;
	private javax.swing.JMenu EditMenu;
	private javax.swing.JMenuItem DebugContinueMenu;
	private javax.swing.JMenuItem DebugStopMenu;
	private javax.swing.JMenuItem FileSaveAsMenu;
	private javax.swing.JMenuItem EditPasteMenu;
	private javax.swing.JMenuItem EditUndoMenu;
	private javax.swing.JMenuItem EditCopyMenu;
	private javax.swing.JMenuItem OutputCloseAllMenu;
	private javax.swing.JMenuItem FileNewWorkspaceMenu;
	private javax.swing.JMenuItem FileOpenMenu;
	private javax.swing.JButton SuiteResetButton;
	private javax.swing.JMenuItem FileSaveWorkspaceAsMenu;
	private javax.swing.JSeparator jSeparator4;
	private javax.swing.JSeparator EditSeparator1;
	private javax.swing.JSeparator jSeparator9;
	private javax.swing.JMenu HelpMenu;
	private javax.swing.JMenu SuiteMenu;
	private javax.swing.JMenuItem FileSaveAllMenu;
	private javax.swing.JMenuItem DebugStepIntoMenu;
	private javax.swing.JSeparator jSeparator8;
	private javax.swing.JMenu DeclarationsModifyMenu;
	private javax.swing.JMenuItem DebugToggleBreakpointMenu;
	private javax.swing.JMenuItem SuiteOpenMenu;
	private javax.swing.JMenuItem DeclarationsSaveAllMenu;
	private javax.swing.JMenuItem OutputPrintMenu;
	
}
