package app.leads;

/**
 * Declares no methods; LeadAnalysis implements it.
 */
public interface LeadAnalysisListener {
}
