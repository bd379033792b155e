/*
 * Shows a small always-on-top window for editing two options held in static fields of PTDOptions:
 * the default workspace path and the license key. The constructor places the controls at fixed
 * positions, then putValues copies the current options into the text fields. OK runs getValues,
 * which writes the fields back, saves them to the options file and checks the key, marking the
 * main frame as in evaluation mode when the check fails. Cancel, or closing the window, only
 * disposes it, so edits are dropped. The browse button opens a file chooser that starts in, and
 * then updates, the folder shared through PTDMain.g_CurrentDir.
 */
package ptd;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

public class PTDOptionsFrame extends javax.swing.JFrame {

	/**
	 * Creates new form PTDOptionsFrame
	 */
	public PTDOptionsFrame() {
		initComponents();
		ImageIcon icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_PTD_ICON);
		setIconImage(icon.getImage());

		WorkspaceLabel.setText ("Default Workspace");
		WorkspaceBrowse.setText ("...");
		LicenseLabel.setText ("License Key");
		WorkspaceOption.setText ("");
		ButtonOK.setText ("OK");
		ButtonCancel.setText ("Cancel");
		// Replaces the size chosen by pack(). With the null layout, the bounds below must fit
		// inside it: the buttons end at y=100 and WorkspaceBrowse at x=453.
		setSize (480, 140);

		// Runs last so the stored options replace the texts set above and in initComponents.
		putValues();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		SizeLabel = new javax.swing.JLabel();
		WorkspaceOption = new javax.swing.JTextField();
		ButtonOK = new javax.swing.JButton();
		ButtonCancel = new javax.swing.JButton();
		WorkspaceBrowse = new javax.swing.JButton();
		WorkspaceLabel = new javax.swing.JLabel();
		LicenseLabel = new javax.swing.JLabel();
		LicenseKey = new javax.swing.JTextField();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Options");
		setAlwaysOnTop(true);
		setResizable(false);
		// With no layout manager, each control is placed only by its setBounds call below: the
		// license row at y=10, the workspace row at y=40 and the buttons at y=80.
		getContentPane().setLayout(null);
		getContentPane().add(SizeLabel);
		SizeLabel.setBounds(0, 0, 470, 110);
		WorkspaceOption.setText("jTextField1");
		getContentPane().add(WorkspaceOption);
		WorkspaceOption.setBounds(170, 40, 240, 20);

		ButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ButtonOKActionPerformed(evt);
			}
		});
		getContentPane().add(ButtonOK);
		ButtonOK.setBounds(100, 80, 100, 20);

		ButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ButtonCancelActionPerformed(evt);
			}
		});
		getContentPane().add(ButtonCancel);
		ButtonCancel.setBounds(260, 80, 100, 20);

		WorkspaceBrowse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				WorkspaceBrowseActionPerformed(evt);
			}
		});
		getContentPane().add(WorkspaceBrowse);
		WorkspaceBrowse.setBounds(420, 40, 33, 20);
		getContentPane().add(WorkspaceLabel);
		WorkspaceLabel.setBounds(10, 40, 150, 20);
		getContentPane().add(LicenseLabel);
		LicenseLabel.setBounds(10, 10, 100, 20);
		getContentPane().add(LicenseKey);
		LicenseKey.setBounds(170, 10, 240, 20);

		pack();
	}// </editor-fold>

	/**
	 * The current text is kept when openFile returns an empty string, which happens on cancel or
	 * when reading the choice throws.
	 */
	private void WorkspaceBrowseActionPerformed(java.awt.event.ActionEvent evt) {

		String sFile = openFile("pws", "PTD Workspace (.pws)");
		if (sFile.length() > 0) {
			WorkspaceOption.setText(sFile);
		}
	}

	private void ButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
	}

	/**
	 * getValues runs before dispose, so the options are stored and the key is checked while the
	 * window still exists, and a bad-key message appears before it closes.
	 */
	private void ButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
		getValues();
		this.dispose();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Opens the frame on the event dispatch thread when this class is run on its own.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new PTDOptionsFrame().setVisible(true);
			}
		});
	}

	// Variables declaration
	private javax.swing.JButton ButtonCancel;
	private javax.swing.JButton ButtonOK;
	private javax.swing.JTextField LicenseKey;
	private javax.swing.JLabel LicenseLabel;
	private javax.swing.JLabel SizeLabel;
	private javax.swing.JButton WorkspaceBrowse;
	private javax.swing.JLabel WorkspaceLabel;
	private javax.swing.JTextField WorkspaceOption;
	// End of variables declaration

	public String openFile (String sFilter, String sFilterText) {
		String Ret = "";
		JFileChooser aChooser = new JFileChooser ();
		PTDFileFilter filter = new PTDFileFilter (sFilter, sFilterText);
		aChooser.addChoosableFileFilter(filter);
		aChooser.setCurrentDirectory(PTDMain.g_CurrentDir);

		int result = aChooser.showOpenDialog (this);
		if (result == JFileChooser.CANCEL_OPTION) {

			return Ret;
		}

		try {
			File afile;
			afile = aChooser.getSelectedFile();
			// Later choosers that start from PTDMain.g_CurrentDir, including this one, open in the
			// folder of this file.
			PTDMain.g_CurrentDir = afile.getParentFile();
			return afile.getAbsolutePath();
		} catch (Exception e) {
			Main.debug_out (e.getMessage());
		}
		return Ret;
	}

	/**
	 * Saving comes before the key check, so an invalid key is still written to the options file.
	 * Only a failed check sets bEvaluationMode, and a valid key leaves it unchanged.
	 */
	public void getValues() {
		PTDOptions.m_DefaultWorkspace = WorkspaceOption.getText();
		PTDOptions.m_LicenseKey = LicenseKey.getText();
		// Store options to file (on disk)
		PTDOptions.saveToFile(PTDOptions.getOptionsFile());
		PTDRegister aReg = new PTDRegister();
		boolean bReg = aReg.CheckKey(PTDOptions.m_LicenseKey);
		if (bReg == false) {
			PTDMessageBox.MessageBox("Invalid Registration Key.  Continuing Evaluation...");
			Main.getMainFrame().bEvaluationMode = true;
		}
	}

	/**
	 * Copies the in-memory options into the fields without reading the file or checking the key.
	 */
	public void putValues() {
		WorkspaceOption.setText(PTDOptions.m_DefaultWorkspace);
		LicenseKey.setText(PTDOptions.m_LicenseKey);
	}

}
