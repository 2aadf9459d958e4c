/*
 * Exercises the profile manager list reached from the main form: adding profiles through the
 * carrier form, rejecting empty and duplicate names, loading a profile into the main form, and
 * deleting one. Each test starts a fresh midlet. Profiles live in the NAccProfile record store as
 * UTF strings of os|country|carrier|connection|gear|name|no, and loading one copies its first six
 * fields into NAccUserNet.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ProfileManagerTest {

    /**
     * Waits for the main form first, because the command exists only there, then returns the list
     * shown next.
     */
    private static List openManager(network midlet) throws Exception {
        Commands.fire(Emulator.waitFor(midlet, midlet.mainForm), "Profile Manager");
        return (List) Emulator.waitFor(midlet, List.class);
    }

    /**
     * Joins the entries, each followed by ';', so an empty list gives an empty string and order is
     * part of the comparison.
     */
    private static String names(List list) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            names.append(list.getString(i)).append(';');
        }
        return names.toString();
    }

    private static int storedProfiles() throws Exception {
        // Opening with create set to true means a store that was never written counts as zero
        // profiles instead of throwing.
        RecordStore store = RecordStore.openRecordStore("NAccProfile", true);
        int count = store.getNumRecords();
        store.closeRecordStore();
        return count;
    }

    /** Opens Add Profile on the list, fills the form as a user would and chooses Save Profile. */
    private static CarrierForm add(network midlet, List list, String name, int os, int country, int carrier, int connection, int gear) throws Exception {
        Displayable before = Display.getDisplay(midlet).getCurrent();
        Commands.fire(list, "Add Profile");
        // The earlier screen is excluded so that a carrier form left showing by a previous add is
        // not mistaken for the new one.
        CarrierForm form = (CarrierForm) Emulator.waitFor(midlet, d -> d instanceof CarrierForm && d != before, 5000);
        ((TextField) form.get(0)).setString(name);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(os, true);
        ((ChoiceGroup) form.get(2)).setSelectedIndex(country, true);
        // The country item must notify its listener before the carrier is picked, because the
        // carrier choices are rebuilt for the chosen country.
        form.get(2).notifyStateChanged();
        ((ChoiceGroup) form.get(3)).setSelectedIndex(carrier, true);
        ((ChoiceGroup) form.get(4)).setSelectedIndex(connection, true);
        ((ChoiceGroup) form.get(5)).setSelectedIndex(gear, true);
        Commands.fire(form, "Save Profile");
        return form;
    }

    private static void assertNoProfileAlert(network midlet, List list, String command) throws Exception {
        Commands.fire(list, command);
        Alert alert = (Alert) Emulator.waitFor(midlet, Alert.class);
        assertEquals("There is no profile available.", alert.getString());
        Commands.fire(alert, "OK");
        Emulator.waitFor(midlet, list);
    }

    @Test
    public void addedProfilesAreListedInOrderAndKept() throws Exception {
        network midlet = Emulator.start();
        List list = openManager(midlet);
        add(midlet, list, "Home", 2, 7, 1, 2, 5);
        List shown = (List) Emulator.waitFor(midlet, List.class);
        assertEquals("Home;", names(shown));
        add(midlet, shown, "Work", 0, 4, 0, 4, 1);
        // Waiting for size 2 skips the one-entry list from before, which is also a List.
        Displayable after = Emulator.waitFor(midlet, d -> d instanceof List && ((List) d).size() == 2, 5000);
        assertEquals("Home;Work;", names((List) after));
        RecordStore store = RecordStore.openRecordStore("NAccProfile", false);
        // Record 1 holds the first added profile: the arguments 2, 7, 1, 2, 5 and Home, stored in
        // that order with a trailing no.
        assertEquals("2|7|1|2|5|Home|no", new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF());
        store.closeRecordStore();
        Commands.fire(after, "Back");
        assertEquals("Home;Work;", names(openManager(midlet)));
    }

    @Test
    public void emptyDuplicateAndCancelledProfilesAreNotStored() throws Exception {
        network midlet = Emulator.start();
        List list = openManager(midlet);
        add(midlet, list, "Home", 2, 7, 1, 2, 5);
        list = (List) Emulator.waitFor(midlet, List.class);

        CarrierForm empty = add(midlet, list, "", 0, 0, 0, 0, 0);
        // An empty name leaves the carrier form current with no alert, which is checked after a
        // short pause.
        Thread.sleep(300);
        assertSame(empty, Display.getDisplay(midlet).getCurrent());
        CarrierForm duplicate = add(midlet, list, "Home", 0, 0, 0, 0, 0);
        Alert alert = (Alert) Emulator.waitFor(midlet, Alert.class);
        assertEquals("Duplicate profile name, please try again.", alert.getString());
        assertEquals(1000, alert.getTimeout());
        Emulator.waitFor(midlet, duplicate);
        Commands.fire(duplicate, "Back");
        assertEquals("Home;", names((List) Emulator.waitFor(midlet, List.class)));
        // Only the first Home reached storage; the empty, duplicate and cancelled attempts added
        // nothing.
        assertEquals(1, storedProfiles());
    }

    @Test
    public void loadAndDeleteProfiles() throws Exception {
        network midlet = Emulator.start();
        List list = openManager(midlet);
        // With an empty store both commands show the same alert, and OK returns to the list.
        assertNoProfileAlert(midlet, list, "Load Profile");
        assertNoProfileAlert(midlet, list, "Delete Profile");
        add(midlet, list, "Home", 2, 7, 1, 2, 5);
        add(midlet, (List) Emulator.waitFor(midlet, List.class), "Work", 0, 4, 0, 4, 1);
        list = (List) Emulator.waitFor(midlet, d -> d instanceof List && ((List) d).size() == 2, 5000);

        list.setSelectedIndex(0, true);
        Commands.fire(list, "Load Profile");
        MainForm main = (MainForm) Emulator.waitFor(midlet, midlet.mainForm);
        // Loading Home rebuilds the carrier list for country 7, so Orange is first and SFR, at
        // index 1, is selected.
        assertEquals("SFR", main.carrierChoice.getString(main.carrierChoice.getSelectedIndex()));
        assertEquals("Orange", main.carrierChoice.getString(0));
        assertEquals(2, main.connChoice.getSelectedIndex());
        assertEquals(5, main.intervalChoice.getSelectedIndex());
        assertEquals("Home", main.profileItem.getText());
        // The stored user network is the profile record without its last field.
        assertEquals("2|7|1|2|5|Home", Emulator.readUtf("NAccUserNet"));

        midlet = Emulator.restart();
        MainForm restored = (MainForm) Emulator.waitFor(midlet, MainForm.class);
        assertEquals("Home", restored.profileItem.getText());
        list = openManager(midlet);
        list.setSelectedIndex(1, true);
        Commands.fire(list, "Delete Profile");
        // Deleting Work updates the shown list in place; reopening the list and counting the
        // records confirm that it was removed from storage too.
        assertEquals("Home;", names(list));
        Commands.fire(list, "Back");
        assertEquals("Home;", names(openManager(midlet)));
        assertEquals(1, storedProfiles());
    }
}
