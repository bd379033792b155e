package ptd;

import java.util.Vector;

import zalvatix.LineIcon;

/**
 * Debug view that talks to the running script through a text command protocol. requestDebug
 * prepares one command per call, and getDebugCmd returns it.
 */
public class PTDDebugPanel extends javax.swing.JPanel implements PTDScriptComm, PTDDisplay {
	
	private PTDScriptPane MyOutput;
	private PTDVariableTable MyVariables;
	
	// The Breakpoint command set is a set of permenant enter/leave commands (i.e. breakpoints)
    private Vector<PTDDebugBreakpoint> BptCmdSet;
    /**
     * Reset to 0 whenever the breakpoint set changes, so the next requestDebug scans the whole set
     * again.
     */
    private int BptCtr;	// index to the next breakpoint command to protocol
    private int BptCount; // Size of the BptCmdSet (last known size)
	/**
	 * -1 means restart the variable list on the next requestDebug. Each call to requestDebug sends
	 * one variable and then moves this on by one.
	 */
	private int VarCtr;	// index to the next variable update to protocol
	private int VarCount;
	private PTDMain MyMain;
	
	boolean bDebugAvailable;
	boolean bLineAvailable;
	String sDebugCmd;
    int DebugAction;
    static int DEBUG_NULL = 0;
    static int DEBUG_EVALUATE = 1;
    static int DEBUG_STEP_OVER = 2;
    static int DEBUG_STEP_INTO = 3;
    static int DEBUG_STEP_OUT = 4;
    static int DEBUG_STOP = 5;
    static int DEBUG_GO = 6;
	
	 // Variables declaration - do not modify                     
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JButton m_Evaluate;
    private javax.swing.JTextField m_EvaluateText;
    public javax.swing.JScrollPane m_OutputScroll;
    private javax.swing.JSplitPane m_SplitPane;
    private javax.swing.JScrollPane m_VarListScroll;
    public javax.swing.JTable m_VarListTable;

 // End of variables declaration
	
    public class PTDDebugBreakpoint {
    	public int LineNumber;
    	public String FilePath;
    	public int Action;	// 1 for add, 2 for remove
    	/**
    	 * An entry is sent by requestDebug only while State is 1. Sending sets it to 2.
    	 */
    	public int State; // the state of the breakpoint 0 = ready/reporting command, 1 = command pending, 2 = command sent
    	
    	/**
    	 * Builds "line path", for example "12 a.ptd". requestDebug puts "+b " or "-b " in front of
    	 * it.
    	 */
    	public String makeCommand() {
    		String s = LineNumber + " " +FilePath;
    		return s;
    	}
    	
    	public void set(int iLine, String sFile) {
    		LineNumber = iLine;
    		FilePath = sFile;
    	}

     };

	/**
	 * The output pane made here is shown only after setOutput places a pane in m_OutputScroll.
	 */
	public PTDDebugPanel(PTDMain inMain) {
		initComponents();
		MyOutput = new PTDScriptPane();
		MyOutput.bPassive = true;
		MyVariables = new PTDVariableTable();
		m_Evaluate.setText("Evaluate");
		m_EvaluateText.setText("");
		bDebugAvailable = false;
		bLineAvailable = false;
		DebugAction = DEBUG_NULL;
		BptCmdSet = new Vector<PTDDebugBreakpoint>();
		// Puts MyVariables in the viewport in place of the table built by initComponents.
		m_VarListScroll.setViewportView(MyVariables);
		VarCtr = 0;
		BptCtr = 0;
		VarCount = 0;
		MyMain = inMain;
	}
	
	/**
	 * Brings the target File to the front and moves the line pointer,
	 * scrolling to the pointer location.
	 * 
	 * @param File The name of the file that requires the update
	 * @param Line The number of the line to point to.
	 */
    public void updateLinePtr(String File, int Line) {
    
    	// A result of 0 from addScriptPane leaves the pointer where it is.
    	int i = MyMain.addScriptPane(File);
    	if(i == 0 ) {
    		return ;
    	}
    	PTDScriptPane aPane = MyMain.getActiveScriptPane();
    	aPane.MyLinePtr.m_LineNum = Line;
    	aPane.scrollToLine(Line);
    	// A pending stop clears the pointer instead of drawing it at the new line.
    	if(DebugAction == DEBUG_STOP) {
    		aPane.clearDebugPtr();
    	} else {
    		aPane.MyLineNumView.update();
    	}
    }
    
