package alvilia.latest.video.funny.bollywood.songs.download.dubsongs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with every org.apache.http class from Apache HttpClient: android-all holds a few of the device's
 * own copies (SSLSocketFactory among them), which don't fit HttpClient 4.5 and break its https scheme.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // a package left out doesn't count in the configuration's identity; naming a class too keeps this sandbox apart
        // from the plain runner's
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
    }
}
