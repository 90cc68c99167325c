/*
 * Top-level notice object whose child values are filled into its public fields and lists; the
 * constructor creates the four lists empty so they can be appended to. getGeoPoints walks every
 * fairway section and each of its coordinates to build one flat GeoPoint list, and getContents
 * returns fallback text when no contents child exists.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.net.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class EWFtm extends BasicDataObject {

   public EWSerialNumber pSerialNumber;
   public EWNumber pNumber;
   public EWYear pYear;
   public EWReasonCode pReasonCode;
   public EWSource pSource;
   public EWContents pContents;
   public EWSubjectCode pSubjectCode;
   public EWValidityPeriod pValidityPeriod;
   public ArrayList<EWTargetGroup> pTargetGroup;
   public ArrayList<EWCommunication> pCommunication;
   public ArrayList<EWFairwaySection> pFairwaySection;
   public ArrayList<EWObject> pObject;

   
   public static final String TAG = EWFtm.class.getSimpleName();
   
   public EWFtm () {   
         pTargetGroup = new ArrayList<EWTargetGroup>();
         pCommunication = new ArrayList<EWCommunication>();
         pFairwaySection = new ArrayList<EWFairwaySection>();
         pObject = new ArrayList<EWObject>();
    }
   
   /**
    * Returns the raw value string rather than composing the HTML of its children.
    */
   @Override
   public String getHTMLDetails( Context context ){
	   return getValue();
   }

/**
 * Each section needs a geo object, and reading it may trigger a station lookup; the list can
 * contain null where a coordinate could not build a point.
 */
public List<GeoPoint> getGeoPoints() {
	List<GeoPoint> GPList  = new ArrayList<GeoPoint>();
	
	// durchlaufe alle Kanalabschnitte
	int fairways = pFairwaySection.size();
	for (int i = 0; i < fairways ; i++) {
		
		EWFairwaySection fwSection = pFairwaySection.get(i);
		
		for (int j = 0; j < fwSection.getGeoLocation().size(); j++) {
			
			GPList.add( pFairwaySection.get(i).getGeoLocation().get(j).getGeoPoint() );
			
		}
	}
	
	return GPList;
}

public String getContents() {
	// A missing contents object yields the fixed placeholder text, while a present one with a null
	// value returns null.
	return (pContents != null) ? pContents.getValue() : "*Unbestimmte Meldung* - Siehe Details"; 
}

public EWValidityPeriod getValidityPeriod() {
	return pValidityPeriod;
}

}
