package velremex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import ptd.Main;
import ptd.PTDDisplay;
import ptd.PTDRemoteMachine;
import ptd.PTDScriptComm;
import ptd.PTDScriptRunner;

/**
 * Common data for every node of a suite tree (suite, testcase, processors), with the binary
 * save/load format and default run hooks that subclasses override.
 */
public class SuiteBase
{
    // --------------------------------------------------------------------
    // We need to know Type
    public static int SUITE_TYPE = 1; 
    /**
     * Type codes are written first by do_save, and do_load expects the caller to have consumed
     * that int already, for example through loadType.
     */
    public static int TESTCASE_TYPE = 2;
    public static int SCRIPT_TYPE = 3;
    public static int PREPROC_TYPE = 4;
    public static int POSTPROC_TYPE = 5;
    
    public String myName;
    public String myDescription;
    public String myPreprocessor;
    public String myPostprocessor;
    public int myID;
    public int myType;              // Is suite, case, etc.
    public int myChildrenCount;
    public int myRunSelectState;    // Should be run...
    protected boolean bModified;
    
    private int mySepChar;
    public SuiteBase()
    {
        myChildrenCount = 0;
        myID = 0;
        myRunSelectState = 1;
        myType = SUITE_TYPE;
    	this.myName = "Item";
    	this.myDescription = "";
    	this.myPreprocessor = "";
    	this.myPostprocessor = "";
    	this.mySepChar = (char)29;
    	this.bModified = false;
    }
    
    /**
     * Copies every field, but the copy always starts unmodified.
     */
    public SuiteBase(SuiteBase Other)
    {
        myChildrenCount = Other.myChildrenCount;
        myID = Other.myID;
        myRunSelectState = Other.myRunSelectState;
        myType = Other.myType;
    	this.myName = Other.myName;
    	this.myDescription = Other.myDescription;
    	this.myPreprocessor = Other.myPreprocessor;
    	this.myPostprocessor = Other.myPostprocessor;
    	this.mySepChar = Other.mySepChar;
    	this.bModified = false;
    }
    
