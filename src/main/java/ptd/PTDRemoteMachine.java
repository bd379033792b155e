/*
 * Records a remote machine's name, port, current thread and run flag, and forwards case and status
 * text to a status panel when one is attached.
 */
package ptd;

public class PTDRemoteMachine {
    public String myName;
    public int myPort;
    
    /**
     * Set while a remote thread runs its script, and cleared when the script finishes or is
     * killed.
     */
    public PTDRemoteThread CurrentThread = null;
    
    public boolean runState = true;
    
    public PTDMachinePanel StatusPanel = null;
    
    
    public void setCurrentCase(String Case) {
        if(StatusPanel == null) return;
        StatusPanel.setCaseLabel(Case);
    }
    
    
    public void setCurrentStatus(String Status) {
        if(StatusPanel == null) return;
        StatusPanel.setStatusLabel(Status);
    }
}
