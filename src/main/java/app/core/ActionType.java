/*
 * Two action kinds, each carrying its lowercase snake_case string value.
 */
package app.core;

public enum ActionType {
    ContextChoose("context_choose"), JoinTournament("join_tournament");

    public final String value;

    ActionType(String value) {
        this.value = value;
    }
}
