/*
 * Holds a gate's attributes under snake_case field names. getOpen reports open when either
 * is_open_in_period or is_open is true.
 */
package de.lanvono.wasserwege.net.data.gateservice.valueobjects;

public class Properties {
    private int id;
    private String name;
    private boolean is_open_in_period;
    private boolean is_open;
    private boolean is_manually;
    
    public int getId(){
        return id;
    }
    
    public String getName(){
        return name;
    }
    
    public boolean getOpen(){
        return is_open_in_period || is_open;
    }
    
    public boolean getManual(){
        return is_manually;
    }
}
