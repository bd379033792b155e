package ptd;

import torlalio.SSI_ColorPane;

/**
 * The interactive console: each line typed here is run by the engine's console, whose answers are
 * written below it. The console has no debugger.
 */
public class PTDConsole extends SSI_ColorPane implements PTDScriptComm {
	
	private PTDScriptThread MyThread = null;
	
	public PTDConsole() {
		
		bPassive = true;
		
	}
	
	/**
	 * Starts the engine's console on its own thread.
	 */
	public void StartThread() {
		
		MyThread = new PTDScriptThread(this, this, false);
		MyThread.start();
		
	}
	
	/**
	 * Ends the console thread.
	 */
	public void Kill() {
		
		if(MyThread != null)
			MyThread.Kill();
		
	}
	
	public String getNextLine() {
		
		return(getInput());
		
	}
	
	public boolean lineAvailable() {
		
		bCanGetInput = true;
		
		if(bInputAvailable) {
			
			bCanGetInput = false;
			return(true);
			
		}
		
		return(false);
		
	}
	
	public void reportFault(int iFaults, String InComment) {
		
		display(InComment);
		
	}
	
	public int requestDebug(String call_label) {
		
		return(0);
		
	}
	
	public String getDebugCmd() {
		
		return("");
		
	}
	
	public int displayDebug(String Messg) {
		
		return(1);
		
	}
	
	public void setRunState(int newState) {
		
	}
	
}
