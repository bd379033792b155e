package ptd;

/**
 * Runs a script on one remote machine through a PTDRemoteThread; setMachine must be called before
 * run.
 */
public class PTDRemoteRunner extends PTDScriptRunner {
    
    protected PTDRemoteMachine myMachine;
    protected PTDRemoteThread RemoteThread;
    
    public void setMachine(PTDRemoteMachine Machine) {
        myMachine = Machine;
    }
    
    
    @Override
    public int run(boolean bWait, boolean bDebug, boolean bProcessor) {
        
        myMachine.setCurrentStatus("Running");

        RemoteThread = new PTDRemoteThread(this, this, bDoDisplay);
        RemoteThread.init(false);
        RemoteThread.setMachine(myMachine);
        RemoteThread.setScript(ScriptPath);
        RemoteThread.setArguments(Arguments);
        RemoteThread.bDebug = bDebug;
        RemoteThread.bProcessor = bProcessor;
        RemoteThread.start();

        setRunState(1);
        // When waiting, it first sleeps 1 s so the thread can enter its running state. It then
        // polls every 10 ms until that state ends, and only then reports the machine stopped.
        if (bWait == true) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                Main.debug_out("Error in thread sleep");
            }
            while (RemoteThread.getRunState() == PTDScriptThread.THREAD_RUNNING) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    Main.debug_out("Error in thread sleep");
                }
            }
            myMachine.setCurrentStatus("Stopped");
            setRunState(0);
        }
        
        // Always returns 1; the outcome of the remote run is not reported here.
        return 1;
    }

    
    /**
     * Set the input Generic script path
     * @param inPath Path of the script to run
     */
    public void setScriptPath(String inPath) {
        ScriptPath = inPath;
    }
}
