package de.lanvono.wasserwege.database;

/**
 * Listeneintrag einer Schleuse (Testdaten der Schleusenliste)
 */
public class GateListItem {

    private String title;

    /**
     * Stored as given, null included; nothing is validated here.
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
