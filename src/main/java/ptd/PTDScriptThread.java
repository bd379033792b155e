/*
 * Runs a script or an interactive console through native methods in the JavaClient library, which
 * init_dll loads, and relays text and requests back through a PTDScriptComm. display, displayVar,
 * getdebug and getline route output, variable dumps, debug commands and input lines to that comm.
 * RunState tracks this thread, and the static GlobalRunState tracks whether a script run is under
 * way; the runner polls the first and checks the second before starting. run launches the script
 * under Main.sSyncObject and then calls CleanUp, which kills the native run and reports run state
 * 0.
 */
package ptd;

import java.io.File;

public class PTDScriptThread extends Thread {
    protected PTDScriptComm pW;
    protected PTDDisplay Disp;
    protected boolean bPrompt;
    protected boolean bDoDisplay;
    protected int RunState;
    protected int RunType;
    protected String ScriptPath;
    protected String Arguments;
    public boolean bDebug;
    public boolean bProcessor;
    
    public int runID = 0;
    
    /**
     * RunState starts as THREAD_STOPPED, becomes THREAD_RUNNING only inside run, and returns to
     * stopped in CleanUp.
     */
    public static int THREAD_RUNNING = 1;
    public static int THREAD_STOPPED = 2;
    
    public static int TYPE_CONSOLE = 1;
    public static int TYPE_SCRIPT = 2;

    /**
     * Shared by all script threads. run sets it while a script run is in progress, and
     * PTDScriptRunner refuses new non-processor runs while it reads THREAD_RUNNING.
     */
    public static int GlobalRunState = THREAD_STOPPED;
    
    /**
     * The processor-running flag, plus a flag that marks it as being written, both shared by all
     * threads.
     */
    private static volatile boolean bProcessorRunning = false;
    private static volatile boolean bProcessorLocked = false;
    
    
    public PTDScriptThread(PTDScriptComm InComm, PTDDisplay InDisp, boolean bDoDisp)
    {
        pW = InComm;
        Disp = InDisp;
        bDoDisplay = bDoDisp;
        bPrompt = true;
        RunState = THREAD_STOPPED;
        RunType = TYPE_CONSOLE;
        bDebug = false;
        bProcessor = false;
        Arguments = "";
    }
    
    public void init(boolean NewPrompt)
    {
        bPrompt = NewPrompt;
    }

    /**
     * Setting a script switches the run type from console to script, so run launches the script
     * instead of the console.
     */
    public void setScript(String InScript)
    {
        ScriptPath = InScript;
        RunType = TYPE_SCRIPT;
    }
	
	public void setArguments(String InArgs)
	{
		Arguments = InArgs;
	}
	
    private native int initPTD(Object mainFrame);
    private native int getScriptID();
	protected native int getRemoteID();
    private native int runScript(String scriptPath, String arguments, String externalsPath, PTDSuiteDisplay outDisplay, int debugFlag, int runId);
    private native int runConsole(String externalsPath);
	protected native int runRemoteScript(String scriptPath, String arguments, String externalsPath, int debugFlag, int processorFlag, int runId);
	public native int killScript(int runID);
	public native int killRemoteScript(int runID);
	public static native String getPhantomInfo(String extPath);
	
	/**
	 * Looks up the info with the application directory as the externals path.
	 */
	public static String getPhantomInfo()
	{
		String ExternalsPath = Main.getAppDir();

		return getPhantomInfo(ExternalsPath);
	}
	
	public static int init_dll()
	{
		// The library is expected in the application directory. Returns 0 with a message if the
		// file is absent, 0 if it cannot be loaded, 1 once loaded.
		String JavaClient = Main.getAppDir() + "/JavaClient.dll";
		File aFile = new File(JavaClient);
		
		if (!aFile.exists())
		{
			PTDMessageBox.MessageBox("JavaClient.dll missing.  Please re-install PTD.");
			return 0;
		}
		try
		{
			System.load(JavaClient);
		}
		catch (Exception | UnsatisfiedLinkError e)
		{
			return 0;
		}
		return 1;
	}

    public void display(String s, int Type)
    {
        if (s == null)
        {
            return;
        }

        // Type selects the channel: negative types are dropped, 0 is plain output, and the rest go
        // to display_special.
        if (Type >= 0)
        {
            if (Type == 0)
            {
                pW.display(s);
            }
            else
            {
                display_special(s, Type);
            }
        }
    }

    public void displayVar(String s)
    {
        pW.displayDebug(s);
    }

    public void display_special(String s, int Type)
    {
        // 1 is an error, 2 a warning, and any other positive type a failure.
        if (Type == 1)
        {
            pW.displayError(s);
        }
        else
        {
        	if (Type == 2)
	    	{
        		pW.displayWarning(s);
	    	}
	    	else
	    	{
        		pW.displayFailure(s);
	    	}
        }
    }

