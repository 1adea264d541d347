/*
 * Parameterized Robolectric test that lists every XML file under src/main/res/layout, sorted by
 * name, and runs inflates() once for each layout name. Each run builds a host activity of the
 * app's base class under the app theme, finds the R.layout id by reflection and inflates the
 * layout into a FrameLayout. The path is relative, so the test must run with the module directory
 * as its working directory.
 */
package com.torvitor.pins_assistant;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torvitor.pins_assistant.app.base.BaseNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Every layout of the app's own res/layout inflates under the app theme, in an activity of the
 * app's base class (some views take their activity from the context they are built with).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutsTest {

    private static final File LAYOUTS = new File("src/main/res/layout");

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> layouts() {
        // File.list returns null when the directory is missing or unreadable, and the assertion
        // then reports the absolute path that was tried.
        String[] files = LAYOUTS.list((dir, name) -> name.endsWith(".xml"));
        assertNotNull("no layouts in " + LAYOUTS.getAbsolutePath(), files);
        Arrays.sort(files);
        List<Object[]> out = new ArrayList<>();
        for (String file : files) {
            // The extension is stripped, so a file named activity_main.xml becomes activity_main,
            // the name of its field in R.layout.
            out.add(new Object[]{file.substring(0, file.length() - ".xml".length())});
        }
        return out;
    }

    private final String name;

    public LayoutsTest(String name) {
        this.name = name;
    }

    /** A bare screen of the app's base class, with nothing of its own. */
    public static class Host extends BaseNewActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.view_pulser_blank;
        }

        @Override
        protected void build() {
        }
    }

    @Test
    public void inflates() throws Exception {
        // A file with no matching generated R.layout field makes this throw NoSuchFieldException,
        // which fails the run for that layout.
        int id = R.layout.class.getField(name).getInt(null);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // The theme is set on the not-yet-created activity so that setup() creates it with that
        // theme, and theme attributes in the layouts resolve against it.
        controller.get().setTheme(R.style.Theme_Joinpins);
        Host host = controller.setup().get();
        FrameLayout parent = new FrameLayout(host);
        // a <merge> layout needs the parent it joins
        boolean merge = new String(Files.readAllBytes(new File(LAYOUTS, name + ".xml").toPath()), StandardCharsets.UTF_8)
                .replaceAll("(?s)<\\?xml.*?\\?>|<!--.*?-->", "").trim().startsWith("<merge");
        // The regex first strips the XML declaration and comments, across lines, so the root tag
        // can be checked; attachToRoot is true only for a <merge> root, which inflate will not
        // build unless it is attached.
        View view = LayoutInflater.from(host).inflate(id, parent, merge);
        assertNotNull(view);
    }
}
