/*
 * Builds the add-profile form: a name field plus popup choices for OS, country, carrier,
 * connection and interval. The carrier popup is refilled from a per-country table each time the
 * country changes. On Save, the name must be non-empty and must differ from every entry already
 * loaded from CarrierStore. The form then stores each selection as its decimal index string and
 * shows the store's screen. Cancel opens, loads and closes a CarrierStore and calls clearAll, and
 * sets no screen itself.
 */
package app.ui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;

public final class CarrierForm extends Form implements CommandListener, ItemStateListener  {

    private Command saveCommand;
    private Command cancelCommand;
    private network midlet;
    private String osValue = null;
    private String countryValue  = null;
    private String carrierValue  = null;
    private String connValue   = null;
    private String intervalValue   = null;
    private ChoiceGroup osGroup;
    private ChoiceGroup carrierGroup;
    private ChoiceGroup connGroup;
    private ChoiceGroup countryGroup;
    private ChoiceGroup intervalGroup;
    private TextField nameField;

    /**
     * One carrier table per country. A saved carrier value is a position in whichever table was
     * showing, so it only has meaning together with the saved country index. Lengths differ: 11
     * for most tables, 10 for othersCarriers, 8 for Germany and 6 for Mexico, and each table ends
     * with "Others".
     */
    public static String[] usCarriers;
    public static String[] caCarriers;
    public static String[] ukCarriers;
    public static String[] indonesiaCarriers;
    public static String[] indiaCarriers;
    public static String[] netherlandsCarriers;
    public static String[] germanyCarriers;
    public static String[] othersCarriers;
    public static String[] franceCarriers;
    public static String[] mexicoCarriers;

    static {
        // Runs once when the class is loaded, so the tables are filled before any form is built;
        // the constructor's loadCarriers call reads usCarriers.
        LoadedClasses.regClass(4);
        initStatics();
    }

    /**
     * Public and static, so calling it again replaces all ten tables with new arrays; popups
     * already filled keep the entries they appended.
     */
    public static void initStatics() {
        usCarriers = new String[]{"Verizon", "AT&T", "Sprint", "T-Mobile", "TracFone Wireless", "Alltel", "MetroPCS", "U.S. Cellular", "Virgin Mobile", "Cricket", "Others"};
        caCarriers = new String[]{"Rogers", "Bell", "Telus", "Sasktel", "MTS", "Airtel", "Fido", "Koodo Mobile", "PC Mobile", "Virgin Mobile", "Others"};
        ukCarriers = new String[]{"O2", "Vodafone", "Orange", "T-Mobile", "3", "UK01", "Virgin Mobile", "Easy Mobile", "Tesco Mobile", "Blyk", "Others"};
        indonesiaCarriers = new String[]{"Telkomsel", "Indosat", "Excelcomindo", "Telkom", "Bakrie Telecom", "3", "Natrindo", "Mobile-8", "Smart Telecom", "Sampoerna Telekom", "Others"};
        indiaCarriers = new String[]{"Aircel", "Bharti Airtel", "Loop Mobile", "Vodafone", "Idea Cellular", "Reliance", "Spice Communications", "Tata Indicom", "BSTN", "MTNL", "Others"};
        netherlandsCarriers = new String[]{"KPN", "T-Mobile", "Vodafone", "LycaMobile", "Ortel Mobile", "TELE2 Mobiel", "Lebara Mobile", "Simyo", "Debitel", "Chippie", "Others"};
        germanyCarriers = new String[]{"T-Mobile", "Vodafone", "E-Plus", "O2", "Ortel Mobile", "TELE2 Mobile", "Simyo", "Others"};
        othersCarriers = new String[]{"AT&T", "Alltel", "O2", "Orange", "Sprint", "T-Mobile", "Telefonica", "Verizon", "Vodafone", "Others"};
        franceCarriers = new String[]{"Orange", "SFR", "Bouygues Telecom", "Virgin Mobile", "NRJ Mobile", "TF1 MOBILE", "TELE2 MOBILE", "SIMPLICIME", "A-MOBILE", "VIRGIN MOBILE", "Others"};
        mexicoCarriers = new String[]{"Telcel", "Movistar", "Iusacell", "NEXTEL", "Unefon", "Others"};
    }



