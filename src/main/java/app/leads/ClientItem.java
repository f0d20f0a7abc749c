package app.leads;

/**
 * One client row of a listing: units is the unit name, state the unit state and stateCode its number.
 */
public final class ClientItem {
    public final String id, number, name, units, stateCode, state;

    public ClientItem(String id, String number, String name, String units, String stateCode, String state) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.units = units;
        this.stateCode = stateCode;
        this.state = state;
    }
}
