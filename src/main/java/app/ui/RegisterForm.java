/*
 * Registration screen: shows this phone's user ID and takes a registration key. The user ID is
 * made on the first open and kept in the registration store, so every later open shows the same
 * one. No key is known to be valid here, so Register refuses every key and the form stays.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class RegisterForm extends Form implements CommandListener {

   private Command registerCommand;
   private Command backCommand;
   private network booster;
   private StringItem userIdItem;
   private TextField keyField;

   public RegisterForm(network booster) {
      super(booster.registerLabel);
      this.booster = booster;
      registerCommand = new Command(booster.registerLabel, Command.SCREEN, 2);
      backCommand = new Command(booster.backLabel, Command.BACK, 1);
      userIdItem = new StringItem(booster.userIdLabel, loadUserId());
      keyField = new TextField(booster.regKeyLabel, null, 20, TextField.ANY);
      append(userIdItem);
      append(keyField);
      addCommand(registerCommand);
      addCommand(backCommand);
      setCommandListener(this);
   }

   /**
    * Reads the user ID from the registration store, or makes a new one and stores it when the
    * store is empty. A storage failure is recorded in status.code and leaves the ID empty.
    */
   private String loadUserId() {
      String userId = null;
      try {
         booster.regStore = RecordStore.openRecordStore(booster.regStoreName, true);
         if (booster.regStore.getNumRecords() > 0) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(booster.regStore.getRecord(1)));
            userId = in.readUTF();
            in.close();
         } else {
            // Eight digits, the first never 0.
            userId = Integer.toString(10000000 + Math.abs(new Random().nextInt() % 90000000));
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bOut);
            out.writeUTF(userId);
            out.flush();
            byte[] data = bOut.toByteArray();
            booster.regStore.addRecord(data, 0, data.length);
            out.close();
         }
         booster.regStore.closeRecordStore();
      } catch (Exception ex) {
         booster.status.code = 0;
      }
      return userId;
   }

   public final void commandAction(Command c, Displayable d) {
      if (c == registerCommand) {
         Alert alert = new Alert(booster.failLabel, booster.invalidCodeMsg, null, AlertType.ERROR);
         booster.display.setCurrent(alert, this);
      } else if (c == backCommand) {
         // Started on the expired screen, Back goes there and never on to the main form.
         if (booster.expiredForm != null) {
            booster.display.setCurrent(booster.expiredForm);
         } else {
            booster.display.setCurrent(booster.mainForm);
         }
      }
   }
}
