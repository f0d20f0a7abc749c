package app.leads;

/**
 * Marks Agent_Profile as the home screen host; declares no methods.
 */
public interface AgentProfileHost {
}
