package de.lanvono.wasserwege.database;

/**
 * Listeneintrag einer Meldung (Testdaten der Meldungslisten)
 */
public class MessageListItem {

    private String title;

    /**
     * Stored as given, null included; nothing is validated here.
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
