package com.google.android.datatransport.cct;

/**
 * Base of the transport backend factories named in the TransportBackendDiscovery meta-data; each
 * has a no-argument constructor.
 */
public class CctBackendFactory {
}
