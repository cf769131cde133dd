/*
 * A consumer that forwards each value to a static handler on either a CaptureNode or a
 * ProcessingNode, depending on type.
 */
package androidx.camera.core.imagecapture;

import androidx.camera.core.processing.Node;
import androidx.core.util.Consumer;

public final class RequestNodeConsumer implements Consumer {

    public final Node node;
    public final int type;

    public RequestNodeConsumer(Node node, int type) {
        this.type = type;
        this.node = node;
    }

    @Override
    public final void accept(Object t) {
        // Only code 0 sends a ProcessingRequest to the CaptureNode, and every other code expects a
        // ProcessingNode and an InputPacket.
        switch (type) {
            case 0:
                CaptureNode.b((CaptureNode) this.node, (ProcessingRequest) t);
                break;
            default:
                ProcessingNode.d((ProcessingNode) this.node, (ProcessingNode.InputPacket) t);
                break;
        }
    }
}
