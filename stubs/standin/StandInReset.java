package standin;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Resets the stand-ins' state between tests. Robolectric calls @Resetter methods only through a
 * ShadowProvider, which its annotation processor would generate; that processor is not served
 * here, so this one is written by hand and listed in META-INF/services. The shadows themselves are
 * registered in robolectric.properties.
 */
public class StandInReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        Platform.reset();
        ShadowVideoPlayer.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
