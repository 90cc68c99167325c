/*
 * Wraps the feature list; when none is set, getFeatures returns a new empty list instead of null.
 */
package de.lanvono.wasserwege.net.data.gateservice.valueobjects;

import java.util.ArrayList;
import java.util.List;

public class FeatureCollection {

    private List<Feature> features;
    
    public List<Feature> getFeatures(){
        if(features == null)
            return new ArrayList<Feature>();
        return features;
    }

}
