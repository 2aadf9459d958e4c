/*
 * Settings screen for six options kept as one record in the record store "NaccSettings25". The
 * constructor reads that record, a UTF string of six indices joined by '|', and selects them in
 * the popups, or the defaults where a value is "NA", then closes the store. Save and Reset delete
 * the whole store, reopen it, write a single new record and close it. Any failure sets
 * midlet.status.code to 0, which shows the error form instead of the success alert. Back returns
 * to the main form without writing.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;

public final class SettingsForm extends Form implements CommandListener {

    private Command saveCommand;
    private Command backCommand;
    private Command resetCommand;
    private network   midlet;

    private ChoiceGroup retryGroup;
    private ChoiceGroup compressGroup;
    private ChoiceGroup timestampGroup;
    private ChoiceGroup suspendGroup;
    private ChoiceGroup startupGroup;
    private ChoiceGroup intervalGroup;


    /**
     * intervalDefault 2 selects "30 mins" in intervalGroup.
     */
    private int intervalDefault  = 2;
    /**
     * "NA" marks a value that was not read from storage, so the matching group uses its default.
     */
    private String intervalValue = "NA";
    private String intervalHint = "(Enable/disable NetworkAcc to launch auto-boost in the background)";

    /**
     * Index 1 of retryGroup, which is "5". In the yes/no groups 0 selects Yes and 1 selects No, so
     * compressDefault selects Yes.
     */
    private int retryDefault        = 1;
    private int compressDefault     = 0;
    /**
     * timestampDefault and startupDefault select No, and suspendDefault selects Yes.
     */
    private int timestampDefault    = 1;
    private int suspendDefault      = 0;
    private int startupDefault      = 1;

    private String retryValue       = "NA";
    private String compressValue    = "NA";
    private String timestampValue   = "NA";
    private String suspendValue     = "NA";
    private String startupValue     = "NA";

    /**
     * Save and Reset delete and recreate this store, so after a successful Save or Reset it holds
     * just the record written.
     */
    private String storeName        = "NaccSettings25";
    /**
     * Reopened for each Save or Reset and closed afterwards; it is null if the last open failed.
     */
    private RecordStore store;
    private int recordCount;

    private String yesText          = "Yes";
    private String noText           = "No";

    private String retryHint         = "(Set the retry times when errors/interruptions occur in NetworkAcc's boost process)";
    private String compressHint     = "(Enable/disable NetworkAcc to request compressed data from server)";
    private String timestampHint    = "(Enable/disable NetworkAcc to update time stamps when communicating and exchanging data via internet)";
    private String suspendHint      = "(Suspend NetworkAcc when no connections are found on your smartphone)";
    private String startupHint      = "(Enable/disable NetworkAcc to issue a startup boost when NetworkAcc is launched)";



    public SettingsForm(network m){
        super(m.settingsLabel);
        midlet              = m;
        saveCommand         = new Command(midlet.saveLabel, Command.SCREEN,2);
        resetCommand         = new Command(midlet.resetLabel, Command.SCREEN,3);
        backCommand         = new Command(midlet.backLabel, Command.BACK,1);

        // openStore returns null instead of throwing, so a failed open surfaces here as an
        // exception from getNumRecords. The constructor then returns before any item or command is
        // added.
        try{//open recordstore for storing user settings
            store       = openStore(storeName);
            recordCount = store.getNumRecords();
        }  catch(Exception e){
            midlet.status.code = 0;
            return;
        }
        // Only the first enumerated record is read, which is enough because Save and Reset leave a
        // single record.
        if(recordCount > 0){
            try{
                RecordEnumeration re = store.enumerateRecords(null, null, false);
                byte[] raw = re.nextRecord();
                ByteArrayInputStream bas = new ByteArrayInputStream(raw);
                DataInputStream in = new DataInputStream(bas);
                // Fields come in the order retry, compress, timestamp, suspend, startup, interval.
                // Example: "1|0|1|0|1|2" gives retry "1", compress "0", timestamp "1", suspend
                // "0", startup "1", and interval "2", the tail after the fifth '|'.
                String str = in.readUTF();
                // With fewer than five '|', indexOf returns -1 and substring(0, -1) throws. The
                // catch then sets status 0, and the fields not yet reached stay "NA".
                int index = str.indexOf('|');
                retryValue = str.substring(0, index);
                str = str.substring(index+1, str.length());
                index = str.indexOf('|');
                compressValue = str.substring(0, index);
                str = str.substring(index+1, str.length());
                index = str.indexOf('|');
                timestampValue = str.substring(0, index);
                str = str.substring(index+1, str.length());
                index = str.indexOf('|');
                suspendValue = str.substring(0, index);
                str = str.substring(index+1, str.length());
                index = str.indexOf('|');
                startupValue = str.substring(0, index);
                str = str.substring(index+1, str.length());
                intervalValue = str;
                bas.close();
                in.close();
                re.destroy();
            }  catch(Exception e){
                midlet.status.code = 0;
            }
        }
        // The store is closed even when it had no records. Closing it here lets Save and Reset
        // delete it later, since deleteRecordStore throws while the store is still open.
        closeStore(store);

        // Append order fixes the stored index (0 = "3", 1 = "5", 2 = "10"), so reordering
        // changes the meaning of saved records.
        retryGroup = new ChoiceGroup(m.retryOptionLabel, Choice.POPUP);
        retryGroup.append("3", null);
        retryGroup.append("5", null);
        retryGroup.append("10", null);
        // Each stored value must parse as an integer and be a valid index for its group, otherwise
        // parseInt or setSelectedIndex throws here outside any catch.
        if(retryValue.equals("NA")){
            retryGroup.setSelectedIndex(retryDefault, true);
        }else{
            retryGroup.setSelectedIndex(Integer.parseInt(retryValue), true);
        }

        compressGroup = new ChoiceGroup(m.compressOptionLabel, Choice.POPUP);
        compressGroup.append(yesText, null);
        compressGroup.append(noText, null);
        if(compressValue.equals("NA")){
            compressGroup.setSelectedIndex(compressDefault, true);
        }else{
            compressGroup.setSelectedIndex(Integer.parseInt(compressValue), true);
        }

        timestampGroup = new ChoiceGroup(m.timeStampOptionLabel, Choice.POPUP);
        timestampGroup.append(yesText, null);
        timestampGroup.append(noText, null);
        if(timestampValue.equals("NA")){
            timestampGroup.setSelectedIndex(timestampDefault, true);
        }else{
            timestampGroup.setSelectedIndex(Integer.parseInt(timestampValue), true);
        }

        suspendGroup = new ChoiceGroup(m.idleOptionLabel, Choice.POPUP);
        suspendGroup.append(yesText, null);
        suspendGroup.append(noText, null);
        if(suspendValue.equals("NA")){
            suspendGroup.setSelectedIndex(suspendDefault, true);
        }else{
            suspendGroup.setSelectedIndex(Integer.parseInt(suspendValue), true);
        }

        startupGroup = new ChoiceGroup(m.startupOptionLabel, Choice.POPUP);
        startupGroup.append(yesText, null);
        startupGroup.append(noText, null);
        if(startupValue.equals("NA")){
            startupGroup.setSelectedIndex(startupDefault, true);
        }else{
            startupGroup.setSelectedIndex(Integer.parseInt(startupValue), true);
        }

        // Interval indices are 0 "Never", 1 "10 mins", 2 "30 mins", 3 "1 hour" and 4 "3 hours".
        intervalGroup = new ChoiceGroup("6.Auto-boost Interval", Choice.POPUP);
        intervalGroup.append("Never", null);
        intervalGroup.append("10 mins", null);
        intervalGroup.append("30 mins", null);
        intervalGroup.append("1 hour", null);
        intervalGroup.append("3 hours", null);
        if(intervalValue.equals("NA")){
            intervalGroup.setSelectedIndex(intervalDefault, true);
        }else{
            intervalGroup.setSelectedIndex(Integer.parseInt(intervalValue), true);
        }

        // LAYOUT_EXPAND lets each popup take the full form width.
        retryGroup.setLayout(Item.LAYOUT_EXPAND);
        compressGroup.setLayout(Item.LAYOUT_EXPAND);
        timestampGroup.setLayout(Item.LAYOUT_EXPAND);
        suspendGroup.setLayout(Item.LAYOUT_EXPAND);
        startupGroup.setLayout(Item.LAYOUT_EXPAND);

        // Each hint string is appended right after its group, so it shows beneath the option it
        // explains.
        append(retryGroup);
        append(retryHint);
        append(compressGroup);
        append(compressHint);
        append(timestampGroup);
        append(timestampHint);
        append(suspendGroup);
        append(suspendHint);
        append(startupGroup);
        append(startupHint);

        intervalGroup.setLayout(Item.LAYOUT_EXPAND);
        append(intervalGroup);
        append(intervalHint);
        addCommand(saveCommand);
        addCommand(resetCommand);
        addCommand(backCommand);
        this.setCommandListener(this);
    }


    /**
     * Opens the named record store, creating it if needed; returns null on failure.
     */
    private RecordStore openStore(String s){
        try{
            return RecordStore.openRecordStore(s, true);
        } catch (Exception ex){
            midlet.status.code = 0;
            return null;
        }
    }

    /**
     * A null store makes closeRecordStore throw, and that is caught. Failures here are recorded
     * in status.code, which Save and Reset report on the error screen.
     */
    private void closeStore(RecordStore r){
        try{
            r.closeRecordStore();
        } catch (Exception ex){
            midlet.status.code = 0;
        }
    }

    /**
     * Deleting a store that does not exist, or one still open, throws, and the catch sets
     * status.code to 0.
     */
    private void deleteStore(String s){
        try{
            RecordStore.deleteRecordStore(s);
        }catch (Exception ex){
            midlet.status.code = 0;
        }
    }

    /**
     * Adds one record to the already open store. The argument order must match the field order
     * parsed in the constructor. If the store is null, addRecord throws and status.code
     * records it.
     */
    private void saveSettings(String r, String c, String t, String s, String u, String i){
        // Example: retry "1", compress "0", timestamp "1", suspend "0", startup "1" and interval
        // "2" are written as the UTF string "1|0|1|0|1|2", which the constructor splits back in
        // the same order.
        try{
            ByteArrayOutputStream bas= new ByteArrayOutputStream();
            DataOutputStream out= new DataOutputStream(bas);
            out.writeUTF(new StringBuffer(r).append('|').append(c).append('|').append(t).append('|').append(s).append('|').append(u).append('|').append(i).toString());                   
            out.flush();
            byte[] data = bas.toByteArray();
            //store new settings
            store.addRecord(data,0,data.length);
            bas.reset();
            bas.close();
            out.close();
        }catch (Exception e){
            midlet.status.code = 0;
        }
    }

    public final void commandAction(Command c,Displayable d){
        // The old store is deleted first so that the reopened store holds only the record about to
        // be written.
        if (c == saveCommand){
            //delete old settings
            deleteStore(storeName);
            // Set after the delete so that a delete failure does not count, such as on the first
            // Save when no store exists yet. Only open, add and close failures lead to the error
            // form.
            midlet.status.code = 1;

            store = openStore(storeName);
            saveSettings(Integer.toString(retryGroup.getSelectedIndex()),
                    Integer.toString(compressGroup.getSelectedIndex()),
                    Integer.toString(timestampGroup.getSelectedIndex()),
                    Integer.toString(suspendGroup.getSelectedIndex()),
                    Integer.toString(startupGroup.getSelectedIndex()),
                    Integer.toString(intervalGroup.getSelectedIndex()));
            closeStore(store);
            // nextTarget is set to 0 before the error form shows localStorageError with "u"
            // appended.
            if (midlet.status.code == 0){
                midlet.errorForm.nextTarget = 0;
                midlet.errorForm.showMessage(midlet.localStorageError + "u");
                return;
            }

            // The alert stays up for 2000 ms, then the main form becomes current.
            Alert alert = new Alert(midlet.successLabel, "Your settings has been saved!", null, AlertType.INFO);
            alert.setTimeout(2000);
            midlet.display.setCurrent(alert, midlet.mainForm);
        }else if (c == resetCommand){
            //delete old settings
            deleteStore(storeName);
            midlet.status.code = 1;

            store = openStore(storeName);
            // Reset writes the five default indices but keeps the interval currently selected in
            // intervalGroup rather than intervalDefault. The popups on this form are not
            // reselected, so they keep showing the previous choices until a new form is built.
            saveSettings(Integer.toString(retryDefault),
                    Integer.toString(compressDefault), 
                    Integer.toString(timestampDefault),
                    Integer.toString(suspendDefault),
                    Integer.toString(startupDefault),
                    Integer.toString(intervalGroup.getSelectedIndex()));
            closeStore(store);
            if (midlet.status.code == 0){
                midlet.errorForm.nextTarget = 0;
                midlet.errorForm.showMessage(midlet.localStorageError + "u");
                return;
            }

            Alert alert = new Alert(midlet.successLabel, "Your settings has been reset to default values!", null, AlertType.INFO);
            alert.setTimeout(2000);
            midlet.display.setCurrent(alert, midlet.mainForm);
        }else if(c == backCommand){
            // Back writes nothing; any changed popups keep their selections on this form object
            // while the store still holds the last saved record.
            midlet.display.setCurrent(midlet.mainForm);
        }
    }
}
