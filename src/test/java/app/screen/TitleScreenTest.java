package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.peltatix.core.Pixmap;
import com.FenraDor.PeltaTixSG4.Assets;
import com.FenraDor.PeltaTixSG4.PeltaTixScreen2;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRenderableSurfaceView.class, qualifiers = "w720dp-h1280dp-mdpi")
public class TitleScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(folder.newFolder("banks"));
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void launchReachesTitleWithEveryImageAndWritesSettings() throws Exception {
        host.launch();
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof PeltaTixScreen2));
        for (Field field : Assets.class.getFields()) {
            if (field.getType() == Pixmap.class) {
                assertNotNull(field.getName(), field.get(null));
            }
        }
        assertTrue(host.runUntil(() -> AppHost.settingsFile().exists()));
        assertEquals("1**0**0**0**0**", new String(Files.readAllBytes(AppHost.settingsFile().toPath())));
    }
}