    /**
     * Each popup is filled in a fixed order because the saved values are indices. For OS, index 0
     * is symbianV6Label and 5 is othersOsLabel; for connection, 0 is gprsLabel and 5 is
     * othersConnLabel.
     */
    public CarrierForm(network m){
        super(m.addProfileLabel);
        midlet               = m;
        osGroup        = new ChoiceGroup(m.selectOsLabel, Choice.POPUP);
            osGroup.append(m.symbianV6Label, null);
            osGroup.append(m.symbianV7Label, null);
            osGroup.append(m.symbianV8Label, null);
            osGroup.append(m.symbianV9ThirdLabel, null);
            osGroup.append(m.symbianV9FifthLabel, null);
            osGroup.append(m.othersOsLabel, null);
        carrierGroup         = new ChoiceGroup(m.selectCarrierLabel, Choice.POPUP);
        connGroup          = new ChoiceGroup(m.selectConnLabel, Choice.POPUP);
            connGroup.append(m.gprsLabel, null);
            connGroup.append(m.edgeLabel, null);
            connGroup.append(m.threeGLabel, null);
            connGroup.append(m.hsdpaLabel, null);
            connGroup.append(m.wifiLabel, null);
            connGroup.append(m.othersConnLabel, null);

        // The country order must stay in step with the switch in itemStateChanged: index 0 maps to
        // "US", 7 to "France", 8 to "Mexico" and 9 to "OTHERS". Reordering one without the other
        // shows the wrong carriers.
        countryGroup    = new ChoiceGroup(m.selectCountryLabel, Choice.POPUP);
            countryGroup.append(m.usLabel, null);
            countryGroup.append(m.canadaLabel, null);
            countryGroup.append(m.ukLabel, null);
            countryGroup.append(m.indonesiaLabel, null);
            countryGroup.append(m.indiaLabel, null);
            countryGroup.append(m.netherlandsLabel, null);
            countryGroup.append(m.germanyLabel, null);
            countryGroup.append(m.franceLabel, null);
            countryGroup.append(m.mexicoLabel, null);
            countryGroup.append(m.othersLabel, null);

        // The interval choices are the digits "0" to "5", so the stored index equals the digit
        // shown.
        intervalGroup          = new ChoiceGroup(m.gearsLabel, Choice.POPUP);
            intervalGroup.append("0", null);
            intervalGroup.append("1", null);
            intervalGroup.append("2", null);
            intervalGroup.append("3", null);
            intervalGroup.append("4", null);
            intervalGroup.append("5", null);
            
        //default content
        loadCarriers("US");
        // The carrier list starts with the US table to match country index 0, the popup's first
        // choice. The interval starts at index 2, shown as "2".
        intervalGroup.setSelectedIndex(2, true);
    

        // BACK and SCREEN types let the device place the commands; within a type, the lower
        // priority value ranks first.
        cancelCommand      = new Command(m.backLabel, Command.BACK,1);
        saveCommand     = new Command(m.saveProfileLabel, Command.SCREEN,2);

        // The name is limited to 20 characters and is checked for uniqueness on Save.
        nameField   = new TextField(m.profileNameLabel, null, 20, TextField.ANY);
  
        addCommand(saveCommand);
        addCommand(cancelCommand);
        
        // Items appear in this order, so the carrier popup sits right below the country that fills
        // it.
        append(nameField);
        append(osGroup);
        append(countryGroup);
        append(carrierGroup);
        append(connGroup);
        append(intervalGroup);

        // Without this listener, country changes would never reach itemStateChanged and the
        // carrier list would stay on the US table.
        setItemStateListener(this);
        this.setCommandListener(this);
    }

    /**
     * Save and Cancel each build their own CarrierStore, so this form holds no store between
     * calls.
     */
    public final void commandAction(Command c,Displayable d){
        if (c == saveCommand){
            CarrierStore st = new CarrierStore(midlet);
            String nameValue;
            // An empty name ends Save silently: no alert is shown and no store is opened.
            if (( nameValue = nameField.getString()).length() <= 0){
                return;
            }
            // The store must be opened and loaded before entries is read for the name check.
            st.open();
            st.load();
            // Names are compared with exact, case-sensitive equals against each entry's toString.
            // A match closes the store, shows an error for 1000 ms and returns to this form without
            // storing.
            for(int num = 0; num < st.entries.size(); num++){
                String thisone = st.entries.elementAt(num).toString();
                if (nameValue.equals(thisone)){
                    st.close();
                    Alert alert = new Alert(midlet.errorInfoTitle, midlet.duplicateProfileMsg, null, AlertType.INFO);
                    alert.setTimeout(1000);
                    midlet.display.setCurrent(alert, this);
                    return;
                }
            }

            // Each selection is saved as its index in decimal text. For example, US with Sprint
            // gives country "0" and carrier "2", and the default interval gives "2".
            osValue = Integer.toString(osGroup.getSelectedIndex());
            countryValue = Integer.toString(countryGroup.getSelectedIndex());
            carrierValue = Integer.toString(carrierGroup.getSelectedIndex());
            connValue = Integer.toString(connGroup.getSelectedIndex());
            intervalValue = Integer.toString(intervalGroup.getSelectedIndex());
            // The values go to add in the order os, country, carrier, connection, interval, name.
            st.add(osValue, countryValue, carrierValue, connValue, intervalValue, nameValue, "no");
            // The store is closed and released before its screen is made current.
            st.close();
            st.release();
            midlet.display.setCurrent(st.screen);
        }else if (c == cancelCommand){
            // Cancel only drives the store through open, load, close and clearAll, in that order.
            CarrierStore st = new CarrierStore(midlet);
            st.open();
            st.load();
            st.close();
            st.clearAll();
        }
    }