    /**
     * Empties the set and queues every breakpoint of every pane as a pending add. Null panes,
     * icons and scripts are skipped.
     */
    public void initBptCmds() // rebuilds the breakpoint commands from the breakpoints of all script panes
    {
    	if(MyMain == null ) return;
    	BptCtr = 0;
    	PTDScriptPane aScriptPane = null;
    	PTDScript aScript = null;
    	int cnt = MyMain.getScriptPaneCount();
    	int ctr = 0;
    	int bcnt = 0;
    	int bctr = 0;
    	LineIcon anIcon = null;
    	
    	BptCmdSet.clear();
    	
    	for(ctr = 0; ctr < cnt; ctr++) {
    		aScriptPane = MyMain.getScriptPaneByIndex(ctr);
    		if(aScriptPane != null) {
    			bcnt = aScriptPane.MyBptPtrs.size();
    			for(bctr = 0; bctr < bcnt; bctr++) {
    				anIcon = aScriptPane.MyBptPtrs.get(bctr);
    				if(anIcon != null) {
    					PTDDebugBreakpoint aBpt = new PTDDebugBreakpoint();
    					aScript = aScriptPane.getScript();
    					if(aScript != null) {
    						aBpt.set(anIcon.m_LineNum,aScript.myFile);
    						addBptCmd(aBpt);
    					}
    				}
    			}
    		}
    	}
    }
    
	public void addBptCmd(int iLine, String sPath)
	{
		PTDDebugBreakpoint newBpt = new PTDDebugBreakpoint();
		newBpt.set(iLine,sPath);
		addBptCmd(newBpt);
	}
	
	public void removeBptCmd(int iLine, String sPath)
	{
		PTDDebugBreakpoint newBpt = new PTDDebugBreakpoint();
		newBpt.set(iLine,sPath);
		removeBptCmd(newBpt);
	}
	
    public void addBptCmd( PTDDebugBreakpoint inBpt) {
    	// Breakpoints with no path or an empty one are ignored.
    	if(inBpt.FilePath == null || inBpt.FilePath.length() <= 0 ) return;
    	int sz = BptCmdSet.size();
    	int ctr = 0;
    	
    	BptCtr = 0;
    	for(ctr = 0; ctr < sz; ctr++) {
    		PTDDebugBreakpoint aBpt = BptCmdSet.get(ctr);
        	// A duplicate (same line and path) reuses the existing entry as a pending add, so the
        	// set holds each location once.
        	if(aBpt.LineNumber == inBpt.LineNumber &&
        			aBpt.FilePath.compareTo(inBpt.FilePath) == 0) {
				aBpt.Action = 1; // is an add breakpoint
				aBpt.State = 1; // don't play yet
				return;		
        	}
    	}
    	inBpt.Action = 1;
    	inBpt.State = 1;
    	BptCmdSet.add(inBpt);
    }
    
    public void removeBptCmd( PTDDebugBreakpoint inBpt) {
    	// Only entries already in the set are marked for removal. An unknown location does
    	// nothing.
    	if(inBpt.FilePath == null || inBpt.FilePath.length() <= 0 ) return;
    	int sz = BptCmdSet.size();
    	int ctr = 0;
    	
    	BptCtr = 0;
    	Main.debug_out("Removing Breakpoint");
    	for(ctr = 0; ctr < sz; ctr++) {
    		PTDDebugBreakpoint aBpt = BptCmdSet.get(ctr);
        	if( aBpt.LineNumber == inBpt.LineNumber &&
        			aBpt.FilePath.compareTo(inBpt.FilePath) == 0) {
				aBpt.Action = 2; // is a remove breakpoint
				aBpt.State = 1; // don't play yet
				return;
        	}
    	}
    }
    
