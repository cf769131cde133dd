/*
 * Lets a DualSurfaceProcessor be created through Kotlin's three-argument function type: invoke
 * casts its arguments, in order, to a DynamicRange and two CompositionSettings and returns the new
 * processor.
 */
package androidx.camera.core.processing.concurrent;

import androidx.camera.core.CompositionSettings;
import androidx.camera.core.DynamicRange;

import kotlin.jvm.functions.Function3;

public final class DualSurfaceProcessorFactory implements Function3 {
    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object dynamicRange, Object primarySettings, Object secondarySettings) {
        return new DualSurfaceProcessor((DynamicRange) dynamicRange, (CompositionSettings) primarySettings, (CompositionSettings) secondarySettings);
    }
}
