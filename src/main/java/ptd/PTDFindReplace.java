/*
 * A find-and-replace window that searches and edits the active script pane of the main window
 * given through setParent. m_SearchBegin holds the position of the current match, or a negative
 * value when there is none. FindNext asks the pane's SearchNext for the next match from that
 * position and stores the result. Replace overwrites the text at that position, then searches on
 * from just past the new text. Without a parent, or with no active pane, FindNext and Replace
 * return 0 and change nothing.
 */
package ptd;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class PTDFindReplace extends JFrame {
	
	private PTDMain pW;
	/**
	 * Start of the current match in the active pane, or negative when there is no current match;
	 * Replace treats it as the place to overwrite.
	 */
	private int m_SearchBegin;
	
	public PTDFindReplace() {
		initComponents();
		m_SearchBegin = -1;
		ImageIcon icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_PTD_ICON);
		setIconImage(icon.getImage());
		ExitButton.setText("Exit");
		FindNextButton.setText("Find Next");
		ReplaceButton.setText("Replace");
		ReplaceAllButton.setText("Replace All");
		SearchLabel.setText("Search Term");
		ReplaceLabel.setText("Replace With");
		CaseSensitiveCheckBox.setText("Search Term is Case Sensitive");
		setSize(440,160);
	}
	
	public void setParent(PTDMain pParent) {
		pW = pParent;
	}

	/**
	 * Places every control at fixed pixel bounds with no layout manager, so moving or resizing a
	 * control means editing its setBounds numbers.
	 */
	private void initComponents() {

		BlankLabel1 = new JLabel();
		FindNextButton = new JButton();
		ReplaceButton = new JButton();
		ReplaceAllButton = new JButton();
		ExitButton = new JButton();
		SearchEdit = new JTextField();
		ReplaceEdit = new JTextField();
		SearchLabel = new JLabel();
		ReplaceLabel = new JLabel();
		CaseSensitiveCheckBox = new JCheckBox();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Find and Replace");
		setResizable(false);
		getContentPane().setLayout(null);
		getContentPane().add(BlankLabel1);
		BlankLabel1.setBounds(0, 0, 440, 140);

		FindNextButton.setToolTipText("Find next occurrence");
		FindNextButton.setFocusCycleRoot(true);
		FindNextButton.setMaximumSize(new java.awt.Dimension(35, 20));
		FindNextButton.setMinimumSize(new java.awt.Dimension(35, 20));
		FindNextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FindNextButtonActionPerformed(evt);
			}
		});

		getContentPane().add(FindNextButton);
		FindNextButton.setBounds(330, 10, 100, 20);

		ReplaceButton.setToolTipText("Replace a single occurrence");
		ReplaceButton.setMaximumSize(new java.awt.Dimension(35, 20));
		ReplaceButton.setMinimumSize(new java.awt.Dimension(35, 20));
		ReplaceButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ReplaceButtonActionPerformed(evt);
			}
		});

		getContentPane().add(ReplaceButton);
		ReplaceButton.setBounds(330, 40, 100, 20);

		ReplaceAllButton.setToolTipText("Replace all occurrences");
		ReplaceAllButton.setMaximumSize(new java.awt.Dimension(35, 20));
		ReplaceAllButton.setMinimumSize(new java.awt.Dimension(35, 20));
		ReplaceAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ReplaceAllButtonActionPerformed(evt);
			}
		});

		getContentPane().add(ReplaceAllButton);
		ReplaceAllButton.setBounds(330, 70, 100, 20);

		ExitButton.setToolTipText("Exit the Window");
		ExitButton.setMaximumSize(new java.awt.Dimension(35, 20));
		ExitButton.setMinimumSize(new java.awt.Dimension(35, 20));
		ExitButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ExitButtonActionPerformed(evt);
			}
		});

		getContentPane().add(ExitButton);
		ExitButton.setBounds(330, 100, 100, 20);

		SearchEdit.setToolTipText("Enter the search phrase");
		getContentPane().add(SearchEdit);
		SearchEdit.setBounds(110, 10, 210, 20);

		ReplaceEdit.setToolTipText("The replacement phrase");
		getContentPane().add(ReplaceEdit);
		ReplaceEdit.setBounds(110, 40, 210, 20);

		getContentPane().add(SearchLabel);
		SearchLabel.setBounds(10, 10, 100, 20);

		getContentPane().add(ReplaceLabel);
		ReplaceLabel.setBounds(10, 40, 100, 20);

		CaseSensitiveCheckBox.setToolTipText("Check if search is case sensitive");
		getContentPane().add(CaseSensitiveCheckBox);
		CaseSensitiveCheckBox.setBounds(110, 70, 210, 21);

		pack();
	}

	/**
	 * Resetting to -1 makes the first Replace only look for a match; each later call replaces the
	 * current match and finds the next, and the loop ends when FindNext returns 0.
	 */
	private void ReplaceAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
		m_SearchBegin = -1;
		while(Replace() == 1){
		}
	}

	private void ReplaceButtonActionPerformed(java.awt.event.ActionEvent evt) {
		Replace();
	}

	/**
	 * Stepping one past the current match lets the search move beyond it instead of finding it
	 * again; from the reset value -1 the search is given 0.
	 */
	private void FindNextButtonActionPerformed(java.awt.event.ActionEvent evt) {
		m_SearchBegin++;
		FindNext();
	}

	private void ExitButtonActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
	}
	
	/**
	 * Standalone launch on the Swing event thread; since setParent is never called here, every
	 * button finds nothing.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new PTDFindReplace().setVisible(true);
			}
		});
	}

	private JLabel BlankLabel1;
	private JCheckBox CaseSensitiveCheckBox;
	private JButton ExitButton;
	private JButton FindNextButton;
	private JButton ReplaceAllButton;
	private JButton ReplaceButton;
	private JTextField ReplaceEdit;
	private JLabel ReplaceLabel;
	private JTextField SearchEdit;
	private JLabel SearchLabel;

	public int FindNext() {
		if(pW == null) return 0;
		PTDScriptPane aPane = pW.getActiveScriptPane();
		if(aPane == null) return 0;

		String sSearch = SearchEdit.getText();
		boolean bCaseSensitive = CaseSensitiveCheckBox.isSelected();
		
		// The returned position replaces the old one, so a failed search leaves m_SearchBegin
		// negative and the next Replace only searches.
		m_SearchBegin = aPane.SearchNext(m_SearchBegin, sSearch, bCaseSensitive);
		if(m_SearchBegin < 0) 
			return 0;
		else 
			return 1;
	}
	
	public int Replace() {
		if(pW == null) return 0;
		PTDScriptPane aPane = pW.getActiveScriptPane();
		if(aPane == null) return 0;

		// With no current match, Replace only searches, so the first click selects a match without
		// changing any text.
		if(m_SearchBegin < 0) 
			return FindNext();
		
		String Phrase = ReplaceEdit.getText();
		aPane.ReplaceSel(m_SearchBegin,Phrase);
		// Moving past the inserted text keeps the next search from matching inside the
		// replacement; for example, a match at 10 replaced by "abc" resumes the search from 13.
		m_SearchBegin += Phrase.length();
		
		return FindNext();
		
	}

}
