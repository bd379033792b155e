/*
 * Builds the About window in two steps: initComponents creates the three widgets and places them
 * by absolute bounds, then the constructor fills in the icons and text, fixes the window size and
 * centres it on screen. Pressing OK, or Enter through the default button, disposes the window.
 */
package ptd;

import javax.swing.ImageIcon;

/**
 * The Help menu's About window: the program icon and label, the name and version, and an OK that
 * closes it.
 */
public class PTDAboutBox extends javax.swing.JFrame
{

  public PTDAboutBox()
  {
    // Creates OKButton and both labels, so it has to run before any of them is used below.
    initComponents();
    ImageIcon icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_PTD_ICON);
    setIconImage(icon.getImage());

    // Done after pack, because pack in initComponents has no layout manager to size the window
    // from, so this fixes the final 290 by 200 size.
    setSize(290, 200);
    OKButton.setText("OK");
    getRootPane().setDefaultButton(OKButton);

    PTDLabel.setText("Phantom Test Driver v2.0");
    icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_PTD_LABEL);
    IconLabel.setIcon(icon);

    java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the 290 by 200 window; on a 1920 by 1080 screen it lands at (815, 440).
    setLocation((dim.width - 290) / 2, (dim.height - 200) / 2);
  }

  private void initComponents()
  {
    OKButton = new javax.swing.JButton();
    PTDLabel = new javax.swing.JLabel();
    IconLabel = new javax.swing.JLabel();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("About");
    setResizable(false);
    // With no layout manager, the setBounds calls below are the only placement each widget gets.
    getContentPane().setLayout(null);

    OKButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        OKButtonActionPerformed(evt);
      }
    });
    getContentPane().add(OKButton);
    OKButton.setBounds(105, 120, 75, 23);

    PTDLabel.setFont(new java.awt.Font("Arial Black", java.awt.Font.PLAIN, 18));
    PTDLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    getContentPane().add(PTDLabel);
    PTDLabel.setBounds(10, 70, 260, 30);

    getContentPane().add(IconLabel);
    IconLabel.setBounds(110, 5, 60, 60);

    pack();
  }

  private void OKButtonActionPerformed(java.awt.event.ActionEvent evt)
  {
    this.dispose();
  }

  private javax.swing.JLabel IconLabel;
  private javax.swing.JButton OKButton;
  private javax.swing.JLabel PTDLabel;

}
