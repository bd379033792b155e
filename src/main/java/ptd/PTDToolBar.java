/*
 * Builds a toolbar of twenty-one icon buttons for file, run, record and debug actions. The
 * constructor makes four passes over the same buttons: it creates each with a shared padding
 * border, then gives it an icon from PTDImageLoader, then a tooltip, and finally adds it to the
 * bar in six groups split by separators. No listeners are attached here, so any code holding the
 * toolbar must wire up the public button fields itself.
 */
package ptd;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public class PTDToolBar extends JToolBar
{
	/**
	 * Each field is assigned once in the constructor and is non-null afterwards; the order on
	 * screen comes from the add calls, not from this declaration order.
	 */
	public JButton NewScriptButton;
	public JButton NewSuiteButton;	
	public JButton OpenScriptButton;
	public JButton OpenSuiteButton;	
	public JButton OpenDeclsButton;
	public JButton RunScriptButton;
	public JButton RunSuiteButton;
	public JButton StopButton;
	public JButton SaveScriptButton;
	public JButton SaveSuiteButton;
	public JButton SaveAllButton;
	public JButton SaveDeclsButton;
	public JButton RecordScriptButton;
	public JButton RecordDeclButton;

	public JButton DebugScriptButton;
	public JButton DebugStopButton;
	public JButton DebugStepOverButton;
	public JButton DebugStepIntoButton;
	public JButton DebugStepOutButton;
	public JButton DebugToggleBptButton;
	public JButton DebugContinueButton;

	public PTDToolBar()
	{
		EmptyBorder			emptyBorder;
		ImageIcon			icon;
		// One EmptyBorder instance serves every button and only supplies insets: 2 pixels top and
		// bottom, 4 left and right. It replaces the default button border, so the icons sit flat
		// with light padding.
		emptyBorder = new EmptyBorder(2,4,2,4);
		
		// Buttons get no text, so what the user sees is the icon set below, plus the tooltip on
		// hover.
		NewScriptButton = new JButton(); 
		NewScriptButton.setBorder(emptyBorder);
		NewSuiteButton = new JButton(); 
		NewSuiteButton.setBorder(emptyBorder);		
		OpenScriptButton = new JButton();
		OpenScriptButton.setBorder(emptyBorder);
		OpenSuiteButton = new JButton();
		OpenSuiteButton.setBorder(emptyBorder);
		OpenDeclsButton = new JButton();
		OpenDeclsButton.setBorder(emptyBorder);
		RunScriptButton = new JButton();
		RunScriptButton.setBorder(emptyBorder);
		RunSuiteButton = new JButton();
		RunSuiteButton.setBorder(emptyBorder);
		StopButton = new JButton();
		StopButton.setBorder(emptyBorder);
		SaveScriptButton = new JButton();
		SaveScriptButton.setBorder(emptyBorder);
		SaveSuiteButton = new JButton();
		SaveSuiteButton.setBorder(emptyBorder);
		SaveAllButton = new JButton();
		SaveAllButton.setBorder(emptyBorder);
		SaveDeclsButton = new JButton();
		SaveDeclsButton.setBorder(emptyBorder);
		RecordScriptButton = new JButton();
		RecordScriptButton.setBorder(emptyBorder);
		RecordDeclButton = new JButton();
		RecordDeclButton.setBorder(emptyBorder);
		DebugScriptButton = new JButton();
		DebugScriptButton.setBorder(emptyBorder);
		DebugStopButton = new JButton();
		DebugStopButton.setBorder(emptyBorder);
		DebugContinueButton = new JButton();
		DebugContinueButton.setBorder(emptyBorder);
		DebugStepOverButton = new JButton();
		DebugStepOverButton.setBorder(emptyBorder);
		DebugStepIntoButton = new JButton();
		DebugStepIntoButton.setBorder(emptyBorder);
		DebugStepOutButton = new JButton();
		DebugStepOutButton.setBorder(emptyBorder);
		DebugToggleBptButton = new JButton();
		DebugToggleBptButton.setBorder(emptyBorder);
		
		// icon is a scratch variable reused for each lookup; each button keeps the icon it was
		// handed, so reassigning icon does not change earlier buttons.
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_NEW_SCRIPT);
		NewScriptButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_NEW_SUITE);
		NewSuiteButton.setIcon(icon);		
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_OPEN_SCRIPT);
		OpenScriptButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_OPEN_SUITE);
		OpenSuiteButton.setIcon(icon);		
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_OPEN_DECL);
		OpenDeclsButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_RUN_SCRIPT);
		RunScriptButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_RUN_SUITE);
		RunSuiteButton.setIcon(icon);		
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_STOP_SCRIPT);
		StopButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_SAVE_SCRIPT);
		SaveScriptButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_SAVE_SUITE);
		SaveSuiteButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_SAVE_ALL);
		SaveAllButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_SAVE_DECL);
		SaveDeclsButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_RECORD_SCRIPT);
		RecordScriptButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_RECORD_DECL);
		RecordDeclButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_DEBUG_SCRIPT);
		DebugScriptButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_STOP_DEBUG);
		DebugStopButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_CONTINUE);
		DebugContinueButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_STEP_OVER);
		DebugStepOverButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_STEP_INTO);
		DebugStepIntoButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_STEP_OUT);
		DebugStepOutButton.setIcon(icon);
		icon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_TOGGLE_BPT);
		DebugToggleBptButton.setIcon(icon);

		NewScriptButton.setToolTipText("New File");
		NewSuiteButton.setToolTipText("New Suite");		
		OpenScriptButton.setToolTipText("Open File");
		OpenSuiteButton.setToolTipText("Open Suite");		
		OpenDeclsButton.setToolTipText("Open Declarations");
		RunScriptButton.setToolTipText("Run Script");
		RunSuiteButton.setToolTipText("Run Suite");		
		StopButton.setToolTipText("Stop Run");
		SaveScriptButton.setToolTipText("Save Script");
		SaveSuiteButton.setToolTipText("Save Suite");		
		SaveAllButton.setToolTipText("Save All Scripts");
		SaveDeclsButton.setToolTipText("Save Declarations");
		RecordScriptButton.setToolTipText("Record Script");
		RecordDeclButton.setToolTipText("Record Declarations");
		DebugScriptButton.setToolTipText("Debug Script");
		DebugStopButton.setToolTipText("Stop Debugging");
		DebugContinueButton.setToolTipText("Debug - Continue");
		DebugStepOverButton.setToolTipText("Debug - Step Over");
		DebugStepIntoButton.setToolTipText("Debug - Step Into");
		DebugStepOutButton.setToolTipText("Debug - Step Out");
		DebugToggleBptButton.setToolTipText("Debug - Toggle Breakpoint");

		// The string goes through Container.add(String, Component) as a layout constraint name,
		// not as button text. Buttons sharing "New" or "Open" are still placed by call order, left
		// to right.
		add("New",NewScriptButton);
		add("New",NewSuiteButton);		
		// Five separators split the bar into groups of two new, three open, four save, three run,
		// two record and seven debug buttons.
		addSeparator();
		add("Open",OpenScriptButton);
		add("Open",OpenSuiteButton);		
		add("Open",OpenDeclsButton);
		addSeparator();
		// Because of this add order, Save All sits between Save Script and Save Suite, even though
		// it is created after both.
		add("Save Script",SaveScriptButton);
		add("Save All Scripts",SaveAllButton);
		add("Save Suite",SaveSuiteButton);
		add("Save Declarations",SaveDeclsButton);
		addSeparator();
		add("Run Script",RunScriptButton);
		add("Run Suite",RunSuiteButton);		
		add("Stop",StopButton);
		addSeparator();
		add("Record Script", RecordScriptButton);
		add("Record Declarations",RecordDeclButton);
		addSeparator();
		add("Debug Script",DebugScriptButton);
		add("Debug Stop", DebugStopButton);
		add("Debug - Continue", DebugContinueButton);
		add("Debug - Step Over", DebugStepOverButton);
		add("Debug - Step Into", DebugStepIntoButton);
		add("Debug - Step Out", DebugStepOutButton);
		add("Debug - Toggle Breakpoint", DebugToggleBptButton);

	}
}