    /**
     * Clears the carrier popup and refills it from the table whose key matches. Keys are compared
     * case-sensitively and use mixed case ("US", "INDONESIA", "Netherlands"), so they must match
     * the strings in itemStateChanged exactly. An unknown key leaves the popup empty. Example:
     * "Mexico" gives six entries ending in "Others".
     */
    private void loadCarriers(String cstr){
        // Without deleteAll, the new country's carriers would follow the old ones and the saved
        // carrier index would point past the new list's start.
        carrierGroup.deleteAll();
        if(cstr.equals("US")){
            for(int num = 0, ct = usCarriers.length; num < ct; num++){
                carrierGroup.append(usCarriers[num], null);
            }
            return;
        }
        if(cstr.equals("CA")){
            for(int num = 0, ct = caCarriers.length; num < ct; num++){
                carrierGroup.append(caCarriers[num], null);
            }
            return;
        }
        if(cstr.equals("UK")){
            for(int num = 0, ct = ukCarriers.length; num < ct; num++){
                carrierGroup.append(ukCarriers[num], null);
            }
            return;
        }
        if(cstr.equals("INDONESIA")){
            for(int num = 0, ct = indonesiaCarriers.length; num < ct; num++){
                carrierGroup.append(indonesiaCarriers[num], null);
            }
            return;
        }
        if(cstr.equals("INDIA")){
            for(int num = 0, ct = indiaCarriers.length; num < ct; num++){
                carrierGroup.append(indiaCarriers[num], null);
            }
            return;
        }
        if(cstr.equals("Netherlands")){
            for(int num = 0, ct = netherlandsCarriers.length; num < ct; num++){
                carrierGroup.append(netherlandsCarriers[num], null);
            }
            return;
        }
        if(cstr.equals("Germany")){
            for(int num = 0, ct = germanyCarriers.length; num < ct; num++){
                carrierGroup.append(germanyCarriers[num], null);
            }
            return;
        }


        if(cstr.equals("OTHERS")){
            for(int num = 0, ct = othersCarriers.length; num < ct; num++){
                carrierGroup.append(othersCarriers[num], null);
            }
            return;
        }
        if(cstr.equals("France")){
            for(int num = 0, ct = franceCarriers.length; num < ct; num++){
                carrierGroup.append(franceCarriers[num], null);
            }
            return;
        }
        if(cstr.equals("Mexico")){
            for(int num = 0, ct = mexicoCarriers.length; num < ct; num++){
                carrierGroup.append(mexicoCarriers[num], null);
            }
            return;
        }
    }

    /**
     * Only country changes are handled; changes to any other item are ignored. Refilling drops the
     * carrier picked before, so the carrier must be chosen again after switching country.
     */
    public final void itemStateChanged(Item item) {
        if (item == countryGroup) {
            switch(countryGroup.getSelectedIndex()) {
                case 0:
                    loadCarriers("US");
                    break;
                case 1:
                    loadCarriers("CA");
                    break;
                case 2:
                    loadCarriers("UK");
                    break;
                case 3:
                    loadCarriers("INDONESIA");
                    break;
               case 4:
                    loadCarriers("INDIA");
                    break;
               case 5:
                    loadCarriers("Netherlands");
                    break;
               case 6:
                    loadCarriers("Germany");
                    break;
               case 7:
                    loadCarriers("France");
                    break;
               case 8:
                    loadCarriers("Mexico");
                    break;
               case 9:
                    loadCarriers("OTHERS");
                    break;
               // Any index outside 0 to 9, such as -1 when nothing is selected, falls back to the
               // US table.
               default:
                    loadCarriers("US");
            }
        }
    }

}
