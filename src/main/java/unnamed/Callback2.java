package unnamed;

/**
 * Single-method callback of a PipettePanel whose colour changed.
 */
public interface Callback2
{

	public abstract void handle(PipettePanel event);
}
