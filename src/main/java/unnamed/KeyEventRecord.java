package unnamed;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Records and plays key events in the application.
 */
public class KeyEventRecord extends Step
{
	// Attributes
	public int keyCode;
	
	/**
	 * Stores the key code and id of the given event. 
	 */
	public KeyEventRecord(KeyEvent ke)
	{
		// Only the key code and event id are kept; modifiers and typed characters are not
		// recorded.
		this.keyCode = ke.getKeyCode();
		this.order = ke.getID();
	}

	/**
	 * Constructs the event from the given inputstream. 
	 */
	public KeyEventRecord(DataInput din) throws IOException
	{
		// Reads id before keyCode, the order write uses after its record type; the type is
		// expected to be consumed already by the caller.
		order = din.readInt();
		keyCode = din.readInt();
	}

	/**
	 * Plays the event through the given robot. 
	 */
	public void play(Robot r)
	{
		try
		{			
			// Only press and release are replayed; key-typed and other ids are ignored.
			switch (order)
			{
				case KeyEvent.KEY_PRESSED:
					r.keyPress(keyCode);
					break;

				case KeyEvent.KEY_RELEASED:
					r.keyRelease(keyCode);
					break;
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	
	/**
	 * Writes the key event record to the given output. 
	 */
	public void write(DataOutput dout) throws IOException
	{
		// Type 1 marks a key record in the stream and must come before id and keyCode.
		dout.writeInt(1); // record type
		dout.writeInt(order);
		dout.writeInt(keyCode);
	}
}
