package app.leads;

/**
 * One unit of a project. statusCode repeats status, id repeats unitId and hsValue repeats value.
 */
public final class SaleItem {
    public final String status, statusCode, name, unitId, id, value, hsValue, clientName, type;

    public SaleItem(String status, String name, String unitId, String value, String clientName, String type) {
        this.status = this.statusCode = status;
        this.name = name;
        this.unitId = this.id = unitId;
        this.value = this.hsValue = value;
        this.clientName = clientName;
        this.type = type;
    }
}
