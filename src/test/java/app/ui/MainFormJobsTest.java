/*
 * Drives the main form's jobs through its commands: the acceleration run, the settings screen and
 * the country-to-carrier link. Each test starts a fresh midlet, reaches screens only with
 * Commands.fire, and then checks the display or the strings stored through Emulator. Settings are
 * kept as pipe-joined choice indices under NaccSettings25, and the user's network choice under
 * NAccUserNet as five selected indices followed by the profile name.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MainFormJobsTest {

    /**
     * Returns the selected entry's text, so asserts compare what the user sees rather than an
     * index.
     */
    private static String selected(ChoiceGroup group) {
        return group.getString(group.getSelectedIndex());
    }

    @Test
    public void accelerateNowMarksEachStepThenOffersBack() throws Exception {
        network midlet = Emulator.start();
        MainForm main = (MainForm) Emulator.waitFor(midlet, MainForm.class);
        Commands.fire(main, "Accelerate Now!");
        Form form = (Form) Emulator.waitFor(midlet, d -> d != null && "Accelerating..".equals(d.getTitle()), 5000);
        assertTrue(form.get(2).getLabel().startsWith("1. Initializing.."));
        String[] steps = {midlet.initStepLabel, midlet.analyzeSystemStep, midlet.analyzeNetworkStep, midlet.saveNetworkStep, midlet.modifyNetworkStep};
        for (int i = 0; i < steps.length; i++) {
            int index = i + 2;
            String done = steps[i] + "      OK!";
            // Steps start at item 2, and each one is done when its label gains the OK suffix; Back
            // must stay absent until every step has finished.
            Emulator.until(() -> form.size() > index && done.equals(form.get(index).getLabel()), 30000);
            assertFalse(Commands.has(form, "Back"));
        }
        // The form then shrinks to three items with the success message at index 2, and only then
        // is Back offered.
        Emulator.until(() -> form.size() == 3 && midlet.successMsg.equals(form.get(2).getLabel()), 10000);
        assertEquals("Accelerating..(Done!)", form.getTitle());
        Commands.fire(form, "Back");
        Emulator.waitFor(midlet, main);
    }

    @Test
    public void settingsSaveResetAndBack() throws Exception {
        network midlet = Emulator.start();
        MainForm main = (MainForm) Emulator.waitFor(midlet, MainForm.class);
        Commands.fire(main, "Settings");
        SettingsForm settings = (SettingsForm) Emulator.waitFor(midlet, SettingsForm.class);
        // Choice groups sit at the even item indices 0 to 10, so group i is item 2*i.
        String[] defaults = {"5", "Yes", "No", "Yes", "No", "30 mins"};
        for (int i = 0; i < defaults.length; i++) {
            assertEquals(defaults[i], selected((ChoiceGroup) settings.get(2 * i)));
        }
        ((ChoiceGroup) settings.get(0)).setSelectedIndex(2, true);
        ((ChoiceGroup) settings.get(10)).setSelectedIndex(4, true);
        Commands.fire(settings, "Save");
        // Each field is a selected index: picking index 2 in the first group and index 4 in the
        // last turns the defaults 1|0|1|0|1|1 into 2|0|1|0|1|4.
        assertEquals("2|0|1|0|1|4", Emulator.readUtf("NaccSettings25"));
        assertEquals("Your settings has been saved!", ((Alert) Emulator.waitFor(midlet, Alert.class)).getString());
        Emulator.waitFor(midlet, main);

        Commands.fire(main, "Settings");
        SettingsForm saved = (SettingsForm) Emulator.waitFor(midlet, d -> d instanceof SettingsForm && d != settings, 5000);
        assertEquals("10", selected((ChoiceGroup) saved.get(0)));
        assertEquals("3 hours", selected((ChoiceGroup) saved.get(10)));
        ((ChoiceGroup) saved.get(10)).setSelectedIndex(1, true);
        Commands.fire(saved, "Reset");
        // Reset stores the default indices and ignores the unsaved change to the last group, while
        // the open form still shows 10; only a newly built form shows 5 again.
        assertEquals("1|0|1|0|1|1", Emulator.readUtf("NaccSettings25"));
        assertEquals("10", selected((ChoiceGroup) saved.get(0)));
        Emulator.waitFor(midlet, main);

        Commands.fire(main, "Settings");
        SettingsForm reset = (SettingsForm) Emulator.waitFor(midlet, d -> d instanceof SettingsForm && d != saved, 5000);
        assertEquals("5", selected((ChoiceGroup) reset.get(0)));
        Commands.fire(reset, "Back");
        Emulator.waitFor(midlet, main);
    }

    @Test
    public void countryRebuildsCarriersAndSavedProfileIsRestored() throws Exception {
        network midlet = Emulator.start();
        MainForm main = (MainForm) Emulator.waitFor(midlet, MainForm.class);
        // Setting the index in code does not fire the item state listener, so notifyStateChanged
        // is called to make the form rebuild the carrier list.
        main.countryChoice.setSelectedIndex(4, true);
        main.countryChoice.notifyStateChanged();
        assertEquals("Aircel", main.carrierChoice.getString(0));
        main.countryChoice.setSelectedIndex(6, true);
        main.countryChoice.notifyStateChanged();
        assertEquals(8, main.carrierChoice.size());

        // The stored fields are os 2, country 7, carrier 1, connection 3, interval 5 and the name
        // Home. After the restart, country 7 lists Orange first with SFR at index 1, and interval
        // 5 becomes 60000 ms.
        Emulator.writeUtf("NAccUserNet", "2|7|1|3|5|Home");
        MainForm restored = (MainForm) Emulator.waitFor(Emulator.restart(), MainForm.class);
        assertEquals("Orange", restored.carrierChoice.getString(0));
        assertEquals("SFR", selected(restored.carrierChoice));
        assertEquals(2, restored.osChoice.getSelectedIndex());
        assertEquals(3, restored.connChoice.getSelectedIndex());
        assertEquals(5, restored.intervalChoice.getSelectedIndex());
        assertEquals("Home", restored.profileItem.getText());
        assertEquals(60000, restored.intervalMs);
    }

    @Test
    public void unreadableProfileShowsStorageErrorWithBackToMainForm() throws Exception {
        Emulator.waitFor(Emulator.start(), MainForm.class);
        // A single field where six are expected makes the next start show the error form instead
        // of restoring the profile.
        Emulator.writeUtf("NAccUserNet", "Home");
        network midlet = Emulator.restart();
        ErrorForm error = (ErrorForm) Emulator.waitFor(midlet, ErrorForm.class);
        assertEquals("Local storage errorf", ((StringItem) error.get(1)).getText());
        // The pause checks that the error form is not dismissed on a timer; it stays until Back is
        // chosen.
        Thread.sleep(500);
        assertSame(error, Display.getDisplay(midlet).getCurrent());
        Commands.fire(error, "Back");
        Emulator.waitFor(midlet, midlet.mainForm);
    }
}
