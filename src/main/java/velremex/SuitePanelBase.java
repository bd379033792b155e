/*
 * Swing panel that edits the four text fields of a SuiteBase: name, description, and the
 * preprocess and postprocess script paths. setFields binds a SuiteBase and copies its fields into
 * the text components. getFields writes the component text back into that same bound object and
 * flags it modified when a compare against a copy taken beforehand finds a difference. getNewData
 * binds a fresh default SuiteBase before reading, so it yields a new object. The two browse
 * buttons fill the script path fields from PTDMain's file chooser.
 */
package velremex;

import ptd.PTDMain;

public class SuitePanelBase extends javax.swing.JPanel
{

    /** Creates new form SuitePanelBase */
    public SuitePanelBase()
    {
        // Must run before the setText calls below, because initComponents is where every label,
        // field and button is created.
        initComponents();
        
        NameLabel.setText("Name: ");
        DescriptionLabel.setText("Description: ");
        PreProcessorLabel.setText("Preprocess: ");
        PostProcessorLabel.setText("Postprocess: ");
        PreProcessBrowseButton.setText("...");
        PostProcessBrowseButton.setText("...");
    }
   
    /**
     * The bound myBase stays in place, so a later getFields writes empty strings into it and marks
     * it modified if any of its four fields was non-empty.
     */
    public void clearFields()
    {
        this.DescriptionText.setText("");
        this.NameText.setText("");
        this.PreProcessorText.setText("");
        this.PostProcessorText.setText("");
    }
    
    public SuiteBase getFields()
    {
       // Null until setFields or getNewData has bound an object.
       if(myBase == null)
           return null;
       
       // Make a copy, and then do a compare to know if 
       // the data has been modified.
       SuiteBase oldBase = new SuiteBase(myBase);       
       // The copy was taken before these writes, so whatever the user changed shows up as a
       // difference. For example, bound name "Item" and typed name "Login" make isEqualTo return
       // false.
       myBase.myName = this.NameText.getText();
       myBase.myDescription = this.DescriptionText.getText();
       myBase.myPostprocessor = this.PostProcessorText.getText();
       myBase.myPreprocessor = this.PreProcessorText.getText();
       
       if(!myBase.isEqualTo(oldBase))
       {
    	   // The flag stays set until getModified reads it or a save clears it.
    	   myBase.setModified();
       }
       
       return myBase;
    }
    
    /**
     * The new SuiteBase starts with name "Item", empty strings, ID 0, run state 1 and SUITE_TYPE.
     * If the fields hold exactly "Item" and three empty strings, the compare in getFields finds no
     * difference and the object is returned unflagged.
     */
    public SuiteBase getNewData()
    {
        // Clear the local data
    	myBase = new SuiteBase();
    	
    	// Now get the fields.
    	return getFields();
    }
    
    /**
     * Returns the bound object as it stands, without reading the text components, so edits not yet
     * pulled in by getFields are absent.
     */
    public SuiteBase getData()
    {
       return myBase;
    }
    
    /**
     * In is dereferenced at once, so it must not be null. The reference itself is kept, not a
     * copy, so later getFields calls change the caller's object in place.
     */
    public void setFields(SuiteBase In)
    {
       myBase = In;
       this.NameText.setText(myBase.myName);
       this.DescriptionText.setText(myBase.myDescription);
       this.PreProcessorText.setText(myBase.myPreprocessor);
       this.PostProcessorText.setText(myBase.myPostprocessor);
    }
    
    /**
     * The object shared by setFields, getFields, getNewData and getData; package-private.
     */
    SuiteBase myBase;
    
    /**
     * Lays out a GridBagLayout grid. Row 0 holds the name label and field. Rows 7 and 8 hold the
     * preprocess and postprocess label, text field and browse button at column 4. Row 9 holds the
     * description label across the panel. Rows 10 to 12 hold the description pane. Unused rows 1
     * to 6 contain no components and take no space.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        NameText = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        DescriptionText = new javax.swing.JTextPane();
        NameLabel = new javax.swing.JLabel();
        DescriptionLabel = new javax.swing.JLabel();
        PreProcessorLabel = new javax.swing.JLabel();
        PreProcessorText = new javax.swing.JTextField();
        PostProcessorLabel = new javax.swing.JLabel();
        PostProcessorText = new javax.swing.JTextField();
        PreProcessBrowseButton = new javax.swing.JButton();
        PostProcessBrowseButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        NameText.setColumns(10);
        NameText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NameTextActionPerformed(evt);
            }
        });

        // Each component gets a new constraints object so settings from the previous component do
        // not carry over.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The field spans to the end of its row.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(NameText, gridBagConstraints);

        // The tiny preferred width is overridden by fill BOTH and weightx 1.0, which stretch the
        // pane across the panel; 60 sets its starting height.
        jScrollPane1.setPreferredSize(new java.awt.Dimension(2, 60));
        jScrollPane1.setViewportView(DescriptionText);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        // This is the only component with a nonzero weighty, so the description pane absorbs all
        // extra vertical space when the panel grows.
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);

        NameLabel.setOpaque(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(NameLabel, gridBagConstraints);

        DescriptionLabel.setOpaque(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(DescriptionLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(PreProcessorLabel, gridBagConstraints);

        PreProcessorText.setColumns(10);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        // Next to last in its row, leaving the last cell for the browse button at gridx 4.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(PreProcessorText, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(PostProcessorLabel, gridBagConstraints);

        PostProcessorText.setColumns(10);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(PostProcessorText, gridBagConstraints);

        // Both browse buttons get the same raised bevel border and sit in column 4 of their
        // processor row, anchored east.
        PreProcessBrowseButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        PreProcessBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PreProcessBrowseButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(PreProcessBrowseButton, gridBagConstraints);

        PostProcessBrowseButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        PostProcessBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PostProcessBrowseButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(PostProcessBrowseButton, gridBagConstraints);

    }

    private void PostProcessBrowseButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // An empty result leaves the current postprocess path unchanged.
        String sFile = PTDMain.openPSCFile();
        if(sFile.length() > 0)
            this.PostProcessorText.setText(sFile);
    }

    private void PreProcessBrowseButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Same as the postprocess handler, but fills the preprocess path; an empty result keeps
        // the old text.
        String sFile = PTDMain.openPSCFile();
        if(sFile.length() > 0)
            this.PreProcessorText.setText(sFile);
    }

    /**
     * Pressing Enter in the name field has no effect; the name is picked up only when getFields
     * reads the field.
     */
    private void NameTextActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    /**
     * The text components and the name and description labels are protected so subclasses can
     * reach them; the browse buttons, processor labels and scroll pane are private.
     */
    protected javax.swing.JLabel DescriptionLabel;
    protected javax.swing.JTextPane DescriptionText;
    protected javax.swing.JLabel NameLabel;
    protected javax.swing.JTextField NameText;
    private javax.swing.JButton PostProcessBrowseButton;
    private javax.swing.JLabel PostProcessorLabel;
    protected javax.swing.JTextField PostProcessorText;
    private javax.swing.JButton PreProcessBrowseButton;
    private javax.swing.JLabel PreProcessorLabel;
    protected javax.swing.JTextField PreProcessorText;
    private javax.swing.JScrollPane jScrollPane1;
    
}
