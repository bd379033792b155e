/*
 * Saves and restores a workspace as XML listing the open suite, script and declaration paths, plus
 * remote agents as name:port strings. saveData pulls the current lists from PTDMain, builds the
 * tree, asks for a file name when needed and writes it. loadData reads the file back, then has
 * PTDMain clear its workspace and reopen declarations, scripts and suite in that order.
 * requestFileName sets FileName, the path both directions use.
 */
package ptd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import ssi_xml.SSIXml;

public class PTDWorkspace
{
	public String				FileName;
	public Vector<String>		OpenScripts;
	public String				OpenSuite;
	public Vector<String>		OpenDecls;
	public Vector<PTDRemoteMachine>	Machines;

	private final String	tag_PTD		= "PTD_workspace";
	private final String	tag_Scripts	= "Open_Scripts";
	private final String	tag_Suite	= "Open_Suite";
	private final String	tag_Decls	= "Open_Decls";
	private final String	tag_Machines= "Remote_Agents";
	private final String	tag_Script	= "Script";
	private final String	tag_Decl	= "Decl";
	private final String	tag_Machine	= "Agent";
	private final String	PORT_SEP	= ":";

	public PTDWorkspace()
	{
		OpenScripts = new Vector<String>();
		OpenSuite = "";
		FileName = "";
		OpenDecls = new Vector<String>();
		Machines = new Vector<PTDRemoteMachine>();
	}

	/**
	 * Returns false when no file name is chosen or the workspace could not be written.
	 */
	public boolean saveData(PTDMain Input, boolean bForceNew)
	{
		// Machines is not refreshed from PTDMain, so a save writes whatever agents the last load
		// read.
		OpenScripts.clear();
		OpenSuite = "";
		OpenDecls.clear();

		// Each getter replaces the field with what PTDMain returns and always returns true, so
		// these checks never stop the save.
		if (getOpenScripts(Input)==false)
			return false;
		if (getOpenDecls(Input)==false)
			return false;
		if (getOpenSuite(Input)==false)
			return false;

		try
		{
			SSIXml Root = new SSIXml(tag_PTD);
			Root.addElement(tag_Suite, OpenSuite);
			SSIXml Scripts = Root.addElement(tag_Scripts);
			SSIXml Decls = Root.addElement(tag_Decls);
			SSIXml Agents = Root.addElement(tag_Machines);

			for (int ctr = 0; ctr < OpenScripts.size(); ctr++)
			{
				Scripts.addElement(tag_Script, OpenScripts.get(ctr));
			}
			
			for (int ctr = 0; ctr < OpenDecls.size(); ctr++)
			{
				Decls.addElement(tag_Decl, OpenDecls.get(ctr));
			}
			
			// Agents are stored as "name:port"
			for (int ctr = 0; ctr < Machines.size(); ctr++)
			{
				Agents.addElement(tag_Machine, Machines.get(ctr).myName + PORT_SEP + Integer.toString(Machines.get(ctr).myPort));
			}

			if ((FileName.length() == 0) || (bForceNew == true))
			{
				if (requestFileName(1) == false)
					return false;
			}

			// PrintWriter creates or truncates the file. Any exception here or above is logged and
			// returns false, and the title changes only after a successful write.
			PrintWriter pw = new PrintWriter(FileName);
			Root.serialize(pw);
			pw.close();

			Input.setWorkspaceTitle(FileName);
		} catch (Exception ex)
		{
			Main.debug_out(ex.getMessage());
			return false;
		}
		
		return true;
	}
	

