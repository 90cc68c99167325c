package de.lanvono.wasserwege.activities;

import de.lanvono.wasserwege.net.data.IRISMessage;

/**
 * Rueckmeldung, sobald die geladenen Meldungen in der Datenbank gespeichert sind
 */
public interface SaveDataCallback {

    void onDataSaved(IRISMessage.MessageType messageType);

}
