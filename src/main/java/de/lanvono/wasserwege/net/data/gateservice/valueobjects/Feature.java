/*
 * Pairs a geometry with gate properties; there are no setters, and both getters return the fields
 * as stored, possibly null.
 */
package de.lanvono.wasserwege.net.data.gateservice.valueobjects;

public class Feature {
    
    private Geometry geometry;
    private Properties properties;

    public Properties getProperties() {
        return properties;
    }
    
    public Geometry getGeometry(){
        return geometry;
    }

}
