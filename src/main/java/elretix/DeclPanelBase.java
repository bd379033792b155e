/*
 * Edit panel for one DeclBase's name, class and tag. setProps stores the object in myBase and
 * fills the three text fields. From the entry's type and usable flag it also decides which fields
 * are shown, which are editable and whether Apply and Reset are enabled. getProps writes the field
 * text back into that same object and flags it modified when a value changed. Apply hands control
 * to the main frame's ApplyDecls, while Reset reruns setProps on myBase, which restores the
 * earlier values only while getProps has not yet copied the edits in.
 */
package elretix;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

import ptd.Main;

public class DeclPanelBase extends JPanel
{
	/**
	 * The entry being edited; null until setProps runs, and getProps changes it in place rather
	 * than copying it.
	 */
	DeclBase	myBase;

	public DeclPanelBase()
	{
		initComponents();
		
		DeclNameLabel.setText("Name");
		DeclClassLabel.setText("Class");
		DeclTagLabel.setText("Tag");
		
		ApplyButton.setText("Apply");
		ResetButton.setText("Reset");
		
		ApplyButton.setToolTipText("Applies the changes");
		ResetButton.setToolTipText("Resets the fields to the original values");
		
		DeclClass.setToolTipText("The Class of the window");
		DeclName.setToolTipText("The Name of the window");
		DeclTag.setToolTipText("The Tag of the window");
		
		// Both buttons stay disabled until setProps is given a usable window entry.
		ApplyButton.setEnabled(false);
		ResetButton.setEnabled(false);
	}

	public	void	setProps(DeclBase	inProps)
	{
		myBase = inProps;

		DeclName.setText(inProps.myName);
		DeclClass.setText(inProps.myClass);
		DeclTag.setText(inProps.myTag);

		// Labels are made visible first because an earlier file or top-level entry may have hidden
		// them; each branch then hides what it does not need.
		DeclNameLabel.setVisible(true);
		DeclClassLabel.setVisible(true);
		DeclTagLabel.setVisible(true);

		// File entries show only the name, read-only, with both buttons off.
		if(inProps.myType == DeclBase.TYPE_FILE)
		{
		DeclName.setEditable(false);
		DeclName.setVisible(true);

		DeclClass.setVisible(false);
		DeclTag.setVisible(false);

		DeclClassLabel.setVisible(false);
		DeclTagLabel.setVisible(false);

		ApplyButton.setEnabled(false);
		ResetButton.setEnabled(false);
		} else
		if(inProps.myType == DeclBase.TYPE_TOP)
			{
			DeclName.setVisible(false);
			DeclClass.setVisible(false);
			DeclTag.setVisible(false);
			
			DeclNameLabel.setVisible(false);
			DeclClassLabel.setVisible(false);
			DeclTagLabel.setVisible(false);
	
			ApplyButton.setEnabled(false);
			ResetButton.setEnabled(false);
			} else
		{
		// Window entries set editability explicitly, since a previous file or unusable entry left
		// the fields read-only.
		DeclName.setEditable(true);
		DeclName.setVisible(true);

		DeclClass.setEditable(true);
		DeclClass.setVisible(true);

		DeclTag.setEditable(true);
		DeclTag.setVisible(true);

		ApplyButton.setEnabled(true);
		ResetButton.setEnabled(true);

		// Unusable entries, whose name DeclBase.do_load took from the class line, are displayed
		// but locked.
		if(inProps.isUseable == false)
			{
			DeclName.setEditable(false);
			DeclClass.setEditable(false);
			DeclTag.setEditable(false);

			ApplyButton.setEnabled(false);
			ResetButton.setEnabled(false);
			}
		}
	}

	/**
	 * Returns null before any setProps call. Comparisons are exact, so added whitespace alone
	 * counts as a change; this method only ever sets the flag, and clearing it is left to a
	 * successful save.
	 */
	public	DeclBase	getProps()
	{
		if(myBase == null)
			return(null);

		String	sName = DeclName.getText();
		String	sClass = DeclClass.getText();
		String	sTag = DeclTag.getText();

		if(sName.compareTo(myBase.myName) != 0)
			myBase.bModifiedFlag = true;

		if(sClass.compareTo(myBase.myClass) != 0)
			myBase.bModifiedFlag = true;

		if(sTag.compareTo(myBase.myTag) != 0)
			myBase.bModifiedFlag = true;

		myBase.myName = sName;
		myBase.myClass = sClass;
		myBase.myTag = sTag;

		return(myBase);
	}

	private void initComponents() {//GEN-BEGIN:initComponents
    DeclNameLabel = new JLabel();
    DeclTagLabel = new JLabel();
    DeclClassLabel = new JLabel();
    DeclName = new JTextField();
    DeclTag = new JTextField();
    DeclClass = new JTextField();
    FillerLabel = new JLabel();
    ApplyButton = new JButton();
    ResetButton = new JButton();

    // Buttons sit in row 0, labels in column 0 and fields in column 1 on rows 1 to 3; only the
    // fields take extra width.
    setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints1;

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(DeclNameLabel, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(DeclTagLabel, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(DeclClassLabel, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(DeclName, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(DeclTag, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(DeclClass, gridBagConstraints1);

    // The empty label spans both columns in row 4 and takes all spare height, keeping the rows
    // above packed at the top.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    add(FillerLabel, gridBagConstraints1);

    ApplyButton.setFont(new Font("Arial", Font.PLAIN, 11));
    ApplyButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    ApplyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ApplyButtonActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    add(ApplyButton, gridBagConstraints1);

    ResetButton.setFont(new Font("Arial", Font.PLAIN, 11));
    ResetButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    ResetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ResetButtonActionPerformed(evt);
      }
    });

    // No grid position is set, so with the default relative placement Reset follows the Apply
    // button in row 0.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    add(ResetButton, gridBagConstraints1);

  }
//GEN-END:initComponents

	private void ApplyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ApplyButtonActionPerformed
  	// Apply does not call getProps itself; it delegates the whole apply step to the main frame's
  	// ApplyDecls.
  	Main.getMainFrame().ApplyDecls();
	}
//GEN-LAST:event_ApplyButtonActionPerformed

	private void ResetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ResetButtonActionPerformed
  	// Reloading through setProps also reruns all of the visibility and enable logic, not just the
  	// field text.
  	setProps(myBase);
	}
//GEN-LAST:event_ResetButtonActionPerformed


	// Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton ApplyButton;
  private JTextField DeclClass;
  private JLabel DeclClassLabel;
  private JTextField DeclName;
  private JLabel DeclNameLabel;
  private JTextField DeclTag;
  private JLabel DeclTagLabel;
  private JLabel FillerLabel;
  private JButton ResetButton;
  // End of variables declaration//GEN-END:variables
}
