/*
 * Sends and receives one framed message: four little-endian ints for ID, ConnectionID, SequenceCtr
 * and Size, then Size payload bytes. Both directions share SequenceCtr, which sendMe advances
 * after each successful send and readMe resets from each frame it reads.
 */
package ixtanor;

import java.io.IOException;

import ptd.Main;

public class SSI_SockCmd
{
	public String Data;
	public int Size;
	public int ID;
	public int ConnectionID;
	public int SequenceCtr;
	public boolean bValidSequence;
	
	public void Set( int inID,  int inSize, String inData )
	{
		Data = inData;
		Size = inSize;
		ID = inID;
	}
	
	public int sendMe( IxtaNor theSocket )
	{
		byte[] sData;
		
		// getBytes uses the platform default charset; only the first Size bytes are written, so a
		// null Data sends its zero byte only when Size is at least 1.
		if ( Data != null ) sData = Data.getBytes();
		else
		{
			// IF Data == null JUST SEND A SINGLE ZERO BYTE
			sData = new byte[1];
			sData[0] = 0;
		}

		try
		{
			theSocket.writeInt( ID );
			theSocket.writeInt( ConnectionID );
			theSocket.writeInt( SequenceCtr );
			theSocket.writeInt( Size );
			if ( Size > 0 ) theSocket.out.write( sData, 0, Size );
			theSocket.out.flush();
			// Advanced only after the flush succeeds, so a failed send leaves the counter
			// unchanged.
			SequenceCtr++;
			return( 1 );
		}
		catch( Exception e )
		{
			Main.debug_out( e.getMessage() );
			theSocket.lastError = e.getMessage();
			return( 0 );
		}
	}
	public int readMe( IxtaNor theSocket )
	{
		// Every failed read sets ID to this 0 and returns 0, with the reason in lastError.
		int RSP_ERROR = 0;
		byte[] bData; 
		int OldCtr = SequenceCtr;
		
		try 
		{
			bData = new byte[4];
			
			if ( theSocket.in.readNBytes( bData, 0, 4) != 4 ) 
			{
				theSocket.lastError = "IxtaNor: Read data differs from expected size (4)";
				ID = RSP_ERROR;
				return( 0 );
			}
			
			ID = IxtaNor.IntFromBytes( bData );
			if ( theSocket.in.readNBytes( bData, 0, 4) != 4 ) 
			{
				theSocket.lastError = "IxtaNor: Read data differs from expected size (4)";
				ID = RSP_ERROR;
				return( 0 );
			}

			ConnectionID = IxtaNor.IntFromBytes( bData );
			
			if ( theSocket.in.readNBytes( bData, 0, 4) != 4 ) 
			{
				theSocket.lastError = "IxtaNor: Read data differs from expected size (4)";
				ID = RSP_ERROR;
				return( 0 );
			}
			SequenceCtr = IxtaNor.IntFromBytes( bData );
	
			if ( theSocket.in.readNBytes( bData, 0, 4) != 4 ) 
			{
				theSocket.lastError = "IxtaNor: Read data differs from expected size (4)";
				ID = RSP_ERROR;
				return( 0 );
			}
			Size = IxtaNor.IntFromBytes( bData );

			bData = new byte[Size];
			
			if ( theSocket.in.readNBytes( bData, 0, Size) != Size ) 
			{
				theSocket.lastError = "IxtaNor: Read data differs from expected size";
				ID = RSP_ERROR;
				return( 0 );
			}
			Data = new String( bData );
			
			// A frame is in sequence when its counter equals the local value before the read; for
			// example, after sending with counter 4 the local value is 5, and a reply carrying 5
			// is valid and leaves the counter at 6.
			if ( SequenceCtr != OldCtr ) bValidSequence = false;
			else bValidSequence = true;
			SequenceCtr++;
		}
		catch( IOException e )
		{
			theSocket.lastError = e.getMessage();
			ID = RSP_ERROR;
			return( 0 );
		}
		return( 1 );
	}

}