    public String getdebug(String LineInfo)
    {
        // A non-zero answer from requestDebug means a command is to be fetched. Otherwise the
        // thread pauses 100 ms and returns an empty command, so a caller polling this does not
        // spin.
        if (pW.requestDebug(LineInfo) != 0)
        {
            return(pW.getDebugCmd());
        }

	    try
	    {
                sleep(100);
	    }
	    catch(Exception e)
	    {
		Main.debug_out(e.getMessage());
	    }
	
	    return("");
    }

    
    /**
     * Blocks, polling every 100 ms, until a line is available or the thread is stopped; an
     * interrupt ends the wait and reads anyway. Null becomes "".
     */
    public String getline()
    {
        try
        {
            while ((pW.lineAvailable() != true) && (RunState == THREAD_RUNNING))
            {
                sleep(100);
            }
        }
        catch (Exception e)
        {
                Main.debug_out(e.getMessage());
        }

	String s = pW.getNextLine();
	if (s == null)
	{
            return("");
	}
	return(s);
    }

    
    @Override
    public void run() //starts thread
    {
        // Without the native client nothing is launched, and the run ends here without CleanUp.
        if (!PTDMain.bJavaClientInitialized)
        {
            pW.displayFailure("Run unsuccessful - PTD initialization failed.");
            return;
        }
		
        String ExternalsPath = Main.getAppDir();

        RunState = THREAD_RUNNING;

	if (this.RunType == TYPE_CONSOLE)
	{
                this.runConsole(ExternalsPath);
	}
	else
	{
		// Script launches are serialised on Main.sSyncObject, so a second thread waits here until
		// the first has finished its native call and bookkeeping.
		synchronized(Main.sSyncObject)
		{
			if (this.bDoDisplay)
			{
				Disp.startScript(this.ScriptPath);
			}
			
			//Utilize the DLL to launch the script
			int iDebug = 0;
			PTDSuiteDisplay OutDisp = null;

                // In processor mode the native side is initialised with the main frame, and output
                // goes to the suite display of Disp, which must then be a PTDHTMLPane. If
                // initialisation fails, the run goes on with no suite display.
                if (this.bProcessor)
                {
				if (this.initPTD(Main.getMainFrame()) == 0)
				{
					this.pW.displayFailure("Preprocessor PTD Initialization Failed\n");
				}
				else
				{
					OutDisp = ((PTDHTMLPane) this.Disp).OutputDisplay;
				}
			}
			
			if (this.bDebug)
			{
				iDebug = 1;
			}
            
                GlobalRunState = THREAD_RUNNING;
			Main.getMainFrame().setCurrentScriptThread(this);

			// A runID of 0 means no processor was obtained. The failure branch undoes the same
			// global state as the success branch.
			this.runID = this.getScriptID();
			
			if (this.runID != 0)
			{
				Main.debug_out("START PREPROC" + this.ScriptPath + "\n");
				try
				{
					this.runScript(this.ScriptPath, this.Arguments, ExternalsPath, OutDisp, iDebug, this.runID);
				}
				catch(Exception e)
				{
					Main.debug_out(" +++++ OVERFLOW +++++ " + e.getMessage());
				}
				Main.debug_out("STOP PREPROC" + this.ScriptPath + "\n");
				
				Main.getMainFrame().setCurrentScriptThread(null);
                
				GlobalRunState = THREAD_STOPPED;
			
				if (this.bDoDisplay)
				{
					Disp.stopScript();
				}
        	}
			else
        	{
                pW.displayFailure("Could not generate script processor\n");
				Main.getMainFrame().setCurrentScriptThread(null);
                GlobalRunState = THREAD_STOPPED;
				if (this.bDoDisplay)
				{
					Disp.stopScript();
				}
        	}
		}
	}

        // Both run types end here, so killScript gets this run's ID, or 0 if none was assigned,
        // and the comm's run state goes to 0.
        this.CleanUp();
    }

    /******************************************
     ** getRunState
     ** Returns the run state
     ******************************************/
    public int getRunState()
    {
        return(this.RunState);
    }
    
    public void CleanUp()
    {
        Main.debug_out("Stopping script thread...");

	// Marking the thread stopped first ends any getline wait and the runner's bWait poll.
	this.RunState = THREAD_STOPPED;
        
        if (PTDMain.bJavaClientInitialized)
        {
            this.killScript(this.runID);
        }
        else
        {
            pW.displayFailure("Error in JavaClient.dll - reinstall PTD");
        }
            
        this.runID = 0;

        this.pW.setRunState(0);
    }
    
    public void Kill()
    {
        this.CleanUp();
    }
    
    /**
     * The lock flag is raised around the write so that readers in getProcessorState wait until it
     * is cleared.
     */
    public void setProcessorState(boolean bState)
    {
        PTDScriptThread.bProcessorLocked = true;
        PTDScriptThread.bProcessorRunning = bState;
        PTDScriptThread.bProcessorLocked = false;	//unlock
    }
    
    /**
     * Sleeps 2 ms between checks while the flag is being written, then returns the current
     * processor state.
     */
    public boolean getProcessorState()
    {
        while (PTDScriptThread.bProcessorLocked)
        {
            try
            {
                sleep(2);
            }
            catch(java.lang.InterruptedException ex)
            {
                Main.debug_out(ex.getMessage());
            }
        }
        return (PTDScriptThread.bProcessorRunning);
    }
    
    public PTDDisplay getDisp()
    {
        return(this.Disp);
    }
}
