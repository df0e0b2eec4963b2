package app.screen;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tests' common part: an AppHost over an empty folder of soundbank archives, shut down after each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRenderableSurfaceView.class, qualifiers = "w720dp-h1280dp-mdpi")
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected File banks;
    protected AppHost host;

    @Before
    public void setUpHost() throws Exception {
        banks = folder.newFolder("banks");
        host = new AppHost(banks);
    }

    @After
    public void tearDownHost() {
        host.shutdown();
    }
}
