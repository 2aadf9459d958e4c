/*
 * Screen shown at start once the launch count has reached 1000: the trial has ended, and only
 * Register and Exit are offered.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Register creates the RegisterForm only on its first press and keeps it in booster.registerForm.
 * Its constructor reads or makes the user ID in the registration store, so later presses show the
 * same form and ID without reopening the store.
 */
public final class ExpiredForm extends Form implements CommandListener {

   private Command registerCommand;
   private Command exitCommand;
   private network booster;
   private String expiredText = "Your trial of NetworkAcc has ended. Please register to continue using it.";

   public ExpiredForm(network booster) {
      super("NetworkAcc");
      this.booster = booster;
      registerCommand = new Command(booster.registerLabel, Command.SCREEN, 2);
      exitCommand = new Command(booster.exitLabel, Command.EXIT, 1);
      append(new StringItem(null, expiredText));
      addCommand(registerCommand);
      addCommand(exitCommand);
      setCommandListener(this);
   }

   /**
    * Only the two commands added in the constructor reach this listener. Any other command does
    * nothing.
    */
   public final void commandAction(Command c, Displayable d) {
      if (c == registerCommand) {
         if (booster.registerForm == null) {
            booster.registerForm = new RegisterForm(booster);
         }
         booster.display.setCurrent(booster.registerForm);
      } else if (c == exitCommand) {
         try {
            // destroyApp is called here before notifyDestroyed because MIDP's notifyDestroyed ends
            // the MIDlet without calling destroyApp itself. If either call throws, only
            // systemError is printed and this form stays current.
            booster.destroyApp(false);
            booster.notifyDestroyed();
         } catch (Exception ex) {
            System.out.println(booster.systemError);
         }
      }
   }
}
