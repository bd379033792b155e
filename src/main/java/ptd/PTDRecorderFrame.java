/*
 * Shows a small control window for the script recorder, bound to one PTDScriptPane. Each click on
 * Start launches a new PTDRecorderThread for that pane, and the thread streams the recorder's
 * output into it. Exit, or closing the window, disposes only this frame.
 */
package ptd;

import javax.swing.ImageIcon;

public class PTDRecorderFrame extends javax.swing.JFrame {

	/**
	 * Creates new form PTDRecorderFrame
	 */

	public PTDRecorderFrame(final PTDScriptPane inPane) {
		// A null pane returns before initComponents, so the frame has no controls and every
		// component field stays null.
		if (inPane == null) {
			return;
		}
		myPane = inPane;

		initComponents();
		ImageIcon icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_PTD_ICON);
		setIconImage(icon.getImage());

		// Replaces the size that pack chose; the last button ends at x=230.
		setSize(300, 100);
		RecorderLabel.setText("PTD Script Recorder Controls");
		StartButton.setText("Start");
		StopButton.setText("Stop");
		ExitButton.setText("Exit");
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		RecorderLabel = new javax.swing.JLabel();
		StartButton = new javax.swing.JButton();
		StopButton = new javax.swing.JButton();
		ExitButton = new javax.swing.JButton();

		// AbsoluteLayout places each control at the x and y given in its AbsoluteConstraints, and
		// a size of -1 uses the control's preferred size.
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// Closing the window only disposes this frame, as the Exit button does.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("PTD Script Recorder Controls");

		RecorderLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		getContentPane().add(RecorderLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 200, -1));

		StartButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				StartButtonActionPerformed(evt);
			}
		});
		getContentPane().add(StartButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 74, -1));

		StopButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				StopButtonActionPerformed(evt);
			}
		});
		getContentPane().add(StopButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 20, 70, -1));

		ExitButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ExitButtonActionPerformed(evt);
			}
		});
		getContentPane().add(ExitButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 20, 70, -1));

		pack();
	}// </editor-fold>

	/**
	 * Each click starts another thread on the same pane and keeps no reference to it, so several
	 * clicks run several recorders that all append to the pane.
	 */
	private void StartButtonActionPerformed(java.awt.event.ActionEvent evt) {
		PTDRecorderThread aThread = new PTDRecorderThread(myPane);
		aThread.start();
	}

	private void StopButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Closes only this window. Threads started earlier are not referenced here and keep running.
	 */
	private void ExitButtonActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
			}
		});
	}

	// Variables declaration
	private javax.swing.JButton ExitButton;
	private javax.swing.JLabel RecorderLabel;
	private javax.swing.JButton StartButton;
	private javax.swing.JButton StopButton;
	// End of variables declaration

	private PTDScriptPane myPane;

}
