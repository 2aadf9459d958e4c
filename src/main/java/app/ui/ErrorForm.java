/*
 * Error screen that shows the stop image above a message. A caller first sets nextTarget to choose
 * where Back returns, then calls showMessage to set the text and bring this screen forward. The
 * storage helpers pass the storage error text followed by a letter naming the step that failed.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import javax.microedition.lcdui.Form;

public final class ErrorForm extends Form implements CommandListener {

   private Command backCommand;
   private StringItem messageItem;
   private network booster;

   /**
    * Screen to return to on Back.
    * 0 = MainForm
    * 1 = AboutForm
    */
   public int nextTarget = 0;

   public ErrorForm(network booster) {
      super(booster.errorInfoTitle);
      this.booster = booster;
      backCommand = new Command(booster.backLabel, Command.BACK, 2);
      // Uses booster.stopImage, so network must load that image before it constructs this form.
      append(new ImageItem(null, booster.stopImage, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER, null));
      messageItem = new StringItem(null, "");
      append(messageItem);
      addCommand(backCommand);
      setCommandListener(this);
   }

   /**
    * A nextTarget other than 0 or 1 makes Back do nothing.
    */
   public final void commandAction(Command c, Displayable d) {
      if (c == backCommand){
         if (nextTarget == 0){
            booster.display.setCurrent(booster.mainForm);
         } else if (nextTarget == 1){
            booster.display.setCurrent(booster.aboutForm);
         }
      } 
   }

   public final void showMessage(String message) {
      messageItem.setText(message);
      booster.display.setCurrent(this);
   }
}
