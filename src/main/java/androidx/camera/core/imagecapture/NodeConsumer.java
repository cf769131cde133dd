/*
 * A consumer that sends each accepted value to one of three node handlers, chosen by the type code
 * fixed at construction.
 */
package androidx.camera.core.imagecapture;

import androidx.camera.core.processing.Node;
import androidx.core.util.Consumer;

public final class NodeConsumer implements Consumer {

    public final Node node;
    public final int type;

    public NodeConsumer(Node node, int type) {
        this.type = type;
        this.node = node;
    }

    @Override
    public final void accept(Object t) {
        // Codes 0 and 1 need a CaptureNode and differ by payload kind. Any other code, for example
        // 2, treats node as a ProcessingNode and t as an InputPacket, so a mismatched code throws
        // ClassCastException.
        switch (type) {
            case 0:
                ((CaptureNode) this.node).onRequestAvailable((ProcessingRequest) t);
                break;
            case 1:
                ((CaptureNode) this.node).sendCaptureError((TakePictureManager.CaptureError) t);
                break;
            default:
                ProcessingNode.b((ProcessingNode) this.node, (ProcessingNode.InputPacket) t);
                break;
        }
    }
}
