package ptd;

public class PTDRemoteThread extends PTDScriptThread {
    
    PTDRemoteMachine myMachine;

    /**
     * Constructor
     *
     * @param InComm Parent communication handler
     * @param InDisp Display
     * @param bDoDisp If true, use supplied display realtime
     */
    public PTDRemoteThread(PTDScriptComm InComm, PTDDisplay InDisp, boolean bDoDisp) {
        super(InComm, InDisp, bDoDisp);
    }
    
    /**
     * Set the remote machine the script runs on
     *
     * @param Machine Target remote machine
     */
    public void setMachine(PTDRemoteMachine Machine) {
        myMachine = Machine;
    }

    
    @Override
    public void run() {

        // Checked before any state change, so on this path RunState keeps its prior value.
        if (PTDMain.bJavaClientInitialized == false) {
            pW.displayFailure("Run unsuccessful - PTD initialization failed.");
            return;
        }

        // Set before the remote call so a waiting runner sees the thread as running.
        RunState = THREAD_RUNNING;

        if (bDoDisplay) {
            Disp.startScript(ScriptPath);
        }
        
        runID = getRemoteID();
        
        // The machine exposes this thread only while the remote call is in progress.
        myMachine.CurrentThread = this;
        runRemoteScript(ScriptPath, Arguments, myMachine.myName, myMachine.myPort, 0, runID);
        myMachine.CurrentThread = null;
        
        if (bDoDisplay) {
            Disp.stopScript();
        }
        
        CleanUp();
    }
    
    @Override
    public void CleanUp() {
        Main.debug_out("Stopping remote thread...");
        RunState = THREAD_STOPPED;
    }
    
    /**
     * Stops the remote run by its ID and marks the thread and the machine as no longer running.
     */
    @Override
    public void Kill() {
        RunState = THREAD_STOPPED;
        killRemoteScript(runID);
        myMachine.CurrentThread = null;
        myMachine.runState = false;
    }
}
