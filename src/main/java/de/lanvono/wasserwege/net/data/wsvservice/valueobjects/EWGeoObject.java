/*
 * Named geographic object with ids, a type code and a list of coordinates. getHTMLDetails renders
 * each coordinate as a two-column N/E table and labels start and end when there are exactly two;
 * getGeolocation adds one coordinate from the measuring station database when none was supplied.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.util.Log;

import de.lanvono.wasserwege.database.DBMeasuringStation;
import de.lanvono.wasserwege.database.entity.MeasuringStation;

import java.util.ArrayList;
import java.util.List;

public class EWGeoObject extends BasicDataObject {

    /**
     * Two %s slots: formatted latitude, then formatted longitude.
     */
    private final String SingleCoordRepresentation = "<table"+
    		">" +
    		"\t<tr>" +
    		"\t\t<td width=\"135\" class=\"coordinate\">%s <b>N</b></td>" 	+		
    				"\t\t<td width=\"10\"></td>" +
    				"\t\t<td width=\"135\" class=\"coordinate\">%s <b>E</b></td>" +
    		"\t</tr></table>";
    		
    public ArrayList<EWId> pId;
    public EWName pName;
    public EWTypeCode pTypeCode;
    public ArrayList<EWCoordinate> pCoordinate; 
    
    public static final String TAG = EWGeoObject.class.getSimpleName();
    public EWGeoObject() {
    	pId = new ArrayList<EWId>();
    	pCoordinate = new ArrayList<EWCoordinate>();
	}
    @Override
    public String getHTMLDetails( Context context ) {

    	String html = "";
    	
    	// An empty list only logs an error, and the method then returns an empty string.
    	if( pCoordinate.size()==0)
    		Log.e( TAG, "ERROR: GeoPoint has NO coordinates!!!");
    	    	
    	else {
    		   
			pCoordinate.get(0).getFormattedLatString();
			 	    		

		for( int i = 0; i< pCoordinate.size(); i++) {
	    	
	    	// Exactly two coordinates are read as a stretch, with the first prefixed von: and the
	    	// second bis:; any other count lists them unlabelled in order, so three coordinates
	    	// give three tables.
	    	if( pCoordinate.size()==2) {
				if(i==0) {
					html = html.concat( String.format(SingleCoordRepresentation,
 							"von: " + pCoordinate.get(0).getFormattedLatString(),
 							pCoordinate.get(0).getFormattedLonString())
 					);
				}
				else if(i==1) {
	    		html = html.concat( String.format(SingleCoordRepresentation,
											"bis: " + pCoordinate.get(1).getFormattedLatString(),
											pCoordinate.get(1).getFormattedLonString())
								);
				}
	    		
	    	} else {
	    			html = html.concat( String.format(SingleCoordRepresentation,
		    			pCoordinate.get(i).getFormattedLatString(),
		    			pCoordinate.get(i).getFormattedLonString())
		    			);
	    	} 
	    	
	    		   	
		}		
    	}
    	
	    	return html;
    }
    /**
     * Only when the list is empty does it look up a station by the first id's value; the added
     * coordinate stays, so later calls skip the lookup. If no station is found, it logs and
     * returns the empty list.
     */
    public List<EWCoordinate> getGeolocation(){
    	
    	// keine Geopoint-Koordianten gefunden -> SUCHEN
    	if( pCoordinate.size() == 0) {     		
    			MeasuringStation sPoint = new DBMeasuringStation().findMeasuringStationByISRS( getID().getValue() );

    			if( null != sPoint) 
    			{
    				pCoordinate.add( new EWCoordinate( sPoint.getLat() , sPoint.getLon() ) );
   					return pCoordinate;
    			}
    			else  {
    				Log.e( TAG, "!!! No GeoPoints and no IRSR Position found !!!" + this.pName.getValue() + " " + this.pId.get(0).getValue() );
    			}   		
    	}
    	
		return pCoordinate;
    	
    }
	/**
	 * Requires at least one id; the first entry serves as this object's id.
	 */
	public BasicDataObject getID() {
		return pId.get(0);
	}
	public String getName() {
		return pName.getValue();
	}
}
