package velremex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.StringTokenizer;

import ptd.Main;
import ptd.PTDDisplay;
import ptd.PTDRemoteMachine;
import ptd.PTDRemoteRunner;
import ptd.PTDScriptComm;
import ptd.PTDScriptRunner;

/**
 * A testcase runs myFile as a script when UsePhantom is positive. Otherwise it launches myExec
 * with myFile as its first argument.
 */
public class SuiteTestcase extends SuiteBase
{
	public String myFile;
	public String myExec;
	public String myArguments;
	public int UsePhantom;
	
	public SuiteTestcase()
	{
		super();
		this.myType = TESTCASE_TYPE;
		this.UsePhantom = 1;
		this.myFile = "";
		this.myExec = "";
		this.myArguments = "";
	}
	
	public SuiteTestcase(SuiteTestcase Other)
	{
		super(Other);
	    this.myType = Other.myType;
		this.UsePhantom = Other.UsePhantom;
		this.myFile = Other.myFile;
		this.myExec = Other.myExec;
		this.myArguments = Other.myArguments;
	}
	
	@Override
	public boolean isEqualTo(SuiteBase SOther)
	{
		// SOther must be a SuiteTestcase, otherwise this cast throws ClassCastException.
		SuiteTestcase Other = (SuiteTestcase)SOther;
		
	    if(this.myFile.compareTo(Other.myFile) != 0) return false; 
	    if(this.myExec.compareTo(Other.myExec) != 0) return false; 
	    if(this.myArguments.compareTo(Other.myArguments) != 0) return false; 
	    if(this.UsePhantom != Other.UsePhantom) return false; 
		
		return super.isEqualTo(SOther);
	}
	
    @Override
    protected int do_load(String s)
    {
        return 1;
    }

    /**
     * The base record comes first, then UsePhantom, file, executable and arguments, mirroring
     * do_save.
     */
    @Override
    protected int do_load(FileInputStream f)
    {
    	// Attempt to load the base.
    	super.do_load(f);
    	
        Integer anInt;
    	
        // Note! The type has already been loaded.
    
    	// Load the use phantom flag.
	    anInt = loadInt(f);
    	if(anInt == null) return 0;
    	this.UsePhantom = anInt;

    	// Load the file.
    	String s = loadString(f);
    	if(s == null) return 0;
    	this.myFile = s;
    	
    	// Load the executable
    	s = loadString(f);
    	if(s == null) return 0;
    	this.myExec = s;
    	
    	// Load the arguments.  
    	s = loadString(f);
    	if(s == null) return 0;
    	this.myArguments = s;

        return 1;
    }

    @Override
    protected int do_save(String s)
    {
        return 1;
    }
    
    /**
     * Appends to the base record. The field order must match do_load.
     */
    @Override
    protected int do_save(FileOutputStream f)
    {
    	// Save the base first.
    	super.do_save(f);

    	// Save use phantom.
	    if(!saveInt(f, this.UsePhantom)) return 0;
    
    	// Save file.
    	if(!saveString(f, this.myFile)) return 0;
    	
    	// Save executable.
    	if(!saveString(f, this.myExec)) return 0;
    	
    	// Save arguments.
    	if(!saveString(f, this.myArguments)) return 0;

        return 1;
    }
    
    @Override
    public void initRun(PTDDisplay inDisp)
    {
    	inDisp.startTestcase(this.myName);
    }
    
    @Override
    public int run(PTDDisplay inDisp, PTDScriptComm inComm)
    {
    	// With the Phantom, run the script; otherwise execute the file with the
    	// given executable and dump its output to the display.
    	if(this.UsePhantom > 0)
    	{
        	PTDScriptRunner aRunner = new PTDScriptRunner();
        	if(aRunner.loadFile(this.myFile) == 0)
        	{
                inDisp.displayError("File [" + this.myFile + "] does not exist.\n");
        	}
        	else
        	{
        		aRunner.setArguments(this.myArguments);
        		aRunner.setOutput(inDisp);
        		aRunner.setComm(inComm);
        		aRunner.run(true, false, false);
        	}
    	}
    	else
    	{
            // For example, myExec "python", myFile "t.py" and arguments "-v" give "python t.py
            // -v". myExec and myFile are passed whole, spaces and all; the arguments are split on
            // whitespace.
            String sCmd = this.myExec + " " + this.myFile;
            if(this.myArguments.length() > 0)
            	sCmd += (" " + this.myArguments);
            
        	inDisp.displayFormatted("Executing Non-Phantom Script: [" + sCmd + "]");
        	
            File F = new File(this.myExec);               	        	        	
        	try
        	{
                // Only myExec as a file path is checked. A bare command name passes only if a file
                // by that name exists relative to the working directory.
                if(F.exists())
                {                    
                	ProcessBuilder Builder = new ProcessBuilder(this.myExec, this.myFile);
                	for (StringTokenizer t = new StringTokenizer(this.myArguments); t.hasMoreTokens(); )
                		Builder.command().add(t.nextToken());
                	// Standard error is discarded, so a full error pipe cannot block the program.
                    Process proc = Builder.redirectError(ProcessBuilder.Redirect.DISCARD).start();
                    Reader is = new InputStreamReader(proc.getInputStream());
                    char[] buf = new char[1000];
                    int len;
                    try
                    {
                       // Only standard output is copied to the display, until end of stream, decoded
                       // in the platform's charset.
                       while ((len = is.read(buf)) != -1)
                       {
                    	     String str = new String(buf, 0, len);
                    	     inDisp.display(str);
                       }
                    }                     
                    catch (IOException io)
                    {
                    
                    }
                    inDisp.displayFormatted("  Success... exit code [" + proc.waitFor() +"]");

                    proc.destroy();
                }
                else
                {
                    inDisp.display("** PTD ERROR: Could not find ["+this.myExec+"]");
                }                                     
        	}
            catch (Exception ex)
            {
                inDisp.display("** PTD ERROR: Could not run ["+sCmd+"]");
                Main.debug_out(ex.getMessage());
            }                                        		
    	}
    	
        return 1;
    }
    
    @Override
    public int runRemote(PTDDisplay inDisp, PTDScriptComm inComm, PTDRemoteMachine Machine)
    {
    	// Returns 0 only when the machine was already stopped. A non-phantom case reports a
    	// failure but still returns 1.
    	if(!Machine.runState)
    		return 0;
    	
    	if(this.UsePhantom > 0)
    	{
    		// Setup the runner.
    		PTDRemoteRunner aRunner = new PTDRemoteRunner();
    		aRunner.setOutput(inDisp);
    		aRunner.setComm(inComm);
    		aRunner.setMachine(Machine);
    		aRunner.setScriptPath(myFile);
    		aRunner.setArguments(myArguments);
    		
    		// To be displayed in the info bar.
    		Machine.setCurrentCase(myName + "   [Script: " + myFile + "]");
    		
    		// Run....
    		aRunner.run(true, false, false);
    		
    		Machine.setCurrentCase("None");
    	}
    	else
    	{
        	inDisp.displayFailure("PTD can not run non-phantom scripts remotely");
    	}
    	
        return 1;
    }

    
    @Override
    public SuiteBase duplicate()
    {
    	return new SuiteTestcase(this);
    }
}
