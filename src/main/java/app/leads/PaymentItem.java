package app.leads;

/**
 * One payment: paidAmount, the running total (incremental) and the raw JSON (info).
 */
public final class PaymentItem {
    public final String number, date, paidAmount, incremental, info;

    public PaymentItem(String number, String date, String paidAmount, String incremental, String info) {
        this.number = number;
        this.date = date;
        this.paidAmount = paidAmount;
        this.incremental = incremental;
        this.info = info;
    }
}
