/*
 * Edits one SuiteTestcase through text fields and a Use Phantom check box. setFields copies a test
 * case into the widgets and keeps it as myTestcase. getFields writes the widgets back into that
 * same object and marks it modified only when it differs from a snapshot taken first. getNewData
 * does the same on a fresh, blank SuiteTestcase. The check box decides whether the executable
 * field and its browse button are enabled, and is stored as UsePhantom 1 or 0.
 */
package velremex;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import ptd.PTDMain;

/**
 * The testcase object edit window.  It does not control if the testcase is enabled or disabled.
 *
 */

public class TestcasePanel extends SuitePanelBase
{
	/** The current test case object being displayed */
    private SuiteTestcase myTestcase;
    
    
    /**
     * Built and laid out by initComponents and null until it runs, which is why the constructor
     * calls it before any setText.
     */
    private JLabel ArgumentsLabel;
    private JTextField ArgumentsText;
    private JButton ExecBrowse;
    private JLabel ExecLabel;
    private JTextField ExecText;
    private JButton FileBrowse;
    private JLabel FileLabel;
    private JTextField FileText;
    private JCheckBox UsePhantomCheck;

    public TestcasePanel()
    {
        initComponents();
        FileLabel.setText("File: ");
        ExecLabel.setText("Executable: ");
        ArgumentsLabel.setText("Arguments: ");
        UsePhantomCheck.setText("Use Phantom");
        FileBrowse.setText("...");
        ExecBrowse.setText("...");
        // ExecText starts disabled to match the check box, which starts checked.
        ExecText.setEnabled(false);
        UsePhantomCheck.setSelected(true);
        
        myTestcase=null;
    }
    
    /**
     * Open a file using the file picker.
     * @return the name of the file picked
     */
    public String openFile()
    {
    	// Both browse handlers call length() on the result, so this must return a string, empty
    	// when nothing is picked.
    	return PTDMain.openPSCFile();
    }
    
    /**
     * Clear the fields
     */
    public void clearFields()
    {
    	 ExecText.setText("");
         DescriptionText.setText("");
         FileText.setText("");
         NameText.setText("");
         ArgumentsText.setText("");
         // setSelected does not fire the action listener, so ExecText and ExecBrowse keep their
         // current enabled state.
         UsePhantomCheck.setSelected(true);
    }

    /**
     * Update the current test.
     * @return the updated test case
     */
    public SuiteBase getFields()
    {
    	// Returns null until setFields or getNewData has supplied a test case.
    	if (myTestcase==null) return null;
    	// The copy keeps the old values, because the lines below change myTestcase in place.
    	SuiteTestcase oldTestcase = new SuiteTestcase(myTestcase);
    	myTestcase.myName = this.NameText.getText();
    	myTestcase.myFile = this.FileText.getText();
    	myTestcase.myExec = this.ExecText.getText();
    	myTestcase.myArguments = this.ArgumentsText.getText();
    	myTestcase.myDescription = this.DescriptionText.getText();
    	myTestcase.myPostprocessor = this.PostProcessorText.getText();
    	myTestcase.myPreprocessor = this.PreProcessorText.getText();
    	// Any checked state is stored as 1 and unchecked as 0.
    	if (UsePhantomCheck.isSelected()) myTestcase.UsePhantom = 1; else myTestcase.UsePhantom = 0;
    	
    	// Indicate change
    	if (!myTestcase.isEqualTo(oldTestcase))
    		myTestcase.setModified();
    	
    	return myTestcase;
    }

    /**
     * Get a new SuiteTestcase object.
     */
    public SuiteBase getNewData()
    {
    	// Replaces the held test case, so later getFields calls write into this new object, not
    	// the one set earlier.
    	myTestcase = new SuiteTestcase();
    	return getFields();
    }
    
    /**
     * @return the SuiteTestcase object for this panel
     */
    public SuiteBase getData() 
    { 
    	// Returns the held object itself, the same one getFields changes in place.
    	return myTestcase;
    }

