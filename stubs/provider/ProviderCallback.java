// Stand-in for the camera provider's callback type.
package provider;

public interface ProviderCallback {}
