/*
 * Main settings screen: the user picks OS, country, carrier, connection type and a gear level, and
 * menu commands are dispatched from here to the other screens. The choice is saved as one
 * '|'-separated UTF record in the NAccUserNet store. The constructor builds the choice groups,
 * restores the saved profile if a record exists (otherwise it uses US carriers and gear 2), and
 * starts a timer that runs GcTask. Changing the country rebuilds the carrier list through
 * populateCarriers. loadProfile and saveProfile must keep the same field order: os, country,
 * carrier, connection, gear, profile name.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Timer;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import javax.microedition.lcdui.Form;

public final class MainForm extends Form implements CommandListener, ItemStateListener {
   private Command exitCommand;
   private Command aboutCommand;
   private Command accelerateCommand;
   private Command hideCommand;
   private Command profileCommand;
   private Command settingsCommand;
   /**
    * Added to the menu only when booster.trial is false at construction time.
    */
   public Command registerCommand;
   /**
    * Runs gcTask first after 60000 ms and then every intervalMs. A later change to intervalMs does
    * not reschedule it.
    */
   private Timer timer;
   private GcTask gcTask;

   private network booster;

   public String userStoreName = "NAccUserNet";
   /**
    * Opened and closed within each method that uses it; not held open between calls.
    */
   public RecordStore userStore; 
   public String profileStoreName = "NAccProfile";
   public RecordStore profileStore;
   /**
    * Replaced with a new ReloadListener each time the accelerate command is chosen.
    */
   public ReloadListener accelerator = null;

   /**
    * Period in milliseconds derived from the gear index. Gear 0 gives 36000000 (10 hours), 1 gives
    * 1800000, 2 gives 900000 (the default), 3 gives 300000, 4 gives 180000 and 5 gives 60000.
    */
   public int intervalMs = 900000;

   protected ChoiceGroup osChoice;
   protected ChoiceGroup carrierChoice;
   protected ChoiceGroup connChoice;
   protected ChoiceGroup countryChoice;
   /**
    * Gear level 0 to 5; its selected index sets intervalMs.
    */
   protected ChoiceGroup intervalChoice;
   
   /**
    * Shows the current profile name. Its text is saved as the last profile field and restored from
    * it.
    */
   protected StringItem profileItem;
   
   /**
    * Carrier lists per country, filled by initStatics when the class loads, and each ends with an
    * Others entry. A saved carrier index is only meaningful together with the country index saved
    * beside it.
    */
   public static String[] usCarriers;
   public static String[] canadaCarriers;
   public static String[] ukCarriers;
   public static String[] indonesiaCarriers;
   public static String[] indiaCarriers;
   public static String[] netherlandsCarriers;
   public static String[] germanyCarriers;
   public static String[] otherCarriers;
   public static String[] franceCarriers;
   public static String[] mexicoCarriers;   

   static {
      LoadedClasses.regClass(21);
      // Fills the carrier arrays when the class loads, so they exist before any MainForm is
      // constructed.
      initStatics();
   }

   /**
    * Public and static, so calling it again replaces every carrier array with newly built ones.
    */
   public static void initStatics() {
      usCarriers = new String[] {"Verizon", "AT&T", "Sprint", "T-Mobile", "TracFone Wireless", "Alltel", "MetroPCS", "U.S. Cellular", "Virgin Mobile", "Cricket", "Others"};
      canadaCarriers = new String[] {"Rogers", "Bell", "Telus", "Sasktel", "MTS", "Airtel", "Fido", "Koodo Mobile", "PC Mobile", "Virgin Mobile", "Others"};
      ukCarriers = new String[] {"O2", "Vodafone", "Orange", "T-Mobile", "3", "UK01", "Virgin Mobile", "Easy Mobile", "Tesco Mobile", "Blyk", "Others"};
      indonesiaCarriers = new String[] {"Telkomsel", "Indosat", "Excelcomindo", "Telkom", "Bakrie Telecom", "3", "Natrindo", "Mobile-8", "Smart Telecom", "Sampoerna Telekom", "Others"};
      indiaCarriers = new String[] {"Aircel", "Bharti Airtel", "Loop Mobile", "Vodafone", "Idea Cellular", "Reliance", "Spice Communications", "Tata Indicom", "BSTN", "MTNL", "Others"};
      netherlandsCarriers = new String[] {"KPN", "T-Mobile", "Vodafone", "LycaMobile", "Ortel Mobile", "TELE2 Mobiel", "Lebara Mobile", "Simyo", "Debitel", "Chippie", "Others"};
      germanyCarriers = new String[] {"T-Mobile", "Vodafone", "E-Plus", "O2", "Ortel Mobile", "TELE2 Mobile", "Simyo", "Others"};
      otherCarriers = new String[] {"AT&T", "Alltel", "O2", "Orange", "Sprint", "T-Mobile", "Telefonica", "Verizon", "Vodafone", "Others" };
      franceCarriers = new String[] {"Orange", "SFR", "Bouygues Telecom", "Virgin Mobile", "NRJ Mobile", "TF1 MOBILE", "TELE2 MOBILE", "SIMPLICIME", "A-MOBILE", "VIRGIN MOBILE", "Others"};
      mexicoCarriers = new String[] {"Telcel", "Movistar", "Iusacell", "NEXTEL", "Unefon", "Others"};
   }

   /**
    * Stays null if /ball601.png cannot be loaded; the image item is then appended without an
    * image.
    */
   private Image mainImage = null;

   public MainForm(network booster) {
      super("NetworkAcc");
      this.booster = booster;
      
      // The order matters: saveProfile stores the selected index, not the label.
      osChoice = new ChoiceGroup(booster.selectOsLabel, Choice.EXCLUSIVE);
      osChoice.append(booster.symbianV6Label, null);
      osChoice.append(booster.symbianV7Label, null);
      osChoice.append(booster.symbianV8Label, null);
      osChoice.append(booster.symbianV9ThirdLabel, null);
      osChoice.append(booster.symbianV9FifthLabel, null);
      osChoice.append(booster.othersOsLabel, null);
      
      carrierChoice = new ChoiceGroup(booster.selectCarrierLabel, Choice.EXCLUSIVE);
      
      connChoice = new ChoiceGroup(booster.selectConnLabel, Choice.EXCLUSIVE);
      connChoice.append(booster.gprsLabel, null);
      connChoice.append(booster.edgeLabel, null);
      connChoice.append(booster.threeGLabel, null);
      connChoice.append(booster.hsdpaLabel, null);
      connChoice.append(booster.wifiLabel, null);
      connChoice.append(booster.othersConnLabel, null);
      
      // The country order must match the index switches in itemStateChanged and loadProfile; for
      // example index 7 is France and 9 is Others.
      countryChoice = new ChoiceGroup(booster.selectCountryLabel, Choice.EXCLUSIVE);
      countryChoice.append(booster.usLabel, null);
      countryChoice.append(booster.canadaLabel, null);
      countryChoice.append(booster.ukLabel, null);
      countryChoice.append(booster.indonesiaLabel, null);
      countryChoice.append(booster.indiaLabel, null);
      countryChoice.append(booster.netherlandsLabel, null);
      countryChoice.append(booster.germanyLabel, null);
      countryChoice.append(booster.franceLabel, null);
      countryChoice.append(booster.mexicoLabel, null);
      countryChoice.append(booster.othersLabel, null);
      
      // The labels 0 to 5 are the gear levels; saveProfile and loadProfile map the selected index
      // to intervalMs.
      intervalChoice = new ChoiceGroup(booster.gearsLabel, ChoiceGroup.EXCLUSIVE);
      intervalChoice.append("0", null);
      intervalChoice.append("1", null);
      intervalChoice.append("2", null);
      intervalChoice.append("3", null);
      intervalChoice.append("4", null);
      intervalChoice.append("5", null);
      
      // Starts with the Unsaved label; loadProfile overwrites it when a saved profile exists.
      profileItem = new StringItem(booster.currentProfileLabel, booster.unsavedLabel, StringItem.HYPERLINK);

      registerCommand = new Command(booster.registerLabel, Command.SCREEN, 2);
      accelerateCommand = new Command(booster.accelerateNowLabel, Command.SCREEN, 3);
      profileCommand = new Command(booster.profileManagerLabel, Command.SCREEN, 4);
      settingsCommand = new Command(booster.settingsLabel, Command.SCREEN, 5);
      aboutCommand = new Command(booster.aboutLabel, Command.SCREEN, 6);
      hideCommand = new Command(booster.hideLabel, Command.SCREEN, 7);
      exitCommand = new Command(booster.exitLabel, Command.EXIT, 1);

      try {
         mainImage = Image.createImage("/ball601.png");
      } catch (Exception ignored){
         System.out.println("Ouch.., ErrorForm Create Image Error...");
      }
      // The append order fixes the item indices: image 0, line break 1, profile item 2. The get(2)
      // focus calls in network and here depend on it.
      append(new ImageItem(null, mainImage, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_AFTER, null));

      append("\n");

      profileItem.setLayout(Item.LAYOUT_EXPAND);

      osChoice.setLayout(Item.LAYOUT_EXPAND);
      carrierChoice.setLayout(Item.LAYOUT_EXPAND);
      countryChoice.setLayout(Item.LAYOUT_EXPAND);
      connChoice.setLayout(Item.LAYOUT_EXPAND);
      intervalChoice.setLayout(Item.LAYOUT_EXPAND);
      
      append(profileItem);
      append(osChoice);
      append(countryChoice);
      append(carrierChoice);
      append(connChoice);
      append(intervalChoice);
      
      addCommand(accelerateCommand);
      addCommand(profileCommand);
      addCommand(settingsCommand);
      addCommand(aboutCommand);
      addCommand(hideCommand);
      addCommand(exitCommand);
      // Register is offered only outside trial mode, so booster.trial must be set before this
      // constructor runs.
      if (!booster.trial){
         addCommand(registerCommand);
      }
      // openStore returns null on failure, which makes getNumRecords throw into this catch. The
      // error is then shown and construction stops, so the timer and listeners are never
      // installed.
      int numRecords = 0;
      try {
         userStore = openStore(userStoreName);
         numRecords = userStore.getNumRecords();      
      } catch (Exception ignored){
         booster.errorForm.nextTarget = 0;
         booster.errorForm.showMessage(booster.localStorageError + "a");
         return;
      }
      // A stored record means a saved profile. Otherwise the defaults are US carriers and gear 2,
      // which matches the default intervalMs of 900000.
      if (numRecords > 0){
         loadProfile(userStore);
      } else {
      	  populateCarriers("US");
          intervalChoice.setSelectedIndex(2, true);
          profileItem.setText(booster.unsavedLabel);
      }
      closeStore(userStore);
      // Scheduled after loadProfile, so the period follows the saved gear. For example gear 5
      // gives a first run after 60000 ms and then a run every 60000 ms.
      timer = new Timer();
      gcTask = new GcTask(this);
      timer.schedule(gcTask, 60000, intervalMs);
     
      setCommandListener(this);
      setItemStateListener(this);
   }

   /**
    * Clears carrierChoice and refills it from the array that matches countryId. The ids are
    * case-sensitive and mixed in style ("US", "Netherlands", "OTHERS"), and an unknown id leaves
    * the list empty.
    */
   protected final void populateCarriers(String countryId) {
      // Clearing also drops the current selection, so callers that restore a saved carrier must do
      // so after this call.
      carrierChoice.deleteAll();
      if (countryId.equals("US")){
         int length = usCarriers.length;
         for (int i = 0; i < length; i++){
            carrierChoice.append(usCarriers[i], null);
         }
      } else if (countryId.equals("CA")){
         int length = canadaCarriers.length;
         for (int i = 0; i < length; i++){
            carrierChoice.append(canadaCarriers[i], null);
         }
      } else if (countryId.equals("UK")){
         int length = ukCarriers.length;
         for (int i = 0; i < length; i++){
            carrierChoice.append(ukCarriers[i], null);
         }
      } else if (countryId.equals("INDONESIA")){
         int length = indonesiaCarriers.length;
         for (int i = 0; i < length; i++){
            carrierChoice.append(indonesiaCarriers[i], null);
         }
      } else if (countryId.equals("INDIA")){
         int length = indiaCarriers.length;
         for (int i = 0; i < length; i++){
            carrierChoice.append(indiaCarriers[i], null);
         }
      } else if (countryId.equals("Netherlands")){
         int length = netherlandsCarriers.length;
         for (int i = 0; i < length; i++){
            carrierChoice.append(netherlandsCarriers[i], null);
         }
      } else if (countryId.equals("Germany")){
         int length = germanyCarriers.length;
         for (int i = 0; i < length; i++){
            carrierChoice.append(germanyCarriers[i], null);
         }
      } else if (countryId.equals("OTHERS")){
         int length = otherCarriers.length;
         for (int i = 0; i < length; i++){
            carrierChoice.append(otherCarriers[i], null);
         }       
      } else if (countryId.equals("France")){
         int length = franceCarriers.length;
         for (int i = 0; i < length; i++){
            carrierChoice.append(franceCarriers[i], null);
         }
      } else if (countryId.equals("Mexico")){
         int length = mexicoCarriers.length;
         for (int i = 0; i < length; i++){
            carrierChoice.append(mexicoCarriers[i], null);
         }
      } 
   }
   /**
    * Only the country group is handled. Each index maps to the id that populateCarriers expects;
    * for example index 4 rebuilds the list with India's carriers, and an out-of-range index falls
    * back to US.
    */
   public final void itemStateChanged(Item item) {
      if (item == countryChoice) {
         int index = countryChoice.getSelectedIndex();
         switch (index){
            case 0:
               populateCarriers("US");
               break;
            case 1:
               populateCarriers("CA");
               break;
            case 2:
               populateCarriers("UK");
               break;
            case 3:
               populateCarriers("INDONESIA");
               break;
            case 4:
               populateCarriers("INDIA");
               break;
            case 5:
               populateCarriers("Netherlands");
               break;
            case 6:
               populateCarriers("Germany");
               break;
            case 7:
               populateCarriers("France");
               break;
            case 8:
               populateCarriers("Mexico");
               break;
            case 9:
               populateCarriers("OTHERS");
               break;
            default:
            	populateCarriers("US");
               break;
         }
      }
   }
   /**
    * Reads the record returned by the enumeration and splits it on '|' into six fields. Example:
    * "2|7|1|3|5|Home" selects OS 2 and country 7 (France), rebuilds the carriers for France and
    * selects carrier 1, connection 3 and gear 5. It then shows Home as the profile name and sets
    * intervalMs to 60000.
    */
   protected final void loadProfile(RecordStore store){
      try {
          int index = 0;
          String settingText = null;
          // With no filter or comparator the enumeration order is not defined, so this relies on
          // the store holding a single record, which saveProfile ensures by deleting the store
          // before writing.
          RecordEnumeration recEnum = store.enumerateRecords(null, null, false);
          byte[] recBytes = recEnum.nextRecord();
          ByteArrayInputStream bis = new ByteArrayInputStream(recBytes);
          DataInputStream in = new DataInputStream(bis);

          String profileString = in.readUTF();
          // Each step takes the text up to the next '|' and then drops it together with the
          // separator. A missing separator makes indexOf return -1 and substring throw, which ends
          // in the catch with the suffix f.
          index = profileString.indexOf('|');
          String osText = profileString.substring(0, index);
          osChoice.setSelectedIndex(Integer.parseInt(osText), true);
          profileString = profileString.substring(index + 1, profileString.length());
          index = profileString.indexOf('|');
          String countryText = profileString.substring(0, index);
          countryChoice.setSelectedIndex(Integer.parseInt(countryText), true);
          // The carriers must be rebuilt for the restored country before the carrier index below
          // is applied, since until then carrierChoice holds another country's list or none.
          switch (Integer.parseInt(countryText)){
            case 0:
               populateCarriers("US");
               break;
            case 1:
               populateCarriers("CA");
               break;
            case 2:
               populateCarriers("UK");
               break;
            case 3:
               populateCarriers("INDONESIA");
               break;
            case 4:
               populateCarriers("INDIA");
               break;
            case 5:
               populateCarriers("Netherlands");
               break;
            case 6:
               populateCarriers("Germany");
               break;
            case 7:
               populateCarriers("France");
               break;
            case 8:
               populateCarriers("Mexico");
               break;
            case 9:
               populateCarriers("OTHERS");
               break;
            default:
            	populateCarriers("US");
               break;
          }
          profileString = profileString.substring(index + 1, profileString.length());
          index = profileString.indexOf('|');
          settingText = profileString.substring(0, index);
          // setSelectedIndex throws for an index beyond the list, for example a saved carrier 10
          // with a country whose list has only 8 entries; that also lands in the catch.
          carrierChoice.setSelectedIndex(Integer.parseInt(settingText), true);

          profileString = profileString.substring(index + 1, profileString.length());
          index = profileString.indexOf('|');
          settingText = profileString.substring(0, index);
          connChoice.setSelectedIndex(Integer.parseInt(settingText), true);

          profileString = profileString.substring(index + 1, profileString.length());
          index = profileString.indexOf('|');
          settingText = profileString.substring(0, index);
          intervalChoice.setSelectedIndex(Integer.parseInt(settingText), true);

          // Everything after the fifth separator is taken as the profile name, so a name that
          // contains '|' is kept whole.
          profileString = profileString.substring(index + 1, profileString.length());
          profileItem.setText(profileString);
          
		  // settingText still holds the gear field here, so intervalMs follows the restored gear.
		  // This table must match the one in saveProfile.
		  switch (Integer.parseInt(settingText)){
			  case 0:
				 intervalMs = 36000000;
				 break;
			  case 1:
				 intervalMs = 1800000;
				 break;
			  case 2:
				 intervalMs = 900000;
				 break;
			  case 3:
				 intervalMs = 300000;
				 break;
			  case 4:
				 intervalMs = 180000;
				 break;
			  case 5:
				 intervalMs = 60000;
				 break;
			  default:
				 intervalMs = 900000;
				 break;
		  }
          bis.close();
          in.close();
          recEnum.destroy();
      } catch (Exception ignored){
         booster.errorForm.nextTarget = 0;
         booster.errorForm.showMessage(booster.localStorageError + "f");
         return;
      }
   }
   
   /**
    * Captures the selected indices and the profile name and updates intervalMs from the gear. It
    * then replaces the store's contents with one record in the order that loadProfile reads.
    */
   public final void saveProfile(){
      ByteArrayOutputStream bOut;
      DataOutputStream out;
      
      String osText = Integer.toString(osChoice.getSelectedIndex());
      String countryText = Integer.toString(countryChoice.getSelectedIndex());
      String carrierText = Integer.toString(carrierChoice.getSelectedIndex());
      String connText = Integer.toString(connChoice.getSelectedIndex());
      String gearText = Integer.toString(intervalChoice.getSelectedIndex());
      String profileName = profileItem.getText();
      
      // Same gear-to-period table as loadProfile; the running timer keeps the period it was
      // scheduled with.
      switch (intervalChoice.getSelectedIndex()){
          case 0:
             intervalMs = 36000000;
             break;
          case 1:
             intervalMs = 1800000;
             break;
          case 2:
             intervalMs = 900000;
             break;
          case 3:
             intervalMs = 300000;
             break;
          case 4:
             intervalMs = 180000;
             break;
          case 5:
             intervalMs = 60000;
             break;
          default:
             intervalMs = 900000;
             break;
      }
      
      // delete record store before writing the new one
      try {
          // Deleting first leaves the store with one record, which loadProfile reads without
          // choosing among records. If deletion fails, the new record is still appended below.
          RecordStore.deleteRecordStore(userStoreName);
      } catch (Exception ex) {
          booster.errorForm.nextTarget = 0;
          booster.errorForm.showMessage(booster.localStorageError + "k");
      }
      
      // Recreates the deleted store empty. On failure openStore returns null, and addRecord below
      // throws into the catch with the suffix o.
      userStore = openStore(userStoreName);
      
      // The write below emits os, country, carrier, connection, gear and name, the order
      // loadProfile parses. For example, selections 0, 2, 4, 1, 3 and the name Work give
      // "0|2|4|1|3|Work".
      try {
             // create a byte stream and a data output stream        
             bOut = new ByteArrayOutputStream();
             out = new DataOutputStream(bOut);

             // write the profile fields separated by '|' using writeUTF
             out.writeUTF(osText + '|' + countryText + '|' + carrierText + '|' + connText + '|' + gearText + '|' + profileName);
             // flush the output stream to update the byte array
             out.flush();

             byte[] recordBytes = bOut.toByteArray();

             // write the record to the record store
             userStore.addRecord(recordBytes, 0, recordBytes.length);
             // reset and close streams
             bOut.reset();
             bOut.close();
             out.close();
            
      } catch (Exception ignored){
         booster.errorForm.nextTarget = 0;
         booster.errorForm.showMessage(booster.localStorageError + "o");
      }
      // Runs after both success and failure, so userStore is not left open. If openStore had
      // failed, closing the null store throws inside closeStore, which reports the suffix j.
      closeStore(userStore);
   }

   /**
    * Same behaviour as network's helper, but the failure is reported with the suffix i.
    */
   private RecordStore openStore(String store) {
      try {
         return RecordStore.openRecordStore(store, true);
      } catch (Exception ex) {
         booster.errorForm.nextTarget = 0;
         booster.errorForm.showMessage(booster.localStorageError + "i");
         return null;
      }
   }

   private void closeStore(RecordStore store) {
      try {
         store.closeRecordStore();
      } catch (Exception ex) {
         booster.errorForm.nextTarget = 0;
         booster.errorForm.showMessage(booster.localStorageError + "j");
      }
   }

   /**
    * Dispatches menu commands; each branch either changes the current screen or starts work in
    * another class.
    */
   public final void commandAction(Command c, Displayable d) {
      if (c == exitCommand) {
         try {
            // destroyApp does no cleanup, so exit comes down to notifyDestroyed. A failure only
            // prints the system error label.
            booster.destroyApp(false);
            booster.notifyDestroyed();
         } catch (Exception ex) {
            System.out.println(booster.systemError);
         }
      } else if (c == aboutCommand) {
         // The About and Register screens are created on first use and then reused, while the
         // settings and profile screens are built anew on each command.
         if (booster.aboutForm == null) {
            booster.aboutForm = new AboutForm(booster);
         }
         booster.display.setCurrentItem(booster.aboutForm.get(2));
         booster.display.setCurrent(booster.aboutForm);
      } else if (c == hideCommand) {
         booster.display.setCurrent(null);
      } else if (c == registerCommand) {
         if (booster.registerForm == null) {
        	booster.registerForm = new RegisterForm(booster);
         }
         booster.display.setCurrent(booster.registerForm);
      } else if (c == accelerateCommand){
         accelerator = new ReloadListener(booster);
         accelerator.startReload();
         
      } else if (c == settingsCommand){
         SettingsForm settingsForm = new SettingsForm(booster);
         booster.display.setCurrent(settingsForm);
      } else if (c == profileCommand){
         CarrierStore carrierStore = new CarrierStore(booster);
         carrierStore.init();
         carrierStore.load();
         carrierStore.build();
         carrierStore.show();
         
      } 
   }
}
