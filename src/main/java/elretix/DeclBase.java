/*
 * Holds one declaration entry (name, tag, class, parent and child numbers) and reads or writes it
 * as a tab-indented text block. do_load pulls five non-blank lines through readLine. It extracts
 * the quoted name with parseName and the key=value fields with parseProperty, then reports a
 * nesting depth taken from the leading tabs. do_save writes the same five lines back at a given
 * indent, and load and save only forward to these two methods. The entry also acts as a
 * Transferable that offers its name as plain Unicode text, and it can be copied or compared by its
 * identifying fields.
 */
package elretix;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import ptd.Main;

import milario.ssi_converter;

public class DeclBase implements Transferable
{
public	String	myName;
public	String	myTag;
public	String	myClass;
public	int		myChild;
public	int		myParent;

/**
 * Cleared by do_load when the header line has no quoted name; such an entry is saved without a
 * name and shown read-only by the panel.
 */
public  boolean isUseable = true;

/**
 * One of the TYPE_ constants below; neither loading nor saving touches it, so callers must set it.
 */
public  int		myType     = TYPE_WIN;

/**
 * Set by DeclPanelBase.getProps when an edit changes a field, and cleared only by a do_save that
 * finishes without an exception.
 */
public	boolean	bModifiedFlag = false;

public	static int	TYPE_TOP = 1;
public	static int	TYPE_FILE = 2;
public	static int	TYPE_WIN = 3;

	public DeclBase()
	{
		myName = ""; myClass = ""; myTag = "";
	}

	/**
	 * Returns the trimmed text between the first and last double quote, e.g. [ ]Menu "File" gives
	 * File; returns null when the line has no quote or only one, since both indices are then
	 * equal.
	 */
	public	String	parseName(String	In)
	{
		String	Ret = "";

		int		iStart = In.indexOf('\"');

		int		iEnd = In.lastIndexOf('\"');

		if(iStart == iEnd)
			return(null);

		Ret = In.substring(iStart+1, iEnd);

		Ret = Ret.trim();

		return(Ret);
	}

	/**
	 * Returns the trimmed text after the first '=', e.g. ( )Tag=42 gives 42, or null if there is
	 * no '='; quotes are kept, so a class stored as "Menu" stays quoted.
	 */
	public	String	parseProperty(String	In)
	{
		String	Ret = "";

		int	iStart = In.indexOf('=');

		if(iStart < 0)
			return(null);

		Ret = In.substring(iStart + 1);

		Ret = Ret.trim();

		return(Ret);
	}

	/**
	 * Skips blank lines and returns null at end of stream or on a read error. The line comes back
	 * untrimmed so do_load can still count its leading tabs.
	 */
	public	String	readLine(BufferedReader	r)
	{
		String	Ret = "";
		String	S   = Ret;

		// Loops while the trimmed line is empty, so lines holding only whitespace are skipped as
		// well.
		while(S.length() == 0)
			{
			try
				{
				S = r.readLine();
				Ret = S;
				}
			  catch(IOException	ex)
				{
				Main.debug_out(ex.getMessage());
				return(null);
				}

			if(S == null)
				return(null);

			S = S.trim();
			}

		return(Ret);
	}

	/**
	 * Returns the entry's depth, which is at least 1, or 0 when the stream ends, a read fails or
	 * parsing throws; fields assigned before an exception keep their new values.
	 */
	protected	int	do_load(BufferedReader	r)
	{
		int	iLevel = 0;

		try
			{
			int	iLen;

			String	sName   = readLine(r);

			if(sName == null)
				return(0);

			String	sTag    = readLine(r);

			if(sTag == null)
				return(0);

			String	sClass  = readLine(r);

			if(sClass == null)
				return(0);

			String	sParent = readLine(r);

			if(sParent == null)
				return(0);

			String	sChild  = readLine(r);

			if(sChild == null)
				return(0);

			// Depth is the index of the last tab plus two: no tab gives -1 and depth 1, and two
			// leading tabs give index 1 and depth 3. A block written by do_save at iLevel n
			// therefore reads back as n+1.
			iLen = sName.lastIndexOf('\t');

			if(iLen < 0)
				iLen = -1;

			iLevel = iLen+2;

			sName = sName.trim(); sTag = sTag.trim(); sClass = sClass.trim();
			sParent = sParent.trim(); sChild = sChild.trim();

			myName = parseName(sName);
			myTag = parseProperty(sTag);
			myClass = parseProperty(sClass);
			sParent = parseProperty(sParent);
			sChild = parseProperty(sChild);

			// With no quoted name on the header line, the name is taken from the quotes on the
			// class line and the entry is marked unusable.
			if(myName == null)
				{
				myName = parseName(sClass);

				isUseable = false;
				}

			myChild = ssi_converter.IntFromString(sChild);
			myParent = ssi_converter.IntFromString(sParent);

			return(iLevel);
			}
		  catch(Exception e)
			{
			Main.debug_out(e.getMessage());
			return(0);
			}
	}

