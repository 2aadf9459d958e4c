/*
 * Owns the back command for the reload screen, starts a ReloadTask on request, and returns to the
 * network's main form when back is chosen.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ReloadListener implements CommandListener {

    private network network;
    private Command backCommand;
    private ReloadTask reloadTask;

    public ReloadListener(network nw) {

        this.network = nw;

        this.backCommand = new Command(network.backLabel, Command.BACK, 1);

    }

    /**
     * The ReloadTask constructor already puts its form on screen, so the screen changes before the
     * thread starts.
     */
    public final void startReload() {

        this.reloadTask = new ReloadTask(network, this);
        this.reloadTask.start();
    }

    public final void commandAction(Command command, Displayable displayable) {

        if (command == backCommand) {
            network.display.setCurrent(network.mainForm);
        }
    }

    static Command getBackCommand(ReloadListener rl) {
        return rl.backCommand;
    }
}
