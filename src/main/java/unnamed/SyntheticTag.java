package unnamed;

// Parameter type of the public constructors that wrap private ones
public class SyntheticTag
{
}