    public void setOutput(PTDScriptPane newPane)
    {
    	MyOutput = newPane;
    	MyOutput.bPassive = true;
    	m_OutputScroll.setViewportView(MyOutput);
    }

    public PTDDisplay getOutput()
    {
    	return MyOutput;
    }
    
	/**
	 * Called at the start of processing a suite.
	 * @param Name case name    
	 * @return  0 on success
	 */
	public int startSuite(String Name) {
		return 0;
	}
	/**
	 * Called at the start of processing a testcase.
	 * @param Name case name    
	 * @return  0 on success
	 */
	public int startTestcase(String Name) {
		return 0;
	}

	/**
	 * Called at the start of processing a script.
	 * @param Name case name    
	 * @return  0 on success
	 */
	public int startScript(String Name) {
		return 0;
	}
    

	/**
	 * Called at the end of processing a suite.     
	 * @return  0 on success
	 */
	public int stopSuite() {
		return 0;		
	}

	/**
	 * Called at the end of processing a testcase.     
	 * @return  0 on success
	 */
	public int stopTestcase() {
		return 0;
	}


	/**
	 * Called at the end of processing a script.     
	 * @return  0 on success
	 */
	public int stopScript() {
		return 0;		
	}

	/**
	 * Called to indicate start of a processing element. For instance:
	 * An action checks some pass criteria - typ.TYP_CHECKS. An execute
	 * section executes statements - typically used to start TYP_EXEC.
	 * @return  0 on success
	 */
	public int startProcessor(int Type, String Name) {
		return 0;
	}
	
	/**
	 * Called to indicate end of a processing element. For instance:
	 * An action checks some pass criteria - typ.TYP_CHECKS. An execute
	 * section executes statements - typically used to start TYP_EXEC.
	 * @return  0 on success
	 */
	public int stopProcessor() {
		return 0;
	}
	
private void initComponents() {//GEN-BEGIN:initComponents
        jComboBox1 = new javax.swing.JComboBox<String>();
        m_Evaluate = new javax.swing.JButton();
        m_EvaluateText = new javax.swing.JTextField();
        m_SplitPane = new javax.swing.JSplitPane();
        m_VarListScroll = new javax.swing.JScrollPane();
        m_VarListTable = new javax.swing.JTable();
        m_OutputScroll = new javax.swing.JScrollPane();

        setLayout(new java.awt.GridBagLayout());

        m_Evaluate.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        m_Evaluate.setToolTipText("Click to evaluate a command");
        m_Evaluate.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        m_Evaluate.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_EvaluateActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 1, 4);
        add(m_Evaluate, gridBagConstraints);

        m_EvaluateText.setToolTipText("Enter command to evaluate here");
        m_EvaluateText.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
                m_EvaluateTextKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(m_EvaluateText, gridBagConstraints);

        m_SplitPane.setDividerSize(4);
        m_SplitPane.setResizeWeight(0.5);
        m_VarListScroll.setToolTipText("Enter variable names to watch");
        m_VarListTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        m_VarListScroll.setViewportView(m_VarListTable);

        m_SplitPane.setRightComponent(m_VarListScroll);

