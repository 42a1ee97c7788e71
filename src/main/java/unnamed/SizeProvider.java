package unnamed;

/**
 *  Supplies the width and height of a component.
 */
public interface SizeProvider {

  int measureWidth();

  int measureHeight();

}
