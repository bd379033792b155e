/*
 * Lays out a panel with a scroll area above an input row. The public MainScroll takes all spare
 * space, and below it sits a row with a fixed label and a text field. The row starts hidden.
 * Outside code reaches the row through getInputPanel and the field through getInput, so it can
 * show the row and read what is typed. While the row is hidden, GridBagLayout leaves it out, and
 * the scroll area fills the whole panel.
 */
package ptd;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PTDOutputPanel extends javax.swing.JPanel {

	/**
	 * Creates new form PTDOutputPanel
	 */
	public PTDOutputPanel() {
		initComponents();
		// Stays hidden until a caller shows it through getInputPanel.
		InputPanel.setVisible(false);
		InputLabel.setText("  Input:   ");
	}

	public JPanel getInputPanel() {
		return InputPanel;
	}

	public JTextField getInput() {
		return Input;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		jMenuBar1 = new javax.swing.JMenuBar();
		jMenu1 = new javax.swing.JMenu();
		MainScroll = new javax.swing.JScrollPane();
		InputPanel = new javax.swing.JPanel();
		InputLabel = new javax.swing.JLabel();
		Input = new javax.swing.JTextField();

		jMenuBar1.add(jMenu1);

		setLayout(new java.awt.GridBagLayout());

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Fill BOTH with both weights at 1.0 gives all extra width and height to the scroll area.
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(MainScroll, gridBagConstraints);

		InputPanel.setLayout(new java.awt.GridBagLayout());

		// Keeps keyboard focus off the label so that tabbing lands on the field.
		InputLabel.setFocusable(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		InputPanel.add(InputLabel, gridBagConstraints);

		Input.setBackground(new java.awt.Color(255, 153, 153));
		Input.setToolTipText("Enter input text here");
		Input.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 3, true));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// Only column 1 has a horizontal weight, so the field takes the row's spare width and the
		// label keeps its preferred width.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		InputPanel.add(Input, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// With no weighty, the input row stays at its preferred height and the scroll area above
		// gets every extra pixel.
		add(InputPanel, gridBagConstraints);

	}// </editor-fold>

	// Variables declaration
	public javax.swing.JScrollPane MainScroll;
	private javax.swing.JTextField Input;
	private javax.swing.JLabel InputLabel;
	private javax.swing.JPanel InputPanel;
	private javax.swing.JMenu jMenu1;
	private javax.swing.JMenuBar jMenuBar1;
	// End of variables declaration

}