	/**
	 * Writes a header line at iLevel tabs and four property lines one tab deeper, returning iLevel
	 * on success and 0 if writing throws.
	 */
	protected	int	do_save(BufferedWriter	w, int	iLevel)
	{
		String	sPref = "";
		String	sWrite = "";

		String nl = System.getProperty("line.separator");

		int i;

		for (i = 0; i < iLevel; i++)
			sPref = sPref + "\t";

		try {
			// Quoted and bare Menu classes get a fixed header instead of the class text; an
			// unusable quoted Menu is written without its name.
			if (myClass.compareTo("\"Menu\"") == 0)
			{
				if (isUseable)
					sWrite = sPref + "[ ]Menu \"" + myName + "\"" + nl;
				else
					sWrite = sPref + "[ ]Menu" + nl;
			} else if (myClass.compareTo("Menu") == 0)
			{
				sWrite = sPref + "[ ]Menu" + nl;
			} else if (myClass.compareTo("\"MenuItem\"") == 0)
			{
				sWrite = sPref + "[ ]MenuItem \"" + myName + "\"" + nl;
			} else
			{
				sWrite = sPref + "[ ]" + myClass + " \"" + myName + "\"" + nl;
			}

			w.write(sWrite);
			sPref = sPref + "\t";
			sWrite = sPref + "( )Tag=" + myTag + nl;
			w.write(sWrite);
			sWrite = sPref + "( )Class=" + myClass + nl;
			w.write(sWrite);
			sWrite = sPref + "( )Parent=" + myParent + nl;
			w.write(sWrite);
			sWrite = sPref + "( )Child=" + myChild + nl;
			w.write(sWrite);
		}
		catch(Exception e)
			{
			Main.debug_out(e.getMessage());
			return(0);
			}

		bModifiedFlag = false;

		return(iLevel);
	}

	public	int	load(BufferedReader	r)
	{
		return(do_load(r));
	}

	public	int	save(BufferedWriter	w, int	iLevel)
	{
		return(do_save(w, iLevel));
	}

	public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException
	{

		if (!df.equals(DataFlavor.getTextPlainUnicodeFlavor())) {
			throw new UnsupportedFlavorException(df);
		}

	    // The flavor's representation class is an input stream of the name in its charset.
	    return new java.io.ByteArrayInputStream(myName.getBytes(df.getParameter("charset")));
	}
	
	public DataFlavor[] getTransferDataFlavors()
	{
	
		DataFlavor[] Flavors = new DataFlavor[] {DataFlavor.getTextPlainUnicodeFlavor()};
		return(Flavors);
	}
	
	public boolean isDataFlavorSupported(DataFlavor flavor) {

		if (DataFlavor.getTextPlainUnicodeFlavor().equals(flavor))
			return(true);
			else
			return(false);
	}

	/**
	 * Copies every field except bModifiedFlag, so the copy starts unmodified; the string fields
	 * are shared references.
	 */
	public	DeclBase	duplicate()
    {
    	DeclBase	Ret = new DeclBase();
    
    	Ret.isUseable = this.isUseable;
    	Ret.myChild = this.myChild;
    	Ret.myClass = this.myClass;
    	Ret.myName = this.myName;
    	Ret.myParent = this.myParent;
    	Ret.myTag = this.myTag;
    	Ret.myType = this.myType;
    	
    	return(Ret);
    }
    
	/**
	 * Compares tag, name and class exactly; type and the usable flag are ignored as well.
	 */
	public	boolean	isEqual(DeclBase	In)
    {
    	/* We skip parent and child since those aren't related to the actual window definition */
    	if(this.myTag.compareTo(In.myTag) != 0)
    		return(false);
    		
    	if(this.myName.compareTo(In.myName) != 0)
    		return(false);
    	  	
    	if(this.myClass.compareTo(In.myClass) != 0)
    		return(false);
    		
    	return(true);
    }    
}
