/*
 * Holds a coordinate list ordered longitude first, latitude second, as getLon and getLat read
 * indices 0 and 1.
 */
package de.lanvono.wasserwege.net.data.gateservice.valueobjects;

import java.util.List;

public class Geometry {
    
    private List<Double> coordinates;
    
    public List<Double> getCoordinates(){
        return coordinates;
    }
    
    public double getLat(){
        return coordinates.get(1);
    }
    
    public double getLon(){
        return coordinates.get(0);
    }
    
}