    /**
     * Compares every persisted field plus myID. SuitePanelBase uses it to detect edits. A null
     * string field here throws NullPointerException.
     */
    public boolean isEqualTo(SuiteBase Other)
    {
    	if (this.myName.compareTo(Other.myName) != 0)
    	{
    		return false;
    	}
    	if (this.myDescription.compareTo(Other.myDescription) != 0)
    	{
    		return false;
    	}
    	if (this.myPreprocessor.compareTo(Other.myPreprocessor) != 0)
    	{
    		return false;
    	}
    	if (this.myPostprocessor.compareTo(Other.myPostprocessor) != 0)
    	{
    		return false;
    	}
    	if (this.myID != Other.myID)
    	{
    		return false;
    	}
    	if (this.myType != Other.myType)
    	{
    		return false;
    	}
    	if (this.myChildrenCount != Other.myChildrenCount)
    	{
    		return false;
    	}
    	if (this.myRunSelectState != Other.myRunSelectState)
    	{
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * Read-and-clear: a second call with no change in between returns false.
     */
    public boolean getModified()
    {
    	boolean bRet = this.bModified;
    	this.bModified = false;
    	return bRet;
    }

    protected void setModified()
    {
    	this.bModified = true;
    }

    /**
     * Parses nothing; it returns 1 only when the separator character occurs somewhere in s.
     */
    protected int do_load(String s)
    {
        int iPos = s.indexOf(this.mySepChar);
        if (iPos < 0)
        {
        	return 0;        	
        }

        return 1;
    }
    
    /**
     * Field order must mirror do_save after the type int: children count, run state, name,
     * description, preprocessor, postprocessor. It returns 0 at the first field that can't be
     * read, and fields read before that keep their new values.
     */
    protected int do_load(FileInputStream f)
    {
        Integer anInt;
    	
    	// Note! The type has already been loaded.
    
    	// load the children count   	
	    anInt = loadInt(f);
    	if(anInt == null) return 0;
    	this.myChildrenCount = anInt;
    	
    	// load the run selection state
	    anInt = loadInt(f);
    	if(anInt == null) return 0;
    	this.myRunSelectState = anInt;
    	
    	// Load the name of the case.
    	String s = loadString(f);
    	if(s == null) return 0;
    	this.myName = s;
    	
    	// Load the description 
    	s = loadString(f);
    	if(s == null) return 0;
    	this.myDescription = s;
    	
    	// Load the preprocessor
    	s = loadString(f);
    	if(s == null) return 0;
    	this.myPreprocessor = s;
    	
    	// Load the postprocessor
    	s = loadString(f);
    	if(s == null) return 0;
    	this.myPostprocessor = s;

        return 1;
    }

    protected int do_save(String s)
    {
        return 1;
    }
    
    /**
     * Ints are four big-endian bytes (the ByteBuffer default). Strings are a four-byte byte count
     * followed by the bytes, so name "Ab" becomes 00 00 00 02 41 62. Subclasses append their
     * fields after this record.
     */
    protected int do_save(FileOutputStream f)
    {
    	// Note! Save the type first!!!
	    if(!saveInt(f, this.myType)) return 0;
    
    	// Save children count.
	    if(!saveInt(f, this.myChildrenCount)) return 0;
	    
    	// save run selection state.
	    if(!saveInt(f, this.myRunSelectState)) return 0;
	    
    	// Save name.
    	if(!saveString(f, this.myName)) return 0;
    	
    	// Save Description.
    	if(!saveString(f, this.myDescription)) return 0;
    	
    	// Save PreProcess
    	if(!saveString(f, this.myPreprocessor)) return 0;
    	
    	// Save PostProcess
    	if(!saveString(f, this.myPostprocessor)) return 0;

        return 1;
    }

    public int load(String s)
    {
    	return this.do_load(s);
    }
    
    public int load(FileInputStream f)
    {
    	return this.do_load(f);
    }
    
    public int save(String s)
    {
    	// Cleared before writing, so the flag is false even when the write fails.
    	this.bModified = false;
    	return this.do_save(s);
    }
    
    public int save(FileOutputStream f)
    {
    	this.bModified = false;
    	return this.do_save(f);
    }
    
    /**
     * Reads one big-endian int. On an exception it returns 0, which matches none of the type
     * codes.
     */
    public static int loadType(FileInputStream f)
    {
        try
        {
        	// Allocate a buffer.
            ByteBuffer b = ByteBuffer.allocate(4);
            
           	// Allocate a byte buffer to read in
           	byte[] bb = new byte[4];
           	f.read(bb);    
           	
           	// add the bytes to the bytebuffer, flip and convert to integer
          	b.put(bb);                      
          	b.flip();
           	int iRet = b.getInt();
           	
           	return iRet;
        }
        catch (Exception e)
        {
        	Main.debug_out(e.getMessage());
        }

        return 0;    	
    }
    
    /**
     * Encodes with the platform default charset, and the prefix counts bytes, not chars.
     * loadString decodes with that same default, so both sides must run with the same charset.
     */
    public static boolean saveString(FileOutputStream f, String In)
    {
        try
        {            
           	// Allocate a buffer to hold the length.
            ByteBuffer b = ByteBuffer.allocate(4);
            
            // Convert the string to bytes; the stored length is the byte count.
           	byte[] sb = In.getBytes();
           	b.clear();
           	b.putInt(sb.length);
           		
           	// write the length to the file.
           	byte[] bb = b.array();
           	f.write(bb);

           	// write the string to the file.
           	f.write(sb);

           	return true;
        }
        catch (Exception e)
        {
        	Main.debug_out(e.getMessage());
        }

        return false;
    }
    
    /**
     * Always writes exactly four bytes, e.g. 5 becomes 00 00 00 05.
     */
    public static boolean saveInt(FileOutputStream f, Integer In)
    {
        try
        {            
           	// Allocate a byte buffer to write to.
            ByteBuffer b = ByteBuffer.allocate(4);
            
            // Convert the integer to bytes
           	b.putInt(In.intValue());
           		
           	// write the integer to the file.
           	byte[] bb = b.array();
           	f.write(bb);

           	return true;
        }
        catch (Exception e)
        {
        	Main.debug_out(e.getMessage());
        }

        return false;
    }
    
    /**
     * Inverse of saveString. A stream that ends early, or any exception, including a negative
     * length prefix reaching the array allocation, yields null.
     */
    public static String loadString(FileInputStream f)
    {
        try
        {            
        	// Allocate a buffer.
            ByteBuffer b = ByteBuffer.allocate(4);
            
           	// Allocate a byte buffer to read in
           	byte[] bb = new byte[4];
           	if (f.readNBytes(bb, 0, 4) != 4) return null;
 
           	// add the bytes to the bytebuffer, flip and convert to integer
           	b.clear();
          	b.put(bb);                      
          	b.flip();
           	int iLen = b.getInt();
           	
           	// Load the String from the disk
           	bb = new byte[iLen];
           	if (f.readNBytes(bb, 0, iLen) != iLen) return null;
           
           	// Create the string and return.
           	String Ret = new String(bb);
           	return Ret;
        }
        catch (Exception e)
        {
        	Main.debug_out(e.getMessage());
        }

        return null;    	
    }
    
    /**
     * Returns null rather than 0 on failure, so callers can tell a stored 0 from a read error.
     */
    public static Integer loadInt(FileInputStream f)
    {
        try
        {            
        	// Allocate a buffer.
            ByteBuffer b = ByteBuffer.allocate(4);
            
           	// Allocate a byte buffer to read in
           	byte[] bb = new byte[4];
           	if (f.readNBytes(bb, 0, 4) != 4) return null;
           	
           	// add the bytes to the bytebuffer, flip and convert to integer
          	b.put(bb);                      
          	b.flip();
          	Integer iRet = b.getInt();
           	
           	return iRet;
        }
        catch (Exception e)
        {
        	Main.debug_out(e.getMessage());
        }

        return null;    	
    }
    
    // ------------------------------------------------------------------------
    
    public void initRun(PTDDisplay inDisp)
    {
    	// Base items report themselves as suites. SuiteTestcase overrides this to report a
    	// testcase.
    	inDisp.startSuite(this.myName);
    }
    
    public int run(PTDDisplay inDisp, PTDScriptComm inComm)
    {
        return 1;
    }
    
    public int runRemote(PTDDisplay inDisp, PTDScriptComm inComm, PTDRemoteMachine Machine)
    {
        return 1;
    }
    
    /**
     * An empty path means no preprocessor and nothing is shown. A missing file is only reported on
     * the display; the method still returns 1. startProcessor is always paired with stopProcessor.
     */
    public int runPreprocessor(PTDDisplay inDisp, PTDScriptComm inComm)
    {
        if(this.myPreprocessor.length() > 0)
        {
        	inDisp.startProcessor(PREPROC_TYPE, this.myPreprocessor);

        	PTDScriptRunner aRunner = new PTDScriptRunner();
        	if(aRunner.loadFile(this.myPreprocessor) == 0)
        	{
                inDisp.displayError("Preprocess file [" + this.myPreprocessor + "] does not exist.\n");
        	}
        	else
        	{
        		aRunner.setOutput(inDisp);
        		aRunner.setComm(inComm);
        		aRunner.run(true, false, true);
        	}
        	
        	inDisp.stopProcessor();
        }
    	
    	return 1;
    }
    
    /**
     * Same contract as runPreprocessor, for the postprocessor path.
     */
    public int runPostprocessor(PTDDisplay inDisp, PTDScriptComm inComm)
    {
        if(this.myPostprocessor.length() > 0)
        {
        	inDisp.startProcessor(POSTPROC_TYPE, this.myPostprocessor);

        	PTDScriptRunner aRunner = new PTDScriptRunner();
        	if(aRunner.loadFile(this.myPostprocessor) == 0)
        	{
                inDisp.displayError("Postprocess file [" + this.myPostprocessor + "] does not exist.\n");
        	}
        	else
        	{
        		aRunner.setOutput(inDisp);
        		aRunner.setComm(inComm);
        		aRunner.run(true, false, true);
        	}

        	inDisp.stopProcessor();
        }
    	
    	return 1;
    }

    /**
     * Subclasses override this so the copy keeps their runtime type and extra fields.
     */
    public SuiteBase duplicate()
    {
    	return new SuiteBase(this);
    }
}
