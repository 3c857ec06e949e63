package app.ui.layer;

// marker interface
public interface MappingMarker {
}
