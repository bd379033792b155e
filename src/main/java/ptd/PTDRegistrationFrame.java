/*
 * Shows an always-on-top evaluation notice with the product label, an icon and a license key
 * field, centered on the screen. The bExpired flag only changes the status text and calls
 * setVisible on the key label and field. OK copies the typed key into PTDOptions.m_LicenseKey,
 * clears bWaiting and disposes the frame. Closing the window instead ends the application.
 */
package ptd;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

public class PTDRegistrationFrame extends javax.swing.JFrame {

	/**
	 * True from construction until OK is pressed; closing the window exits the application without
	 * clearing it.
	 */
	public boolean bWaiting = true;

	/**
	 * Creates new form PTDRegistrationFrame
	 */
	public PTDRegistrationFrame(boolean bExpired) {
		initComponents();
		ImageIcon icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_PTD_ICON);
		setIconImage(icon.getImage());

		// Replaces the size that pack chose. With the null layout, the lowest control,
		// ContinueLabel, ends at y=190.
		setSize (290, 230);
		OKButton.setText ("OK");
		getRootPane().setDefaultButton(OKButton);

		PTDLabel.setText ("Phantom Test Driver v2.0");
		LicenseLabel.setText ("Enter License Key:");
		ContinueLabel.setText ("Click 'OK' to continue evaluation");

		if (bExpired) {
			EvalLabel.setText ("Evaluation Copy - Expired");
			LicenseLabel.setVisible(true);
			LicenseText.setVisible(true);
		} else {
			EvalLabel.setText ("Evaluation Copy");
		}

		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_PTD_LABEL);
		IconLabel.setIcon(icon);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers a 290 by 190 area, so on a 1920 by 1080 screen the frame's corner lands at (815,
		// 445).
		setLocation ((dim.width - 290) / 2, (dim.height - 190) / 2);

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		OKButton = new javax.swing.JButton();
		PTDLabel = new javax.swing.JLabel();
		EvalLabel = new javax.swing.JLabel();
		IconLabel = new javax.swing.JLabel();
		LicenseText = new javax.swing.JTextField();
		LicenseLabel = new javax.swing.JLabel();
		ContinueLabel = new javax.swing.JLabel();

		// Closing the window ends the whole application, while OK only disposes this frame.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Evaluation Copy");
		setAlwaysOnTop(true);
		setResizable(false);
		getContentPane().setLayout(null);

		OKButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				OKButtonActionPerformed(evt);
			}
		});
		getContentPane().add(OKButton);
		OKButton.setBounds(110, 140, 75, 23);

		PTDLabel.setFont(new java.awt.Font("Arial Black", java.awt.Font.PLAIN, 18));
		PTDLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		getContentPane().add(PTDLabel);
		PTDLabel.setBounds(10, 50, 260, 30);

		EvalLabel.setFont(new java.awt.Font("Arial Black", java.awt.Font.PLAIN, 12));
		EvalLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		getContentPane().add(EvalLabel);
		EvalLabel.setBounds(10, 70, 260, 30);
		getContentPane().add(IconLabel);
		IconLabel.setBounds(100, 0, 60, 60);

		LicenseText.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				LicenseTextActionPerformed(evt);
			}
		});
		getContentPane().add(LicenseText);
		LicenseText.setBounds(120, 110, 150, 20);
		getContentPane().add(LicenseLabel);
		LicenseLabel.setBounds(10, 110, 110, 20);
		getContentPane().add(ContinueLabel);
		ContinueLabel.setBounds(60, 170, 190, 20);

		pack();
	}// </editor-fold>

	/**
	 * Stores the key in memory only; nothing here checks it with PTDRegister or saves it to the
	 * options file.
	 */
	private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {
		PTDOptions.m_LicenseKey = LicenseText.getText();
		bWaiting = false;
		this.dispose();
	}

	private void LicenseTextActionPerformed(java.awt.event.ActionEvent evt) {
		
	}

	// Variables declaration
	private javax.swing.JLabel ContinueLabel;
	private javax.swing.JLabel EvalLabel;
	private javax.swing.JLabel IconLabel;
	private javax.swing.JLabel LicenseLabel;
	private javax.swing.JTextField LicenseText;
	private javax.swing.JButton OKButton;
	private javax.swing.JLabel PTDLabel;
	// End of variables declaration

}
