package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

/**
 * Die Klasse <code>EWResultMessage</code> stellt eine Ergebnismeldung mit 
 * Identifikation und Meldungsinhalt bereit.
 */
public class EWResultMessage
{
	
	// //////////////////////////////////////////////////////////////////////
	// ////// PRIVATE ATTRIBUTES //////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////
    private EWIdentification pIdentification;
    /**
     * Typed as the common base class, so callers must cast to the concrete message type. Neither
     * field is assigned in this class, and both getters return null unless the fields are filled
     * by other means.
     */
    private BasicDataObject pMessage;
    
    public EWIdentification getIdent()
    {
          return pIdentification;
    }
    
    public BasicDataObject getMessage()
    {
          return pMessage;
    }

}