	public void loadData(PTDMain Input)
	{
		OpenScripts.clear();
		OpenSuite = "";
		OpenDecls.clear();
		Machines.clear();
		if (FileName.length() == 0)
		{
			if (requestFileName(0)==false)
				return;			
		}
		SSIXml Root = null;
		try (BufferedReader Buf = new BufferedReader(new FileReader(FileName)))
		{
			Root = new SSIXml(Buf);
		} catch (Exception ex)
		{
			Main.debug_out(ex.getMessage());
		}
		// A missing or unparsable file only logs and returns, before anything in PTDMain is
		// cleared.
		if (Root == null)
			return;
		SSIXml Suite = Root.findElement(tag_Suite);
		SSIXml Scripts = Root.findElement(tag_Scripts);
		SSIXml Decls = Root.findElement(tag_Decls);
		SSIXml Agents = Root.findElement(tag_Machines);

		if (Suite != null)
			OpenSuite = Suite.getValue();

		if (Scripts != null)
		{
			for (int i = 0; i < Scripts.size(); i++)
			{
				SSIXml Script = Scripts.getElement(i);
				if (Script != null)
					OpenScripts.add(Script.getValue());
			}
		}

		if (Decls != null)
		{
			for (int i = 0; i < Decls.size(); i++)
			{
				SSIXml Decl = Decls.getElement(i);
				if (Decl != null)
					OpenDecls.add(Decl.getValue());
			}
		}

		if (Agents != null)
		{
			for (int i = 0; i < Agents.size(); i++)
			{
				SSIXml Agent = Agents.getElement(i);
				if (Agent != null)
				{
					PTDRemoteMachine M = new PTDRemoteMachine();
					String s = Agent.getValue();
					int ind = s.indexOf(PORT_SEP);
					// Only entries with a separator after at least one character and exactly two
					// parts are kept. "host:8080" gives name "host" and port 8080; "host:" splits
					// to one part and is dropped.
					if (ind > 0)
					{
						String T[] = s.split(PORT_SEP);
						if (T.length == 2)
						{
							M.myName = T[0].trim();
							M.myPort = Integer.parseInt(T[1].trim());
							Machines.add(M);
						}
					}
				}
			}
		}
		// Each step stops the load on false, so later items stay unopened and the title keeps its
		// old value.
		if (Input.clearWorkspace() == false)
			return;
		if (Input.loadDecls(OpenDecls) == false)
			return;
		if (Input.loadScripts(OpenScripts) == false)
			return;
		if (Input.loadSuite(OpenSuite) == false)
			return;
		Input.setWorkspaceTitle(FileName);
	}

	public boolean getOpenScripts(PTDMain Input)
	{
		OpenScripts = Input.getOpenScripts();

		return true;
	}

	public boolean getOpenDecls(PTDMain Input)
	{
		OpenDecls = Input.getOpenDecls();
		return true;
	}

	public boolean getOpenSuite(PTDMain Input)
	{
		OpenSuite = Input.getSuiteFile();
		return true;
	}

	public boolean requestFileName(int iType)
	{
		String sPath, sName;
		JFileChooser chooser = new JFileChooser();
		PTDFileFilter pws_filter = new PTDFileFilter("pws",
				"PTD Workspace (.pws)");
		chooser.setCurrentDirectory(PTDMain.g_CurrentDir);

		chooser.addChoosableFileFilter(pws_filter);
		int result = 0;
		// iType 1 shows a save dialog, 0 an open dialog; any other value fails with no dialog.
		if (iType == 1)
		{
			result = chooser.showSaveDialog(Main.getMainFrame());
		} else if (iType == 0)
		{
			result = chooser.showOpenDialog(Main.getMainFrame());
		} else
		{
			return false;
		}

		if (result == JFileChooser.CANCEL_OPTION)
			return false;

		File selectedFile = chooser.getSelectedFile();
		// The directory is remembered even if a check below then rejects the file.
		PTDMain.g_CurrentDir = selectedFile.getParentFile();
		sPath = selectedFile.getAbsolutePath();
		sName = selectedFile.getName();
		// "proj" becomes "proj.pws", while "proj.v2" is kept as is; the checks below use this
		// path.
		if (sName.indexOf('.') < 0)
			sPath += ".pws";

		if (iType == 1)
		{
			if (new File(sPath).exists())
			{
				int option = JOptionPane
						.showConfirmDialog(null, "File exists. Overwrite?",
								"Confirm Overwrite", JOptionPane.OK_CANCEL_OPTION);

				if (option != JOptionPane.OK_OPTION)
					return false;
			}
		} else
		{
			if (new File(sPath).exists() == false)
			{
				PTDMessageBox.MessageBox("Workspace file does not exist.");
				return false;
			}
			// Opening resets FileName and every list before FileName takes the new path.
			clear();
		}

		FileName = sPath;
		return true;
	}

	public void clear()
	{
		FileName = "";
		OpenScripts.clear();
		OpenSuite = "";
		OpenDecls.clear();
		Machines.clear();
	}
}
