package unnamed;

// Marker argument type for the AutoSaveThread constructor
public class AccessMarker {}
