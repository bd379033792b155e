package ptd;

/**
 * Plain data record for one script entry; myIndex defaults to 0.
 */
public class PTDScript {

    /**
     * Script index
     */
    public int myIndex = 0;
    /**
     * Script file absolute path
     */
    public String myFile;
    /**
     * Script name
     */
    public String myName;
}
