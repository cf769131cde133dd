package androidx.camera.core.processing.concurrent;

import androidx.camera.core.CompositionSettings;
import androidx.camera.core.DynamicRange;

import functions.TriFunction;

/**
 * Arguments are the dynamic range, then the primary and then the secondary composition settings.
 * Swapping the last two swaps the roles passed to DualSurfaceProcessor.
 */
public final class DualSurfaceProcessorFactory implements TriFunction {
    @Override // functions.TriFunction
    public final Object invoke(Object dynamicRange, Object primarySettings, Object secondarySettings) {
        return new DualSurfaceProcessor((DynamicRange) dynamicRange, (CompositionSettings) primarySettings, (CompositionSettings) secondarySettings);
    }
}
