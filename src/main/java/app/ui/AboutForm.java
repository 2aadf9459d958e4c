/*
 * About screen: the logo, a line break and a short text about NetworkAcc. Visit asks the device to
 * open the maker's site; when the request fails, the error screen shows the linking error and its
 * Back returns here.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

public final class AboutForm extends Form implements CommandListener {

   private Command backCommand;
   private Command visitCommand;
   private network booster;
   private Image aboutImage = null;
   private String siteUrl = "http://www.examplesoft.com/";
   private String aboutText = "NetworkAcc tunes your phone's network settings for your carrier and connection type, so that browsing and downloads run faster.";

   public AboutForm(network booster) {
      super(booster.aboutLabel);
      this.booster = booster;
      visitCommand = new Command(booster.visitSiteText, Command.SCREEN, 2);
      backCommand = new Command(booster.backLabel, Command.BACK, 1);
      try {
         aboutImage = Image.createImage("/ball601.png");
      } catch (Exception ignored){
         System.out.println("Ouch.., ErrorForm Create Image Error...");
      }
      // MainForm focuses item 2, the text, after the image at 0 and the line break at 1.
      append(new ImageItem(null, aboutImage, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_AFTER, null));
      append("\n");
      append(new StringItem(null, aboutText));
      addCommand(visitCommand);
      addCommand(backCommand);
      setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      if (c == visitCommand) {
         try {
            booster.platformRequest(siteUrl);
         } catch (Exception ex) {
            booster.errorForm.nextTarget = 1;
            booster.errorForm.showMessage(booster.linkingError);
         }
      } else if (c == backCommand) {
         booster.display.setCurrent(booster.mainForm);
      }
   }
}
