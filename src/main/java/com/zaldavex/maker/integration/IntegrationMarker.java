package com.zaldavex.maker.integration;

// marker interface
public interface IntegrationMarker {
}
