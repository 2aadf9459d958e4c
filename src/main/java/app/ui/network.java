/*
 * Counts application launches in a record store, chooses the first screen at startup from that
 * count, and holds the shared display, screens and UI strings that the other forms read. The
 * constructor builds the error form first, because openStore and closeStore report failures
 * through it, then reads the stored count, increments it and rewrites the store. startApp then
 * reads useCount to choose between the main form and the expired form. Other forms reach back into
 * this object for labels, display, errorForm, mainForm, aboutForm and registerForm.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class network extends MIDlet {
   protected Display display;
   /**
    * Set by startApp before MainForm is built. MainForm reads it in its constructor to decide
    * whether to add the Register command, so it must be assigned before createMainForm runs.
    */
   public boolean trial = false;
   private String countText = null;
   /**
    * Launch count read from record 1 of useStore; the value 1000 acts as a cap in both the
    * constructor and startApp.
    */
   private int useCount = 0;
   /**
    * Fixed 30-byte buffer that record 1 is copied into. A longer record makes getRecord throw, so
    * the catch below leaves useCount at 0.
    */
   private byte[] readBuffer;
   public RecordStore useStore;
   /**
    * Store holding a single record: the launch count written as decimal text with writeUTF.
    */
   public String useStoreName = "NetworkBoosterUseTime";
   protected ExpiredForm expiredForm;
   protected RegisterForm registerForm;
   public RecordStore regStore;
   public String regStoreName = "NetworkBoosterRegUid";
   // labels
   String backLabel = "Back";
   String aboutLabel = "About";
   String exitLabel = "Exit";
   String hideLabel = "Hide";
   String saveLabel = "Save";
   String registerLabel = "Register";
   String userIdLabel = "User ID:";
   String regKeyLabel = "Reg Key:";
   String localStorageError = "Local storage error";
   String visitSiteText = "Visit ExampleSoft";
   String linkingError = "Linking Error...";
   String errorInfoTitle = "Error Info";
   String accelerateNowLabel = "Accelerate Now!";
   String systemError = "System error";
   String failLabel = "Fail";
   String invalidCodeMsg = "The registration code is invalid";
   String thanksMsg = "Thanks for your registration. You have successfully activated Network Booster to full version!";
   String successLabel = "Success!";
   String acceleratingLabel = "Accelerating..";
   String acceleratingDoneLabel = "Accelerating..(Done!)";
   String gearsLabel = "Shift Accelerator Gears:";
   String initStepLabel = "1. Initializing..";
   String analyzeSystemStep = "2. Analyzing mobile system..";
   String analyzeNetworkStep = "3. Analyzing network settings..";
   String saveNetworkStep = "4. Saving network settings..";
   String modifyNetworkStep = "5. Performing network modifications..";
   String successMsg = "Success! The performance of your mobile network has been optimized. Please go back and click the 'Hide' option to enable NetworkAcc to run in the background.";
   String selectOsLabel = "Select OS:";
   String symbianV6Label = "Symbian OS v6";
   String symbianV7Label = "Symbian OS v7";
   String symbianV8Label = "Symbian OS v8 (2nd Ed)";
   String symbianV9ThirdLabel = "Symbian OS v9 (3rd Ed)";
   String symbianV9FifthLabel = "Symbian OS v9 (5th Ed)";
   String othersOsLabel = "Others";
   String selectCarrierLabel = "Select Carrier:";
   String selectConnLabel = "Select Connection Type:";
   String gprsLabel = "GPRS";
   String edgeLabel = "EDGE";
   String threeGLabel = "3G";
   String hsdpaLabel = "HSDPA";
   String wifiLabel = "WIFI";
   String othersConnLabel = "Others";
   String selectCountryLabel = "Select Country:";
   String usLabel = "United States";
   String canadaLabel = "Canada";
   String ukLabel = "United Kingdom";
   String indonesiaLabel = "Indonesia";
   String indiaLabel = "India";
   String netherlandsLabel = "Netherlands";
   String germanyLabel = "Germany";
   String franceLabel = "France";
   String mexicoLabel = "Mexico";
   String othersLabel = "Others";
   String orderFullLabel = "Order Full Version";
   String loadProfileLabel = "Load Profile";
   String saveProfileLabel = "Save Profile";
   String profileManagerLabel = "Profile Manager";
   String profileNameLabel = "Profile Name:";
   String noProfileMsg = "There is no profile available.";
   String currentProfileLabel = "Current Profile: ";
   String unsavedLabel = "Unsaved";
   String duplicateProfileMsg = "Duplicate profile name, please try again.";
   String addProfileLabel = "Add Profile";
   String deleteProfileLabel = "Delete Profile";
   String settingsLabel = "Settings";
   String resetLabel = "Reset";
   String retryOptionLabel = "1. Times to retry boost";
   String startupOptionLabel = "5. Boost on startup";
   String timeStampOptionLabel = "3. Disable time stamps";
   String idleOptionLabel = "4. Suspend when idle";
   String compressOptionLabel = "2. Request compressed data";
   /**
    * Loaded once in the constructor and placed on ErrorForm; stays null if /stop.png cannot be
    * loaded.
    */
   public Image stopImage = null;
   /**
    * SettingsForm and RegisterForm set code to 0 when their record store fails them.
    */
   public Status status = new Status();
   
   /**
    * Screens shared across forms. ErrorForm's Back goes to mainForm or aboutForm, so the target
    * must exist before such an error is shown. aboutForm is created lazily by MainForm.
    */
   protected MainForm mainForm = null;
   protected AboutForm aboutForm = null;
   protected ErrorForm errorForm = null;
   
   public network() {
      super();
      display = Display.getDisplay(this);
      try {
         // Must load before ErrorForm is constructed, because ErrorForm puts this image into its
         // layout when it is created.
         stopImage = Image.createImage("/stop.png");
      } catch (Exception ignored){
         System.out.println("Ouch.., ErrorForm Create Image Error...");
      }
      // Created before the first openStore call so that a storage failure can already be reported
      // through it.
      errorForm = new ErrorForm(this);
      useStore = openStore(useStoreName);
      readBuffer = new byte[30];
      int numRecords;
      try {
         // An empty store means a first launch, so counting starts from 0. Otherwise record 1
         // holds the count as UTF text; for example the text "7" parses to 7.
         if ((numRecords = useStore.getNumRecords()) < 1) {
            useCount = 0;
         } else {
            // The stream wraps readBuffer before getRecord fills it. This works because
            // ByteArrayInputStream reads the array on demand, so readUTF sees the bytes copied in
            // by getRecord.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(readBuffer);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            useStore.getRecord(1, readBuffer, 0);
            countText = dataInputStream.readUTF();
            useCount = Integer.parseInt(countText);
            byteArrayInputStream.close();
            dataInputStream.close();
         }
      } catch (Exception e) {
         System.out.println(e.toString()) ;
      }
      // At 1000 the count is frozen: the store is closed without being rewritten, so every later
      // launch reads 1000 again.
      if (useCount == 1000) {
         closeStore(useStore);
         return;
      }
      // Example: a stored "7" becomes 8, which is written back below as "8".
      useCount++;
      closeStore(useStore);
      // The store is deleted and reopened empty rather than updated in place, so the rewritten
      // count becomes its only record. useStore was closed just above, before the deletion.
      String storeName = useStoreName;
      try {
         RecordStore.deleteRecordStore(storeName);
      } catch (Exception exception1) {
         // If deletion fails, the error screen is shown with Back leading to mainForm, but
         // construction continues and the count is still appended.
         errorForm.nextTarget = 0;
         errorForm.showMessage(localStorageError+"e");
      }

      useStore = openStore(useStoreName);
      countText = Integer.toString(useCount);
      // saveRecord also closes useStore, so no store stays open after construction.
      saveRecord(countText);
   }
   
   private void createMainForm() {
      mainForm = new MainForm(this);
   }
   
   protected void startApp(){
      // Any count other than 1000 starts in trial mode on the main form. At exactly 1000 trial is
      // cleared, and because 1000 is at least 10 the expired form is the one shown.
      if (useCount != 1000) {
         trial = true;
         createMainForm();
         // A storage error reported while the stores were read stays on screen, and its Back leads
         // to the main form.
         if (((StringItem) errorForm.get(1)).getText().length() > 0) {
            return;
         }
         // Item 2 of the main form is the profile item, after the image at 0 and the line break at
         // 1, so it gets the initial focus.
         display.setCurrentItem(mainForm.get(2));
         display.setCurrent(mainForm);
      } else {
         if (useCount >= 10) {
            trial = false;
            createMainForm();
            // The main form is still created here, because other screens return to
            // booster.mainForm.
            this.expiredForm = new ExpiredForm(this);
            display.setCurrentItem(mainForm.get(2));
            display.setCurrent(this.expiredForm);
         } else {
            trial = false;
            createMainForm();
            display.setCurrentItem(mainForm.get(2));
            display.setCurrent(mainForm);
         }
      }
   }
   protected void pauseApp(){
   }
   /**
    * Does no cleanup; MainForm's exit command calls it and then calls notifyDestroyed.
    */
   protected void destroyApp(boolean unconditional){
   }

   /**
    * Opens the named store, creating it if absent. On failure it reports through errorForm with
    * the suffix c and returns null.
    */
   private RecordStore openStore(String storeName) {
      try {
         return RecordStore.openRecordStore(storeName, true);
      } catch (Exception ex) {
         errorForm.nextTarget = 0;
         errorForm.showMessage(localStorageError + "c");
         return null;
      }
   }

   /**
    * On failure it shows the storage error with the suffix d, with Back leading to mainForm.
    */
   private void closeStore(RecordStore store) {
      try {
         store.closeRecordStore();
      } catch (Exception ex) {
         errorForm.nextTarget = 0;
         errorForm.showMessage(localStorageError + "d");
      }
   }

   /**
    * Serializes data with writeUTF, a two-byte length followed by modified UTF-8, and appends it
    * as a new record. It then closes useStore, so the caller must reopen the store before calling
    * and again before any further use.
    */
   public final void saveRecord(String data) {
      try {
         ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
         DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
         dataOutputStream.writeUTF(data);
         dataOutputStream.flush();
         byte[] byteArray = byteArrayOutputStream.toByteArray();

         // write the record to the record store
         useStore.addRecord(byteArray, 0, byteArray.length);

         byteArrayOutputStream.close();
         dataOutputStream.close();

         // Closing here ends the store's use for this launch; the constructor relies on this
         // instead of closing the store itself.
         closeStore(useStore);
      } catch (Exception ex) {
         System.out.println(ex.toString());
      }
   }
}
