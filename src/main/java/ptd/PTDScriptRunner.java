/*
 * Runs one script file on a PTDScriptThread and sits between that thread and the rest of the
 * program, acting as both its comm and its display. Output and the suite, testcase, script and
 * processor markers go to MyOutput. Input lines, run state, errors, warnings, failures and debug
 * traffic go to MyComm. For that reason setOutput, and usually setComm, must be called before run,
 * while loadFile records the path that run hands to the thread and setArguments its arguments.
 */
package ptd;

import java.io.File;
import java.io.FileReader;

public class PTDScriptRunner implements PTDScriptComm, PTDDisplay {
    protected PTDDisplay MyOutput;
    protected PTDScriptComm MyComm;
    protected PTDScriptThread MainThread;
    protected String ScriptPath;
    protected String Arguments;
    /**
     * doDisp starts at 1, and display passes output on only while it is above zero.
     */
    protected int doDisp;

    public boolean bDoDisplay = false;

    public PTDScriptRunner()
    {
	MyOutput = null;
	MyComm = null;
	ScriptPath = "";
        Arguments = "";
        doDisp = 1;
    }
    
    public String getNextLine()
    {
        if (MyComm != null)
        {
            return MyComm.getNextLine();
        }
        return "";
    }
    
    public int display(String Output)
    {
        if (doDisp > 0)
	{
            MyOutput.display(Output);
	}
        return(1);
    }
    
    public void setRunState(int newState)
    {
        if (MyComm != null)
        {
            MyComm.setRunState(newState);
        }
    }
    
    /**
     * With no comm there is never a line, so a thread waiting in getline keeps polling until it is
     * stopped.
     */
    public boolean lineAvailable()
    {
        if (MyComm != null)
        {
            return MyComm.lineAvailable();
        }
        return false;
    }
    
    public void reportFault(int iCode, String Message)
    {
        MyOutput.display(Message);
    }
    
    public void cleanUp()
    {
        // MainThread is only created by run, so this needs a prior run.
        MainThread.Kill();
    }
    
    /**
     * Only checks that the file can be opened for reading, then closes it and records the path. It
     * returns 1 on success and 0 on any failure, leaving ScriptPath unchanged on failure.
     */
    public int loadFile(String FileName)
    {
        try
        {
            File MyFile = new File(FileName);
            FileReader InFile = new FileReader(MyFile);
            InFile.close();
            ScriptPath = FileName;
        }
        catch (Exception e)
        {
            return 0;
        }
        return 1;
    }
    
    public void setOutput(PTDDisplay newOutput)
    {
        this.MyOutput = newOutput;
    }
    public void setComm(PTDScriptComm newComm)
    {
        this.MyComm = newComm;
    }
    
    public int startSuite(String Name)
    {
	return this.MyOutput.startSuite(Name);
    }
    public int stopSuite()
    {
        return this.MyOutput.stopSuite();
    }
    public int stopTestcase()
    {
        return this.MyOutput.stopTestcase();
    }
    public int stopScript()
    {
        return this.MyOutput.stopScript();
    }
    public int startTestcase(String Name)
    {
        return this.MyOutput.startTestcase(Name);
    }
    public int startScript(String Name)
    {
        return this.MyOutput.startScript(Name);
    }

    public int startProcessor(int Type, String Name)
    {
        return this.MyOutput.startProcessor(Type, Name);
    }
    
    public int stopProcessor()
    {
        return this.MyOutput.stopProcessor();
    }

    public int getCurrentIndex()
    {
        return 0;
    }
    public void reset()
    {
    }
    public int setIndex(int New)
    {
        return 0;
    }
    public int getIndex()
    {
        return 0;
    }
    
    /**
     * Starts a new script thread with the stored path and arguments, and refuses a non-processor
     * run while GlobalRunState shows another script running. Returns 0 when refused, otherwise 1
     * once started (and, with bWait, once finished).
     */
    public int run(boolean bWait, boolean bDebug, boolean bProcessor)
    {
	int runState;
	
        if ((!bProcessor) && (PTDScriptThread.GlobalRunState == PTDScriptThread.THREAD_RUNNING))
        {
            PTDMessageBox.MessageBox("Only one script can be run at a time.  Please wait for other scripts to finish.");
            this.MyOutput.display("Only one script can be run at a time.  Please wait for other scripts to finish.");
            return 0;
        }
        // bDoDisplay is read here, so it must be set before run.
        this.MainThread = new PTDScriptThread(this, this.MyOutput, bDoDisplay);
        this.MainThread.init(false);
        this.MainThread.setScript(this.ScriptPath);
        this.MainThread.setArguments(Arguments);
        this.MainThread.bDebug = bDebug;
        this.MainThread.bProcessor = bProcessor;
        this.MainThread.start();
	setRunState(1);

	if (bWait)
	{
		try
		{
			// The first one-second wait lets the new thread set its state to running. Before that
			// the state still reads as stopped, and the poll below would end at once.
			Thread.sleep(1000);
		}
		catch (Exception e)
		{
			Main.debug_out("Error in thread sleep");
		}
		runState = MainThread.getRunState();
		// Then polls every 10 ms until CleanUp marks the thread stopped.
		while (runState == PTDScriptThread.THREAD_RUNNING)
		{
			try
			{
				Thread.sleep(10);
			}
			catch (Exception e)
			{
				Main.debug_out("Error in thread sleep");
			}
			runState = MainThread.getRunState();
		}
	}
	// Run state 0 is reported after the wait, or straight after starting when bWait is false.
	setRunState(0);

        return 1;
    }

    public int displayFormatted(String Output)
    {
        this.display(Output);
        return 1;
    }
    
    public int displayError(String Output)
    {
	this.MyComm.displayError(Output);
        return 1;
    }
    
    public int displayWarning(String Output)
    {
	this.MyComm.displayWarning(Output);
        return 1;
    }
    
    public int displayFailure(String Output)
    {
	this.MyComm.displayFailure(Output);
        return 1;
    }

    @Override
    public int requestDebug(String LineInfo)
    {
        if (MyComm == null)
        {
            // -1 is non-zero, so the thread's getdebug goes on to getDebugCmd, which with no comm
            // yields an empty command.
            return(-1);
        }
        return (MyComm.requestDebug(LineInfo));
    }

    @Override
    public String getDebugCmd()
    {
        if (MyComm == null)
        {
            return("");
        }
        return(MyComm.getDebugCmd());
    }
    
    @Override
    public int displayDebug(String Output)
    {
        if (MyComm == null)
        {
            return(-1);
        }
        return (MyComm.displayDebug(Output));
    }
    
    public void setArguments(String inArgs)
    {
        this.Arguments = inArgs;
    }
}
