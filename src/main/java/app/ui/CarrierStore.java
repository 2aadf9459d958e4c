package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * The saved profiles and the Profile Manager list that shows them. Each profile is one record of
 * the NAccProfile store: a UTF string of os|country|carrier|connection|gear|name|flag.
 */
public final class CarrierStore implements CommandListener {

    /**
     * One Profile for each stored record, in the order they were added.
     */
    public Vector entries = new Vector();
    public List screen;
    private network midlet;
    private RecordStore store;
    private Command loadCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command backCommand;

    public CarrierStore(network m) {
        midlet = m;
        screen = new List(m.profileManagerLabel, Choice.IMPLICIT);
        loadCommand = new Command(m.loadProfileLabel, Command.SCREEN, 1);
        addCommand = new Command(m.addProfileLabel, Command.SCREEN, 2);
        deleteCommand = new Command(m.deleteProfileLabel, Command.SCREEN, 3);
        backCommand = new Command(m.backLabel, Command.BACK, 1);
        screen.addCommand(loadCommand);
        screen.addCommand(addCommand);
        screen.addCommand(deleteCommand);
        screen.addCommand(backCommand);
        screen.setCommandListener(this);
    }

    /**
     * Opens the store for the list that is about to be shown; show closes it again.
     */
    public void init() {
        open();
    }

    public void open() {
        try {
            store = RecordStore.openRecordStore(midlet.mainForm.profileStoreName, true);
        } catch (Exception ex) {
            midlet.errorForm.nextTarget = 0;
            midlet.errorForm.showMessage(midlet.localStorageError + "p");
        }
    }

    public void close() {
        if (store == null) {
            return;
        }
        try {
            store.closeRecordStore();
        } catch (Exception ex) {
            midlet.errorForm.nextTarget = 0;
            midlet.errorForm.showMessage(midlet.localStorageError + "q");
        }
        store = null;
    }

    /**
     * Reads every record of the open store into entries, by ascending record id.
     */
    public void load() {
        entries.removeAllElements();
        try {
            int next = store.getNextRecordID();
            for (int id = 1; id < next; id++) {
                byte[] raw;
                try {
                    raw = store.getRecord(id);
                } catch (InvalidRecordIDException deleted) {
                    continue;
                }
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
                entries.addElement(new Profile(id, StringUtil.split(in.readUTF(), "|")));
                in.close();
            }
        } catch (Exception ex) {
            midlet.errorForm.nextTarget = 0;
            midlet.errorForm.showMessage(midlet.localStorageError + "r");
        }
    }

    /**
     * Lays the entries out on the list, one line a profile name.
     */
    public void build() {
        screen.deleteAll();
        for (int num = 0; num < entries.size(); num++) {
            screen.append(entries.elementAt(num).toString(), null);
        }
    }

    public void show() {
        close();
        midlet.display.setCurrent(screen);
    }

    /**
     * Stores one profile in the open store and adds it to entries.
     */
    public void add(String os, String country, String carrier, String connection, String gear, String name, String flag) {
        try {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bOut);
            out.writeUTF(new StringBuffer(os).append('|').append(country).append('|').append(carrier).append('|').append(connection).append('|').append(gear).append('|').append(name).append('|').append(flag).toString());
            out.flush();
            byte[] data = bOut.toByteArray();
            int id = store.addRecord(data, 0, data.length);
            out.close();
            entries.addElement(new Profile(id, new String[]{os, country, carrier, connection, gear, name, flag}));
        } catch (Exception ex) {
            midlet.errorForm.nextTarget = 0;
            midlet.errorForm.showMessage(midlet.localStorageError + "s");
        }
    }

    /**
     * Lays the list out again after an add.
     */
    public void release() {
        build();
    }

    public void clearAll() {
        build();
        show();
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == addCommand) {
            midlet.display.setCurrent(new CarrierForm(midlet));
        } else if (c == backCommand) {
            midlet.display.setCurrent(midlet.mainForm);
        } else if (c == loadCommand || c == deleteCommand) {
            int index = screen.getSelectedIndex();
            if (index < 0 || index >= entries.size()) {
                Alert alert = new Alert(midlet.profileManagerLabel, midlet.noProfileMsg, null, AlertType.INFO);
                midlet.display.setCurrent(alert, screen);
                return;
            }
            Profile profile = (Profile) entries.elementAt(index);
            if (c == loadCommand) {
                loadIntoMainForm(profile.fields);
            } else {
                open();
                try {
                    store.deleteRecord(profile.id);
                    entries.removeElementAt(index);
                    screen.delete(index);
                } catch (Exception ex) {
                    midlet.errorForm.nextTarget = 0;
                    midlet.errorForm.showMessage(midlet.localStorageError + "t");
                }
                close();
            }
        }
    }

    /**
     * Selects the profile's choices on the main form, rebuilding its carriers for the country
     * first, saves them as the current profile and shows the main form.
     */
    private void loadIntoMainForm(String[] fields) {
        MainForm form = midlet.mainForm;
        form.osChoice.setSelectedIndex(Integer.parseInt(fields[0]), true);
        form.countryChoice.setSelectedIndex(Integer.parseInt(fields[1]), true);
        form.itemStateChanged(form.countryChoice);
        form.carrierChoice.setSelectedIndex(Integer.parseInt(fields[2]), true);
        form.connChoice.setSelectedIndex(Integer.parseInt(fields[3]), true);
        form.intervalChoice.setSelectedIndex(Integer.parseInt(fields[4]), true);
        form.profileItem.setText(fields[5]);
        form.saveProfile();
        midlet.display.setCurrent(form);
    }

    /**
     * A stored profile: its record id and fields; toString gives its name.
     */
    private static final class Profile {
        int id;
        String[] fields;

        Profile(int id, String[] fields) {
            this.id = id;
            this.fields = fields;
        }

        public String toString() {
            return fields[5];
        }
    }
}
