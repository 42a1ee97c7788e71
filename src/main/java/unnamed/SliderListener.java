/*
 * Callback interface that receives an ImageEntry through its handle method.
 */
package unnamed;

public interface SliderListener {
	
	public void handle(ImageEntry e);

}