    /**
     * Set the fields displayed
     */
    public void setFields(SuiteBase InBase)
    {
    	// A SuiteBase that is not a SuiteTestcase throws ClassCastException here, and null throws
    	// NullPointerException on the next line.
    	myTestcase = (SuiteTestcase)InBase;

    	this.NameText.setText(myTestcase.myName);
    	this.FileText.setText(myTestcase.myFile);
    	this.ExecText.setText(myTestcase.myExec);
    	this.ArgumentsText.setText(myTestcase.myArguments);
    	this.DescriptionText.setText(myTestcase.myDescription);
    	this.PreProcessorText.setText(myTestcase.myPreprocessor);
    	this.PostProcessorText.setText(myTestcase.myPostprocessor);
    	
    	// Any positive value counts as checked; e.g. a stored 2 shows as checked, and the next
    	// getFields writes it back as 1.
    	if (myTestcase.UsePhantom>0)
    	{
    		UsePhantomCheck.setSelected(true);
    		ExecText.setEnabled(false);
    		ExecBrowse.setEnabled(false);
    	}
    	else
    	{
    		UsePhantomCheck.setSelected(false);
    		ExecText.setEnabled(true);
    		ExecBrowse.setEnabled(true);
    	}

    }

    /**
     * Create the GUI
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Lays out a grid: label in column 0, field in column 1 and browse button in column 4, on
        // row 1 for the file, row 2 for the executable and row 3 for the arguments; the check box
        // sits on row 4.
        FileLabel = new JLabel();
        FileText = new JTextField();
        ExecLabel = new JLabel();
        ExecText = new JTextField();
        UsePhantomCheck = new JCheckBox();
        FileBrowse = new JButton();
        ExecBrowse = new JButton();
        ArgumentsLabel = new JLabel();
        ArgumentsText = new JTextField();
        GridBagConstraints gridBagConstraints;

        FileLabel.setOpaque(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(FileLabel, gridBagConstraints);

        FileText.setColumns(10);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // FileText alone has weightx, so column 1 takes the spare horizontal width.
        gridBagConstraints.weightx = 1.0;
        add(FileText, gridBagConstraints);

        ExecLabel.setOpaque(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(ExecLabel, gridBagConstraints);

        ExecText.setColumns(10);
        ExecText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExecTextActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(ExecText, gridBagConstraints);

        UsePhantomCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UsePhantomCheckActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        // Spans two columns from column 1, anchored west under the text fields.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(UsePhantomCheck, gridBagConstraints);

        FileBrowse.setToolTipText("Browse Files");
        FileBrowse.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // With fill BOTH the button is stretched to its grid cell, so this size mainly sets a
        // small minimum.
        FileBrowse.setPreferredSize(new Dimension(20, 8));
        FileBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FileBrowseActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(FileBrowse, gridBagConstraints);

        ExecBrowse.setToolTipText("Browse Executables");
        ExecBrowse.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        ExecBrowse.setPreferredSize(new Dimension(20, 8));
        ExecBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExecBrowseActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(ExecBrowse, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(ArgumentsLabel, gridBagConstraints);

        ArgumentsText.setColumns(10);
        ArgumentsText.setMinimumSize(new Dimension(6, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(ArgumentsText, gridBagConstraints);

    }//GEN-END:initComponents

    private void ExecBrowseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ExecBrowseActionPerformed
    {//GEN-HEADEREND:event_ExecBrowseActionPerformed
        String sFile = openFile();
        // An empty result, as when nothing is picked, leaves the current text alone.
        if (sFile.length() > 0) ExecText.setText(sFile);
    }//GEN-LAST:event_ExecBrowseActionPerformed

    private void FileBrowseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_FileBrowseActionPerformed
    {//GEN-HEADEREND:event_FileBrowseActionPerformed
        String sFile = openFile();
        // Same rule as the executable browse: only a non-empty pick replaces FileText.
        if (sFile.length() > 0) FileText.setText(sFile);
    }//GEN-LAST:event_FileBrowseActionPerformed

    private void UsePhantomCheckActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_UsePhantomCheckActionPerformed
    {//GEN-HEADEREND:event_UsePhantomCheckActionPerformed
        // Keeps the same enabled rule that setFields applies when a test case is loaded.
        if (UsePhantomCheck.isSelected())
        {
        	ExecText.setEnabled(false);
        	ExecBrowse.setEnabled(false);
        }
    	else
        {
    		ExecText.setEnabled(true);
    		ExecBrowse.setEnabled(true);
        }
    }//GEN-LAST:event_UsePhantomCheckActionPerformed

    /**
     * Bound to Enter in ExecText; it does nothing.
     */
    private void ExecTextActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ExecTextActionPerformed
    {//GEN-HEADEREND:event_ExecTextActionPerformed
    }//GEN-LAST:event_ExecTextActionPerformed
 
}
