package unnamed;

/**
 * Single-method callback that receives a CallbackEvent.
 */
public interface Callback2
{

	public abstract void handle(CallbackEvent event);
}
