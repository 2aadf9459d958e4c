/*
 * Starts the midlet, checks the layout of the first MainForm it shows, and checks that the stored
 * launch counter goes from 1 to 2 across a restart.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class LaunchTest {

    @Test
    public void firstStartShowsMainFormAndCountsLaunches() throws Exception {
        network midlet = Emulator.start();
        MainForm form = (MainForm) Emulator.waitFor(midlet, MainForm.class);
        // Eight items: an image, a line-break string, the profile item, then five choice groups at
        // indices 3 to 7.
        assertEquals(8, form.size());
        assertTrue(form.get(0) instanceof ImageItem);
        assertEquals("\n", ((StringItem) form.get(1)).getText());
        assertEquals("Current Profile: ", form.get(2).getLabel());
        assertEquals("Unsaved", ((StringItem) form.get(2)).getText());
        String[] groups = {"Select OS:", "Select Country:", "Select Carrier:", "Select Connection Type:", "Shift Accelerator Gears:"};
        for (int i = 0; i < groups.length; i++) {
            assertEquals(groups[i], ((ChoiceGroup) form.get(3 + i)).getLabel());
        }
        assertEquals("1", Emulator.readUtf("NetworkBoosterUseTime"));

        // The restart reads the counter back and stores it plus one, so the value 2 shows the
        // count persisted.
        midlet = Emulator.restart();
        Emulator.waitFor(midlet, MainForm.class);
        assertEquals("2", Emulator.readUtf("NetworkBoosterUseTime"));
    }
}
