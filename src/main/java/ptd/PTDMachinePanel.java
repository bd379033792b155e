/*
 * Shows one status row for a remote run: a stop button, a dispose button, the machine name, the
 * run status and the current case, laid out in a single GridBagLayout row. setMachine links the
 * panel to a PTDRemoteMachine and also stores the panel in that machine's StatusPanel field, so
 * the machine holds a reference back to this row. setMachine must be called before either button
 * is used, because the stop and dispose actions read Machine directly. Stop only clears the
 * machine's runState flag. Dispose asks for confirmation while a run is active, ends the run, then
 * removes the panel from its parent container.
 */
package ptd;

import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PTDMachinePanel extends JPanel
{
  /**
   * Null until setMachine runs; stopMe and disposeMe dereference it without checking.
   */
  PTDRemoteMachine Machine;


  /** Creates new form PTDMachinePanel */
  public PTDMachinePanel()
  {
    // Must come first, because initComponents is what creates StopButton and DisposeButton before
    // their icons are set below.
    initComponents();

    ImageIcon icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_STOP_SCRIPT);
    StopButton.setIcon(icon);

    icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_DISPOSE);
    DisposeButton.setIcon(icon);
  }

  // Links this gui component to a specific PTDRemoteMachine
  public void setMachine(PTDRemoteMachine In)
  {
    // Binding this panel to a second machine leaves the first machine's StatusPanel still pointing
    // at this panel.
    Machine = In;
    Machine.StatusPanel = this;
    MachineLabel.setText(Machine.myName);
  }

  public void setCaseLabel(String Case)
  {
    // Passing null shows "Case: null", because string concatenation turns null into that text.
    CaseLabel.setText("Case: " + Case);
  }

  public void setStatusLabel(String Status)
  {
    StatusLabel.setText("Status: " + Status);

    // Status is matched exactly and case-sensitively. "Running" turns the label blue, "Stopped"
    // red, and any other text black. A null Status throws here, after the label already reads
    // "Status: null".
    if (Status.compareTo("Running") == 0)
      StatusLabel.setForeground(java.awt.Color.blue);
    else if (Status.compareTo("Stopped") == 0)
      StatusLabel.setForeground(java.awt.Color.RED);
    else if (Status.compareTo("Finished") == 0)
    {
      // Nothing in this class re-enables Stop or restores these colors, so after Finished a later
      // status only recolors StatusLabel.
      StatusLabel.setForeground(java.awt.Color.GRAY);
      CaseLabel.setForeground(java.awt.Color.GRAY);
      MachineLabel.setForeground(java.awt.Color.GRAY);
      StopButton.setEnabled(false);
    }
    else
      StatusLabel.setForeground(java.awt.Color.BLACK);
  }

  /**
   * Places Stop in column 0, Dispose in column 1, the machine name in 2, the status in 3 and the
   * case in 4, so the order of the add calls differs from the order on screen. Only CaseLabel has
   * weightx 1.0 and REMAINDER width, so it takes all extra width, while the name and status labels
   * stay 120 pixels wide.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    StopButton = new javax.swing.JButton();
    MachineLabel = new javax.swing.JLabel();
    StatusLabel = new javax.swing.JLabel();
    CaseLabel = new javax.swing.JLabel();
    DisposeButton = new javax.swing.JButton();

    setLayout(new java.awt.GridBagLayout());

    StopButton.setToolTipText("Stop run");
    StopButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    StopButton.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        StopButtonMouseClicked(evt);
      }
    });

    // Stopping is wired through the ActionListener, so it fires on keyboard activation as well as
    // on mouse clicks.
    StopButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        StopButtonActionPerformed(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    add(StopButton, gridBagConstraints1);

    MachineLabel.setBackground(new java.awt.Color(255, 255, 255));
    MachineLabel.setToolTipText("Machine Name");
    MachineLabel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2)));
    // A height of 0 adds nothing to the row's preferred height; fill BOTH then stretches the label
    // to the row.
    MachineLabel.setMaximumSize(new java.awt.Dimension(120, 0));
    MachineLabel.setMinimumSize(new java.awt.Dimension(120, 0));
    // Without opaque set, a JLabel does not paint its white background.
    MachineLabel.setOpaque(true);
    MachineLabel.setPreferredSize(new java.awt.Dimension(120, 0));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    add(MachineLabel, gridBagConstraints1);

    StatusLabel.setBackground(new java.awt.Color(255, 255, 255));
    StatusLabel.setToolTipText("Run status");
    StatusLabel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2)));
    StatusLabel.setMaximumSize(new java.awt.Dimension(120, 0));
    StatusLabel.setMinimumSize(new java.awt.Dimension(120, 0));
    StatusLabel.setPreferredSize(new java.awt.Dimension(120, 0));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    add(StatusLabel, gridBagConstraints1);

    CaseLabel.setBackground(new java.awt.Color(255, 255, 255));
    CaseLabel.setToolTipText("Current run case");
    CaseLabel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2)));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0;
    add(CaseLabel, gridBagConstraints1);

    DisposeButton.setToolTipText("Remove run from list");
    DisposeButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    DisposeButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        DisposeButtonActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    add(DisposeButton, gridBagConstraints1);

  }//GEN-END:initComponents

  private void StopButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_StopButtonActionPerformed
    stopMe();
  }//GEN-LAST:event_StopButtonActionPerformed

  private void StopButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_StopButtonMouseClicked
  }//GEN-LAST:event_StopButtonMouseClicked

  private void DisposeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DisposeButtonActionPerformed
    disposeMe();
  }//GEN-LAST:event_DisposeButtonActionPerformed

  public void disposeMe()
  {
    // Confirmation is asked only while the run is active; an idle run is removed at once.
    if (Machine.runState)
    {
      int iSel = JOptionPane.showConfirmDialog(null, "This will end remote execution on [" + Machine.myName +"].  Continue?", "PTD", javax.swing.JOptionPane.YES_NO_OPTION);

      // Any answer other than Yes, including closing the dialog, leaves both the run and the panel
      // in place.
      if (iSel != javax.swing.JOptionPane.YES_OPTION) return;

      // When a thread is present, ending the run is left to its Kill method and runState is not
      // changed here; otherwise clearing runState is the only step taken.
      if (Machine.CurrentThread != null)
      {
        Machine.CurrentThread.Kill();
      }
      else
        Machine.runState = false;
    }
    // The panel must still be inside a container, since getParent returns null once it has been
    // removed.
    Container P = getParent();
    P.remove(this);
    // Invalidating and validating re-runs the parent's layout so the remaining rows close the gap,
    // and the repaint clears the area the panel occupied.
    P.invalidate();
    P.validate();
    P.repaint();
  }

  public void stopMe()
  {
    // Only clears the flag; the labels change only when setStatusLabel is called.
    Machine.runState = false;
  }


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JLabel CaseLabel;
  private javax.swing.JButton DisposeButton;
  private javax.swing.JLabel MachineLabel;
  /**
   * Public, unlike the other components, so code outside this class can update it directly.
   */
  public javax.swing.JLabel StatusLabel;
  private javax.swing.JButton StopButton;
  // End of variables declaration//GEN-END:variables

}
