/*
 * Wraps one TCP connection to a peer and converts ints to and from the four-byte little-endian
 * form used on the wire. Connect opens the socket and builds the data streams that writeInt and
 * other classes in the package use, so it must succeed before any I/O, and Close tears the same
 * socket down. The static helpers pack an int into a four-character ISO-8859-1 string or unpack it
 * again, and the constants name command, response and debug message IDs.
 */
package ixtanor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import ptd.Main;

public class IxtaNor
{
    public Socket MySocket;
    public DataInputStream in;
    public DataOutputStream out;
    /**
     * Holds the text of the latest failure; starts as "None" and is overwritten by callers such as
     * SSI_SockCmd when a send or read fails.
     */
    public String lastError = new String();
   
	// CTOR
	public IxtaNor()
	{
		lastError = "None";
	}

	// IxtaNorCommands
    public static int SSI_OPEN_REQUEST = 0x83;   // 131
	public static int SSI_LINE_REQUEST = 0x84;	  // 132 
	public static int SSI_RESPONSE_OUTPUT = 0x85;   // 133 
	public static int SSI_COMMAND = 0x86;	      // 134
	public static int SSI_BYE = 0x87; 	  // 135
	public static int SSI_ACTION_REQUEST = 0x88;   // 136
	public static int SSI_ACTION_RESPONSE = 0x89;   // 137 
	public static int SSI_ERROR_OUTPUT = 0x8C;   // 140
	public static int SSI_WARNING_OUTPUT = 0x8D;   // 141
	public static int SSI_FAILURE_OUTPUT = 0x8E;   // 142
	
	public static int SSI_RSP_PORT = 200;
	public static int SSI_FLAG_REQUEST = 210;
	public static int SSI_FLAG_RESPONSE = 211;
	
	public static int RSP_ERROR = 2;
	public static int RSP_ACK = 1;
	public static int RSP_NACK = 0;

	// 300's are variable io
	public static int SSI_VAR_RQST = 300;
	public static int SSI_VAR_RSP = 301;
	
	// 500's are debugging specifics
    public static int SSI_DBG_RQST = 500;	// request message off socket
    public static int SSI_DBG_RSP = 501;	// response for request above
    public static int SSI_DBG_STEP = 510;   // send 1 step instruction command
    public static int SSI_BPT_ADD  = 520; 
    public static int SSI_BPT_RMV  = 521;
    public static int SSI_DBG_JMP  = 530;   // jump to address
    public static int SSI_DBG_OUT  = 531;   // debug output request
    public static int SSI_DBG_EVAL = 540;
    public static int SSI_DBG_GOCTR = 550;
    public static int SSI_DBG_TOLIN = 551;	// Run until line #
    
    // Functions
	public int Connect( String pcHost, int Port )
	{
        
        try
        {
        	// Resolving the name first lets an unknown host take its own catch branch; either
        	// failure is logged and gives 0, success gives 1.
        	InetAddress anAddr = InetAddress.getByName( pcHost );
        	MySocket = new Socket();
        	MySocket.connect(new InetSocketAddress(anAddr, Port ));
        	in = new DataInputStream( MySocket.getInputStream() );
        	out = new DataOutputStream( MySocket.getOutputStream() );
        	return( 1 );
        }
        catch( UnknownHostException e )
        {
        	Main.debug_out( e.getMessage() );
        	return( 0 );
        }
        catch ( IOException e )
        {
        	Main.debug_out( e.getMessage() );
        	return( 0 );
        } 
	}

	public int Close()
	{
        try
        {
        	// Both directions are shut down before close; any exception, such as when Connect
        	// never created a socket, is logged and yields 0.
        	MySocket.shutdownInput();
        	MySocket.shutdownOutput();
        	MySocket.close();
        	return( 1 );
        }
        catch( Exception e )
        {
        	Main.debug_out( e.getMessage() );
        	return( 0 );
        }
	}

	// CONVERSIONS //
	public static int IntFromString( String s )
	{
		// ISO-8859-1 maps each char to exactly one byte, so a string made by StringFromInt turns
		// back into the same four bytes.
		byte[] Data = s.getBytes(StandardCharsets.ISO_8859_1);
		return( IntFromBytes( Data ));
	}

	// bytes are little-endian on the wire
	public static int IntFromBytes( byte[] Data )
	{
		byte []Rev = new byte[4];
		
		ByteBuffer b = ByteBuffer.allocate(4);
		// Fewer than four bytes gives 0, and bytes past the fourth are ignored. Example: 01 02 00
		// 00 is reversed to 00 00 02 01 and read big-endian as 0x201, which is 513.
		if ( Data.length < 4 ) return( 0 );
		Rev[0] = Data[3]; Rev[1] = Data[2]; Rev[2] = Data[1]; Rev[3] = Data[0];
		b.clear();
		b.put( Rev, 0, 4 );
		int Ret = b.getInt(0);

		return( Ret );
	}

	public static String StringFromInt( int i )
	{
		ByteBuffer b = ByteBuffer.allocate(4);
		b.putInt( i );
		byte[] Data = b.array();
		byte[] Rev = new byte[4];
		// ByteBuffer writes big-endian, so reversing gives little-endian: 1 becomes the characters
		// 0x01, 0x00, 0x00, 0x00.
		Rev[0] = Data[3]; Rev[1] = Data[2]; Rev[2] = Data[1]; Rev[3] = Data[0];
		String Ret = new String( Rev, StandardCharsets.ISO_8859_1 );
		return( Ret );
	}

	// INT IO //
	public int writeInt( int In ) throws IOException
	{
		
		ByteBuffer b = ByteBuffer.allocate(4);
		b.clear();
		b.putInt(In);
		byte[] bb = b.array();
		// The clone keeps the original order while bb is reversed in place, so 0x12345678 goes out
		// as 78 56 34 12.
		byte[] bb2 = bb.clone();
		bb[0] = bb2[3]; bb[1] = bb2[2]; bb[2] = bb2[1]; bb[3] = bb2[0];
        out.write( bb, 0, 4 );
        return( 1 );
	}
	
	public static String getHostName( )
	{
		try
		{
			return( InetAddress.getLocalHost().getHostName() );
		}
		catch( java.net.UnknownHostException anError )
		{
			return( "unknown" );
		}
	}


}
