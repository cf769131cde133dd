// Stand-in for the Pigeon-generated message a toggle host API receives.
package app.adapter;

public class ToggleMessage {
}
