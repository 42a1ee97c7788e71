package unnamed;

/**
 * A marker class used to tell constructor overloads apart.
 */
public class ConstructorMarker {

}