        m_SplitPane.setLeftComponent(m_OutputScroll);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        add(m_SplitPane, gridBagConstraints);

    }//GEN-END:initComponents

    private void m_EvaluateTextKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_m_EvaluateTextKeyTyped
        if(evt.getKeyChar()=='\n') {
        	setDebugAvailable(DEBUG_EVALUATE);
        }
    }//GEN-LAST:event_m_EvaluateTextKeyTyped

    private void m_EvaluateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_EvaluateActionPerformed
        setDebugAvailable(DEBUG_EVALUATE);
    }//GEN-LAST:event_m_EvaluateActionPerformed


	public void Kill() {
	}

	/**
	 * Retrieves the input as a string.
	 *
	 * @return The next line of input.
	 */
	public String getNextLine () { 
		return MyOutput.getInput();
	}
	
	/**
	 * Write the string to the output.
	 * @param Output the string to be written
	 * @return the result of the output pane, or 1 for an empty string
	 */
	public int display(String Output) {
		// Empty output writes nothing and returns 1.
		if(Output.length() <= 0) return 1;
		return MyOutput.display(Output);
	}
	
	/**
	 * Write the string to the debug output, shown as the result of the
	 * last requested variable.
	 * @param Output the string to be written
	 * @return 1
	 */
	public int displayDebug(String Output) { 
		// Longer results are cut to 1023 characters plus "...", so a 2000-character value shows as
		// 1026 characters.
		if( Output.length() > 1024) {
			Output = Output.substring(0, 1023) + "...";
		}
		// VarCtr has already been moved past the variable sent last, so VarCtr-1 is the row that
		// asked for this result.
		MyVariables.MyModel.setVariableResult(VarCtr-1, Output);
		return 1;
	 }

	public int displayFormatted(String Output) {
		return MyOutput.displayFormatted(Output);
	}
	
	public int displayError(String Output) {
		return MyOutput.displayError(Output);
	}
	
	public int displayWarning(String Output) {
		return MyOutput.displayWarning(Output);
	}
	
	public int displayFailure(String Output) {
		return MyOutput.displayFailure(Output);
	}
	
	/**
	 * Allows the output pane to take input and reports whether
	 * input is available.
	 * @return true if input is available
	 */
	public boolean lineAvailable() {
		// The pane may take input while this is polled. Input is shut off again once a line is
		// waiting.
		MyOutput.bCanGetInput = true;
		if(MyOutput.bInputAvailable){
			MyOutput.bCanGetInput = false;
			return true;
		}
		return false;
	}

	public void setRunState(int newState) { 
		PTDScriptPane aPane = MyMain.getActiveScriptPane();
		aPane.clearDebugPtr();
		// Entering the running state (1) drops any step, go or stop that has not been sent yet.
		if(newState == 1) { // running
			clearDebugStates();
		}
	}	
	
    /**
     * Reports error, warning, or failure information in a test script 
     * @param iCode Specific code (TYP_ERROR / TYP_WARNING / TYP_FAILURE )
     * @param Message appropriate error message
     */
	public void reportFault(int iCode, String Message) {
		MyOutput.display(Message);
	}
	
    /**
     * Tells the display the current line pointer, in the format:
     * {line_number}PathToScript
     * @param sPtr see format above
     */
	public void setLinePtr(String sPtr){
		// For "{12}a.ptd" this gives line 12 and file "a.ptd". Text without a closing brace, or a
		// line number that is not a number, throws.
		int start_num = sPtr.indexOf("{");
		int end_num = sPtr.indexOf("}");
    	String sLineNum = sPtr.substring(start_num + 1, end_num);
    	String sFile = sPtr.substring(end_num+1);
    	int LineNum = Integer.parseInt(sLineNum);
		updateLinePtr(sFile,LineNum);
	}
	
	/** 
	 * Tells the display that debug data is available. The display prepares
	 * the next debug command, which is read with getDebugCmd(): pending
	 * variable updates first, then breakpoint changes, then the debug action
	 * chosen by the user through one of the step, go or stop methods.
	 * @param LineInfo The linenumber, file name pair in format "{line_num}file_path"
	 * @return 1 if a debug command is available, 0 otherwise
	 * @see #stepOver()
	 * @see #stepInto()
	 * @see #stepOut()
	 * @see #go()
	 * @see #stop()
	 * @see #UpdateVariable(int)
	 * @see #getDebugCmd()
	 */
    public int requestDebug(String LineInfo) {
    		// A restart request reloads the row count and begins again at the first variable.
    		if(VarCtr < 0) {
    			VarCount = MyVariables.getRowCount();
    			VarCtr = 0;
    		}
        	sDebugCmd = "";
    		// look for change in update state
    		if(MyVariables.MyModel.getUpdateState() > 0 ) {
    			// A change in the variable model restarts the list. UpdateVariable(-1) returns
    			// null, so this call resends rows from 0.
    			VarCtr = -1;
    		}
    		VarCount = MyVariables.getRowCount();
    		// Variable updates come first. Each call sends at most one, as "v name".
    		while(VarCtr < VarCount) {
        		String s = UpdateVariable(VarCtr);
        		VarCtr++;
        		if(s != null) {
        			sDebugCmd = "v "+s;
        			return 1;
        		}
    		}
    		BptCount = BptCmdSet.size();
    		// Breakpoint changes come next, one per call. Entries already sent are skipped.
    		while(BptCtr < BptCount) {
    			PTDDebugBreakpoint Bpt = BptCmdSet.get(BptCtr);
    			BptCtr++;
    				if(Bpt != null) {
    						if(Bpt.State == 1) {
	    					Bpt.State = 2; // mark the command as sent
	    					String s = Bpt.makeCommand();
	    					Main.debug_out(s);
	    					if(Bpt.Action == 2) {
								// BptCtr was already moved on, so BptCtr-1 is this entry. A
								// removed breakpoint leaves the set once its command is sent,
								// and BptCtr steps back onto the entry that slid into its place.
								BptCmdSet.remove(--BptCtr); // remove this guy
								sDebugCmd = "-b "+s;    							
	    					} else {
								sDebugCmd = "+b "+s;     							
	    					}
							return 1;
	    				} 
    				}
    		}
    		setLinePtr(LineInfo);
    		// With nothing requested by the user and all variables sent, there is no command and 0
    		// is returned.
    		if(!bDebugAvailable && VarCtr == VarCount) {
        		sDebugCmd = "";
    			return 0;
    		} else {
    			// After a user action, all variables and breakpoints are rescanned on the next
    			// call.
    			VarCtr = -1; // force an update of variables next time
    			BptCtr = 0;
    			// return a debug command
    			if(DebugAction == DEBUG_EVALUATE) {
    				String EvalText = m_EvaluateText.getText();
    				// The field is cleared once its text is taken, so each evaluation is sent
    				// once.
    				m_EvaluateText.setText("");
    				addEvalTextItem(EvalText);
    				sDebugCmd = "e " + EvalText;
    			} else if(DebugAction == DEBUG_STEP_OVER) {
    				sDebugCmd = "g 1";
    			} else if(DebugAction == DEBUG_STEP_INTO) {
    				sDebugCmd = "j";
    			} else if(DebugAction == DEBUG_STEP_OUT) {
    				sDebugCmd = "o"; 
    			} else if(DebugAction == DEBUG_GO) {
    				sDebugCmd = "g -1";
    			} else if(DebugAction == DEBUG_STOP) {
    				sDebugCmd = "stop";
    			} else {
    				Main.debug_out("Debug Command Error");
    				Main.debug_out(Integer.toString(DebugAction));
    			}
        		// The action is used up. A new one can be set only from here on.
        		DebugAction = DEBUG_NULL;
        		bDebugAvailable = false;
    			return 1;
    		}
    }
    
    public String getDebugCmd()
    {
    	return sDebugCmd;
    }
	
    public String UpdateVariable(int Index)
	{
    	// A negative index, the restart marker, yields no variable.
    	if( Index < 0) return null;
		return MyVariables.MyModel.getVariableName(Index);
	}
    
    public void go() {
    	setDebugAvailable(DEBUG_GO);
    }
    
    public void stepOver() {
    	setDebugAvailable(DEBUG_STEP_OVER);
    }
    
    public void stepInto() {
    	setDebugAvailable(DEBUG_STEP_INTO);
    }

    public void stepOut() {
    	setDebugAvailable(DEBUG_STEP_OUT);
    }
    
    public void stop() {
    	setDebugAvailable(DEBUG_STOP);
    }
    
    public void setMain(PTDMain inMain)
    {
    	MyMain = inMain;
    }
    
    public PTDMain getMain() { return MyMain; };
    
    public void addEvalTextItem(String NewItem)
    {
    }
	
    /**
     * The first action wins. Later requests are ignored until requestDebug uses it or
     * clearDebugStates drops it.
     */
    public void setDebugAvailable(int inAction)
    {
    	if( bDebugAvailable ) return;
    	DebugAction = inAction;
    	bDebugAvailable = true;
    }
    
    public void clearDebugStates() {
       	DebugAction = DEBUG_NULL;
    	bDebugAvailable = false;
    }
    
    public void clearOutput() {
    	MyOutput.setText("");
    }
}
