package unnamed;

/**
 * Told by the transfer dialog when the user cancels the running transfer.
 */
public interface TransferListener
{
	/**
	 * Takes no arguments, so the listener itself must know which transfer to stop.
	 */
	public void cancel();
}
