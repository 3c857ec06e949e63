package com.zaldavex.maker.fullspan.mapping;

// marker interface
public interface MappingMarker {
}
