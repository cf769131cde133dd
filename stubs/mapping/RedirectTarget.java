// Stand-in for CameraX's redirect target of MappingRedirectableLiveData, seen only as a type.
package mapping;

public interface RedirectTarget {}
