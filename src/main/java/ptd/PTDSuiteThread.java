/*
 * Runs a test suite's SuiteRunBase on its own thread, either locally or against a remote machine.
 * One of init or initRemote must be called before start. initRemote also selects the remote path,
 * which after the run marks the machine finished and clears its runState.
 */
package ptd;

import velremex.SuiteRunBase;

public class PTDSuiteThread extends Thread {
    private SuiteRunBase myBase;
    private PTDDisplay myDisp;
    private PTDScriptComm myComm;
    private PTDRemoteMachine myMachine;
    private boolean isRemote = false;

    public void init(SuiteRunBase inBase, PTDDisplay inDisp, PTDScriptComm inComm)
    {
        this.myDisp = inDisp;
        this.myComm = inComm;
        this.myBase = inBase;
    }
    
    public void initRemote(SuiteRunBase inBase, PTDDisplay inDisp, PTDScriptComm inComm, PTDRemoteMachine Machine)
    {
        this.myDisp = inDisp;
        this.myComm = inComm;
        this.myBase = inBase;
        this.myMachine = Machine;
        this.isRemote = true;
    }
    
    @Override
	public void run()
	{
		if (this.isRemote)
		{
			Main.debug_out("Starting remote thread...");
			this.myBase.run(this.myDisp, this.myComm, true, myMachine);
			myMachine.setCurrentStatus("Finished");
			myMachine.runState = false;
		}
		else
		{
			// The main frame's suite-running flag brackets the local run, even one that throws.
			Main.getMainFrame().setSuiteRunning(true);
			try
			{
				Main.debug_out("Starting suite thread...");
				this.myBase.run(this.myDisp, this.myComm, false, null);
			}
			finally
			{
				Main.getMainFrame().setSuiteRunning(false);
			}
		}
	}
}
